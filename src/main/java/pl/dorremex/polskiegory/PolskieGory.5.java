package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;
import androidx.core.view.WindowCompat;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

// MAIN ACTIVITY FOR PLOT DRAWING ///////////////////////////////////////////////////////////////////////////////
public class PolskieGory extends Activity implements SensorEventListener {

///FIELDS

	//Control
	public static String lblAppVersion;
	private static Preview mPreview;
	static int uLicznikUruchomien; //Settings counter

	//Settings variables
	static int uUzytkownikId = -1; //User id
	static double uSzerokosc, uDlugosc; //Latitude and longitude
	static int uSymulacja; //Map mode
	static int uKatKamery; //Camera angle change in percent
	static int uPasmo; //Range
	static int uSubskrypcja; //Subscription - no ads
	static int uPobieranieWysokosci; //Fetch elevation from Google
	static int uWysokosc = -1000; //Altitude

	//Ad control
	static boolean isAdShown = false, adStatsSent = false; //Is ad shown, did we send the ad statistics
	static boolean isAdToBeShown = false; //Should the ad be shown
	static boolean isAdClicked = false; //Flag activated when the ad is clicked
	static long adLoadedTime = 0; //Time when the ad was last fetched
	static boolean adShown;

	//Class used for searching mountains
	public static Peaks peaks;
	/**
	 * Sized 12 so ranges can be indexed 1–11 directly. Index 0 is never filled by onStart.
	 */
	static Peaks[] peaksArray = new Peaks[12];

	//Class used for searching contours
	public static Topo topo;

	//Instance of this activity
	public Activity activity = this;

	//Activity state
	static boolean keepActivity = false;

	//GPS and location
	static String locationText = "";
	public static double userGPSDeclination = 5;
	static long startLocationListenerTime;
	static LocationManager locationManager;
	static LocationListener locationListener;

	//Compass calibration
	static boolean calibrationMode = false;
	static double standardHorizontalViewAngle = 53;
	static double calibrationHorizontalViewAngle = standardHorizontalViewAngle;

	//Background image for the Panoruna mode
	static Bitmap panorunaBackgroundImg;
	static boolean isBackgroundImgSetByPgFile = false;

	//Navigation
	static int peakPrefId = -1;
	static String nearestPeakDesc = "";
	static boolean headingChanged = false;
	static int headingNavi;

	//Sensor thread control
	static boolean threadSensors;

	//Error messages displayed
	static boolean gpsInfoShown = false;
	static boolean compassUnpreciseInfoShown = false;
	static boolean compassUnavailableInfoShown = false;
	static boolean googleErrorShown = false;
	static boolean peaksInfoShown = false;
	static boolean registrationInfoShown = false;

	//Gyroscope
	static String gyroscopeInfo = ", żyroskop niedostępny";

	//Ad
	static int adId;
	static Bitmap adImg;
	static int newAdId;
	static Bitmap newAdImg;
	static boolean infoShown = false;
	static boolean adNotShowing;
	static boolean isAdVisible;
	
	//Variables for fetching cached ads 
	static StringBuffer sb;
	static String stringRead;
	static int chars;
	
	//Variables for updating map orientation based on the compass
	static double actualDirection = -1000;

