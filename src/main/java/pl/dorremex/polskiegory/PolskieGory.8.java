package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PolskieGory extends Activity implements SensorEventListener
{
    public static Peaks peaks;

    /**
     * The array has fixed capacity. subscribersCounter entries are in use.
     */
    static int[] subscribers = new int[1000];
    static int subscribersCounter;

    static Intent browserIntent;

    static String uRok = "";
    static String uMiesiac = "";
    static String uDzien = "";
    static String uGodzina = "";
    static String uMinuta = "";
    static int uStrefa;
    static int uPobieranieWysokosci;
    static int uPasmo;
    static int uUzytkownikId = -1;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    private static Preview mPreview;

    public static int getGoogleElevation(double lat, double lng, Context context)
    {
        String query = "locations="+Double.toString(lat)+","+Double.toString(lng) + "&sensor=false";
        double result;
        String elevation;
        try
        {
            GoogleElevation googleElevation = new GoogleElevation();
            String[] queryArray = new String[1];
            queryArray[0] = query;

            // get() blocks the calling thread for up to 5 seconds while the request runs.
            elevation = googleElevation.execute(queryArray).get(5000, TimeUnit.MILLISECONDS);
            // The response ends with one extra character that is cut off before parsing, so
            // "1499.7x" parses as 1499.7.
            result = Double.parseDouble(elevation.substring(0, elevation.length() - 1));
        }
        catch (Exception e)
        {
            // Any failure turns elevation fetching off, both in memory and in the saved
            // "PG_PobieranieWysokosci" setting, which is overwritten with "0".
            uPobieranieWysokosci = 0;
            try
            {
                context.deleteFile("PG_PobieranieWysokosci");

                FileOutputStream fos = context.openFileOutput("PG_PobieranieWysokosci",
                                                               Context.MODE_PRIVATE);
                elevation = "0";
                fos.write(elevation.getBytes());
                fos.close();
            }
            catch (Exception e0)
            {
            }

            // -1000 is the failure value that callers must test for. It is never a real elevation.
            return -1000;
        }

        // The value is truncated, then 2 is added, so 1499.7 becomes 1501.
        return (int)result + 2;
    }

    /**
     * lng must be at least as long as lat. The query is built outside the try block, so a shorter
     * lng throws to the caller.
     */
    static int[] getGoogleElevationArray(Context context, double[] lat, double[] lng)
    {
        int i;
        int[] elevationArray = new int[lat.length];
        String query = "locations=";
        int n = 0;
        double result;
        String elevation;

        for (i = 0; i < lat.length; i++)
        {
            if (i>0)
                query+= "|";

            query += Double.toString(lat[i])+","+Double.toString(lng[i]);
        }

        try
        {
            GoogleElevation googleElevation = new GoogleElevation();
            String[] queryArray = new String[1];

            queryArray[0] = query + "&sensor=false";

            elevation = googleElevation.execute(queryArray).get(5000, TimeUnit.MILLISECONDS);

            // Only values followed by "|" are read. "100.5|200.2|" gives [100, 200]. Slots left
            // unread, and all slots after a failure, stay 0.
            while (elevation.indexOf("|") != -1)
            {
                result = Double.parseDouble(elevation.substring(0, elevation.indexOf("|")));

                elevationArray[n] = (int)result;
                elevation = elevation.substring(elevation.indexOf("|") + 1);

                n++;
            }
        }
        catch (Exception e0)
        {
        }

        return elevationArray;
    }

    public void showGoogleMap()
    {
        int pasmo;
        String uzytkownikSlug;

        // A uPasmo of 0 means the range is taken from the current position.
        pasmo = (uPasmo == 0 ? Peaks.getRangeId(mPreview.actualLatitude, mPreview.actualLongitude)
                             : uPasmo);

        // The user parameter is added only for ids above 0, so the default of -1 sends no user.
        if (uUzytkownikId > 0)
            uzytkownikSlug = "&mount_user_id="+uUzytkownikId;
        else
            uzytkownikSlug = "";

        browserIntent =
            new Intent(Intent.ACTION_VIEW,
                       Uri.parse("https://maps.example/laps_gmaps.php?" +
                                 "user_id=" +
                                 "1" +
                                 uzytkownikSlug +
                                 "&tr_id=" + pasmo +
                                 "&markers=Y" +
                                 "&lat=" + Double.toString(mPreview.actualLatitude) +
                                 "&lng=" + Double.toString(mPreview.actualLongitude) +
                                 "&map_lang=" + "PL" +
                                 "&map_unit=KM" +
                                 "&src=" + "polskiegoryapp" +
                                 "&session="));

        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            getApplicationContext().startActivity(browserIntent);
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),
                           "Problem z uruchomieniem przeglądarki w telefonie",
                           Toast.LENGTH_LONG).show();
        }
    }

    public void showUdeuschle()
    {
        int heading;
        int headingLeft;
        int headingRight;

        if (mPreview.locked)
            heading = (int)(mPreview.headingLocked + 90.0);
        else
            heading = (int)(mPreview.heading + 90.0F);

        heading = (int)getHeading360(heading);

        // The bounds are 30 degrees either side of the heading and wrap at north. Heading 10 gives
        // 340 and 40. Heading 350 gives 320 and 20.
        headingLeft = heading - 30;
        headingRight = heading + 30;

        if (headingLeft < 0)
            headingLeft = heading+330;

        if (headingRight >= 360)
            headingRight = heading-330;

        browserIntent =
            new Intent(Intent.ACTION_VIEW,
                       Uri.parse("https://panorama.example/udeuschle.php?" +
                                 "lon=" +
                                 mPreview.actualLongitude +
                                 "&lat=" +
                                 mPreview.actualLatitude +
                                 "&heading=" +
                                 heading +
                                 "&left_bound=" +
                                 headingLeft +
                                 "&right_bound=" +
                                 headingRight
                                ));

        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            getApplicationContext().startActivity(browserIntent);
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),
                           "Problem z uruchomieniem przeglądarki w telefonie",
                           Toast.LENGTH_LONG).show();
        }
    }

    public static String getMapLink(int pasmo, double latitude, double longitude)
    {
        String uzytkownikSlug;

        if (uUzytkownikId > 0)
            uzytkownikSlug = "&mount_user_id=" + uUzytkownikId;
        else
            uzytkownikSlug = "";

        return("https://maps.example/laps_gmaps.php?" +
               "user_id=" +
               "1" +
               uzytkownikSlug +
               "&tr_id=" + pasmo +
               "&markers=Y" +
               "&lat=" + Double.toString(latitude) +
               "&lng=" + Double.toString(longitude) +
               "&map_lang=" + "PL" +
               "&map_unit=KM" +
               "&src=" + "polskiegoryapp" +
               "&session=");
    }

    public static double getLocalStandardTimeMeridianDegrees()
    {
        Date date;
        Calendar calendar;
        double degrees;

        // uStrefa 0 picks 15 or 30 degrees from the default time zone's daylight saving state. 1
        // gives 15, 2 gives 30, and any other value gives 45.
        if (uStrefa == 0)
        {
            date = new Date();

            // The user's date is used only when all five fields are filled in. Each one must parse
            // as an integer, or a NumberFormatException is thrown.
            if (!uRok.equals("") && !uMiesiac.equals("") && !uDzien.equals("") &&
                !uGodzina.equals("") && !uMinuta.equals(""))
            {
                calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(uRok));
                // uMiesiac is 1-based, while Calendar.MONTH is 0-based.
                calendar.set(Calendar.MONTH, Integer.parseInt(uMiesiac)-1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(uDzien));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(uGodzina));
                calendar.set(Calendar.MINUTE, Integer.parseInt(uMinuta));
                calendar.set(Calendar.SECOND, 0);
                date = calendar.getTime();
            }

            if (TimeZone.getDefault().inDaylightTime(date))
                degrees = 30;
            else
                degrees = 15;
        }
        else if (uStrefa == 1)
        {
            degrees = 15;
        }
        else if (uStrefa == 2)
        {
            degrees = 30;
        }
        else
        {
            degrees = 45;
        }

        return degrees;
    }

    public static double getEquationOfTimeMinutes(int dayOfYear)
    {
        // For day 81, the angle is 0 and the result is -7.53 minutes.
        double radianAngle = Math.toRadians((360.0/365.0) * (dayOfYear - 81));
        return (9.87 * Math.sin(2 * radianAngle) - 7.53 * Math.cos(radianAngle) -
                1.5 * Math.sin(radianAngle));
    }

    public static double getTimeCorrectionFactorMinutes(int dayOfYear,
                                                        double actualLongitude)
    {
        // Each degree of longitude from the meridian adds 4 minutes. Longitude 20 against meridian
        // 15 gives 20 minutes plus the equation of time.
        return (4.0  *
                (actualLongitude - getLocalStandardTimeMeridianDegrees()) +
                getEquationOfTimeMinutes(dayOfYear));
    }

    public static double getLocalSolarTimeHours(int dayOfYear,
                                                double actualLongitude,
                                                double hours,
                                                double minutes,
                                                double seconds,
                                                boolean caTimeNowSummer)
    {
        double lst;

        if (!caTimeNowSummer)
        {
            lst = (hours +
                   (minutes / 60.0) +
                   (seconds / 3600.0) +
                   (getTimeCorrectionFactorMinutes(dayOfYear, actualLongitude) / 60.0));
        }
        else
        {
            // When caTimeNowSummer is set, 7 seconds are added before converting to hours.
            lst = (hours +
                   (minutes / 60.0) +
                   ((seconds + 7) / 3600.0) +
                   (getTimeCorrectionFactorMinutes(dayOfYear, actualLongitude) / 60.0));
        }

        return lst;
    }

    public static double getDeclinationDegrees(int dayOfYear)
    {
        double radianAngle = Math.toRadians((360.0/365.0) * (dayOfYear - 81));
        // Day 172 gives an angle of about 89.75 degrees and a declination of about 23.45 degrees.
        return (23.45 * Math.sin(radianAngle));
    }

    public static double getAlphaRadians(double latitude,
                                         double declinationDegrees,
                                         double hourAngleDegrees)
    {
        // Math.sin and Math.cos take radians, so all three arguments must already be in radians,
        // whatever the parameter names say.
        return (Math.asin(Math.sin(latitude) * Math.sin(declinationDegrees) +
                          Math.cos(latitude) * Math.cos(declinationDegrees) *
                          Math.cos(hourAngleDegrees)));
    }

    public static double getSunElevationDegrees(double latitude,
                                                double declinationDegrees,
                                                double hourAngleDegrees)
    {
        return (Math.toDegrees(getAlphaRadians(latitude,
                                               declinationDegrees,
                                               hourAngleDegrees)));
    }

    public static double getSunAzimuthDegrees(double latitude,
                                              double declinationDegrees,
                                              double hourAngleDegrees)
    {
        double azimuth;

        azimuth = Math.toDegrees(Math.acos((Math.sin(latitude) *
                                  Math.cos(declinationDegrees) -
                                  Math.cos(latitude) * Math.sin(declinationDegrees) *
                                  Math.cos(hourAngleDegrees)) /
                                  Math.cos(getAlphaRadians(latitude,
                                                           declinationDegrees,
                                                           hourAngleDegrees))));

        // acos only returns 0 to 180 degrees, so positive hour angles are mirrored to 360 minus
        // the azimuth.
        if (hourAngleDegrees > 0)
            azimuth = 360.0 - azimuth;

        return (azimuth);
    }

    public static void savePeaksReached(Context context)
    {
        String peaksStr;
        int i;

        try
        {
            context.deleteFile("PG_Kolekcja");

            peaksStr = "";
            // Only the first peaksReachedCounter ids are written, one per line. Write errors are
            // ignored.
            for (i = 0; i < peaksReachedCounter; i++)
                peaksStr += peaksReached[i] + "\n";

            FileOutputStream fos = context.openFileOutput("PG_Kolekcja",
                                                          Context.MODE_PRIVATE);
            fos.write(peaksStr.getBytes());
            fos.close();
        }
        catch (Exception e0)
        {}
    }

    public static void saveSubscribers(Context context)
    {
        String subscribersStr;
        int i;

        try
        {
            context.deleteFile("PG_Subskrybenci");

            subscribersStr = "";
            // Only the first subscribersCounter entries are written, one per line. Write errors
            // are ignored.
            for (i = 0; i < subscribersCounter; i++)
                subscribersStr += subscribers[i] +"\n";

            FileOutputStream fos = context.openFileOutput("PG_Subskrybenci",
                                                          Context.MODE_PRIVATE);
            fos.write(subscribersStr.getBytes());
            fos.close();
        }
        catch (Exception e0)
        {}
    }

    public static void saveResolutionList(Context context)
    {
        try
        {
            context.deleteFile("PG_RozdzielczoscLista");
            String rozdzielczoscStr = "";

            int n=0;

            // the first entry of the list is not saved
            for (String rozdzielczosc: arrayRozdzielczosc)
            {
                if (n>0)
                {
                    rozdzielczoscStr += rozdzielczosc + "\n";
                }

                n++;
            }

            FileOutputStream fos = context.openFileOutput("PG_RozdzielczoscLista",
                                                          Context.MODE_PRIVATE);
            fos.write(rozdzielczoscStr.getBytes());
            fos.close();
        }
        catch (Exception e0)
        {}
    }

    /**
     * Each line must be in the form WIDTHxHEIGHT. Entries are appended to the three lists without
     * clearing them first, so the lists stay index-aligned only if all three start equal.
     */
    public static void readResolutionList(Context context)
    {
        try
        {
            int fileReadFinished;
            FileInputStream fstreamRozdzielczosc;
            DataInputStream inRozdzielczosc;
            BufferedReader brRozdzielczosc;

            String strLineRozdzielczosc;
            String width;
            String height;

            fstreamRozdzielczosc = context.openFileInput("PG_RozdzielczoscLista");
            inRozdzielczosc = new DataInputStream(fstreamRozdzielczosc);
            brRozdzielczosc = new BufferedReader(new InputStreamReader(inRozdzielczosc));

            fileReadFinished=0;
            while (fileReadFinished==0)
            {
                strLineRozdzielczosc = brRozdzielczosc.readLine();
                if (strLineRozdzielczosc==(null))
                {
                    fileReadFinished=1;
                }
                else
                {
                    // A line without "x" throws here and ends the read at that line. Lines already
                    // read stay added. A missing file adds nothing.
                    width = strLineRozdzielczosc.substring(0,strLineRozdzielczosc.indexOf("x"));
                    height = strLineRozdzielczosc.substring(strLineRozdzielczosc.indexOf("x")+1);

                    arrayPreviewWidth.add(Integer.parseInt(width));
                    arrayPreviewHeight.add(Integer.parseInt(height));
                    arrayRozdzielczosc.add(strLineRozdzielczosc);
                }
            }

            inRozdzielczosc.close();
        }
        catch (Exception e0)
        {}
    }

    public static double getDirection(double latitude1,
                                      double longitude1,
                                      double latitude2,
                                      double longitude2)
    {
        Location locationA;
        Location locationB;
        double heading;

        locationA = new Location("");
        locationB = new Location("");

        locationA.setLatitude(latitude1);
        locationA.setLongitude(longitude1);

        locationB.setLatitude(latitude2);
        locationB.setLongitude(longitude2);

        // -1000 is returned when either point is 0,0 or the two points are equal. Otherwise
        // bearingTo gives degrees east of north, from -180 to 180.
        if (((latitude1 == 0) && (longitude1 == 0)) ||
                ((latitude2 == 0) && (longitude2 == 0)) ||
                ((latitude1 == latitude2) && (longitude1 == longitude2)))
            heading = -1000;
        else
            heading = locationA.bearingTo(locationB);

        return (heading);
    }

    public String getDirectionName(double latitude1,
                                   double longitude1,
                                   double latitude2,
                                   double longitude2)
    {
        String direction = "to miejsce";
        double heading;
        int closestHeadingId;

        heading = getDirection(latitude1, longitude1, latitude2, longitude2);
        closestHeadingId = PolskieGory.getClosestHeadingId(heading);

        // Ids 0 to 7 run clockwise from north in 45-degree steps. Any other id keeps "to miejsce".
        switch (closestHeadingId)
        {
            case 0:
                direction = "północ";
                break;
            case 1:
                direction = "północny wschód";
                break;
            case 2:
                direction = "wschód";
                break;
            case 3:
                direction = "południowy wschód";
                break;
            case 4:
                direction = "południe";
                break;
            case 5:
                direction = "południowy zachód";
                break;
            case 6:
                direction = "zachód";
                break;
            case 7:
                direction = "pónocny zachód";
                break;
        }

        return (direction);
    }

    /**
     * This is indexed by peak id, so ids must be below 1000.
     */
    static boolean[] mapPeakHidden = new boolean[1000];

    static int peaksReachedCounter;
    static int[] peaksReached = new int[10000];

    /**
     * The result is in the range [0, 360), and NaN gives 0. -30 gives 330 and 725 gives 5.
     */
    public static float getHeading360(float heading)
    {
        if (Float.isNaN(heading))
            return 0.0F;

        if (heading >= 360.0F)
            heading -= ((int)(heading / 360.0F)) * 360;

        if (heading < 0.0F)
            heading += ((int)(-heading / 360.0F + 1.0F)) * 360;

        // This catches results that land exactly on 360. -720 is shifted by 1080 to 360 and is
        // then set to 0.
        if ((heading >= 360.0F) || (heading < 0.0F))
            heading = 0.0F;

        return (heading);
    }

    public static float getHeadingDiffAbs(float heading1, float heading2)
    {
        float diff;

        // The result is the smaller angle between the two headings, from 0 to 180. 350 and 10 give
        // 20.
        diff = Math.abs(getHeading360(heading1) - getHeading360(heading2));
        if (diff > 180.0F)
            diff = 360.0F - diff;

        return (diff);
    }

    static ArrayList<String> arrayRozdzielczosc = new ArrayList<>();
    static ArrayList<Integer> arrayPreviewWidth = new ArrayList<>();
    static ArrayList<Integer> arrayPreviewHeight = new ArrayList<>();

    /**
     * Ranges 1 to 11 of peaksArray must already be loaded. The match tolerance is 0.001 degrees on
     * each axis, and peaks with an empty range name are skipped.
     */
    public static int getPeakIdFromOtherRange(Context context, double latitude, double longitude)
    {
        int n, i;

        for (n = 1; n <= 11; n++)
        {
            for (i = 0; i < peaksArray[n].peaksCounter; i++)
            {
                if ((Math.abs(peaksArray[n].peakLat[i] - latitude) < 0.001) &&
                    (Math.abs(peaksArray[n].peakLng[i] - longitude) < 0.001) &&
                    (peaksArray[n].peakRange[i].length() > 0))
                {
                    // The id is encoded as range id × 1000 + index, so each range must hold fewer
                    // than 1000 peaks. 3045 means range 3, index 45.
                    return (peaksArray[n].getRangeId()*1000+i);
                }
            }
        }

        return (-1);
    }

    public static String getPeakDescFromOtherRange(Context context, int peakId)
    {
        int rangeId;
        int peakIdRestored;

        // The decoded range id is used directly as a peaksArray index, so it must equal that
        // range's array slot.
        rangeId = (int)(peakId/1000);
        peakIdRestored = peakId % 1000;

        return (peaksArray[rangeId].peakDesc[peakIdRestored]);
    }

    public static String getRangeNameFromOtherRange(Context context,
                                                    double latitude,
                                                    double longitude)
    {
        int n, i;

        for (n = 1; n <= 11; n++)
        {
            for (i = 0; i < peaksArray[n].peaksCounter; i++)
            {
                if ((Math.abs(peaksArray[n].peakLat[i] - latitude) < 0.001) &&
                    (Math.abs(peaksArray[n].peakLng[i] - longitude) < 0.001) &&
                    (peaksArray[n].peakRange[i].length() > 0))
                    return (peaksArray[n].peakRange[i]);
            }
        }

        return ("");
    }

    public static int getPeakAltFromOtherRange(Context context, int peakId)
    {
        int rangeId;
        int peakIdRestored;

        rangeId = (int)(peakId/1000);
        peakIdRestored = peakId % 1000;

        return (peaksArray[rangeId].peakAlt[peakIdRestored]);
    }

    /**
     * Slots 1 to 11 are used and slot 0 is never read.
     */
    static Peaks[] peaksArray = new Peaks[12];

    public String getClosestRanges(double latitude, double longitude, int peakRangeId)
    {
        int n, i;
        String closestRanges;
        double distance;

        closestRanges = "";
        for (n = 1; n <= 10; n++)
        {
            if (n != peakRangeId)
            {
                // This replaces slots 1 to 10 except the current range. Slot 11 is not refreshed
                // here.
                peaksArray[n] = new Peaks(getApplicationContext(), n);
                for (i = 0; i < peaksArray[n].peaksCounter; i++)
                {
                    distance = getGeoDistance(latitude,
                                               peaksArray[n].peakLat[i],
                                               longitude,
                                               peaksArray[n].peakLng[i],
                                               0,
                                               0);

                    if ((distance <= 10.0) && (peaksArray[n].peakRange[i].length() > 0))
                    {
                        closestRanges += ((!closestRanges.equals("")) ? " lub " : "") +
                                         peaksArray[n].rangeName;
                        // Each range is listed at most once, on its first peak within 10.0 of
                        // getGeoDistance. Names are joined with " lub ".
                        break;
                    }
                }
            }
        }

        return (closestRanges);
    }

    public static String getAppDir(Context context)
    {
        String appDir;

        // Before Android R, the app uses a folder in shared external storage. From R on, it uses
        // the app-specific external files folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            appDir = (Environment.getExternalStorageDirectory().toString() + "/PolskieGory/");
        }
        else
        {
            appDir = context.getExternalFilesDir(null).toString() + "/";
        }

        return (appDir);

    }

    public static String getAppDirName(Context context)
    {
        String appDirName;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            appDirName = "PolskieGory";
        }
        else
        {
            // This is a name shown to the user and mirrors the folder choice in getAppDir.
            appDirName = "Android\\data\\pl.dorremex.polskiegory\\files";
        }

        return (appDirName);
    }

    public static void setPeakColors(Context context)
    {
        int peakIdTemp;
        int i;

        mPreview.visibleRanges = new ArrayList<>();

        mPreview.settingColorsErrorCounter = 0;
        // Colouring is tried up to three times. The third attempt, with the counter at 2, paints
        // every peak red. The loop stops after the first pass that completes, or after three
        // failures.
        while (mPreview.settingColorsErrorCounter < 3)
        {
            try
            {
                mPreview.settingColorsErrorOccurred = false;
                for (i = mPreview.peaksCounter - 1; i >= 0; i--)
                {
                    // This skips hidden peaks, and skips all peaks if the loaded range holds fewer
                    // peaks than the preview.
                    if (!mapPeakHidden[mPreview.peakId[i]] &&
                        (peaks.peaksCounter >= mPreview.peaksCounter))
                    {
                        mPreview.peakRangeTemp[i] =
                            peaks.peakRange[mPreview.peakId[i]];

                        if (mPreview.peakRangeTemp[i].equals(""))
                        {
                            mPreview.peakRangeTemp[i] =
                                getRangeNameFromOtherRange(context,
                                                           mPreview.peakLat[i],
                                                           mPreview.peakLng[i]);
                        }

                        if ((!mPreview.peakRangeTemp[i].equals("")) &&
                            (!mPreview.visibleRanges.contains(mPreview.peakRangeTemp[i])))
                        {
                            mPreview.visibleRanges.add(mPreview.peakRangeTemp[i]);
                        }
                    }
                }

                for (i = 0; i < mPreview.peaksCounter; i++)
                {
                    peakIdTemp = mPreview.peakId[i];
                    // peakRangeColor is indexed by peak id, while peakRangeTemp is indexed by
                    // preview position.
                    mPreview.peakRangeColor[peakIdTemp] =
                        (mPreview.settingColorsErrorCounter < 2 ?
                         mPreview.getRangeColor(mPreview.peakRangeTemp[i]) :
                         Color.rgb(255, 0, 0));
                }
            }
            catch (Exception e0)
            {
                mPreview.settingColorsErrorCounter++;
                mPreview.settingColorsErrorOccurred = true;
            }

            if (!mPreview.settingColorsErrorOccurred)
                break;
        }
    }

    public static String getWersjaBazySufiks(int wersja)
    {
        // The number is zero-padded to three digits: 7 gives "-007", 42 gives "-042", 123 gives
        // "-123".
        return ("-" + (wersja<10 ? ("00" + wersja) : (wersja>=100 ? Integer.toString(wersja) : ("0" + wersja))));
    }

    public static float getHeadingMinusOr360(float heading1, float heading2)
    {
        // This handles pairs that straddle north. 10 with 350 returns 10, and 350 with 10 returns
        // 370.
        if ((heading1 < 90.0F) && (heading2 > 270.0F))
            return (360.0F - heading2);

        if ((heading1 > 270.0F) && (heading2 < 90.0F))
            return (360.0F + heading2);

        return (heading2);
    }

    public static double getHourAngleDegrees(double localSolarTimeHours)
    {
        // The angle is 15 degrees per hour from solar noon. 15:00 gives 45 and 9:00 gives -45.
        return ((localSolarTimeHours - 12.0) * 15.0);
    }

    static double getPerpendicularDegreesDiff(double degrees, boolean minusDegreees)
    {
        // The result is not wrapped into [0, 360).
        return (minusDegreees ? degrees-90.0 : degrees+90.0);
    }

    public double getMagneticDeclination(double latitude, double longitude)
    {
        // A linear estimate is used only inside longitude 13 to 26 and latitude 47 to 56.
        // Everywhere else the value is 0. Longitude 20, latitude 50 gives 4 + 1.1 + 0.2 = 5.3.
        return ((longitude > 13) && (longitude < 26) && (latitude > 47) && (latitude < 56) ?
                (4.0+(longitude-15.0)*0.22+(latitude-49)*0.2):0.0);
    }

}
