package pl.dorremex.polskiegory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PolskieGory extends Activity implements SensorEventListener {
	
    public Activity activity = this;
    
    static String uRok = "";
    static String uMiesiac = "";
    static String uDzien = "";
    static String uGodzina = "";
    static String uMinuta = "";
    
    static int uAutofocus = 1;
    static int uPokazDystans = 1;
    static int uKatKamery = 0;
    static int uKatKameryUstaw = -1000;
	static int uStyl = 1;
	static int uWersjaBazy = 0;
	static int uWersjaBazyDocelowa = 0;
	static int uLicznikUruchomien = 0;
	static int uIntro = 0;
	static int uOcena = 0;
	static double uKierunek = -1000;
	static int uWykrywanieHoryzontu = 0;
	static int uSymulacja = 0;
	static int uSubskrypcja = 0;
	static int uTrybCiemnyLicznik = 0;
	
	private static Preview mPreview;

	static ArrayList<String> arrayRozdzielczosc = new ArrayList<String>();
	static ArrayList<Integer> arrayPreviewWidth = new ArrayList<Integer>();
	static ArrayList<Integer> arrayPreviewHeight = new ArrayList<Integer>();

	static Bitmap panorunaBackgroundImg;

	static int peakPrefId = -1;

	static boolean calibrationMode;

	public static Peaks peaks;
	static boolean keepActivity = false; 
	public static String lblAppVersion; 
	static boolean flyingMode = false; 
	static boolean backFromFlyingMode = false; 
	static String positiveButtonText = "OK";
	
	/**
	 * Shifting by 22.5 centres each 45-degree sector on its direction. For example, 100 becomes
	 * 122.5, which gives sector 2, and 350 wraps to 12.5, which gives sector 0.
	 */
	static int getClosestHeadingId(double heading) 
	{
		//shift by half a sector so that each 45-degree sector is centred on its direction
		heading += 22.5;
		heading = getHeading360((float) heading); //0-360
		
		return (int) (heading / 45D);
	}
	
	/**
	 * Both elevation and azimuth are computed, but only the one selected by sunElevation is
	 * returned. Callers pass Calendar.DAY_OF_YEAR as juliusDay.
	 */
	static double getSunElevationAzimuth(double latitude, double longitude, int juliusDay, double hour, double minute, double second, boolean sunElevation)
	{
	    double decl = Math.toRadians(getDeclinationDegrees(juliusDay));
	    PolskieGory.getLocalStandardTimeMeridianDegrees();
	    double localSolarTime = PolskieGory.getLocalSolarTimeHours(juliusDay, longitude, hour, minute, second, true);
	    double hourAngle = Math.toRadians(getHourAngleDegrees(localSolarTime));
	    double azimuth = PolskieGory.getSunAzimuthDegrees(decl, Math.toRadians(latitude), hourAngle);
	    double elevation = PolskieGory.getSunElevationDegrees(decl, Math.toRadians(latitude), hourAngle);
	    
		return sunElevation ? elevation : azimuth;
	}
	
	/**
	 * Searches hour by hour for the sun crossing -0.91 degrees of elevation, then narrows to the
	 * minute and then the second. Returns "-" when both coordinates are zero or when no crossing
	 * happens that day. The user date is used only when all five fields are set; otherwise the
	 * date is today.
	 */
	static String getSunriseSunsetTime(double latitude, double longitude, boolean sunrise, boolean seconds)
	{
		//sun rise-set
		String returnString = "-";
		
		if (latitude == 0 && longitude == 0)
			return returnString;
		Calendar calSunRiseSet = Calendar.getInstance();
		if (!uRok.equals("") && !uMiesiac.equals("") && !uDzien.equals("") && !uGodzina.equals("") && !uMinuta.equals(""))
		{
			calSunRiseSet.set(Calendar.YEAR, Integer.parseInt(uRok));
			calSunRiseSet.set(Calendar.MONTH, Integer.parseInt(uMiesiac) - 1);
			calSunRiseSet.set(Calendar.DAY_OF_MONTH, Integer.parseInt(uDzien));
			calSunRiseSet.set(Calendar.HOUR_OF_DAY, Integer.parseInt(uGodzina));
			calSunRiseSet.set(Calendar.MINUTE, Integer.parseInt(uMinuta));
			calSunRiseSet.set(Calendar.SECOND, 0);
		}
		for (int h = 1; h < 25; h++)
		{
			double el1 = PolskieGory.getSunElevationAzimuth(latitude, longitude, calSunRiseSet.get(Calendar.DAY_OF_YEAR), h - 1, 0, 0, true);
			double el2;
			// The last step compares hour 23 with hour 0 of the same day, so a crossing just
			// before midnight is still found.
			if (h < 24)
				el2 = PolskieGory.getSunElevationAzimuth(latitude, longitude, calSunRiseSet.get(Calendar.DAY_OF_YEAR), h, 0, 0, true);
			else
				el2 = PolskieGory.getSunElevationAzimuth(latitude, longitude, calSunRiseSet.get(Calendar.DAY_OF_YEAR), 0, 0, 0, true);
			if ((el1 <= -0.91 && el2 > -0.91 && sunrise) || (el1 >= -0.91 && el2 < -0.91 && !sunrise))
			{
				// el1 is moved forward each minute, so every test compares two adjacent minutes.
				for (int m = 1; m < 60; m++)
				{
					double el3 = PolskieGory.getSunElevationAzimuth(latitude, longitude, calSunRiseSet.get(Calendar.DAY_OF_YEAR), h - 1, m, 0, true);
					if ((el1 <= -0.91 && el3 > -0.91 && sunrise) || (el1 >= -0.91 && el3 < -0.91 && !sunrise) || m == 59)
					{
						// When no crossing is seen by minute 59, it lies inside minute 59. Raising
						// m to 60 makes the second search use m - 1 = 59.
						if (m == 59)
							m++;
						for (int s = 1; s < 60; s++)
						{
							double el4 = PolskieGory.getSunElevationAzimuth(latitude, longitude, calSunRiseSet.get(Calendar.DAY_OF_YEAR), h - 1, m - 1, s, true);
							if ((el1 <= -0.91 && el4 > -0.91 && sunrise) || (el1 >= -0.91 && el4 < -0.91 && !sunrise) || s == 59)
							{
								if (s == 59)
									s++;
								// The result is the last whole second before the crossing. A
								// forced s of 59 becomes 60, which this step brings back to 59.
								s--;
								if (seconds)
									returnString = getTimeHHMMSS(h - 1, m - 1, s);
								else
									returnString = getTimeHHMM(h - 1, m - 1);
								break;
							}
							el1 = el4;
						}
						break;
					}
					el1 = el3;
				}
			}
		}
		return returnString;
	}
	
	/**
	 * A peak hides another only when it is nearer and within xEdgeAngle degrees of the same
	 * heading. Then the elevation slopes (height over distance, after horizon and shape
	 * corrections) are compared. Zero distances return false so the slopes never divide by zero.
	 */
	protected boolean isPeakHiddenBy(int idPeakShown, int idPeakHiding)
	{
		// getGeoDistance takes both latitudes first and then both longitudes.
		double distPeakShown = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[idPeakShown], mPreview.actualLongitude, peaks.peakLng[idPeakShown], 0, 0);
		double distPeakHiding = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[idPeakHiding], mPreview.actualLongitude, peaks.peakLng[idPeakHiding], 0, 0);
		double diffHeading = Math.abs(mPreview.getDegreesDiff(mPreview.getBearingCoord(peaks.peakLat[idPeakShown], peaks.peakLng[idPeakShown]), mPreview.getBearingCoord(peaks.peakLat[idPeakHiding], peaks.peakLng[idPeakHiding])));
		if (distPeakShown == 0 || distPeakHiding == 0)
			return false;
		// Example: hiding at 10 and shown at 20 gives 12 - 5.5 = 6.5 degrees. A hiding distance
		// between 0.5 and 4 uses 52 - 10 * d instead, so 2 gives 32 degrees.
		double xEdgeAngle = 12d - 11d * distPeakHiding / distPeakShown;
		if (distPeakHiding < 4 && distPeakHiding > 0.5)
			xEdgeAngle = 52d - 10d * distPeakHiding;
		if (distPeakShown > distPeakHiding && diffHeading < xEdgeAngle)
		{
			// Observer below the shown peak: it is hidden if the nearer peak rises more steeply.
			if (mPreview.actualAltitude < peaks.peakAlt[idPeakShown] - getAltitudeHorizonCorrection(distPeakShown))
			{
				if (((((double) (peaks.peakAlt[idPeakHiding] - mPreview.actualAltitude) - getAltitudeHorizonCorrection(distPeakHiding) - getAltitudeMountainShapeCorrection(diffHeading, distPeakHiding, (int) peaks.peakAlt[idPeakHiding])) / distPeakHiding) > (double) (peaks.peakAlt[idPeakShown] - mPreview.actualAltitude - getAltitudeHorizonCorrection(distPeakShown)) / distPeakShown))
				{
					return true;
				}
			}
			else if (mPreview.actualAltitude >= peaks.peakAlt[idPeakShown] - getAltitudeHorizonCorrection(distPeakShown))
			{
				// Observer at or above the shown peak: it is hidden if the nearer peak drops less
				// steeply.
				if ((((double) (mPreview.actualAltitude - peaks.peakAlt[idPeakHiding]) + getAltitudeHorizonCorrection(distPeakHiding) + getAltitudeMountainShapeCorrection(diffHeading, distPeakHiding, (int) peaks.peakAlt[idPeakHiding])) / distPeakHiding) < (double) (mPreview.actualAltitude - peaks.peakAlt[idPeakShown] + getAltitudeHorizonCorrection(distPeakShown)) / distPeakShown)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same test as isPeakHiddenBy, with distances and headings precomputed. This method does not
	 * check which peak is farther.
	 */
	protected boolean isSortedPeakHiddenBy(int idPeakShown, int idPeakHiding, double distPeakShown, double distPeakHiding, double headingToPeakShown, double headingToPeakHiding, int idxPeakShown, int idxPeakHiding)
	{
		if (distPeakShown == 0 || distPeakHiding == 0)
			return false;
		double diffHeading = Math.abs(mPreview.getDegreesDiff(headingToPeakShown, headingToPeakHiding));
		double xEdgeAngle = 12d - 11d * distPeakHiding / distPeakShown;
		if (distPeakHiding < 4 && distPeakHiding > 0.5)
			xEdgeAngle = 52d - 10d * distPeakHiding;
		// The basic >= index-gap test keeps the sqrt argument non-negative, so it never yields
		// NaN. Example: d = 0.05 and a gap of 10 gives sqrt(2500 - 100) = 49 < 100, so xEdgeAngle
		// becomes 0 and the peak is never hidden.
		if (idxPeakHiding >= idxPeakShown)
		{
			double xEdgeAnglePixelBasic = 1000 * distPeakHiding;
			double xEdgeAnglePixelSquare = 1000000 * distPeakHiding * distPeakHiding;
			if ((xEdgeAnglePixelBasic >= idxPeakHiding - idxPeakShown) && (Math.sqrt(xEdgeAnglePixelSquare - ((idxPeakHiding - idxPeakShown) * (idxPeakHiding - idxPeakShown))) < 100))
				xEdgeAngle = 0;
		}
		if (diffHeading < xEdgeAngle)
		{
			if (mPreview.actualAltitude < peaks.peakAlt[idPeakShown] - getAltitudeHorizonCorrection(distPeakShown))
			{
				if (((((double) (peaks.peakAlt[idPeakHiding] - mPreview.actualAltitude) - getAltitudeHorizonCorrection(distPeakHiding) - getAltitudeMountainShapeCorrection(diffHeading, distPeakHiding, (int) peaks.peakAlt[idPeakHiding])) / distPeakHiding) > (double) (peaks.peakAlt[idPeakShown] - mPreview.actualAltitude - getAltitudeHorizonCorrection(distPeakShown)) / distPeakShown))
				{
					return true;
				}
			}
			else if (mPreview.actualAltitude >= peaks.peakAlt[idPeakShown] - getAltitudeHorizonCorrection(distPeakShown))
			{
				if ((((double) (mPreview.actualAltitude - peaks.peakAlt[idPeakHiding]) + getAltitudeHorizonCorrection(distPeakHiding) + getAltitudeMountainShapeCorrection(diffHeading, distPeakHiding, (int) peaks.peakAlt[idPeakHiding])) / distPeakHiding) < (double) (mPreview.actualAltitude - peaks.peakAlt[idPeakShown] + getAltitudeHorizonCorrection(distPeakShown)) / distPeakShown)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The angle is capped at 70 degrees, so the factor never falls below cos 70, about 0.34.
	 * Example: a difference of 10 at distance 5 gives 40 degrees, cos about 0.77.
	 */
	protected double getMountainShapeFactor(double headingDiff, double distPeakHiding)
	{
		double angle = 0.8 * headingDiff * distPeakHiding;
		return Math.cos(Math.toRadians(angle > 70 ? 70 : angle));
	}

	/**
	 * Example: a 2000 m hiding peak at distance 3 and 10 degrees off gives 600 * 3 * 0.174, which
	 * is 312.
	 */
	protected int getAltitudeMountainShapeCorrection(double headingDiff, double distPeakHiding, int altitudePeakHiding)
	{
		double peakHeightFactor = distPeakHiding * Math.sin(headingDiff * Math.PI / 180);
		double peakHeight = altitudePeakHiding > 1600 ? 600 : 350;
		if (mPreview.rangeId == 11)
			peakHeight = 5000;
		return (int) (peakHeight * peakHeightFactor);
	}

	/**
	 * Moves 1/111 degree of latitude per unit of distance. The result is rounded half away from
	 * zero to 4 decimals, or 6 when precise. Example: latitude 50, heading 0, distance 11.1 gives
	 * 50.1.
	 */
	static double getHeadingLatitude(double latitude, double longitude, double headingTo, double headingDistance, boolean precise)
	{
		double distFactor = 10000;
		if (precise)
		{
			distFactor = 1000000;
		}
        return (double)((int)((latitude + 1/111D * headingDistance * Math.cos(headingTo * Math.PI / 180)) * distFactor + (latitude < 0 ? -0.5 : 0.5))) / distFactor;
	}

	static double getHeadingLongitude(double latitude, double longitude, double headingTo, double headingDistance, boolean precise)
	{
		double distFactor = 10000;
		if (precise)
		{
			distFactor = 1000000;
		}
		// The east-west step is divided by cos(latitude) because longitude degrees shrink toward
		// the poles. 180 * 1000000 still fits in an int.
		return (double)((int)((longitude + 1/111D * Math.sin(headingTo * Math.PI / 180) * headingDistance / Math.cos(latitude * Math.PI / 180)) * distFactor + (longitude < 0 ? -0.5 : 0.5)) / distFactor);
	}

	/**
	 * Kills the process when resources are unavailable or reading them throws. onCreate calls it
	 * before super.onCreate.
	 */
	private void checkAppReplacingState() 
	{ 
	    try {
	        if (getResources()==null) 
	        {
	            android.os.Process.killProcess(android.os.Process.myPid()); 
	            return;
	        } 
	    } catch (Exception e) 
	    { 
	        android.os.Process.killProcess(android.os.Process.myPid()); 
	    }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
        checkAppReplacingState(); 
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        lblAppVersion = getResources().getString(R.string.pomoc_nag1);
        setTheme(R.style.AppTheme);
    	setContentView(R.layout.polskiegory_layout);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

    	//read settings
    	czytajUstawienia(getApplicationContext());
		// Keeps the camera angle as it was on entry. Every exit path copies it back into
		// uKatKamery and resets this value to -1000.
		uKatKameryUstaw = uKatKamery;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        	positiveButtonText = "    OK    ";
		}
    	
    	///////////////////////////////////
    	//runs intro until it has been completed and the required permissions are granted
		if (uIntro != 3 || ContextCompat.checkSelfPermission(getApplicationContext(),  Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(),  Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getApplicationContext(),  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
        {
        	Intro.mainActivity = activity;
        	Intent startIntro = new Intent(getApplicationContext(), Intro.class);
        	startIntro.putExtra("showHelpInfo", 1);
        	startActivityForResult(startIntro, 0);
			// finish() does not return, so the rest of onCreate still runs.
			finish();
        }

    	///////////////////////////////////
    	//runs database download window if database is not installed
    	if (uIntro == 3 && uWersjaBazy == 0)
    	{
    		PobieranieBazy.mainActivity = activity;
    		startActivityForResult(new Intent(getApplicationContext(), PobieranieBazy.class), 0);
    		finish();
    	}
    	
    	///////////////////////////////////
    	//drop the background image unless simulation mode 4 is active
    	if (uSymulacja != 4)
    		panorunaBackgroundImg = null;
    	
    	
    	///////////////////////////////////
    	//zlicza i zapisuje licznik uruchomien aplikacji
    	try 
    	{
    		// The counter advances only after the intro or a database download. It is written back
    		// to the file either way.
    		if (uIntro == 3 || uWersjaBazy > 0)
    			uLicznikUruchomien += 1;
    		getApplicationContext().deleteFile("PG_LicznikUruchomien");
    		FileOutputStream fos = getApplicationContext().openFileOutput("PG_LicznikUruchomien", Context.MODE_PRIVATE);
    		fos.write(Integer.toString(uLicznikUruchomien).getBytes());
    		fos.close();
    	}
    	catch (Exception e) {
    	}

    	///////////////////////
    	//w co trzecim uruchomieniu (gdy jest nowa baza) proponuj pobranie bazy
    	if (uLicznikUruchomien % 3 == 1 && uWersjaBazyDocelowa > uWersjaBazy)
			showDatabaseDownloadInfo(this, "Nowa wersja bazy szczytów", "Istnieje nowa wersja " + uWersjaBazyDocelowa + " bazy szczytów, którą możesz teraz pobrać. W każdej chwili możesz przejść do pobierania bazy, wybierając: Opcje -> Więcej opcji... -> Pobieranie bazy.");

    	///////////////////////
    	//w co trzecim uruchomieniu sprawdź czy jest nowa wersja bazy
    	if (uLicznikUruchomien % 3 == 2 && uWersjaBazyDocelowa <= uWersjaBazy)
		{
			try
			{
				NetworkTask nettask = new NetworkTask();
				// substring(23) throws if lblAppVersion is shorter than 23 characters; the catch
				// below absorbs it.
				String	text = PobieranieBazy.urlEncode("operation=QV&lang=PL&rcid=PolskieGory&password=YOUR_PASSWORD&version=" + lblAppVersion.substring(23) + "&count=" + uLicznikUruchomien);
				// Waits up to 3 seconds for the reply. A timeout, or a reply with a missing "|" or
				// a non-number, throws and is swallowed. That leaves the earlier PobieranieBazy
				// fields untouched.
				String bazaWersjaInTxt = (String) nettask.execute(text).get(3000, TimeUnit.MILLISECONDS);
				PobieranieBazy.bazaWersja = Integer.parseInt(bazaWersjaInTxt.substring(0, bazaWersjaInTxt.indexOf("|")));
				bazaWersjaInTxt = bazaWersjaInTxt.substring(bazaWersjaInTxt.indexOf("|")+1);
				PobieranieBazy.bazaData = bazaWersjaInTxt.substring(0, bazaWersjaInTxt.indexOf("|"));
				bazaWersjaInTxt = bazaWersjaInTxt.substring(bazaWersjaInTxt.indexOf("|")+1);
				PobieranieBazy.bazaStatus = Integer.parseInt(bazaWersjaInTxt.substring(0, bazaWersjaInTxt.indexOf("|")));
				PobieranieBazy.bazaOpis = bazaWersjaInTxt.substring(bazaWersjaInTxt.indexOf("|")+1);
			}
			catch (Exception e)
			{
			}
			// The newer version from the server is stored in PG_WersjaBazyDocelowa.
			if (PobieranieBazy.bazaWersja > uWersjaBazy)
			{
				try
				{
					getApplicationContext().deleteFile("PG_WersjaBazyDocelowa");
					FileOutputStream fos = getApplicationContext().openFileOutput("PG_WersjaBazyDocelowa", Context.MODE_PRIVATE);
					fos.write(Integer.toString(PobieranieBazy.bazaWersja).getBytes());
					fos.close();
				}
				catch (Exception e) {
				}
			}
    	}
    	
    	setupBillingClient();

    	uSubskrypcja = loadSubscription();
    	if (isUserSubscriber()) {
			Log.d("BillingDebug", "Użytkownik 1 - automatycznie aktywowana subskrypcja.");
    		setSubscriptionOn();
    	}
    	else
    	{
    		checkSubscription();
		}
    	
    	///////////////////////
    	//constructs resolution array
    	arrayRozdzielczosc.clear();
    	// The three lists are parallel by index. Index 0 is always "Automat" with size 0 x 0.
    	arrayPreviewWidth.clear();
    	arrayPreviewHeight.clear();
		if (arrayRozdzielczosc.size() == 0)
		{
			arrayRozdzielczosc.add("Automat");
			arrayPreviewWidth.add(0);
			arrayPreviewHeight.add(0);
		}

    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu.
        getMenuInflater().inflate(R.menu.pg_options_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are identified by their order.
    	if (item.getOrder() == 1)
	    {
    		peakPrefId = -1;
    		uKatKamery = uKatKameryUstaw;
    		uKatKameryUstaw = -1000;
	    	int thisYear = Calendar.getInstance().get(Calendar.YEAR);
	    	int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
	    	int thisDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	       	// The date is filled in only when all three fields are empty. Month and day are
	       	// zero-padded, so March becomes "03".
	       	if (PolskieGory.uRok.equals("") && PolskieGory.uMiesiac.equals("") && PolskieGory.uDzien.equals("")) {
	       		PolskieGory.uRok = Integer.toString(thisYear);
	       		PolskieGory.uMiesiac = thisMonth < 10 ? "0" + Integer.toString(thisMonth) : Integer.toString(thisMonth);
	       		PolskieGory.uDzien = thisDay < 10 ? "0" + Integer.toString(thisDay) : Integer.toString(thisDay);
	       	}
	        startActivityForResult(new Intent(getApplicationContext(), Ustawienia.class), 0);
	        finish();
	    }
    	if (item.getOrder() == 2)
    	{
    		// A zero latitude or longitude counts as having no location.
    		if (mPreview.actualLatitude != 0.0d && mPreview.actualLongitude != 0.0d)
    		{
				mPreview.analyzeShapes = false;
				Mapa.actualLatitude = mPreview.actualLatitude;
	    		Mapa.actualLongitude = mPreview.actualLongitude;
	    		Mapa.actualAltitude = mPreview.actualAltitude;
	    		Mapa.mapHornHorizontalViewAngle = (float) mPreview.getHorizontalViewAngle();
	    		// Mode 1 passes the locked heading to Mapa and mode 2 passes the live one.
	    		if (mPreview.locked)
	    		{
	    			Mapa.mapHornHeading = (float) mPreview.headingLocked;
	    			Mapa.mapHornMode = 1;
	    		}
	    		else
	    		{
	    			Mapa.mapHornHeading = mPreview.heading;
	    			Mapa.mapHornMode = 2;
	    		}
				Mapa.mapHornDistance = mPreview.furthestMapDistance;
				Mapa.sunHeading = (float) mPreview.sunHeading; 
				peakPrefId = -1;
				uKatKamery = uKatKameryUstaw;
				uKatKameryUstaw = -1000;
		        startActivityForResult(new Intent(getApplicationContext(), Mapa.class), 0);
		        finish();
    		}
    		else
    			showNoLocationToast();
    	}
    	if (item.getOrder() == 3)
    	{
    		if (mPreview.actualLatitude != 0.0d && mPreview.actualLongitude != 0.0d)
    		{
    			uKatKamery = uKatKameryUstaw;
    			// Stops onPause from finishing this activity while the map is open.
    			// uKatKameryUstaw is kept because the activity stays alive.
    			keepActivity = true;
    			showGoogleMap();
    		}
    		else
    			showNoLocationToast();
		}
    	if (item.getOrder() == 4)
    	{
    		uKatKamery = uKatKameryUstaw;
			uKatKameryUstaw = -1000;
			Pasmo.actualLatitude = mPreview.actualLatitude;
			Pasmo.actualLongitude = mPreview.actualLongitude;
			startActivityForResult(new Intent(getApplicationContext(), Kolekcja.class), 0);
			finish();
    	}
    	if (item.getOrder() == 5)
    	{
    		showMoreOptions(this);    		
    	}
    	return true;
    }

	@Override
	public void onBackPressed() 
	{
		// In calibration mode, Back saves the adjusted camera angle and returns to Ustawienia
		// instead of leaving.
		if (!calibrationMode)
		{
			uKatKamery = uKatKameryUstaw;
			uKatKameryUstaw = -1000;
	        finish();
		}
		else
		{
			try 
			{
				getApplicationContext().deleteFile("PG_KatKamery");
				FileOutputStream fos = getApplicationContext().openFileOutput("PG_KatKamery", Context.MODE_PRIVATE);
				fos.write(Integer.toString(uKatKamery).getBytes());
				fos.close();
			}
			catch (Exception e) {
			}
			startActivityForResult(new Intent(getApplicationContext(), Ustawienia.class), 0);
			finish();
		}
	}
    
    public void zapiszOcene()
	{
    	uOcena = 1;
		try 
		{
			getApplicationContext().deleteFile("PG_Ocena");
			FileOutputStream fos = getApplicationContext().openFileOutput("PG_Ocena", Context.MODE_PRIVATE);
			fos.write(Integer.toString(uOcena).getBytes());
			fos.close();
		}
		catch (Exception e) {
		}
	}
    
    @Override
    public void onPause()
    {
    	try 
    	{
        	// The old heading file is always deleted. A heading is rewritten only when it is
        	// locked and positive and no flying mode is in progress.
        	getApplicationContext().deleteFile("PG_Kierunek");
    		if (mPreview.locked && mPreview.headingLocked > 0 && !flyingMode && !backFromFlyingMode)
			{
				// Rounds to two decimals, so 123.456 becomes 123.46.
				uKierunek = (double)((int)(mPreview.headingLocked * 100 + 0.5))/100;
				FileOutputStream fos = getApplicationContext().openFileOutput("PG_Kierunek", Context.MODE_PRIVATE);
				fos.write(Double.toString(uKierunek).getBytes());
				fos.close();
			}
    		else if (!flyingMode && !backFromFlyingMode)
    			uKierunek = -1000;
			// backFromFlyingMode is consumed by a single pause. Otherwise an active flying mode is
			// ended here.
			if (backFromFlyingMode)
				backFromFlyingMode = false;
			else if (flyingMode)
			{
				finishFlyingMode();
				flyingMode = false;
			}
    		// All writes share one try block, so a failure skips every later file.
    		getApplicationContext().deleteFile("PG_PokazDystans");
    		FileOutputStream fos = getApplicationContext().openFileOutput("PG_PokazDystans", Context.MODE_PRIVATE);
    		fos.write(Integer.toString(uPokazDystans).getBytes());
    		fos.close();

    		getApplicationContext().deleteFile("PG_Autofocus");
    		fos = getApplicationContext().openFileOutput("PG_Autofocus", Context.MODE_PRIVATE);
    		fos.write(Integer.toString(uAutofocus).getBytes());
    		fos.close();

    		getApplicationContext().deleteFile("PG_Styl");
    		fos = getApplicationContext().openFileOutput("PG_Styl", Context.MODE_PRIVATE);
    		fos.write(Integer.toString(uStyl).getBytes());
    		fos.close();
    		
    		getApplicationContext().deleteFile("PG_WykrywanieHoryzontu");
    		fos = getApplicationContext().openFileOutput("PG_WykrywanieHoryzontu", Context.MODE_PRIVATE);
    		fos.write(Integer.toString(uWykrywanieHoryzontu).getBytes());
    		fos.close();
    		
    		getApplicationContext().deleteFile("PG_Symulacja");
    		fos = getApplicationContext().openFileOutput("PG_Symulacja", Context.MODE_PRIVATE);
    		fos.write(Integer.toString(uSymulacja).getBytes());
    		fos.close();
    		
    		getApplicationContext().deleteFile("PG_TrybCiemnyLicznik");
    		fos = getApplicationContext().openFileOutput("PG_TrybCiemnyLicznik", Context.MODE_PRIVATE);
    		fos.write(Integer.toString(uTrybCiemnyLicznik).getBytes());
    		fos.close();
		}
		catch (Exception e)
		{
		}
    	super.onPause();
    	// keepActivity is not reset here.
    	if (!keepActivity)
    		finish();
    }
}