    //When the activity becomes visible
	@Override
    public void onStart() {
        super.onStart();
		
		//Load peaks for ranges 1-11
		for (int i=1; i<=11; i++)
		{
			// A new Peaks is built for every range on each onStart, so this repeats whenever the
			// activity becomes visible.
			peaksArray[i] = new Peaks(this, i);
		}
		
		//Read settings if they have not been loaded
		if (uKatKamery<-100) 
		{
			czytajUstawienia(getApplicationContext());
		}
	
		//Force heading refresh
		headingChanged = true;

		//Reset drawing properties
		mPreview = new Preview(this);

		//Layout that keeps system bars visible
		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
		FrameLayout layout = new FrameLayout(this);
		layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		layout.setFitsSystemWindows(true);
		layout.setClipToPadding(true);
		layout.setBackgroundColor(Color.BLACK);
		layout.addView(mPreview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		setContentView(layout);

		layout.requestApplyInsets();

		//Initialize variables
		mPreview.actualLocation = new Location("");
		// Same tenths-of-a-second unit as the sensor throttle in onSensorChanged.
		mPreview.prevTime = System.currentTimeMillis()/100;
		mPreview.lastRefreshTime = 0;
		mPreview.showSunFirstTime = true;

		//Reset info about ad was shown/clicked/displayed
		Ustawienia.actualLatitude = 0;
        Ustawienia.actualLongitude = 0;
        Ustawienia.actualAltitude = 0;
	    mPreview.prevLatitude = 0;
		mPreview.prevLongitude = 0;
		adShown = false;
		gpsInfoShown = false; googleErrorShown = false; compassUnpreciseInfoShown = false;
		peaksInfoShown = false;
		registrationInfoShown = false;
		Mapa.mapHornMode = 0;
		adId = -1;
		adImg = null;
		isAdToBeShown=false;
		isAdShown=false;
		isAdVisible=false;
		infoShown=false;
		isAdClicked=false;

		//Create folder on the external memory card
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
		{
		File dir = new File(Environment.getExternalStorageDirectory().toString() + "/PolskieGory");
		try {
			if(!dir.isDirectory())
		    {
		    	dir.mkdir();
		    }
		} catch (Exception e) {}
		}

		//Initialize Peaks class (search for the nearest mountains)
		peaks = new Peaks(getApplicationContext(), uPasmo);
		
		//Initialize Topo class (search for isolines)
		topo = new Topo(getApplicationContext(), uPasmo);
		
		//Reset descriptions of mountains
		nearestPeakDesc = "";

		//Check if coordinates are not set (default 0,0). Then initialize the LocationListener that reads GPS data
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// GPS fixes are used only when no manual coordinates are stored or in map mode 1.
				// A latitude or longitude of exactly 0 counts as "not set".
				if (uSzerokosc == 0 || uDlugosc == 0 || uSymulacja == 1) {
					locationText = " - Dane GPS";
					makeUseOfNewLocation(location);
					//Load the ad if it is not loaded yet
					if (adImg == null && !adNotShowing)
					{
						loadAd();
					}
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status,
										Bundle extras) {
			}
		};

		//If map type is panoruna (4) and no background picture is set, set it. If it is not set still, show option to select picture with instruction.
		if (uSymulacja==4 && panorunaBackgroundImg == null)
		{
			//Try picture from PG file
			setPanorunaBackgroundImg(getApplicationContext());
			//If picture is not set still, show instruction to set the background photo
			if (panorunaBackgroundImg == null)
			{
				showSelectPictureInfo(this, false);
			}
		}

		//Preferred peak set - fix the nearest peak index
		if (peakPrefId > -1)
		{
			mPreview.nearestPeak = 100;
		}

		//Pobieranie wysokości tylko jeśli włączone w ustawieniach
		if (uPobieranieWysokosci == 1 && uUzytkownikId == 1)
		{
			showGoogleElevationWarning(this);
		}
		else if (uPobieranieWysokosci == 1 && uUzytkownikId != 1)
		{
			uPobieranieWysokosci = 0;
			
			try {
				// The old file is deleted first, and "0" is written so the disabled setting
				// persists across runs.
				getApplicationContext().deleteFile("PG_PobieranieWysokosci");
				FileOutputStream fos = getApplicationContext().openFileOutput("PG_PobieranieWysokosci", Context.MODE_PRIVATE);
				
				fos.write("0".getBytes());
				fos.close();
				} catch (Exception e) {}
			showGoogleElevationBlocked(this);
		}
		//Coordinates set manually -> simulated location, otherwise use GPS
		if (uSzerokosc != 0 && uDlugosc != 0 && uSymulacja != 1) {
			locationText = " - Symulacja";
			Location location = new Location("");
	        location.setLatitude(uSzerokosc);
	        location.setLongitude(uDlugosc);
	        location.setAltitude(uWysokosc);
			makeUseOfNewLocation(location);
			adNotShowing=true;
			isAdToBeShown=false;
		}
		else {
			locationText = " - Brak GPS";
			// The previous start time is tested before it is overwritten below. Ads stay off when
			// the listener restarts within 30 s (300 tenths) of the last start, or with a
			// subscription.
			if (((System.currentTimeMillis()/100)-startLocationListenerTime<300 || uSubskrypcja==1))
			{
                adNotShowing = true;
			}
			else
			{
				adNotShowing = false;
			}
			startLocationListener(getApplicationContext(), 1000, activity);
			// Recorded after the check above, so the next onStart measures from this start.
			startLocationListenerTime = System.currentTimeMillis()/100;
			isAdToBeShown=true;
			isAdVisible=false;
			isAdShown=false;
            adStatsSent = false;
		}

		//Compass initialization
		mPreview.startTime = System.currentTimeMillis()/100;
		// Set before runSensors is called. onStop clears it.
		threadSensors = true;
		runSensors();

		//Register sensor listeners, warn if the compass is unavailable
		try
		{
			sManager = (SensorManager) getSystemService(SENSOR_SERVICE);

			//Check if compass is available
			if (sManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)==null)
			{
				if (!compassUnavailableInfoShown)
				{
					catchSensorException();
				}
				else
				{
					// Once the compass warning has been shown, later starts just lock the map
					// without warning again.
					mPreview.locked = true;
				}
			}

			//Check if gyroscope is available
			if (sManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)!=null)
			{
				gyroscopeInfo = ", żyroskop dostępny";
			}
				
