/*
 * Loads the peaks of one mountain range into parallel arrays and picks a range id for a
 * coordinate. The constructor stores the id and calls setRangePeaks, which also sets rangeName and
 * PolskieGory.userGPSUndulation. It then may append a favourite place taken from PolskieGory
 * settings, with flat rows in Topo.topoString. The static getRangeId(lat, lng) chooses the nearest
 * of nine reference points and then applies area overrides. getPeakIdByPeakDesc searches the
 * loaded entries.
 */
package pl.dorremex.polskiegory;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Peaks {

	/**
	 * Indexed by rangeId 0 to 11, so its length must match the number of range ids.
	 */
	static final int undulation[]={0,42,42,44,42,43,40,41,35,38,36,40};

	private int rangeId;
	String rangeName;

	/**
	 * Parallel arrays: index i across all of them describes one peak, and only indices below
	 * peaksCounter are filled. Capacity is 1000, favourite included.
	 */
	String peakDesc[] = new String[1000];
	double peakLat[] = new double[1000];
	double peakLng[] = new double[1000];
	int peakAlt[] = new int[1000];
	String peakInfo[] = new String[1000];
	String peakRange[] = new String[1000];
	String peakWiki[] = new String[1000];

	int peaksCounter;

	Peaks(Context context, int rangeId){
		setRangeId(rangeId);
		peaksCounter = 0;
		setRangePeaks(context);

		// The favourite is added only when the simulation flag is 1 and both coordinates are
		// nonzero. It goes after the file's peaks, at index peaksCounter.
		if((PolskieGory.uSymulacja==1)&&(PolskieGory.uSzerokosc!=0)&&(PolskieGory.uDlugosc!=0))
		{
			peakDesc[peaksCounter]="Ulubione miejsce";
			peakLat[peaksCounter]=PolskieGory.uSzerokosc;
			peakLng[peaksCounter]=PolskieGory.uDlugosc;
			peakAlt[peaksCounter]=PolskieGory.uWysokosc;
			peakInfo[peaksCounter]="Ulubione miejsce, kt\u00f3re zosta\u0142o wprowadzone w ustawieniach";
			peakRange[peaksCounter]="";
			peakWiki[peaksCounter]="";

			// 25 comma-separated values with the altitude 13th, in the middle. All four rows get
			// the same string.
			Topo.topoString[peaksCounter][0]="0,0,0,0,0,0,0,0,0,0,0,0,"+peakAlt[peaksCounter]+
					",0,0,0,0,0,0,0,0,0,0,0,0";
			Topo.topoString[peaksCounter][1]=
					Topo.topoString[peaksCounter][0];
			Topo.topoString[peaksCounter][2]=
					Topo.topoString[peaksCounter][0];
			Topo.topoString[peaksCounter][3]=

					Topo.topoString[peaksCounter][0];
			peaksCounter++;
		}
	}

	/**
	 * check starts at 150, so the first point wins only under 150; each later point must beat the
	 * best so far. If none wins, the result is 11. The overrides that follow run in order, and
	 * later ones win. The northern rule runs before points 5 to 9, so a nearer later point can
	 * still replace its 11.
	 */
	public static int getRangeId(double curLatitude, double curLongitude){
		double check=150;
		double distance= PolskieGory.getGeoDistance(curLatitude,  50.9078, curLongitude, 15.835411, 0, 0);
		int rangeId=11;
		if (distance<150) {
			// Literals 01 to 07 are octal but equal their decimal values.
			rangeId=01;
			check=distance;
		}
		distance= PolskieGory.getGeoDistance(curLatitude,  50.765927, curLongitude, 16.282528, 0, 0);
		if (distance<check) {
			rangeId=02;
			check=distance;
		}
		distance= PolskieGory.getGeoDistance(curLatitude,  50.296781, curLongitude, 16.651809, 0, 0);
		if (distance<check) {
			rangeId=03;
			check=distance;
		}
		distance= PolskieGory.getGeoDistance(curLatitude,  49.415598, curLongitude, 19.091511, 0, 0);
		if (distance<check) {
			rangeId=04;
			check=distance;
		}

		// everything in the north of Poland is Krzywa Korona
		if (curLatitude>50.0475) {
			// Example: lat 50.5, lng 18.0 gives 101 + 18 = 119 > 118.8, so 11.
			if ((curLatitude*2+curLongitude)>118.8) {
				rangeId=11;
			}
		}

		distance= PolskieGory.getGeoDistance(curLatitude,  49.232846, curLongitude, 19.982796, 0, 0);
		if (distance<check) {
			rangeId=05;
			check=distance;
		}
		distance= PolskieGory.getGeoDistance(curLatitude,  49.655163, curLongitude, 20.276848, 0, 0);
		if (distance<check) {
			rangeId=06;
			check=distance;
		}
		distance= PolskieGory.getGeoDistance(curLatitude,  49.440517, curLongitude, 20.713965, 0, 0);
		if (distance<check) {
			rangeId=07;
			check=distance;
		}
		distance= PolskieGory.getGeoDistance(curLatitude,  49.619286, curLongitude, 21.082027, 0, 0);
		if (distance<check) {
			rangeId=8;
			check=distance;
		}
		distance= PolskieGory.getGeoDistance(curLatitude,  49.094592, curLongitude, 22.892521, 0, 0);
		if (distance<check) {
			rangeId=9;
			check=distance;
		}

		// Krzywa Korona
		if ((curLatitude>49.9675)&&(curLatitude<50.1262)&&(curLongitude>19.6467)&&(curLongitude<20.2)) {
			rangeId=11;
		}
		if ((curLatitude>50.0475)&&(curLatitude<50.3793)&&(curLongitude>19.222)&&(curLongitude<=19.6467)) {
			rangeId=6;
		}
		if ((curLatitude>49.31)&&(curLatitude<49.452)&&(curLongitude>20.211)&&(curLongitude<20.428)) {
			rangeId=7;
		}
		// Bieszczady
		if (curLatitude>50.4&&curLongitude>18.0) {
			rangeId=11;
		}
		// Bieszczady
		if (curLongitude>=21.8&&(curLongitude+3*curLatitude)>=173) {
			rangeId=11;
		}
		// Bieszczady
		if (curLatitude>51.2) {
			rangeId=11;
		}
		// Góry Świetokrzyskie
		if (curLatitude>50.4&&curLatitude<51.4&&curLongitude>19.18&&curLongitude<21.8) {
			rangeId=10;
		}
		// Karkonosze
		if (curLatitude<=51.2&&curLatitude>50.9646&&curLongitude>14.9538&&curLongitude<15.5963) {
			rangeId=11;
		}
		// Karkonosze
		if (curLatitude<=51.2&&curLatitude>51.0837&&curLongitude>15.658&&curLongitude<15.8333) {
			rangeId=11;
		}

		return rangeId;
	}

	public void setRangeId(int rangeId) {
		this.rangeId=rangeId;
	}

	public int getRangeId()
	{
		return this.rangeId;
	}



	private void setRangePeaks(Context context) {
		String[] rangesName = context.getResources().getStringArray(R.array.pasma);
		// rangeId must be a valid index into the string array resource.
		rangeName = rangesName[rangeId];
		PolskieGory.userGPSUndulation=undulation[rangeId];

		peaksCounter = 0;

		FileInputStream fis = null;
		try {
			// File name is "Peaks" plus the id, e.g. "Peaks5". Any exception, such as a missing
			// file, a line without enough semicolons, or a bad number, stops loading silently.
			// Peaks parsed before it are kept and counted.
			fis = context.openFileInput("Peaks"+rangeId);
			DataInputStream in = new DataInputStream(fis);
			BufferedReader br =	new BufferedReader(new InputStreamReader(in));
			String strLine;
			boolean notEnd = false;
			while (notEnd == false) {
				strLine = br.readLine();
				if (strLine == null)
					notEnd = true;
				else {
					// Line format: desc;lat;lng;alt;info;range;wiki. Each field is cut at the next
					// semicolon. The wiki field is the rest of the line and may contain
					// semicolons.
					peakDesc[peaksCounter] = strLine.substring(0, strLine.indexOf(";"));
					strLine = strLine.substring(strLine.indexOf(";") + 1);
					peakLat[peaksCounter] = Double.parseDouble(strLine.substring(0, strLine.indexOf(";")));
					strLine = strLine.substring(strLine.indexOf(";") + 1);
					peakLng[peaksCounter] = Double.parseDouble(strLine.substring(0, strLine.indexOf(";")));
					strLine = strLine.substring(strLine.indexOf(";") + 1);
					peakAlt[peaksCounter] = Integer.parseInt(strLine.substring(0, strLine.indexOf(";")));
					strLine = strLine.substring(strLine.indexOf(";") + 1);
					peakInfo[peaksCounter] = strLine.substring(0, strLine.indexOf(";"));
					strLine = strLine.substring(strLine.indexOf(";") + 1);
					peakRange[peaksCounter] = strLine.substring(0, strLine.indexOf(";"));
					strLine = strLine.substring(strLine.indexOf(";") + 1);
					peakWiki[peaksCounter] = strLine;
					peaksCounter++;
				}
			}
			in.close();
		} 
		catch (Exception e){	}
		finally {
			try { if (fis != null) fis.close(); } catch (Exception e) { }
		}
	}

	/**
	 * Returns the index of the first exact match among loaded entries, or -1.
	 */
	int getPeakIdByPeakDesc(String peakDescription){
		int i;
		for(i=0;i<peaksCounter;i++)
		{
			if(peakDesc[i].equals(peakDescription))
				return i;
		}

		return -1;
	}

}
