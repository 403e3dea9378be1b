/*
 * Holds data rows read from an app-private file into a static 1000-by-4 string table and turns one
 * cell into 25 integers, plus a static lookup that interpolates a value from a built-in 7-by-11
 * grid. The constructor fills topoString from row 0 and sets peaksCounter; getTopoValues must come
 * after it and use a row below peaksCounter. Because topoString is static, every Topo shares it: a
 * new instance overwrites rows from the start, while rows past its own count keep older data.
 * getHorizonAlt needs no instance.
 */
package pl.dorremex.polskiegory;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Topo {
    /**
     * Shared by all instances; each row's columns 0 to 3 are filled by the constructor or by
     * setTopoString.
     */
    static String[][] topoString = new String[1000][4];
    int peaksCounter;
    String tempString;
    static int[] horizonAlt;

    static {
        // 77 values that getHorizonAlt reads as 7 rows of 11: row r stands for whole x = 55 - r,
        // and column c for whole y = 14 + c.
        horizonAlt = new int[]{0, 1, 0, 0, 0, 0, 0, 1, 18, 50, 88, 0, 13, 25, 144, 148, 31, 117, 122, 137, 160, 110, 48,
                63, 70, 83, 88, 96, 119, 112, 123, 131, 179, 72, 52, 61, 102, 110, 103, 114, 123, 187, 153, 142, 233,
                309, 400, 127, 167, 206, 246, 301, 168, 237, 190, 253, 262, 244, 369, 294, 244, 260, 208, 204, 189, 266,
                664, 482, 338, 236, 350, 450, 850, 450, 215, 721, 432};
    }

    /**
     * Splits each entry on commas and stores its first four fields in the row with the same index;
     * an entry with fewer than four fields, or more than 1000 entries, throws.
     */
    private void setTopoString(String[] TopoArray){
        for (int i = 0; i < TopoArray.length; i++) {
            String[] tokens = TopoArray[i].split(",");
            topoString[i][0] = tokens[0];
            topoString[i][1] = tokens[1];
            topoString[i][2] = tokens[2];
            topoString[i][3] = tokens[3];
        }
    }

    Topo(Context ctx, int rId) {
        // Lines are ';'-separated. The first two fields are skipped, the next three go to columns
        // 0..2, and the rest of the line goes to column 3. Any exception stops reading, including
        // a missing file, a line with too few ';', or more than 1000 lines. Rows already read are
        // kept, and the file is closed either way.
        FileInputStream fIn = null;
        try {
            fIn = ctx.openFileInput("Topo" + rId);
            DataInputStream in = new DataInputStream(fIn);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine = null;
            boolean noMoreLines = false;
            peaksCounter = 0;
            while(!noMoreLines) {
                strLine = br.readLine();
                tempString = strLine;
                if (tempString != null) {
                    tempString = tempString.substring(tempString.indexOf(";") + 1);
                    tempString = tempString.substring(tempString.indexOf(";") + 1);
                    topoString[peaksCounter][0] = tempString.substring(0, tempString.indexOf(";"));
                    tempString = tempString.substring(tempString.indexOf(";") + 1);
                    topoString[peaksCounter][1] = tempString.substring(0, tempString.indexOf(";"));
                    tempString = tempString.substring(tempString.indexOf(";") + 1);
                    topoString[peaksCounter][2] = tempString.substring(0, tempString.indexOf(";"));
                    tempString = tempString.substring(tempString.indexOf(";") + 1);
                    topoString[peaksCounter][3] = tempString;
                    peaksCounter++;
                } else
                    noMoreLines = true;
            }
            in.close();
        } catch (Exception e) {//Catch exception if any
            ;
        } finally {
            try { if (fIn != null) fIn.close(); } catch (Exception e) { }
        }
    }

    /**
     * Column peaksLang of row idx must hold at least 25 comma-separated integers, otherwise the
     * split or parse throws. With reverse, positions i and 24 - i swap for i from 0 to 11 and
     * index 12 stays, so 0,1,...,24 becomes 24,23,...,0.
     */
    public int[] getTopoValues(int idx, int peaksLang, boolean reverse) {
        String values;
        values = topoString[idx][peaksLang];
        int topoValues[] = new int[25];
        int i;
        String token[] = values.split(",");
        for (i = 0; i < 25; i++)
            topoValues[i] = Integer.parseInt(token[i]);
        if (reverse) {
            for (i = 0; i < 12; i++) {
                int v = topoValues[i];
                topoValues[i] = topoValues[24 - i];
                topoValues[24 - i] = v;
            }
        }
        return topoValues;
    }

    public static int getHorizonAlt(double x, double y, boolean longNotLat) {
        int r;
        // The band value is computed first but used only outside the grid: x >= 55 gives 0, 53 < x
        // < 55 gives 200, (52, 53] gives 100, (51, 52] gives 200, and 51 or less gives 250.
        if (x >= 55)
            r = 0;
        else if (x > 53)
            r = 200;
        else if (x > 52)
            r = 100;
        else if (x > 51)
            r = 200;
        else
            r = 250;
        // The grid covers 49 <= x < 55 and 14 <= y < 24; any point outside that box gets the band
        // value.
        if (!(x < 55 && x >= 49 && y >= 14 && y < 24))
            return (r);
        else {
            // interpolation between the four surrounding grid corners, weighted by distance
            double k1 = x - (int)x;
            double k2 = y - (int)y;
            double w1 = 1 - Math.sqrt((1 - k1) * (1 - k1) + k2 * k2);
            double w2 = 1 - Math.sqrt((1 - k1) * (1 - k1) + (1 - k2) * (1 - k2));
            double w3 = 1 - Math.sqrt(k2 * k2 + k1 * k1);
            double w4 = 1 - Math.sqrt(k1 * k1 + (1 - k2) * (1 - k2));
            if (w1 < 0)
                w1 = 0;
            if (w2 < 0)
                w2 = 0;
            if (w3 < 0)
                w3 = 0;
            if (w4 < 0)
                w4 = 0;
            // l3 is the corner at (whole x, whole y), l1 is one step up in x, and l4 and l2 are
            // one step up in y from those. The divisor is never zero because the nearest corner is
            // at most about 0.71 away. At x = 50.0, y = 20.0 only w3 is nonzero, so the result is
            // entry (55 - 50) * 11 + 6 = 61 exactly.
            double l1 = horizonAlt[(54 - (int)x) * 11 + (int)y - 14] * w1;
            double l2 = horizonAlt[(54 - (int)x) * 11 + (int)y - 13] * w2;
            double l3 = horizonAlt[(55 - (int)x) * 11 + (int)y - 14] * w3;
            double l4 = horizonAlt[(55 - (int)x) * 11 + (int)y - 13] * w4;
            int h;
            // All entries and weights are non-negative, so adding 0.5 before the int cast rounds
            // to the nearest whole number.
            h = (int)((l1 + l2 + l3 + l4) / (w1 + w2 + w3 + w4) + 0.5);
            return (h);
        }
    }
}