			sManager.registerListener(this, sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
			        SensorManager.SENSOR_DELAY_NORMAL);
			sManager.registerListener(this, sManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
			        SensorManager.SENSOR_DELAY_NORMAL);
		}
		catch (Exception nie)
		{
			catchSensorException();
		}
	    
        //CALIBRATION MODE
        if (calibrationMode){
        	//Set locked state
        	mPreview.locked = true;
        	//Set horizontal view angle
        	calibrationHorizontalViewAngle = standardHorizontalViewAngle*(1+(double)uKatKamery/100);
        }
	    
        //Map mode 6 - locked map
        if (uSymulacja==6){
        	mPreview.locked=true;
        }
        
    	//Reset keep-activity flag
        keepActivity = false;
	    
        //Navigation mode
        if (uSymulacja==3)
		{
        	mPreview.locked = true;
		}

        //Navigation clock mode
        if (uSymulacja==5)
		{
			mPreview.locked = true;
		}

        //Initialize the table required for horizon drawing optimization
        mPreview.horizonMaxCalcY = new int[4];

        //Locked mode - reset lock lines correction
        if (mPreview.locked){
        	mPreview.lockLinesCorrection = -10000;
        }


    }

	public static void setPanorunaBackgroundImg(Context applicationContext)
	{
		//Try picture from PG file
		isBackgroundImgSetByPgFile = false;
		try
		{
			panorunaBackgroundImg = BitmapFactory.decodeFile(getAppDir(applicationContext)+"pg.jpg");
		}
		catch (Exception e)
		{
			panorunaBackgroundImg = null;
		}
		if (panorunaBackgroundImg == null)
		{
			try
			{
				panorunaBackgroundImg = BitmapFactory.decodeFile(getAppDir(applicationContext)+"pg.png");
			}
			catch (Exception e)
			{
				panorunaBackgroundImg = null;
			}
		}
		//Set flag if panoruna is based on pgfile
		if (panorunaBackgroundImg != null) isBackgroundImgSetByPgFile = true;
	}

    //Fetch ad from server (or cache)
    public void loadAd(){
    	//Check cache and try to fetch ad image from cache first
    	adId = getAdFromCache(mPreview.rangeId);
    	if (adId > -1)
    	try
    	{
    		adImg = BitmapFactory.decodeFile(getAppDir(getApplicationContext())+getAdImgName(adId));
    	}
    	catch (Exception e)
    	{
    		adId = -1;
    		adImg = null;
    	}
    	
    	//If the ad was not stored in the cache or every 5 runs of the app
    	if (adId==-1 || uLicznikUruchomien%5==0)
    	{
	    	//Check ad in the database
    		newAdId = -1;
    		newAdImg = null;
			try
			{
				// substring(23) throws if the version label is shorter than 23 characters. That
				// throw, like any network failure, lands in the empty catch and leaves newAdId at
				// -1.
				String paramsStr = "operation=ADD&lang=PL&rcid=PolskieGory&password=API_PASSWORD_PLACEHOLDER&run="+mPreview.rangeId+"&version="+lblAppVersion.substring(23)+"&count="+uLicznikUruchomien;
				String[] params = new String[] {Kolekcja.urlEncode(paramsStr)}; 

			    // Blocks for at most 3000 ms waiting for the reply. A timeout ends in the catch.
			    String result = new NetworkTask().execute(params).get(3000, TimeUnit.MILLISECONDS);
			    
            	// Only replies of up to 3 characters are taken as an ad id, matching ids 0–999. A
            	// non-numeric reply makes parseInt throw, which keeps -1.
            	if (!result.equals("Autoryzacja nieudana") && result.trim().length()<=3)
            	{
                		newAdId = Integer.parseInt(result.trim());
            	}
			}
			catch (Exception e){} 
			
			//Get ad image
        	if (newAdId > -1)
        	{
				try
				{
					String url = "https://mountains-app.example/ads/"+getAdImgName(newAdId);
	            	
				    new NetworkDownloadTask(getApplicationContext()).execute(url).get(3000, TimeUnit.MILLISECONDS);
					newAdImg = BitmapFactory.decodeFile(getAppDir(getApplicationContext())+getAdImgName(newAdId));
				}
				catch (Exception e){e.toString();} 
        	}
        	
        	//If we have a different ad read and it isn't empty, and display it
        	if (newAdId!=adId && newAdImg != null)
        	{
        		adId = newAdId;
        		adImg = newAdImg;
        		
        		//Save image to cache
        		saveAdInCache(mPreview.rangeId, adId);
        	}
    	}
    	
		//If ad is empty, display the built-in ad
		if (adImg==null)
		{
    		// 1000 is the id used for the built-in ad. sendAdStats maps -1 to the same 1000.
    		adId = 1000;
    		adImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.ad000);
		}
		
		//Set time of ad display
		adLoadedTime = System.currentTimeMillis()/100;
		isAdShown=true;
		isAdVisible=true;
    }
    
    public void saveAdInCache(int rangeId, int adId)
    {
    	try
    	{
	    	getApplicationContext().deleteFile("PG_Rad"+rangeId);
			FileOutputStream fos = getApplicationContext().openFileOutput("PG_Rad"+rangeId, Context.MODE_PRIVATE);
			fos.write(Integer.toString(adId).getBytes());
			
			fos.close();
		} 
		catch (Exception e) {}
    }
    
    public int getAdFromCache(int rangeId)
    {
    	int r = -1;
    	
    	sb = new StringBuffer();
	    
	    try {
			// Reads one byte at a time as a char. The file holds only the ASCII digits written by
			// saveAdInCache.
			FileInputStream fis = getApplicationContext().openFileInput("PG_Rad"+rangeId);
			while ((chars=fis.read())!=-1){
		        sb.append((char)chars);
			}
			
			fis.close();
		} catch (Exception e) {}
		
		stringRead=sb.toString();
	    // An empty or missing cache file yields -1, meaning no cached ad for this range.
	    if (stringRead.length()>0)
	    {
	        r = parseIntCatch0(stringRead);
	    }
	    
	    return r;
    }
    
    public String getAdImgName(int id)
    {
    	// Pads ids to three digits: 7 becomes "ad007.jpg", 42 becomes "ad042.jpg", and 100 or more
    	// is used as is.
    	return "ad"+((id<10)?"00"+id:(id>=100)?""+id:"0"+id)+".jpg";
    }

	public static void sendAdStats(Context context, AsyncTaskCompleteListener listener, int adId, int rangeId, boolean isClicked) {
		sb = new StringBuffer();

		try {

			//Read cached statistics
			FileInputStream fis = context.openFileInput("PG_AdStats");
			while ((chars=fis.read())!=-1){
				sb.append((char)chars);
			}

			fis.close();

		} catch (Exception e) {}

		//Cached statistics followed by the current entry
		String adStat = (sb.toString() + ((adId==-1)?1000:adId) + ',' + rangeId + ',' + (isClicked?"Y":"N") + '|');

		//If the ad was NOT clicked -> append the current entry to the cache
		if (!isClicked)
		{
			try {
				String entry = "" + ((adId==-1)?1000:adId) + ',' + rangeId + ',' + (isClicked?"Y":"N") + '|';

				FileOutputStream fos = context.openFileOutput("PG_AdStats", Context.MODE_APPEND);
				fos.write(entry.getBytes());
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//Send ad statistics
		try
		{
			String paramsStr = "operation=ADS&lang=PL&rcid=PolskieGory&password=API_PASSWORD_PLACEHOLDER&version="+lblAppVersion.substring(23)+"&count="+uLicznikUruchomien+"&adstat="+adStat;
			String[] params = new String[] {Kolekcja.urlEncode(paramsStr)}; 

			NetworkTask nt = new NetworkTask(listener);
			nt.execute(params);
		}
		catch (Exception e){} 
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop()
	{
		super.onStop(); 
		
		//Stop thread reading sensors
		threadSensors = false;

		//Stop requesting location information
		stopLocationListener(getApplicationContext());

		//Stop the sensor listener
		if (sManager!=null)
		{
			sManager.unregisterListener(this);
		}
		// Cleared after unregistering. onStart fetches the manager again.
		sManager = null;
	}

	//Compass unavailable - prompt user and lock the map
	public void catchSensorException()
	{
		//Warn the user about the lack of compass
		showCompassUnavailableInfo(this);

		//Lock for this session - no changing map orientation displayed
		mPreview.locked=true;
		mPreview.repaint();
	}
   
	//Listener for sensors (compass and pitch sensor)
	float[] gravity = new float[3];
	float[] geomagnetic = new float[3];
	// need these matrices
	float[] R_in = new float[9];
	float[] R_out = new float[9];
	float[] gO = new float[3];
	public void onSensorChanged(SensorEvent event) {
  		//Check compass accuracy
		if (event.accuracy == 0)
		{
			// Accuracy 0 marks an unreliable reading. The warning waits 5 s (50 tenths) after
			// start, and only fires if the heading never changed and the map is not already
			// locked.
			if (System.currentTimeMillis()/100-mPreview.startTime>50 && !compassUnavailableInfoShown && mPreview.headingChanges==0 && !mPreview.locked)
			{
				catchSensorException();
			}
		}
		
		//Use accelerometer
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && (System.currentTimeMillis()/100)-mPreview.prevTime>=5) {
            gravity = event.values;
            
            float heading = 0, pitch = 0, roll = 0;

            // Dividing by 9.8 turns m/s² into units of g. The clamp below is required because
            // Math.asin returns NaN outside [-1, 1], and a hard shake can push a reading past 1 g.
            float x = (float)(event.values[1] / 9.8);
            float z = (float)(event.values[2] / 9.8);

            // normalize to -1 to 1
            if (x > 1) {
                x = 1;
            } else if (x < -1) {
                x = -1;
            }
            
			if (z > 1) {
				z = 1;
			} else if (z < -1) {
				z = -1;
			}
			
			pitch = (float) Math.toDegrees(Math.asin(x));
			roll = (float) Math.toDegrees(Math.asin(z));
			
			//Calculate heading - remapped axes when the device is held upright
			if (roll>-25 && roll < 25)
			{
				if (SensorManager.getRotationMatrix(R_in, null, gravity, geomagnetic)) {
					SensorManager.remapCoordinateSystem(R_in, SensorManager.AXIS_X, SensorManager.AXIS_Z, R_out);
					SensorManager.getOrientation(R_out, gO);
				}
				// The -90 is applied only on the remapped (upright) path. Both paths then subtract
				// the declination before normalising to 0–360.
				heading = (float) Math.toDegrees(gO[0])-90;
				heading -= (float) userGPSDeclination; 
				heading = getHeading360(heading);
			}
			//Gyroscope reading within 0.5s of the previous one - heading not recalculated
			else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE && (System.currentTimeMillis()/100)-mPreview.prevTime<5)
			{
				
			}
			else
			{
				//Heading from the unmapped rotation matrix
				if (SensorManager.getRotationMatrix(R_in, null, gravity, geomagnetic)) {
					SensorManager.getOrientation(R_in, gO);
				}
				heading = (float) Math.toDegrees(gO[0]);
				heading -= (float) userGPSDeclination; 
				heading = getHeading360(heading);
			}

			//Stabilize and apply the orientation
			updateOrientation(heading, pitch, roll);
            
            mPreview.prevTime = System.currentTimeMillis()/100;
            if (!mPreview.locked) headingChanged = true;

        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }       
  
    }

	//New update orientation function
	private void updateOrientation(float heading, float pitch, float roll) {

	    mPreview.heading = heading;
        mPreview.pitch = pitch;
        mPreview.roll = roll;
      
        //Heading stabilization - running average, reset when the reading jumps or the counter grows too large
        if (mPreview.headingCounter>0 && getHeadingDiffAbs(mPreview.heading, mPreview.headingAvg)>15 || mPreview.headingCounter>10000)
        {
        	mPreview.headingCounter=0;
        }
        // Roll uses a tighter 5° jump threshold than heading's 15°.
        if (mPreview.rollCounter>0 && getHeadingDiffAbs(mPreview.roll, mPreview.rollAvg)>5 || mPreview.rollCounter>10000)
        {
        	mPreview.rollCounter=0;
        }
        // This is a running mean: (n*avg + new)/(n+1), and the counter is pre-incremented only in
        // the divisor. For example, n=3, avg=100, new=104 gives (300+104)/4 = 101. After a reset n
        // is 0, so the average jumps straight to the new reading.
        mPreview.headingAvg = getHeading360((mPreview.headingCounter * mPreview.headingAvg + getHeadingMinusOr360(mPreview.headingAvg, mPreview.heading)) / (++mPreview.headingCounter));
        mPreview.heading = mPreview.headingAvg;
        mPreview.rollAvg = ((mPreview.rollCounter * mPreview.rollAvg + mPreview.roll) / (++mPreview.rollCounter));
        mPreview.roll = mPreview.rollAvg;

      //Navigation without direction: lock map on the current heading
      if (uSymulacja==3 && actualDirection==-1000)
      {
      	// Without a travel direction, navigation mode follows the smoothed heading on every
      	// update.
      	mPreview.headingLocked = mPreview.heading;
		headingChanged = true;
		mPreview.repaint();
      }
      //Navigation: if the difference is big (> 45 degrees) -> correct map orientation
      if (uSymulacja==3 && actualDirection!=-1000 && !compareHeading(mPreview.heading, mPreview.headingLocked, 45))
      {
      	//Count the difference between heading and the direction
			double db = getHeading360((float)(mPreview.heading + 90 - actualDirection));
			if (db>=315 || db<45)
			{
				headingNavi = 0;
			}
			else if (db>=45 && db<135)
			{
				headingNavi = 90;
			}
			else if (db>=135 && db<225)
			{
				headingNavi = 180;
			}
			else
			{
				headingNavi = 270;
			}
		mPreview.headingLocked = actualDirection - 90 + headingNavi;
      	mPreview.headingLocked = getHeading360((float) mPreview.headingLocked);
      	headingChanged = true;
		mPreview.repaint();
      }
      
      //Clock: lock heading to the current second
      if (uSymulacja==5)
      {
      	Calendar calendar = Calendar.getInstance(); 
         //FETCH SECONDS 
      	int curSeconds = calendar.get(Calendar.SECOND);
      	// The dial turns 6° per second, offset by -90. For example, second 15 gives 0 and second 0
      	// gives -90 before getHeading360.
      	mPreview.headingLocked = getHeading360(6*curSeconds - 90);
      	// Pads to two digits, so second 7 is shown as "07".
      	mPreview.lockedSeconds = (calendar.get(Calendar.SECOND)<10)?"0"+Integer.toString(calendar.get(Calendar.SECOND)):Integer.toString(calendar.get(Calendar.SECOND));
      	headingChanged = true;
		mPreview.repaint();
      }
      
      //Use detected heading while it stays within tolerance
      if (mPreview.detectedHeading != -1000 && compareHeading(mPreview.detectedHeading, mPreview.heading, mPreview.headingDiffTolerance))
      {
      	mPreview.heading = mPreview.detectedHeading;
      }
      else if (mPreview.detectedHeading != -1000 && !compareHeading(mPreview.detectedHeading, mPreview.heading, mPreview.headingDiffTolerance))
      {
      	// -1000 means "no detected heading". Once the sensor heading leaves the tolerance, the
      	// detection is dropped and the camera preview is reconnected. Camera failures are ignored.
      	mPreview.detectedHeading = -1000;
      	//Refresh camera connection
            try{
  	        mPreview.mCamera.unlock();
  	        mPreview.mCamera.reconnect();
  	        mPreview.setCameraCallbackBuffer();
  	        mPreview.mCamera.startPreview();
            } catch (Exception e){ }
      }              
   
      mPreview.repaint();
     
  }
    
	public static boolean compareHeading(double heading, double headingLocked, double tolerance)
	{
		double headingDiff = heading - headingLocked;
		// The second test handles wrap-around at 0/360. For example, 359 vs 2 differs by 357,
		// which is >= 360-5, so they match with tolerance 5.
		return (Math.abs(headingDiff)<=tolerance || Math.abs(headingDiff)>=360-tolerance);
	} 
    
    private SensorManager sManager;
    
}
