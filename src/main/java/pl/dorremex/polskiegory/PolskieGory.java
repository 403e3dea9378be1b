/*
 * Runs the main camera screen: it loads settings from small private files, gets a position from
 * GPS or from manual coordinates, and turns that position into what the Preview view draws. That
 * covers the list of visible peaks, their elevation angles, the horizon in eight directions and a
 * 25-point side profile for each peak. makeUseOfNewLocation is the central pipeline. It settles
 * the altitude, recalculates only after enough movement and time, filters peaks by distance,
 * occlusion and horizon, and fills Preview's arrays from offline Topo data or from an online
 * elevation service. Sensor callbacks smooth the compass heading into the same Preview, while a
 * short-lived background thread posts GPS and compass warnings to the UI thread through mHandler.
 * Nearly all state is static and shared with other screens, so order matters: czytajUstawienia
 * runs in onCreate, and onStart must build peaksArray, mPreview, peaks and topo before any
 * location is processed.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.core.view.WindowCompat;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Implements SensorEventListener itself, so onSensorChanged receives both the accelerometer and
 * the magnetometer events registered in onStart and tells them apart by sensor type.
 */
public class PolskieGory extends Activity implements SensorEventListener {

    static final String TAG = "PolskieGory";
    final static int REQUEST_ACCESS_MEDIA_LOCATION = 101;

    /**
     * Number of times the dark-mode dialog has been shown, kept across launches in
     * PG_TrybCiemnyLicznik; makeUseOfNewLocation offers that dialog only while this is below 3,
     * and onPause writes it back.
     */
    static int uTrybCiemnyLicznik;

    public boolean locationProblems = false;
    public boolean finishPanoruna = false;

    /**
     * The single drawing view used by the static helpers. onStart replaces it on every start, so
     * static methods that read it, such as setPeakColors or showSelectPictureInfo, only work after
     * onStart has run.
     */
    private static Preview mPreview;
    ///FIELDS
    
    //Control
    public static String lblAppVersion;

    //Class used for searching contours
    public static Topo topo;
    //Class used for searching mountains
    public static Peaks peaks;
    /**
     * Hidden flags indexed by a peak's position in the current Peaks object, which is the low
     * three digits of a range*1000+index id. The distance, occlusion and horizon filters set them,
     * and setPeakColors reads them.
     */
    static boolean[] mapPeakHidden = new boolean[1000];
    /**
     * Degrees subtracted from every raw sensor azimuth; it starts at 5 and is replaced by
     * getMagneticDeclination on each processed location.
     */
    public static double userGPSDeclination = 5;
    /**
     * Metres subtracted from a GPS-derived or estimated altitude; a manual altitude is never
     * reduced by it.
     */
    public static int userGPSUndulation = 40;
    public static int userGPSPanorunaDimensions = 3;
    public static int userGPSPanorunaCorrection = 0;
    /**
     * Each profile has shapeSidePoints samples on each side plus the summit, 12*2+1 = 25 points.
     * That is also the stride used to split batched elevation replies back into peaks.
     */
    static int shapeSidePoints = 12;
    static int shapePoints = shapeSidePoints*2 +1;
    /**
     * Collected peak ids in range*1000+index form, loaded from PG_Kolekcja; only the first
     * peaksReachedCounter entries are meaningful.
     */
    static int[] peaksReached = new int[10000];
    static int peaksReachedCounter;
    /**
     * User ids read from PG_Subskrybenci; isUserSubscriber searches the first subscribersCounter
     * of them.
     */
    static int[] subscribers = new int[1000];
    public static boolean isRunCalc = false;
    public static boolean userMiles = false;
    public static String lblPhoto = "Zdjęcie";
    public static String lblScreen = "Ekran";
    private SensorManager sManager;
    /**
     * Three parallel lists: a label, a preview width and a preview height at the same index.
     * onCreate seeds index 0 with width and height 0, and saveResolutionList skips that index when
     * writing.
     */
    static ArrayList<String> arrayRozdzielczosc = new ArrayList<>();
    static ArrayList<Integer> arrayPreviewWidth = new ArrayList<>();
    static ArrayList<Integer> arrayPreviewHeight = new ArrayList<>();
    /**
     * Holds the byte last read by the file loops; -1 ends each loop.
     */
    static int chars;
    //Variables for fetching cached ads
    static StringBuffer sb;
    //Settings variables
    static int uWersjaBazy, uWersjaBazyDocelowa, uUzytkownikId = -1;
    static String uUzytkownikNazwa = "", uUzytkownikHaslo = "";
    /**
     * Manual coordinates. A value of 0 in either one means none is set, and then the class uses
     * GPS instead; uSymulacja 1 also forces GPS even when both are set.
     */
    static double uSzerokosc, uDlugosc;
    /**
     * Saved locked heading in degrees; -1000 means none, which onPause writes when the map is not
     * locked.
     */
    static double uKierunek = -1000;
    /**
     * Manual altitude in metres; -1000 means none. The altitude estimate in makeUseOfNewLocation
     * also treats 0 as unset.
     */
    static int uWysokosc = -1000;
    /**
     * Defaults apply when the matching PG_ file is absent: uAutofocus 1, uStyl 1 and uPokazDystans
     * 1, others 0.
     */
    static int uRozdzielczosc, uAutofocus = 1, uStyl = 1, uIntro, uWykrywanieHoryzontu, uPokazDystans = 1, uKatKamery, uKatKameryPrev;
    /**
     * Copy of uKatKamery taken in onCreate so that screens opened later can restore it; -1000
     * marks that the restore has already happened.
     */
    static int uKatKameryUstaw = -1000, uObrot180, uSubskrypcja, uOcena, uSymulacja, uPobieranieWysokosci;
    /**
     * Manual date and time as text; the date and time helpers use them only when all five are
     * non-empty, and otherwise take the device clock.
     */
    static String uRok="", uMiesiac = "", uDzien = "", uGodzina = "", uMinuta = "";
    static int uLicznikUruchomien;
    /**
     * uPasmo 0 lets makeUseOfNewLocation pick the range from the position; uStrefa picks the
     * meridian in getLocalStandardTimeMeridianDegrees.
     */
    static int uStrefa = 0, uPasmo = 0;
    static int subscribersCounter;
    static String debugString = "";
    /**
     * Peaks per online elevation request: 20 peaks × 25 points gives 500 locations in one query.
     */
    static int batchLimit = 20;

    static LocationListener locationListener;
    static LocationManager locationManager;

    /**
     * Both hold System.currentTimeMillis()/100, so their differences are in tenths of a second
     * (300 is 30 s, 50 is 5 s).
     */
    static long startLocationListenerTime, lastChangeViewTime;
    static final int showAdAfterSeconds = 30;
    static final int closeAdAfterSeconds = 10;
    static final int closeGPSInfoAfterSeconds = 8;

    /**
     * Kilometres; the distance helpers work in km and convert to metres with ×1000 or /1000.
     */
    static final double earthRadius = 6371; // [km]
    //Variables for updating map orientation based on the compass
    static double actualDirection=-1000, homeLat, homeLng;
    /**
     * In calibration mode onStart sets calibrationHorizontalViewAngle to 53·(1 + uKatKamery/100);
     * for example, uKatKamery 10 gives 58.3.
     */
    static double calibrationHorizontalViewAngle=53,standardHorizontalViewAngle=53;
    /**
     * headingNavi is one of 0, 90, 180 or 270, picked from the gap between heading+90 and the
     * direction of travel in uSymulacja 3.
     */
    static int homeAlt, headingNavi;
    static String headingChangesString ="";
    static String stringRead;
    //Activity state
    //Compass calibration
    //Sensor thread control
    //Error messages displayed
    static boolean headingChanged, calibrationMode, sunChanged, threadSensors, infoShown, peaksInfoShown, gpsInfoShown, compassUnavailableInfoShown, compassUnpreciseInfoShown, registrationInfoShown, keepActivity = false, googleErrorShown;
    /**
     * oldLayout and extendedLayout are derived from uStyl in czytajUstawienia, and
     * horizonDetection from uWykrywanieHoryzontu.
     */
    static boolean oldLayout = false, extendedLayout = true, horizonDetection = false;
    //GPS and location
    static String locationText="";
    /**
     * When false, the next czytajUstawienia call only sets it back to true and reads nothing, so
     * values set in memory survive one reload.
     */
    static boolean czyCzytacUstawienia = true;

    /**
     * Kilometres chosen in showDistanceKmOptions, from 15 to 95 in steps of 5; the default is 30.
     */
    static int customDistanceToPeak = 30;

    public static String darkModeHeader = "Tryb ciemny w telefonie";
    public static String darkModeInfo = "Wykryto ustawienie trybu ciemnego. Na niektórych telefonach (np. Xiaomi) może to powodować problemy z grafiką w aplikacji Polskie Góry. W telefonie można powrócić do trybu jasnego (Ustawienia -> Wyświetlacz), wyłączyć tryb ciemny tylko dla aplikacji Polskie Góry (opcja Więcej ustawień trybu ciemnego) lub w samej aplikacji ustawić inny wygląd (przeciągnąć kilka razy w lewym dolnym obszarze ekranu w lewo).";

    //Ad control
    static boolean isAdShown, isAdVisible, isAdToBeShown, isAdClicked, adNotShowing, adShown, adStatsSent;
    /**
     * Current ad bitmap; onStart resets it to null, so the first GPS fix after each start loads an
     * ad again.
     */
    static Bitmap adImg, newAdImg;
    //Ad
    static int adId, newAdId, adTop;
    static String adText;
    static Intent serviceIntent, browserIntent;
    /**
     * Replaced on every setupBillingClient call; checkSubscription calls setup again when it finds
     * the client not ready.
     */
    private BillingClient billingClient;
    /**
     * Product id matched against each purchase's product list in checkSubscription and
     * handlePurchases.
     */
    public static final String ANNUAL_SUBSCRIPTION_ID = "subskrypcja_aplikacji_polskie_gory";

    /**
     * Builds a new client whose purchase listener passes successful updates to handlePurchases,
     * then connects and runs checkSubscription once connected. An OK code with a null purchase
     * list goes to handleBillingError, the same as any non-OK result.
     */
    private void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        handlePurchases(purchases);
                    } else {
                        handleBillingError(billingResult, "onPurchasesUpdated");
                    }
                }).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("BillingDebug", "BillingClient gotowy.");
                    // The first check waits for this callback because queryPurchasesAsync needs a
                    // connected client.
                    checkSubscription();
                } else {
                    handleBillingError(billingResult, "onBillingSetupFinished");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; the next checkSubscription call rebuilds the client
                // when it finds it not ready.
                Log.d("BillingDebug", "Billing service disconnected.");
            }
        });
    }

    /**
     * Text log of the last checkSubscription run; it is emptied at the start of each run.
     */
    static String subscriptionDebug;
    /**
     * Prevents overlapping queries. It is set before the async query and cleared in its callback
     * or on the early return.
     */
    private boolean isCheckingSubscription = false;

    /**
     * Turns uSubskrypcja on only for a purchase of ANNUAL_SUBSCRIPTION_ID that is both PURCHASED
     * and acknowledged. Users in the local subscribers list are never switched off here: on no
     * match or on a query error, setSubscriptionOff runs only when isUserSubscriber is false.
     */
    private void checkSubscription() {
        if (isCheckingSubscription) {
            return;
        }

        isCheckingSubscription = true;
        subscriptionDebug = "";

        // A client that is not connected yet, as right after onCreate's setupBillingClient, is
        // rebuilt and connected. Its setup callback calls this method again, so the query is
        // deferred rather than lost.
        if (!billingClient.isReady()) {
            Log.w("BillingDebug", "BillingClient nie jest gotowy. Próbuję ponownie...");
            subscriptionDebug += "BillingClient nie jest gotowy. Próbuję ponownie...\n";
            setupBillingClient();
            // Cleared before returning so the deferred call from onBillingSetupFinished is not
            // stopped by the guard.
            isCheckingSubscription = false;
            return;
        }

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        boolean subscriptionActive = false;
                        // Stops at the first qualifying purchase. Pending or unacknowledged
                        // purchases do not count here; handlePurchases acknowledges them.
                        for (Purchase purchase : purchases) {
                            if (purchase.getProducts().contains(ANNUAL_SUBSCRIPTION_ID)) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged()) {
                                    subscriptionActive = true;
                                    break;
                                }
                            }
                        }
                        if (subscriptionActive) {
                            Log.d("BillingDebug", "Subskrypcja jest aktywna.");
                            subscriptionDebug += "Subskrypcja jest aktywna.\n";
                            setSubscriptionOn();
                        } else {
                            Log.d("BillingDebug", "Brak aktywnej subskrypcji.");
                            subscriptionDebug += "Brak aktywnej subskrypcji.\n";
                            if (!isUserSubscriber()) setSubscriptionOff();
                        }
                    } else {
                        Log.e("BillingError", "Błąd podczas sprawdzania subskrypcji: " + billingResult.getDebugMessage());
                        subscriptionDebug += "Błąd podczas sprawdzania subskrypcji: " + billingResult.getDebugMessage() + "\n";
                        if (!isUserSubscriber()) setSubscriptionOff();
                    }
                    // Reset only after uSubskrypcja has been saved, so the next check starts from
                    // the stored result.
                    isCheckingSubscription = false;
                });
    }

    /**
     * Handles purchases pushed by the purchase listener. Each PURCHASED entry for the annual
     * product is acknowledged first if needed, and the subscription turns on only after a
     * successful acknowledgement or when it was already acknowledged. Pending purchases and other
     * products are ignored.
     */
    private void handlePurchases(List<Purchase> purchases) {
        // An empty list switches the subscription off unless the user id is in the subscribers
        // list.
        if (purchases.isEmpty()) {
            Log.d("BillingDebug", "Lista zakupów jest pusta.");
            if (!isUserSubscriber()) setSubscriptionOff();
            return;
        }

        for (Purchase purchase : purchases) {
            Log.d("BillingDebug", "Otrzymano zakup: " + purchase.toString());
            if (purchase.getProducts().contains(ANNUAL_SUBSCRIPTION_ID)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        Log.d("BillingDebug", "Subskrypcja nie jest potwierdzona - potwierdzam...");
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build();
                        // Asynchronous; if acknowledgement fails, uSubskrypcja keeps its previous
                        // value and only an error is logged.
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d("BillingDebug", "Subskrypcja potwierdzona.");
                                setSubscriptionOn();
                            } else {
                                Log.e("BillingError", "Błąd potwierdzania subskrypcji: " + billingResult.getDebugMessage());
                            }
                        });
                    } else {
                        Log.d("BillingDebug", "Subskrypcja już była potwierdzona.");
                        setSubscriptionOn();
                    }
                }
            }
        }
    }

    /**
     * Only logs; every caller leaves its state as it was.
     */
    private void handleBillingError(BillingResult billingResult, String location) {
        Log.e("BillingError", "Błąd w " + location + ": " + billingResult.getDebugMessage());
    }

    /**
     * setSubscriptionOn and setSubscriptionOff both persist through saveSubscription, so
     * loadSubscription and czytajUstawienia see the new value on the next start.
     */
    private void setSubscriptionOn() {
        Log.d("BillingDebug", "Subskrypcja AKTYWNA.");
        uSubskrypcja = 1;
        saveSubscription();
    }

    private void setSubscriptionOff() {
        Log.d("BillingDebug", "Subskrypcja NIEAKTYWNA.");
        uSubskrypcja = 0;
        saveSubscription();
    }

    /**
     * Writes 1 or 0 as one text digit, replacing PG_Subskrypcja; a write error is only logged and
     * the in-memory value stays set.
     */
    private void saveSubscription() {
        try {
            Log.d("BillingDebug", "Zapisuję subskrypcję: " + uSubskrypcja);
            FileOutputStream fos = getApplicationContext().openFileOutput("PG_Subskrypcja", Context.MODE_PRIVATE);
            fos.write(Integer.toString(uSubskrypcja).getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("BillingError", "Błąd zapisu subskrypcji: " + e.getMessage());
        }
    }

    /**
     * Reads only the first byte: '1' gives 1, while any other byte, an empty file (read returns
     * -1) or a missing file gives 0.
     */
    private int loadSubscription() {
        try {
            FileInputStream fis = getApplicationContext().openFileInput("PG_Subskrypcja");
            int i = fis.read();
            fis.close();
            Log.d("BillingDebug", "Odczytana subskrypcja: " + (char) i);
            return (i == '1') ? 1 : 0;
        } catch (Exception e) {
            Log.e("BillingError", "Błąd odczytu subskrypcji: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Requests GPS updates every minTime ms with no minimum distance, only when fine-location
     * permission is granted (0 is PERMISSION_GRANTED). An exception from the location manager
     * shows the missing-GPS dialog. locationManager and locationListener must already be set, as
     * onStart does before calling this.
     */
    public static void startLocationListener(Context context, long minTime, Activity activity) {
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            try {
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    locationManager.requestLocationUpdates("gps", minTime, 0.0f, locationListener);
                }
            } catch (Exception e) {
                showGpsProblemInfo(activity);
            }
        }
    }

    /**
     * Removes the same listener; failures, including a listener that was never registered, are
     * ignored.
     */
    public static void stopLocationListener(Context context) {
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            try {
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    locationManager.removeUpdates(locationListener);
                }
            } catch (Exception e) {
            }
        }
    }

    //Instance of this activity
    public Activity activity = this;
    //Navigation
    static int peakChosenId = -1, peakPrefId = -1;
    static AlertDialog alertDialog, gpsAlertDialog, googleWarningAlertDialog, googleErrorAlertDialog;

    static boolean isBackgroundImgSetByPgFile = false;

    static Typeface typefaceNormal;
    static Typeface typefaceVerdana;

    static long adLoadedTime = 0;

    //Listener for sensors (compass and pitch sensor)
    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    // need these matrices
    float[] R_in = new float[9];
    float[] R_out = new float[9];
    float[] gO = new float[3];

    double shapeDistInterval = 0.25;
    static double changeViewAfterDistance = 0.02;

    static boolean flyingMode = false;
    static boolean backFromFlyingMode = false;

    //Gyroscope
    static String gyroscopeInfo = ", żyroskop niedostępny";

    static Bitmap resizedBackgroundImg=null;

    static String nearestPeakDesc = "";
    static double nearestPeakDist;
    static int nearestPeakId;

    //Background image for the Panoruna mode
    static Bitmap panorunaBackgroundImg;
    static boolean storagePermission=true;
    static String positiveButtonText = "OK";

    final static float ALPHA = 0.25f;
    static Peaks[] peaksArray = new Peaks[12];

    /**
     * Returns 0 for anything Integer.parseInt rejects: "42" gives 42, but "42" with a trailing
     * newline, " 42" or "" give 0. A stored 0 and a corrupt file therefore look the same to
     * callers.
     */
    public static int parseIntCatch0 (String myString) {
        int output = 0;
        try {
            output = Integer.parseInt(myString);
        } catch (Exception e) {
        }
        return output;
    }

    /**
     * Created on the main thread together with the activity, so messages 1, 2 and 3 sent by the
     * runSensors thread show their dialogs on the UI thread. Messages 2 and 3 are dropped if that
     * dialog was already shown.
     */
    Handler mHandler = new Handler() {
        @Override public void handleMessage(Message mesg) {
            if (mesg.what ==1) {
                showGpsInfo(activity);
            } else if ((mesg.what ==2) && (!compassUnavailableInfoShown)) {
                showCompassUnavailableInfo(activity);
            } else if ((mesg.what ==3) && (!compassUnpreciseInfoShown)) {
                showCompassUnpreciseInfo(activity);
            }
        }
    };


	

	
	/**
	 * Loads every setting from its own private file, read byte by byte with each byte cast to a
	 * char (the user name and password are then decoded as UTF-8). A missing or unreadable file
	 * leaves the field at its current value, so the static initializers act as defaults.
	 */
	public static void czytajUstawienia(Context c) {

		// skip a single read when requested, then re-enable reading
		if (!czyCzytacUstawienia) {		
			czyCzytacUstawienia = true;		
			return;
		}
		
		// Every block follows the same pattern: collect the bytes into a fresh sb, then assign
		// only if something was read. parseIntCatch0 turns unparsable text into 0, so a corrupt
		// file does overwrite the field with 0.
		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_WersjaBazy");
		    while ((chars = fis.read()) != -1) {
		    	sb.append((char) chars);
		    }
		    fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uWersjaBazy = parseIntCatch0(stringRead);
		
		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_LicznikUruchomien");
		    while ((chars = fis.read()) != -1) {
		    	sb.append((char) chars);
		    }
		    fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uLicznikUruchomien = parseIntCatch0(stringRead);
		
		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_WersjaBazyDocelowa");
		    while ((chars = fis.read()) != -1) {
		    	sb.append((char) chars);
		    }
		    fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uWersjaBazyDocelowa = parseIntCatch0(stringRead);
		
		sb = new StringBuffer();
		try {
			// saveSubscription writes this same file as a single digit, so both readers agree on
			// its format.
			FileInputStream fis = c.openFileInput("PG_Subskrypcja");
		    while ((chars = fis.read()) != -1) {
		    	sb.append((char) chars);
		    }
		    fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uSubskrypcja = parseIntCatch0(stringRead);
		
		
		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Intro");
		    while ((chars = fis.read()) != -1) {
		    	sb.append((char) chars);
		    }
		    fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uIntro = parseIntCatch0(stringRead);
		
		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Pasmo");
		    while ((chars = fis.read()) != -1) {
		    	sb.append((char) chars);
		    }
		    fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uPasmo = parseIntCatch0(stringRead);
		
		sb = new StringBuffer();
		try {
			// Read before PG_Kierunek because the heading adjustment there depends on uKatKamery.
			FileInputStream fis = c.openFileInput("PG_KatKamery");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uKatKamery = parseIntCatch0(stringRead);
		
		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Rozdzielczosc");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uRozdzielczosc = parseIntCatch0(stringRead);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Symulacja");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uSymulacja = parseIntCatch0(stringRead);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Szerokosc");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		// Double.parseDouble is outside the try, unlike the integer settings, so text that is not
		// a number throws out of czytajUstawienia instead of being ignored.
		if (stringRead.length() > 0)
			uSzerokosc = Double.parseDouble(stringRead);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Dlugosc");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uDlugosc = Double.parseDouble(stringRead);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Wysokosc");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uWysokosc = parseIntCatch0(stringRead);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_PobieranieWysokosci");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uPobieranieWysokosci = parseIntCatch0(stringRead);

		sb = new StringBuffer();
		try {
			// Parsing and the adjustment below sit inside the try, so a missing heading file also
			// skips the uKatKamery rule.
			FileInputStream fis = c.openFileInput("PG_Kierunek");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
			stringRead = sb.toString();		
			if (stringRead.length() > 0)
				uKierunek = Double.parseDouble(stringRead);
			// When uKatKamery is 239 the heading becomes 270, or 90 if it already rounds to 270:
			// 269.6 rounds to 270 and becomes 90, while 120.0 becomes 270.
			if (uKatKamery == 239) {
				int k = (int) (uKierunek + 0.5);
				if (k != 270)
					uKierunek = 270;
				else
					uKierunek = 90;
			}
		} catch (Exception e) {}

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Obrot180");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uObrot180 = parseIntCatch0(stringRead);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_PokazDystans");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uPokazDystans = parseIntCatch0(stringRead);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Autofocus");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uAutofocus = parseIntCatch0(stringRead);
		
		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Styl");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uStyl = parseIntCatch0(stringRead);
		// uStyl 0 keeps extendedLayout as it was, 1 clears both flags, and any other value selects
		// the extended layout.
		if (uStyl == 0) {
			oldLayout = true;
		}
		else if (uStyl == 1) {
			oldLayout = false;
			extendedLayout = false;
		}
		else {
			oldLayout = false;
			extendedLayout = true;
		}
		// Calibration mode forces style 0 whatever is stored; the override is not written back
		// here, although onPause later saves uStyl.
		if (calibrationMode) {
			uStyl = 0;
			oldLayout = true;
		}

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_WykrywanieHoryzontu");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
			uWykrywanieHoryzontu = parseIntCatch0(stringRead);		
		if (uWykrywanieHoryzontu == 0)
			horizonDetection = false;
		else
			horizonDetection = true;

		// One id per line. The counter is reset only after the file opens, so a missing file keeps
		// the entries already in memory.
		try {
			FileInputStream fis = c.openFileInput("PG_Kolekcja");
		    DataInputStream in = new DataInputStream(fis);
		    BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    boolean dane = true;
		    String wiersz = "";
		    peaksReachedCounter = 0;
		    while (dane) {
		    	wiersz = br.readLine();
		    	if (wiersz == null)
		    		dane = false;
		    	else {
		    		// A line that is not a number is stored as id 0.
		    		peaksReached[peaksReachedCounter] = parseIntCatch0(wiersz);
		    		peaksReachedCounter++;
		    	}
		    }
		    fis.close(); 
		} catch (Exception e) {}
		
		// Same line format and reset rule as the collection file above.
		try {
			FileInputStream fis = c.openFileInput("PG_Subskrybenci");
		    DataInputStream in = new DataInputStream(fis);
		    BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    boolean dane = true;
		    String wiersz = "";
		    subscribersCounter = 0;
		    while (dane) {
		    	wiersz = br.readLine();
		    	if (wiersz == null)
		    		dane = false;
		    	else {
		    		subscribers[subscribersCounter] = parseIntCatch0(wiersz);
		    		subscribersCounter++;
		    	}
		    }
		    fis.close(); 
		} catch (Exception e) {}

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_UzytkownikNazwa");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		// Each char holds one byte 0–255, so ISO-8859-1 turns the text back into the original
		// bytes before UTF-8 decoding; otherwise a two-byte letter would show as two characters.
		if (stringRead.length() > 0)
	    	uUzytkownikNazwa = new String(stringRead.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_UzytkownikHaslo");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uUzytkownikHaslo = new String(stringRead.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_UzytkownikId");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uUzytkownikId = parseIntCatch0(stringRead);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Ocena");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uOcena = parseIntCatch0(stringRead);

		sb = new StringBuffer();
		try {
			FileInputStream fis = c.openFileInput("PG_Strefa");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uStrefa = parseIntCatch0(stringRead);		


		sb = new StringBuffer();
		try {
			// Persisted by onPause; makeUseOfNewLocation stops offering the dark-mode dialog once
			// this reaches 3.
			FileInputStream fis = c.openFileInput("PG_TrybCiemnyLicznik");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
		} catch (Exception e) {}
		stringRead = sb.toString();		
		if (stringRead.length() > 0)
	    	uTrybCiemnyLicznik = parseIntCatch0(stringRead);		

	}
	
	/**
	 * Linear search over the first peaksReachedCounter ids. Ids combine range and index, so the
	 * same summit found through another range has a different id.
	 */
	static boolean isPeakReached (int peakId) {
		for (int i = 0; i < peaksReachedCounter; i++) {
			if (peakId == peaksReached[i])
				return true;
		}
		return false;
	}

	
	/**
	 * Appends without a duplicate check, relying on showCollectionInfo to test isPeakReached
	 * first, and rewrites PG_Kolekcja straight away.
	 */
	static void addPeakReached (int peakId, Context context) {
		peaksReached[peaksReachedCounter] = peakId;
		peaksReachedCounter++;
		savePeaksReached(context);
	}
	
	/**
	 * Finds the first matching id and shifts every later entry one slot left; for example, [5, 7,
	 * 9] without 7 becomes [5, 9] with the freed slot set to 0. The file is rewritten only when a
	 * match was found.
	 */
	static void removePeakReached (int peakId, Context context) {
		boolean shift = false;
		for (int i = 0; i < peaksReachedCounter; i++) {
			if (shift == false && peakId == peaksReached[i])
				shift = true;
			if (shift)
				peaksReached[i] = peaksReached[i + 1];
		}
		if (shift) {
			peaksReachedCounter--;
			peaksReached[peaksReachedCounter] = 0;
			savePeaksReached(context);
		}
		
	}

	/**
	 * Ids below 1, including the default -1 for no user, are never subscribers.
	 */
	static boolean isUserSubscriber () {
		if 	(uUzytkownikId < 1)
			return false;
		for (int i = 0; i < subscribersCounter; i++) {
			if (uUzytkownikId == subscribers[i])
				return true;
		}
		return false;
	}
	
	/**
	 * Flat approximation: the longitude difference is scaled by cos(latitude1), then Pythagoras in
	 * degrees times 2π·6371/360 ≈ 111.19 km per degree, combined with the altitude difference in
	 * km. For example, 49.0 to 49.1 at equal longitude is 11.12 km, and 1000 m of climb makes it
	 * 11.16. Arguments come in pairs: two latitudes, two longitudes, two altitudes.
	 */
	public static double getGeoDistance (double szerokosc1, double szerokosc2, double dlugosc1, double dlugosc2, double wysokosc1, double wysokosc2) 
		{
			double x = (dlugosc2 - dlugosc1) * Math.cos(szerokosc1 * Math.PI / 180);
			double y = szerokosc2 - szerokosc1;
			double walec;
			// Any coordinate exactly 0 counts as unknown and zeroes the horizontal part, leaving
			// only the altitude term.
			if (szerokosc1 == 0 || szerokosc2 == 0 || dlugosc1 == 0 || dlugosc2 == 0) {
				walec = 0;
			}
			else {
				walec = Math.sqrt(x * x + y * y) * Math.PI * earthRadius * 2 / 360;
			}
			double dx = (wysokosc1 - wysokosc2) / 1000;
			// The altitude term is dropped only when both altitudes are 0; one zero altitude still
			// counts.
			if (wysokosc1 == 0 && wysokosc2 == 0) {
				dx = 0;
			}
			return Math.sqrt(walec * walec + dx * dx);
	}


	// distance is never less than 64
	public static double getHorizonDistance (int wysokosc1, int wysokosc2) 
	{
		// r is 12742, twice earthRadius, and h1 and h2 are in km, so sqrt(h1²−h2²) =
		// sqrt((h1−h2)(h1+h2)). An observer at 1000 m over a 0 m horizon gives sqrt(1·25485) ≈
		// 159.6 km; at 100 m it gives about 50.5, raised to 64. If the observer is not higher, 64
		// is returned.
		double r =  12742;
		double h1 = (double) wysokosc1 / 1000 + r;
		double h2 = (double) wysokosc2 / 1000 + r;
		double result = 64;
		if (h1 > h2) {
			result = Math.sqrt(h1 * h1 - h2 * h2);
			if (result < 64)
				result = 64;
		}
		return result;        
	}
	
	/**
	 * Metres by which a point d km away lies below the observer's tangent, (sqrt(R²+d²)−R)·1000,
	 * minus d²/100, truncated to int. At 64 km: 321.4 − 41.0 → 280; at 10 km: 7.8 − 1 → 6.
	 */
	public static int getAltitudeHorizonCorrection(double horizonDistance) {
		int result = (int) ((Math.sqrt(Math.pow(earthRadius, 2) + Math.pow(horizonDistance, 2)) - earthRadius) * 1000 - Math.pow(horizonDistance, 2) / 100);
		return result;
	}

	
	/**
	 * Returns yyyy-MM-dd for today, or for the manual date when all five manual fields are set;
	 * hour and minute are required even though only the date is used. Month and day are
	 * zero-padded, so 3 and 7 become 03 and 07, and a non-numeric manual field throws
	 * NumberFormatException.
	 */
	public static String getDateString() {
		Calendar c = Calendar.getInstance();
		if (uRok.equals("") || uMiesiac.equals("") || uDzien.equals("") || uGodzina.equals("") || uMinuta.equals("")) 
		{	// pobierz aktualny czas systemowy
		}
		else  // pobierz datę ustawioną ręcznie
		{	
			int r = Integer.parseInt(uRok);
			// Calendar months are zero-based, hence −1 here and +1 when reading the value back.
			int m = Integer.parseInt(uMiesiac) - 1;
			int d = Integer.parseInt(uDzien);
			c.set(Calendar.YEAR, r);
			c.set(Calendar.MONTH, m);
			c.set(Calendar.DAY_OF_MONTH, d);
		}
		int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH) + 1;
	    int day = c.get(Calendar.DAY_OF_MONTH);
		String d = Integer.toString(year) + "-";
		if (month < 10)
			d = d + "0";
		d = d + Integer.toString(month) + "-";
		if (day < 10)
			d = d + "0";
		d = d + Integer.toString(day);
		return d;
	}

	/**
	 * Shifts now by offset hours (1.5 adds 5,400,000 ms) and formats HH:mm with both parts padded.
	 * With a manual time, hour and minute are replaced outright, so the output is exactly the
	 * manual time and the offset has no visible effect.
	 */
	public static String getTimeString(double offset) {
		Calendar c = Calendar.getInstance();
		
        Date time = new Date(System.currentTimeMillis() + (long) (offset * 1000F * 3600));
        c.setTime(time);
		
		if (uRok.equals("") || uMiesiac.equals("") || uDzien.equals("") || uGodzina.equals("") || uMinuta.equals("")) 
		{	// pobierz aktualny czas systemowy
		}
		else  // pobierz czas ustawiony ręcznie
		{	
			int h = Integer.parseInt(uGodzina);
			int m = Integer.parseInt(uMinuta);
			c.set(Calendar.HOUR_OF_DAY, h);
			c.set(Calendar.MINUTE, m);
			c.set(Calendar.SECOND, 0);
		}

		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		String d = "";
		if (hour < 10)
			d = d + "0";
		d = d + Integer.toString(hour) + ":";
		if (minute < 10)
			d = d + "0";
		d = d + Integer.toString(minute);
		return d;
	}

	/**
	 * Like getTimeString but in H:mm:ss with an unpadded hour, for example 9:05:03. With a manual
	 * time, the seconds still come from the clock.
	 */
	public static String getFullTimeString(double offset) {
		Calendar c = Calendar.getInstance();
		Date time = new Date(System.currentTimeMillis() + (long) (offset * 1000F * 3600));
        c.setTime(time);

        if (uRok.equals("") || uMiesiac.equals("") || uDzien.equals("") || uGodzina.equals("") || uMinuta.equals("")) 
		{	// pobierz aktualny czas systemowy
		}
		else  // pobierz czas ustawiony ręcznie
		{	
			int h = Integer.parseInt(uGodzina);
			int m = Integer.parseInt(uMinuta);
			c.set(Calendar.HOUR_OF_DAY, h);
			c.set(Calendar.MINUTE, m);
		}

		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		String d = Integer.toString(hour) + ":";
		if (minute < 10)
			d = d + "0";
		d = d + Integer.toString(minute) + ":";
		if (second < 10)
			d = d + "0";
		d = d + Integer.toString(second);
		return d;
	}

	/**
	 * Pads only the minute: (7, 5) gives 7:05.
	 */
	public static String getTimeHHMM(int hour, int minute) {
		String zero = "";
		if (minute < 10)
			zero = "0";
		String result = Integer.toString(hour) + ":" + zero + Integer.toString(minute);
		return result;
	}

	/**
	 * (7, 5, 3) gives 7:05:03; the hour is never padded.
	 */
	public static String getTimeHHMMSS(int hour, int minute, int second) {
		String zero = "";
		if (minute < 10)
			zero = "0";
		String zero1 = "";
		if (second < 10)
			zero1 = "0";
		String result = Integer.toString(hour) + ":" + zero + Integer.toString(minute) + ":" + zero1 + Integer.toString(second);
		return result;
	}

	/**
	 * True only when the night bits of the current configuration say yes; an undefined night mode
	 * counts as light.
	 */
	public static boolean isDarkMode(Context ctx) {
		Configuration configuration = ctx.getResources().getConfiguration();
		return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}



	/**
	 * Takes a position, GPS or manual, and settles its altitude. When the position has moved
	 * enough and enough time has passed, it rebuilds everything Preview draws: the peak list,
	 * occlusion, horizon, peak angles and side profiles. The informational dialogs along the way
	 * are gated by infoShown. Between recalculations the previous position is put back, so Preview
	 * keeps the last computed scene.
	 */
	public void makeUseOfNewLocation(Location location) {
		headingChanged = true;
		// Backdates lastRefreshTime by 30 tenths of a second (3 s).
		mPreview.lastRefreshTime = System.currentTimeMillis() / 100 - 30;
		// Rounds to 6 decimals: 49.1234567 becomes 49123457.2, which truncates to 49.123457. The
		// +0.5 rounds half up only for positive coordinates.
		mPreview.actualLatitude = (int) (location.getLatitude() * 1000000 + 0.5) / 1000000.0;
		mPreview.actualLongitude = (int) (location.getLongitude() * 1000000 + 0.5) / 1000000.0;
		mPreview.rangeId = uPasmo;
		// With uPasmo 0 the range follows the position, and peaks and topo are rebuilt for it on
		// every call, before the altitude estimate below reads them.
		if (uPasmo == 0) {
			mPreview.rangeId = Peaks.getRangeId(mPreview.actualLatitude, mPreview.actualLongitude);
			peaks = new Peaks(getApplicationContext(), mPreview.rangeId);
			topo = new Topo(getApplicationContext(), mPreview.rangeId);
		}
		mPreview.actualAltitude = (int) location.getAltitude();
		// A manual location built from uWysokosc −1000 arrives here with altitude −1000, which is
		// treated as no altitude.
		if (mPreview.actualAltitude == -1000)
			mPreview.actualAltitude = 0;
		// A manual altitude overrides GPS unless uSymulacja is 1.
		if (uWysokosc != -1000 && uSymulacja != 1) {
			mPreview.actualAltitude = uWysokosc;
		}
		if (mPreview.actualAltitude == 0) {
			if (uWysokosc == -1000 || uWysokosc == 0 || uSymulacja == 1) {
				// No altitude known: estimate it from the terrain around the nearest peak
				nearestPeakId = -1;
				// The search radius is 3.2 km, and (int)(3.2/0.25) = 12 = shapeSidePoints. The
				// offsets below therefore stay within −12..12, and their indexes within 0..24 of
				// the 25-point topo profiles.
				nearestPeakDist = 3.2;
				for (int i = 0; i < peaks.peaksCounter; i++) {
					if (getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i],
							0, 0) < nearestPeakDist) {
						nearestPeakDist = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude,
								peaks.peakLng[i], 0, 0);
						// Ids pack range and index as range*1000 + i; the % 1000 below recovers i.
						nearestPeakId = peaks.getRangeId() * 1000 + i;
					}
				}
				if (nearestPeakId > -1) {
					double angleToNearestPeak360 = mPreview.getBearing360(mPreview.getBearingOriginDest(mPreview.actualLatitude,
							mPreview.actualLongitude, peaks.peakLat[nearestPeakId % 1000], peaks.peakLng[nearestPeakId % 1000]));
					// The bearing is split into 45° sectors: 100° gives sector 2, using profiles 2
					// and 3, with weight 1 − 10/45 ≈ 0.78 on toLeft and 0.22 on toRight.
					double fractionToNextPoint = 1 - (int) (angleToNearestPeak360) % 45 / 45.0;
					// The profile step is 0.25 km, so a peak 1.1 km away gives offset −4. Sectors
					// 4–6 flip both signs, sector 3 flips only offsetY, and sector 7 flips only
					// offsetX.
					int offsetX = -(int) (nearestPeakDist / 0.25);
					int offsetY = -(int) (nearestPeakDist / 0.25);
					int bl = 1, br = 1, toLeft = 1, toRight = 1;
					switch ((int) (angleToNearestPeak360 / 45)) {
					case 0:
						toLeft = 0;
						toRight = 1;
						break;
					case 1:
						toLeft = 1;
						toRight = 2;
						break;
					case 2:
						toLeft = 2;
						toRight = 3;
						break;
					case 3:
						toLeft = 3;
						toRight = 0;
						br = 0;
						break;
					case 4:
						bl = 0;
						br = 0;
						toLeft = 0;
						toRight = 1;
						break;
					case 5:
						bl = 0;
						br = 0;
						toLeft = 1;
						toRight = 2;
						break;
					case 6:
						bl = 0;
						br = 0;
						toLeft = 2;
						toRight = 3;
						break;
					case 7:
						bl = 0;
						toLeft = 3;
						toRight = 0;
						break;
					default:
						bl = 0;
						br = 0;
						toLeft = 0;
						toRight = 0;
						break;
					}
					if (bl == 0)
						offsetX = offsetX * -1;
					if (br == 0)
						offsetY = offsetY * -1;
					int[] topoAltitudesY = topo.getTopoValues(nearestPeakId % 1000, toLeft, false);
					int[] topoAltitudesX = topo.getTopoValues(nearestPeakId % 1000, toRight, false);
					// Weighted mix of the two profile samples at the observer's offset; for
					// example, 0.78·1200 + 0.22·1300 ≈ 1222 m.
					mPreview.actualAltitude = (int) (topoAltitudesY[offsetX + shapeSidePoints] * fractionToNextPoint
							+ topoAltitudesX[offsetY + shapeSidePoints] * (1 - fractionToNextPoint));
				} else {
					// With no peak within 3.2 km, the altitude comes from Topo's own estimate for
					// the position.
					mPreview.actualAltitude = Topo.getHorizonAlt(mPreview.actualLatitude, mPreview.actualLongitude, true);
				}
			}
		}
		// Undulation is removed only from GPS-derived or estimated altitudes, never from a manual
		// one.
		if (uWysokosc == -1000 || uWysokosc == 0 || uSymulacja == 1) {
			mPreview.actualAltitude = mPreview.actualAltitude - userGPSUndulation;
		}
		// Ustawienia receives the live position only when no manual coordinates are in force.
		if (uSzerokosc == 0 || uDlugosc == 0 || uSymulacja == 1) {
			Ustawienia.actualLatitude = mPreview.actualLatitude;
			Ustawienia.actualLongitude = mPreview.actualLongitude;
			Ustawienia.actualAltitude = mPreview.actualAltitude;
		}
		// Recomputed from the position on every call; onSensorChanged subtracts it from each
		// heading.
		userGPSDeclination = getMagneticDeclination(mPreview.actualLatitude, mPreview.actualLongitude);
		// Recalculate the view only after a noticeable move and at most once every 5 seconds
		if ((getGeoDistance(mPreview.actualLatitude, mPreview.prevLatitude, mPreview.actualLongitude, mPreview.prevLongitude, 0, 0) > changeViewAfterDistance
				|| Math.abs(mPreview.actualAltitude - mPreview.prevAltitude) > 20) && System.currentTimeMillis() / 100 - lastChangeViewTime >= 50) {
			// The thresholds are 0.02 km horizontally or 20 m vertically, and the time is in
			// tenths of a second. Stamping it here, before the slow work below, counts the spacing
			// from the start of this recalculation.
			lastChangeViewTime = System.currentTimeMillis() / 100;
			// In uSymulacja 3 the direction of travel runs from the previous to the current
			// position; bearingTo gives −180..180, normalised to 0..360. With no previous position
			// it is −1000, and the locked heading simply follows the compass.
			if (uSymulacja == 3) {
				if (mPreview.prevLatitude != 0 && mPreview.prevLongitude != 0) {
					actualDirection = getHeading360((float) getDirection(mPreview.prevLatitude, mPreview.prevLongitude, mPreview.actualLatitude,
							mPreview.actualLongitude));
				} else {
					actualDirection = -1000;
				}
				if (actualDirection != -1000) {
					// For example, travel 30° with heading 300°: 300+90−30 = 360 → 0, so
					// headingNavi is 0 and headingLocked = 30 − 90 = −60 → 300.
					double angleActualToHeading360 = getHeading360((float) (mPreview.heading + 90 - actualDirection));
					if (angleActualToHeading360 >= 315 || angleActualToHeading360 < 45) {
						headingNavi = 0;
					} else if (angleActualToHeading360 >= 45 && angleActualToHeading360 < 135) {
						headingNavi = 90;
					} else if (angleActualToHeading360 >= 135 && angleActualToHeading360 < 225) {
						headingNavi = 180;
					} else {
						headingNavi = 270;
					}
					mPreview.headingLocked = actualDirection - 90 + headingNavi;
					mPreview.headingLocked = getHeading360((float) (mPreview.headingLocked));
				} else {
					mPreview.headingLocked = mPreview.heading;
				}
			}
			// The online altitude replaces the current one only when no manual altitude is set or
			// uSymulacja is 1. On failure (−1000) a manual altitude is kept and the error dialog
			// shows once per start; getGoogleElevation has by then also switched the online mode
			// off.
			if (uPobieranieWysokosci == 1) {
				int googleElevation = getGoogleElevation(mPreview.actualLatitude, mPreview.actualLongitude, getApplicationContext());
				if (googleElevation != -1000) {
					if (uWysokosc == -1000 || uSymulacja == 1)
						mPreview.actualAltitude = googleElevation;
				} else {
					if (uWysokosc != -1000) {
						mPreview.actualAltitude = uWysokosc;
					}
					if (!googleErrorShown) {
						showGoogleElevationError(PolskieGory.this);
					}
				}
			}
			// These become the reference for the next movement test and for the restore in the
			// final else branch.
			mPreview.prevLatitude = mPreview.actualLatitude;
			mPreview.prevLongitude = mPreview.actualLongitude;
			mPreview.prevAltitude = mPreview.actualAltitude;
			if (mPreview.actualLocation != null) {
				mPreview.actualLocation.setLatitude(mPreview.actualLatitude);
				mPreview.actualLocation.setLongitude(mPreview.actualLongitude);
			}
			// Reset to the default spacing; for range 11 the profile loops below choose it per
			// peak.
			shapeDistInterval = 0.25;
			nearestPeakId = -1;
			// A peak counts as nearby for the collection offer only within 0.5 km.
			nearestPeakDist = 0.5;
			for (int i = 0; i < peaks.peaksCounter; i++) {
				if (getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i], 0, 0) < nearestPeakDist) {
					nearestPeakDist = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i],
							0, 0);
					nearestPeakId = peaks.getRangeId() * 1000 + i;
				}
			}
			// A nearby peak with an empty range field is looked up by coordinates in the per-range
			// lists, which replaces its id with that range's id or with −1.
			if (nearestPeakId > 0) {
				if (peaks.peakRange[nearestPeakId % 1000].length() == 0) {
					nearestPeakId = getPeakIdFromOtherRange(getApplicationContext(), peaks.peakLat[nearestPeakId % 1000],
							peaks.peakLng[nearestPeakId % 1000]);
				}
			}
			// The dialogs below are tried in order, and each checks infoShown, so the first one
			// that applies wins for this start. The viewpoint dialog sets the flag without
			// checking it.
			if (!infoShown && nearestPeakId > 0 && !isPeakReached(nearestPeakId)) {
				showCollectionInfo(PolskieGory.this, nearestPeakId, getPeakDescFromOtherRange(getApplicationContext(), nearestPeakId),
						getPeakAltFromOtherRange(getApplicationContext(), nearestPeakId));
				infoShown = true;
			}
			// Only for ids 11089 and 11285, and only when the manual position matches that peak
			// exactly; the last argument passes 226 or 340 as the altitude offered.
			if (((nearestPeakId == 11089) || (nearestPeakId == 11285))
					&& peaks.peakLat[nearestPeakId % 1000] == uSzerokosc && peaks.peakLng[nearestPeakId % 1000] == uDlugosc
					&& peaks.peakAlt[nearestPeakId % 1000] == uWysokosc) {
				showViewpointInfo(PolskieGory.this, nearestPeakId, peaks.peakDesc[nearestPeakId % 1000], (nearestPeakId == 11089) ? 226 : 340);
				infoShown = true;
			}
			// Suggest an unreached peak lying ahead in the direction of travel from the last reached one
			if (nearestPeakId == -1 && peaksReachedCounter > 0 && peaksReached[peaksReachedCounter - 1] / 1000 == peaks.getRangeId()
					&& getGeoDistance(mPreview.actualLatitude, peaks.peakLat[(peaksReached[peaksReachedCounter - 1]) % 1000],
							mPreview.actualLongitude, peaks.peakLng[(peaksReached[peaksReachedCounter - 1]) % 1000], 0, 0) < 5) {
				// Search radius is 5 km. A candidate must be unreached, have a range name, and lie
				// within 90° of the direction from the last reached peak to the current position.
				nearestPeakDist = 5;
				for (int i = 0; i < peaks.peaksCounter; i++) {
					if (getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i], 0, 0) < nearestPeakDist
							&& !isPeakReached(peaks.getRangeId() * 1000 + i) && peaks.peakRange[i].length() > 0) {
						if (getHeadingDiffAbs((float) getDirection(peaks.peakLat[peaksReached[peaksReachedCounter - 1] % 1000],
								peaks.peakLng[peaksReached[peaksReachedCounter - 1] % 1000], mPreview.actualLatitude, mPreview.actualLongitude),
								(float) getDirection(mPreview.actualLatitude, mPreview.actualLongitude, peaks.peakLat[i], peaks.peakLng[i])) <= 90) {
							nearestPeakDist = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude,
									peaks.peakLng[i], 0, 0);
							nearestPeakId = peaks.getRangeId() * 1000 + i;
						}
					}
				}
				if (!infoShown && nearestPeakId > 0) {
					showSuggestedPeakInfo(PolskieGory.this, "Sugerowany szczyt",
							"Zmierzasz w stronę niezdobytego szczytu "
									+ getPeakDescFromOtherRange(getApplicationContext(), nearestPeakId) + " ("
									+ getPeakAltFromOtherRange(getApplicationContext(), nearestPeakId)
									+ " m n.p.m.). Jeżeli chcesz go dodać do kolekcji, kieruj się na "
									+ getDirectionName(mPreview.actualLatitude, mPreview.actualLongitude,
											peaks.peakLat[nearestPeakId % 1000], peaks.peakLng[nearestPeakId % 1000])
									+ ". W linii prostej to dystans "
									+ Double.toString(((int) (getGeoDistance(mPreview.actualLatitude, peaks.peakLat[nearestPeakId % 1000],
											mPreview.actualLongitude, peaks.peakLng[nearestPeakId % 1000], mPreview.actualAltitude,
											peaks.peakAlt[nearestPeakId % 1000]) * 10 + 0.5) / 10.0))
									+ " km i przewyższenie "
									+ Integer.toString(peaks.peakAlt[nearestPeakId % 1000] - mPreview.actualAltitude) + " m.");
					infoShown = true;
				}
			}
			if (!infoShown && isDarkMode(PolskieGory.this) && !oldLayout) {
				// Shown at most three times in total, counted across launches through
				// PG_TrybCiemnyLicznik.
				if (uTrybCiemnyLicznik < 3) {
					showPeakInfo(PolskieGory.this, darkModeHeader, darkModeInfo, "", 0, 0, 0, 0, 0, -1000, null, null);
					uTrybCiemnyLicznik++;
					infoShown = true;
				}
			}
			// Rating prompt: more than 20 launches, a launch count divisible by 3 (21, 24, …), and
			// no rating recorded yet.
			if (uLicznikUruchomien > 20 && uLicznikUruchomien % 3 == 0 && !infoShown && uOcena == 0) {
				showRatingInfo();
				infoShown = true;
			}
			if (!infoShown) {
				// Non-subscribers get the subscription prompt if no earlier dialog took this
				// start's slot.
				if (uSubskrypcja == 0) {
					showSubscriptionInfo(getApplicationContext(), "Jeżeli nie chcesz oglądać reklam w aplikacji, wykup subskrypcję.");
					infoShown = true;
				}
			}
			if (!infoShown) {
				// Range hint: only when altitude % 5 ≤ 1, outside range 11, and when some other
				// range among 1–10 has a named peak within 10 km.
				if (mPreview.actualAltitude % 5 <= 1 && mPreview.rangeId != 11 && getClosestRanges(mPreview.actualLatitude, mPreview.actualLongitude, mPreview.rangeId).length()>0) {
					showPeakInfo(PolskieGory.this, "Komunikat o paśmie", "Jeżeli potrzebujesz bardziej szczegółowego opisu pobliskich szczytów, możesz przełączyć w ustawieniach pasmo na " + getClosestRanges(mPreview.actualLatitude, mPreview.actualLongitude, mPreview.rangeId) + ". Można również ustawić pasmo Cała Polska.", "", 0, 0, 0, 0, 0, -1000, null, null);
					infoShown = true;
				}
			}
			// A position has now arrived, so an open no-GPS dialog is hidden.
			if (gpsInfoShown) {
				gpsAlertDialog.hide();
				gpsInfoShown = false;
			}
			// Scratch arrays indexed by peak index in peaks, sized to the 1000-peak limit of the
			// id scheme.
			double[] peakDist = new double[1000];
			double[] peakDegreesDiff = new double[1000];
			String txt = "";
			int hidePeaks = 0;
			// Collect peaks within 300 km, keeping their indexes packed at the front of peakId
			for (int i = 0; i < peaks.peaksCounter; i++) {
				// Writing at i − hidePeaks lets the next peak overwrite a rejected one: for peaks
				// 0, 1, 2 with 1 beyond 300 km, peakId becomes [0, 2].
				mPreview.peakId[i - hidePeaks] = i;
				// Includes the height difference, so this is a slant distance in km.
				peakDist[i] = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i], mPreview.actualAltitude, peaks.peakAlt[i]);
				// Within 20 m the bearing is set to 0 instead of computed.
				if (peakDist[i] <= 0.02) {
					peakDegreesDiff[i] = 0;
				} else {
					peakDegreesDiff[i] = mPreview
							.getBearing360(mPreview.getBearingCoord(peaks.peakLat[i], peaks.peakLng[i]));
				}
				if (peakDist[i] > 300) {
					hidePeaks++;
					mapPeakHidden[i] = true;
					txt = txt + peaks.peakDesc[i] + " is too far\n";
				} else {
					mapPeakHidden[i] = false;
				}
			}
			mPreview.peaksCounter = peaks.peaksCounter - hidePeaks;
			int address;
			int tmpInt;
			// Bubble sort by distance, farthest first
			for (int i = 0; i < mPreview.peaksCounter; i++) {
				// address records whether this pass swapped anything; a pass without swaps ends
				// the sort early.
				address = 0;
				for (int j = 0; j < mPreview.peaksCounter - 1 - i; j++) {
					if (peakDist[mPreview.peakId[j]] < peakDist[mPreview.peakId[j + 1]]) {
						tmpInt = mPreview.peakId[j];
						mPreview.peakId[j] = mPreview.peakId[j + 1];
						mPreview.peakId[j + 1] = tmpInt;
						address = 1;
					}
				}
				if (address == 0) {
					break;
				}
			}
			// Drop peaks hidden behind nearer ones
			for (int i = 0; i < mPreview.peaksCounter; i++) {
				// After the sort, later slots are nearer, and j walks from the nearest peak toward
				// i. The last two arguments are the observer's altitude and the hiding peak's
				// altitude, which isSortedPeakHiddenBy uses in its close-range test.
				for (int j = mPreview.peaksCounter - 1; j > i; j--) {
					if (isSortedPeakHiddenBy(mPreview.peakId[i], mPreview.peakId[j], peakDist[mPreview.peakId[i]],
							peakDist[mPreview.peakId[j]], peakDegreesDiff[mPreview.peakId[i]], peakDegreesDiff[mPreview.peakId[j]],
							mPreview.actualAltitude, peaks.peakAlt[mPreview.peakId[j]])) {
						mapPeakHidden[mPreview.peakId[i]] = true;
						txt = txt + peaks.peakDesc[mPreview.peakId[i]] + " is hidden by " + peaks.peakDesc[mPreview.peakId[j]] + " 5.\n";
						for (int k = i; k < mPreview.peaksCounter - 1; k++) {
							mPreview.peakId[k] = mPreview.peakId[k + 1];
						}
						mPreview.peaksCounter = mPreview.peaksCounter - 1;
						// i is decremented so the peak shifted into slot i is tested as well.
						i = i - 1;
						break;
					}
				}
			}
			// Diagnostic mode: list the visible peaks sorted by bearing
			if (uKatKamery == 112 && !peaksInfoShown) {
				for (int i = 0; i < mPreview.peaksCounter; i++) {
					address = 0;
					for (int j = 0; j < mPreview.peaksCounter - 1 - i; j++) {
						if (peakDegreesDiff[mPreview.peakId[j]] > peakDegreesDiff[mPreview.peakId[j + 1]]) {
							tmpInt = mPreview.peakId[j];
							mPreview.peakId[j] = mPreview.peakId[j + 1];
							mPreview.peakId[j + 1] = tmpInt;
							address = 1;
						}
					}
					if (address == 0) {
						break;
					}
				}
				for (int i = 0; i < mPreview.peaksCounter; i++) {
					mPreview.peakDesc[i] = peaks.peakDesc[mPreview.peakId[i]];
					mPreview.peakLat[i] = peaks.peakLat[mPreview.peakId[i]];
					mPreview.peakLng[i] = peaks.peakLng[mPreview.peakId[i]];
					mPreview.peakAlt[i] = peaks.peakAlt[mPreview.peakId[i]];
					mPreview.peakDist[i] = peakDist[mPreview.peakId[i]];
					mPreview.peakDegreesDiff[i] = peakDegreesDiff[mPreview.peakId[i]];
				}
				String peaksList = "";
				for (int i = 0; i < mPreview.peaksCounter; i++) {
					peaksList += mPreview.peakDesc[i] + " (" + mPreview.peakAlt[i] + " m, "
							+ ((int) (mPreview.peakDist[i] * 10 + 0.5) / 10.0) + " km, "
							+ Double.toString(((int) (mPreview.peakDegreesDiff[i] * 10 + 0.5) / 10.0)) + "\u00B0)\n";
				}
				showPeaksInfo(PolskieGory.this, peaksList);
				peaksInfoShown = true;
				// Sorted back by distance, because everything after this block expects the
				// farthest peak first.
				for (int i = 0; i < mPreview.peaksCounter; i++) {
					address = 0;
					for (int j = 0; j < mPreview.peaksCounter - 1 - i; j++) {
						if (peakDist[mPreview.peakId[j]] < peakDist[mPreview.peakId[j + 1]]) {
							tmpInt = mPreview.peakId[j];
							mPreview.peakId[j] = mPreview.peakId[j + 1];
							mPreview.peakId[j + 1] = tmpInt;
							address = 1;
						}
					}
					if (address == 0) {
						break;
					}
				}
			}
			for (int i = 0; i < mPreview.peaksCounter; i++) {
				mPreview.peakDesc[i] = peaks.peakDesc[mPreview.peakId[i]];
				mPreview.peakLat[i] = peaks.peakLat[mPreview.peakId[i]];
				mPreview.peakLng[i] = peaks.peakLng[mPreview.peakId[i]];
				mPreview.peakAlt[i] = peaks.peakAlt[mPreview.peakId[i]];
				mPreview.peakDist[i] = peakDist[mPreview.peakId[i]];
				mPreview.peakDegreesDiff[i] = peakDegreesDiff[mPreview.peakId[i]];
				// 10000 is larger than any angle, so the first profile point always becomes the
				// minimum.
				mPreview.shapeAngleMin[i] = 10000.0;
			}
			// Runs once peakId, peakLat and peakLng are filled and mapPeakHidden is final for
			// distance and occlusion.
			setPeakColors(this);
			// Horizon altitude in 8 directions, 64 km away (online: 3 samples per direction, lowest wins)
			if (uPobieranieWysokosci == 1) {
				// 24 samples: direction k = i/3 points at k·45°, and distances are 59, 64 and 69
				// km, from i%3 − 1 = −1, 0, 1 times 5 km.
				int shapePointsExt = 24;
				double[] latiArrayExt = new double[shapePointsExt];
				double[] longArrayExt = new double[shapePointsExt];
				for (int i = 0; i < shapePointsExt; i++) {
					int distanceKm = 64;
					int headingOffset = i % 3 - 1;
					int headingChange = i / 3 * 45;
					distanceKm = distanceKm + headingOffset * 5;
					latiArrayExt[i] = getHeadingLatitude(mPreview.actualLatitude, mPreview.actualLongitude, headingChange, distanceKm, false);
					longArrayExt[i] = getHeadingLongitude(mPreview.actualLatitude, mPreview.actualLongitude, headingChange, distanceKm, false);
				}
				mPreview.horizonAltExt = getGoogleElevationArray(this, latiArrayExt, longArrayExt);
				for (int i = 0; i < shapePointsExt; i++) {
					if (mPreview.horizonAltExt[i] < 0) {
						mPreview.horizonAltExt[i] = 0;
					}
					// Examples of the three-way choice: 10, 5, 7 keeps 5, and 8, 10, 9 keeps 8.
					// Negative values were clamped to 0 before this.
					if (i % 3 == 0) {
						mPreview.horizonAlt[i / 3] = mPreview.horizonAltExt[i];
						mPreview.horizonDistance[i / 3] = getHorizonDistance(mPreview.actualAltitude, mPreview.horizonAlt[i / 3]);
					} else if (i % 3 == 1) {
						if (mPreview.horizonAltExt[i] < mPreview.horizonAltExt[i - 1]) {
							mPreview.horizonAlt[i / 3] = mPreview.horizonAltExt[i];
							mPreview.horizonDistance[i / 3] = getHorizonDistance(mPreview.actualAltitude, mPreview.horizonAlt[i / 3]);
						}
					} else if (i % 3 == 2) {
						if (mPreview.horizonAltExt[i] < mPreview.horizonAltExt[i - 1] && mPreview.horizonAltExt[i] < mPreview.horizonAltExt[i - 2]) {
							mPreview.horizonAlt[i / 3] = mPreview.horizonAltExt[i];
							mPreview.horizonDistance[i / 3] = getHorizonDistance(mPreview.actualAltitude, mPreview.horizonAlt[i / 3]);
						}
					}
				}
			} else if (uPobieranieWysokosci == 0) {
				for (int i = 0; i < 8; i++) {
					// Offline: one Topo sample per direction at 64 km, located to 6 decimals.
					mPreview.horizonAlt[i] = Topo.getHorizonAlt(
							getHeadingLatitude(mPreview.actualLatitude, mPreview.actualLongitude, i * 45, 64, true),
							getHeadingLongitude(mPreview.actualLatitude, mPreview.actualLongitude, i * 45, 64, true), false);
					mPreview.horizonDistance[i] = getHorizonDistance(mPreview.actualAltitude, mPreview.horizonAlt[i]);
				}
			}
			for (int i = 0; i < 8; i++) {
				// Horizon elevation in degrees: (altitude − curvature drop − observer) / distance
				// in metres. For example, a 1200 m horizon at 64 km seen from 1000 m gives (1200 −
				// 280 − 1000)/64000, about −0.07°.
				mPreview.horizonAngle[i] = (Math.toDegrees(Math.asin((mPreview.horizonAlt[i]
						- getAltitudeHorizonCorrection(mPreview.horizonDistance[i]) - mPreview.actualAltitude)
						/ (mPreview.horizonDistance[i] * 1000))));
			}
			// Elevation angle of each peak; peaks below the horizon are dropped
			boolean peakRemoved;
			for (int i = 0; i < mPreview.peaksCounter; i++) {
				peakRemoved = false;
				double sin;
				// A peak within 20 m is treated as straight up (sin = 1).
				if (mPreview.peakDist[i] > 0.02) {
					sin = (mPreview.peakAlt[i] - getAltitudeHorizonCorrection(mPreview.peakDist[i]) - mPreview.actualAltitude)
							/ (mPreview.peakDist[i] * 1000);		
				} else {
					sin = 1.00;					
				}
				// 0.9848 is sin 80°, so angles are clamped to ±80°.
				if (Math.abs(sin) < 0.9848) {
					mPreview.peakAngle[i] = Math.toDegrees(Math.asin(sin));
				} else {
					mPreview.peakAngle[i] = 80 * sin / Math.abs(sin);
				}
				// A peak is dropped only when it lies beyond the horizon distance of its 45°
				// sector and below that horizon's angle; nearer peaks are kept whatever their
				// angle.
				if (mPreview.peakDist[i] > mPreview.horizonDistance[getClosestHeadingId(mPreview.peakDegreesDiff[i])] && mPreview.peakAngle[i] < mPreview.horizonAngle[getClosestHeadingId(mPreview.peakDegreesDiff[i])]) {
					peakRemoved = true;
					mapPeakHidden[mPreview.peakId[i]] = true;
					for (int k = i; k < mPreview.peaksCounter - 1; k++) {
						mPreview.peakId[k] = mPreview.peakId[k + 1];
						mPreview.peakDesc[k] = mPreview.peakDesc[k + 1];
						mPreview.peakLat[k] = mPreview.peakLat[k + 1];
						mPreview.peakLng[k] = mPreview.peakLng[k + 1];
						mPreview.peakAlt[k] = mPreview.peakAlt[k + 1];
						mPreview.peakDist[k] = mPreview.peakDist[k + 1];
						mPreview.peakDegreesDiff[k] = mPreview.peakDegreesDiff[k + 1];
					}
					mPreview.peaksCounter = mPreview.peaksCounter - 1;
					// The slot is examined again; peakRemoved keeps the max and min updates below
					// from using it.
					i = i - 1;
				}
				// maxAngle ignores peaks within 0.5 km; minAngle does not.
				if (!peakRemoved && mPreview.peakAngle[i] > mPreview.maxAngle && mPreview.peakDist[i] > 0.5) {
					mPreview.maxAngle = mPreview.peakAngle[i];
				}
				if (!peakRemoved && mPreview.peakAngle[i] < mPreview.minAngle) {
					mPreview.minAngle = mPreview.peakAngle[i];
				}
			}
			mPreview.setOverlappingPeaksVisibility();
			double vecOffest = 0;
			mPreview.shapeCounter = 0;
			// Peak shapes from online elevation data, requested in batches of batchLimit peaks
			if (uPobieranieWysokosci == 1) {
				// Makes peaksCounter/batchLimit + 1 batches: 45 peaks give 0–19, 20–39 and 40–44,
				// while 40 peaks give a third, empty batch.
				for (int iteration = 0; iteration < mPreview.peaksCounter / batchLimit + 1; iteration++) {
					int peaksInBatch;
					int peaksOffset = iteration * batchLimit;
					peaksInBatch = (iteration + 1) * batchLimit;
					if (peaksInBatch > mPreview.peaksCounter) {
						peaksInBatch = mPreview.peaksCounter;
					}
					int stackNumbPeaks = peaksInBatch - peaksOffset;
					int latiArrayInt = 0;
					double[] latiArrayExt = new double[stackNumbPeaks * shapePoints];
					double[] longArrayExt = new double[stackNumbPeaks * shapePoints];
					int[] altArrayExt = new int[stackNumbPeaks * shapePoints];
					for (int i = peaksOffset; i < peaksInBatch; i++) {
						// j runs −12..12: negative j steps along bearing−90°, positive j along
						// bearing+90°, |j|·shapeDistInterval km from the summit, and j = 0 is the
						// summit itself.
						for (int j = -shapeSidePoints; j <= shapeSidePoints; j++) {
							boolean latitudeSide;
							// Only the summit point gets 6 decimals; side points are rounded to 4.
							if (j == 0) {
								latitudeSide = true;
							} else {
								latitudeSide = false;
							}
							if (mPreview.rangeId == 11 && mPreview.peakId[i] < peaks.peakRange.length) {
								if (mPreview.isPeakHumanConstructed(mPreview.rangeId, peaks.peakRange[mPreview.peakId[i]])) {
									shapeDistInterval = 0.05;
								} else {
									shapeDistInterval = 0.25;
								}
							}
							latiArrayExt[latiArrayInt] = getHeadingLatitude(mPreview.peakLat[i], mPreview.peakLng[i],
									getPerpendicularDegreesDiff(mPreview.peakDegreesDiff[i], j < 0), Math.abs(j) * shapeDistInterval,
									latitudeSide);
							longArrayExt[latiArrayInt] = getHeadingLongitude(mPreview.peakLat[i], mPreview.peakLng[i],
									getPerpendicularDegreesDiff(mPreview.peakDegreesDiff[i], j < 0), Math.abs(j) * shapeDistInterval,
									latitudeSide);
							latiArrayInt++;
						}
					}
					altArrayExt = getGoogleElevationArray(this, latiArrayExt, longArrayExt);
					for (int i = 0; i < (altArrayExt.length); i++) {
						// Reply index i maps to peak iteration·batchLimit + i/25 and to profile
						// point i % 25.
						mPreview.shapeLat[iteration * batchLimit + i / shapePoints][i % shapePoints] = latiArrayExt[i];
						mPreview.shapeLng[iteration * batchLimit + i / shapePoints][i % shapePoints] = longArrayExt[i];
						mPreview.shapeAlt[iteration * batchLimit + i / shapePoints][i % shapePoints] = altArrayExt[i];
						// Each peak's own spacing, as chosen for its points above.
						if (mPreview.rangeId == 11 && mPreview.peakId[iteration * batchLimit + i / shapePoints] < peaks.peakRange.length) {
							shapeDistInterval = mPreview.isPeakHumanConstructed(mPreview.rangeId, peaks.peakRange[mPreview.peakId[iteration * batchLimit + i / shapePoints]]) ? 0.05 : 0.25;
						}
						// Offset from summit to profile point in km: the height difference
						// combined with (point − 12)·spacing sideways. shapeDist then adds it to
						// the peak distance in quadrature.
						vecOffest = Math.sqrt(Math.pow((mPreview.peakAlt[iteration * batchLimit + i / shapePoints] - mPreview.shapeAlt[iteration
								* batchLimit + i / shapePoints][i % shapePoints]) / 1000.0, 2)
								+ Math.pow((i % shapePoints - shapeSidePoints) * shapeDistInterval, 2));
						mPreview.shapeDist[iteration * batchLimit + i / shapePoints][i % shapePoints] = Math.sqrt(Math.pow(
								mPreview.peakDist[iteration * batchLimit + i / shapePoints], 2) + Math.pow(vecOffest, 2));
						double sin;
						if (mPreview.shapeDist[iteration * batchLimit + i / shapePoints][i % shapePoints] > 0) {
							sin = (mPreview.shapeAlt[iteration * batchLimit + i / shapePoints][i % shapePoints]
									- getAltitudeHorizonCorrection(
											mPreview.shapeDist[iteration * batchLimit + i / shapePoints][i % shapePoints])
									- mPreview.actualAltitude)
									/ (mPreview.shapeDist[iteration * batchLimit + i / shapePoints][i % shapePoints] * 1000);		
						} else {
							sin = 1.00;					
						}
						if (Math.abs(sin) < 0.9848) {
							mPreview.shapeAngle[iteration * batchLimit + i / shapePoints][i % shapePoints] = Math.toDegrees(Math.asin(sin));
						} else {
							mPreview.shapeAngle[iteration * batchLimit + i / shapePoints][i % shapePoints] = 80 * sin / Math.abs(sin);
						}
						if (mPreview.shapeAngle[iteration * batchLimit + i / shapePoints][i % shapePoints] < mPreview.shapeAngleMin[iteration
								* batchLimit + i / shapePoints]) {
							mPreview.shapeAngleMin[iteration * batchLimit + i / shapePoints] = mPreview.shapeAngle[iteration * batchLimit
									+ i / shapePoints][i % shapePoints];
						}
					}
					mPreview.shapeCounter += altArrayExt.length / shapePoints;
				}
				// If the profile count does not match the peak count, all online profiles are
				// discarded and the mode switches to offline, so the block below fills them during
				// this same call.
				if (mPreview.shapeCounter != mPreview.peaksCounter) {
					mPreview.shapeCounter = 0;
					if (!googleErrorShown) {
						showGoogleElevationError(PolskieGory.this);
					}
					uPobieranieWysokosci = 0;
				}
			}
			// Peak shapes from the offline topography, interpolated between the two nearest directions
			if (uPobieranieWysokosci == 0) {
				for (int i = 0; i < mPreview.peaksCounter; i++) {
					// The profile direction is bearing − 90°, normalised. For example, bearing 100
					// gives 10°, sector 0, topo profiles 0 and 1, weighted 0.78 and 0.22.
					double peakDegreesDiff360 = getHeading360((float) (getPerpendicularDegreesDiff(mPreview.peakDegreesDiff[i], true)));
					boolean bl = false, br = false;
					int toLeft = 0, toRight = 0;
					double fractionToNextPoint = 1 - (int) (peakDegreesDiff360) % 45 / 45.0;
					switch ((int) (peakDegreesDiff360 / 45)) {
					case 0:
						bl = true;
						br = true;
						toLeft = 0;
						toRight = 1;
						break;
					case 1:
						bl = true;
						br = true;
						toLeft = 1;
						toRight = 2;
						break;
					case 2:
						bl = true;
						br = true;
						toLeft = 2;
						toRight = 3;
						break;
					case 3:
						bl = true;
						br = false;
						toLeft = 3;
						toRight = 0;
						break;
					case 4:
						bl = false;
						br = false;
						toLeft = 0;
						toRight = 1;
						break;
					case 5:
						bl = false;
						br = false;
						toLeft = 1;
						toRight = 2;
						break;
					case 6:
						bl = false;
						br = false;
						toLeft = 2;
						toRight = 3;
						break;
					case 7:
						bl = false;
						br = true;
						toLeft = 3;
						toRight = 0;
						break;
					}
					int[] topoAltitudesY = topo.getTopoValues(mPreview.peakId[i], toLeft, bl);
					int[] topoAltitudesX = topo.getTopoValues(mPreview.peakId[i], toRight, br);
					for (int j = -shapeSidePoints; j <= shapeSidePoints; j++) {
						if (mPreview.rangeId == 11 && mPreview.peakId[i] < peaks.peakRange.length) {
							if (mPreview.isPeakHumanConstructed(mPreview.rangeId, peaks.peakRange[mPreview.peakId[i]])) {
								shapeDistInterval = 0.05;
							} else {
								shapeDistInterval = 0.25;
							}
						}
						mPreview.shapeLat[i][shapeSidePoints + j] = getHeadingLatitude(mPreview.peakLat[i], mPreview.peakLng[i],
								getPerpendicularDegreesDiff(mPreview.peakDegreesDiff[i], j < 0), Math.abs(j) * shapeDistInterval, true);
						mPreview.shapeLng[i][shapeSidePoints + j] = getHeadingLongitude(mPreview.peakLat[i], mPreview.peakLng[i],
								getPerpendicularDegreesDiff(mPreview.peakDegreesDiff[i], j < 0), Math.abs(j) * shapeDistInterval, true);
						// The same sector weighting as the position estimate, applied to each of
						// the 25 points.
						mPreview.shapeAlt[i][shapeSidePoints + j] = (int) (topoAltitudesY[j + shapeSidePoints] * fractionToNextPoint
								+ topoAltitudesX[j + shapeSidePoints] * (1 - fractionToNextPoint));
						vecOffest = Math.sqrt(Math.pow(
								(mPreview.peakAlt[i] - mPreview.shapeAlt[i][shapeSidePoints + j]) / 1000.0, 2) + Math.pow(j * shapeDistInterval, 2));
						mPreview.shapeDist[i][shapeSidePoints + j] = Math.sqrt(Math.pow(mPreview.peakDist[i], 2) + Math.pow(vecOffest, 2));
						double sin;
						if (mPreview.shapeDist[i][shapeSidePoints + j] > 0) {
							sin = (mPreview.shapeAlt[i][shapeSidePoints + j] - getAltitudeHorizonCorrection(mPreview.shapeDist[i][shapeSidePoints + j])
									- mPreview.actualAltitude) / (mPreview.shapeDist[i][shapeSidePoints + j] * 1000);
						} else {
							sin = 1.00;	
						}
						if (Math.abs(sin) < 0.9848) {
							mPreview.shapeAngle[i][shapeSidePoints + j] = Math.toDegrees(Math.asin(sin));
						} else {
							mPreview.shapeAngle[i][shapeSidePoints + j] = 80 * sin / Math.abs(sin);
						}
						if (mPreview.shapeAngle[i][shapeSidePoints + j] < mPreview.shapeAngleMin[i]) {
							mPreview.shapeAngleMin[i] = mPreview.shapeAngle[i][shapeSidePoints + j];
						}
					}
				}
				// Offline profiles exist for every listed peak.
				mPreview.shapeCounter = mPreview.peaksCounter;
			}
			// Mode 2 leaves the scene with no profiles.
			if (uPobieranieWysokosci == 2) {
				mPreview.shapeCounter = 0;
			}
			// Writes the too-far and hidden report gathered in txt to PolskieGory.log in the app
			// directory; write errors are ignored.
			if (uKatKamery == 112) {
				try {
					File LogFile = new File(getAppDir(getApplicationContext()));
					LogFile = new File(LogFile, "PolskieGory.log");
					FileOutputStream oFStream = new FileOutputStream(LogFile);
					oFStream.write(txt.getBytes());
					oFStream.close();
				} catch (Exception e) {
				}
			}
			// Keeps the description of the nearest peak within 0.5 km, or an empty string.
			nearestPeakDesc = "";
			nearestPeakDist = 0.5;
			for (int i = 0; i < peaks.peaksCounter; i++) {
				if (getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i], 0, 0) < nearestPeakDist) {
					nearestPeakDist = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i], 0, 0);
					nearestPeakDesc = peaks.peakDesc[i];
				}
			}
			mPreview.repaint();
		} else {
			// Keep the previous position until the view is recalculated
			mPreview.actualLatitude = mPreview.prevLatitude;
			mPreview.actualLongitude = mPreview.prevLongitude;
			// prevAltitude −1000 means none, so 0 is used instead.
			if (mPreview.prevAltitude != -1000) {
				mPreview.actualAltitude = mPreview.prevAltitude;
			} else {
				mPreview.actualAltitude = 0;
			}
		}
	}


	
	/**
	 * Maps a bearing to 0–7 for N, NE, … NW. For example, 350 → 372.5 → 12.5 → 0; 30 → 52.5 → 1;
	 * 337.4 → 359.9 → 7.
	 */
	static int getClosestHeadingId(double heading) 
	{
		//shift by half a sector so that each 45-degree sector is centred on its direction
		heading += 22.5;
		heading = getHeading360((float) heading); //0-360
		
		return (int) (heading / 45D);
	}
	
	/**
	 * Chains declination, local solar time, hour angle and then elevation or azimuth. The angles
	 * are converted to radians before the trigonometric helpers, and the result is in degrees.
	 * juliusDay is the day of the year as getSunriseSunsetTime passes it.
	 */
	static double getSunElevationAzimuth(double latitude, double longitude, int juliusDay, double hour, double minute, double second, boolean sunElevation)
	{
	    double decl = Math.toRadians(getDeclinationDegrees(juliusDay));
	    PolskieGory.getLocalStandardTimeMeridianDegrees();
	    // The final true makes getLocalSolarTimeHours add 7 seconds.
	    double localSolarTime = PolskieGory.getLocalSolarTimeHours(juliusDay, longitude, hour, minute, second, true);
	    double hourAngle = Math.toRadians(getHourAngleDegrees(localSolarTime));
	    double azimuth = PolskieGory.getSunAzimuthDegrees(decl, Math.toRadians(latitude), hourAngle);
	    double elevation = PolskieGory.getSunElevationDegrees(decl, Math.toRadians(latitude), hourAngle);
	    
		return sunElevation ? elevation : azimuth;
	}
	
	/**
	 * Finds when the elevation crosses −0.91° by scanning hour boundaries, then minutes within
	 * that hour, then seconds within that minute, for today or the manual date. Returns "-" at 0,0
	 * or when no crossing exists. The hour loop keeps running after a match, so a later crossing
	 * on the same day overwrites an earlier one.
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
			// For h = 24 the comparison is 23:00 against 0:00 of the same day.
			if (h < 24)
				el2 = PolskieGory.getSunElevationAzimuth(latitude, longitude, calSunRiseSet.get(Calendar.DAY_OF_YEAR), h, 0, 0, true);
			else
				el2 = PolskieGory.getSunElevationAzimuth(latitude, longitude, calSunRiseSet.get(Calendar.DAY_OF_YEAR), 0, 0, 0, true);
			// Sunrise looks for a change from at or below to above the threshold; sunset looks for
			// the reverse.
			if ((el1 <= -0.91 && el2 > -0.91 && sunrise) || (el1 >= -0.91 && el2 < -0.91 && !sunrise))
			{
				for (int m = 1; m < 60; m++)
				{
					double el3 = PolskieGory.getSunElevationAzimuth(latitude, longitude, calSunRiseSet.get(Calendar.DAY_OF_YEAR), h - 1, m, 0, true);
					if ((el1 <= -0.91 && el3 > -0.91 && sunrise) || (el1 >= -0.91 && el3 < -0.91 && !sunrise) || m == 59)
					{
						// No crossing before minute 59 means it lies in the last minute; m becomes
						// 60, so the second scan runs in minute 59.
						if (m == 59)
							m++;
						for (int s = 1; s < 60; s++)
						{
							double el4 = PolskieGory.getSunElevationAzimuth(latitude, longitude, calSunRiseSet.get(Calendar.DAY_OF_YEAR), h - 1, m - 1, s, true);
							if ((el1 <= -0.91 && el4 > -0.91 && sunrise) || (el1 >= -0.91 && el4 < -0.91 && !sunrise) || s == 59)
							{
								if (s == 59)
									s++;
								// Reports the last whole second before the crossing: a crossing
								// first seen at s = 10 prints second 9, in minute m − 1 of hour h
								// − 1.
								s--;
								if (seconds)
									returnString = getTimeHHMMSS(h - 1, m - 1, s);
								else
									returnString = getTimeHHMM(h - 1, m - 1);
								break;
							}
							// el1 carries the previous sample, so each test compares neighbouring
							// seconds.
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
	 * Computes flat distances and the bearing difference itself, and only a nearer peak can hide a
	 * farther one. It uses the same angle window and slope test as isSortedPeakHiddenBy.
	 */
	protected boolean isPeakHiddenBy(int idPeakShown, int idPeakHiding)
	{
		double distPeakShown = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[idPeakShown], mPreview.actualLongitude, peaks.peakLng[idPeakShown], 0, 0);
		double distPeakHiding = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[idPeakHiding], mPreview.actualLongitude, peaks.peakLng[idPeakHiding], 0, 0);
		double diffHeading = Math.abs(mPreview.getDegreesDiff(mPreview.getBearingCoord(peaks.peakLat[idPeakShown], peaks.peakLng[idPeakShown]), mPreview.getBearingCoord(peaks.peakLat[idPeakHiding], peaks.peakLng[idPeakHiding])));
		if (distPeakShown == 0 || distPeakHiding == 0)
			return false;
		// Bearing window in degrees, 12 − 11·near/far: 5 and 20 km give 9.25°. A hiding peak 0.5–4
		// km away gets 52 − 10·d instead, for example 32° at 2 km.
		double xEdgeAngle = 12d - 11d * distPeakHiding / distPeakShown;
		if (distPeakHiding < 4 && distPeakHiding > 0.5)
			xEdgeAngle = 52d - 10d * distPeakHiding;
		if (distPeakShown > distPeakHiding && diffHeading < xEdgeAngle)
		{
			// Observer below the shown peak: it is hidden when the hiding peak rises more steeply
			// per km, after curvature and shape corrections. Observer at or above it: hidden when
			// the hiding peak falls away less steeply.
			if (mPreview.actualAltitude < peaks.peakAlt[idPeakShown] - getAltitudeHorizonCorrection(distPeakShown))
			{
				if (((((double) (peaks.peakAlt[idPeakHiding] - mPreview.actualAltitude) - getAltitudeHorizonCorrection(distPeakHiding) - getAltitudeMountainShapeCorrection(diffHeading, distPeakHiding, peaks.peakAlt[idPeakHiding])) / distPeakHiding) > (double) (peaks.peakAlt[idPeakShown] - mPreview.actualAltitude - getAltitudeHorizonCorrection(distPeakShown)) / distPeakShown))
				{
					return true;
				}
			}
			else if (mPreview.actualAltitude >= peaks.peakAlt[idPeakShown] - getAltitudeHorizonCorrection(distPeakShown))
			{
				if ((((double) (mPreview.actualAltitude - peaks.peakAlt[idPeakHiding]) + getAltitudeHorizonCorrection(distPeakHiding) + getAltitudeMountainShapeCorrection(diffHeading, distPeakHiding, peaks.peakAlt[idPeakHiding])) / distPeakHiding) < (double) (mPreview.actualAltitude - peaks.peakAlt[idPeakShown] + getAltitudeHorizonCorrection(distPeakShown)) / distPeakShown)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same test as isPeakHiddenBy, with distances and bearings precomputed by the caller. Example:
	 * observer 1000 m, hiding peak 1500 m at 5 km, shown peak 2000 m at 20 km, 1° apart. The
	 * window is 9.25°, and the slopes are (1500−1000−1−30)/5 = 93.8 against (2000−1000−27)/20 =
	 * 48.65, so the peak is hidden.
	 */
	protected boolean isSortedPeakHiddenBy(int idPeakShown, int idPeakHiding, double distPeakShown, double distPeakHiding, double headingToPeakShown, double headingToPeakHiding, int idxPeakShown, int idxPeakHiding)
	{
		if (distPeakShown == 0 || distPeakHiding == 0)
			return false;
		double diffHeading = Math.abs(mPreview.getDegreesDiff(headingToPeakShown, headingToPeakHiding));
		double xEdgeAngle = 12d - 11d * distPeakHiding / distPeakShown;
		if (distPeakHiding < 4 && distPeakHiding > 0.5)
			xEdgeAngle = 52d - 10d * distPeakHiding;
		// When the hiding integer is not below the shown one, 1000·distPeakHiding is treated as
		// metres. If sqrt(that² − difference²) is under 100, the window becomes 0 and nothing is
		// hidden; 0.12 km with a 100 m difference gives sqrt(14400 − 10000) ≈ 66.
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
				if (((((double) (peaks.peakAlt[idPeakHiding] - mPreview.actualAltitude) - getAltitudeHorizonCorrection(distPeakHiding) - getAltitudeMountainShapeCorrection(diffHeading, distPeakHiding, peaks.peakAlt[idPeakHiding])) / distPeakHiding) > (double) (peaks.peakAlt[idPeakShown] - mPreview.actualAltitude - getAltitudeHorizonCorrection(distPeakShown)) / distPeakShown))
				{
					return true;
				}
			}
			else if (mPreview.actualAltitude >= peaks.peakAlt[idPeakShown] - getAltitudeHorizonCorrection(distPeakShown))
			{
				if ((((double) (mPreview.actualAltitude - peaks.peakAlt[idPeakHiding]) + getAltitudeHorizonCorrection(distPeakHiding) + getAltitudeMountainShapeCorrection(diffHeading, distPeakHiding, peaks.peakAlt[idPeakHiding])) / distPeakHiding) < (double) (mPreview.actualAltitude - peaks.peakAlt[idPeakShown] + getAltitudeHorizonCorrection(distPeakShown)) / distPeakShown)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * cos of 0.8·headingDiff·distance degrees, capped at 70°: 5° and 10 km give cos 40° ≈ 0.77,
	 * and the floor is cos 70° ≈ 0.34.
	 */
	protected double getMountainShapeFactor(double headingDiff, double distPeakHiding)
	{
		double angle = 0.8 * headingDiff * distPeakHiding;
		return Math.cos(Math.toRadians(angle > 70 ? 70 : angle));
	}

	/**
	 * Metres taken off the hiding peak for sitting off-axis: lateral offset distance·sin(diff) in
	 * km, times 600 for peaks above 1600 m, 350 for others, or 5000 in range 11. For example, 5
	 * km, 1°, 1500 m: 350·0.087 → 30 m.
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
	 * Moves headingDistance km along a bearing at 1/111 degree per km, then rounds to 4 decimals,
	 * or 6 when precise: 49.0 moved 64 km north gives 49.5766. Rounding adds ±0.5 by sign, so
	 * halves round away from zero.
	 */
	static double getHeadingLatitude(double latitude, double longitude, double headingTo, double headingDistance, boolean precise)
	{
		double distFactor = 10000;
		if (precise)
		{
			distFactor = 1000000;
		}
        return (int)((latitude + 1/111D * headingDistance * Math.cos(headingTo * Math.PI / 180)) * distFactor + (latitude < 0 ? -0.5 : 0.5)) / distFactor;
	}

	/**
	 * The east–west step is widened by 1/cos(latitude): 64 km east at 49° from 20.0 adds
	 * 0.5766/0.6561 ≈ 0.8788, giving 20.8788.
	 */
	static double getHeadingLongitude(double latitude, double longitude, double headingTo, double headingDistance, boolean precise)
	{
		double distFactor = 10000;
		if (precise)
		{
			distFactor = 1000000;
		}
		return (int)((longitude + 1/111D * Math.sin(headingTo * Math.PI / 180) * headingDistance / Math.cos(latitude * Math.PI / 180)) * distFactor + (longitude < 0 ? -0.5 : 0.5)) / distFactor;
	}

	/**
	 * Kills the process when getResources() returns null or throws; it runs before super.onCreate.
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
		// requestWindowFeature has to be called before any setContentView, which is why it comes
		// ahead of the layout calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Later server requests send lblAppVersion.substring(23), so this resource string needs at
        // least 23 characters; a shorter one makes those requests throw and be skipped by their
        // catch blocks.
        lblAppVersion = getResources().getString(R.string.pomoc_nag1);
        setTheme(R.style.AppTheme);
    	setContentView(R.layout.polskiegory_layout);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

    	//read settings
    	czytajUstawienia(getApplicationContext());
		// Remembers the stored value so screens opened later can restore uKatKamery from it.
		uKatKameryUstaw = uKatKamery;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        	// showPeakInfo uses this padded label for its positive button on Android 10 and later.
        	positiveButtonText = "    OK    ";
		}
    	
    	///////////////////////////////////
    	//runs intro until it has been completed and the required permissions are granted
		if (uIntro != 3 || ContextCompat.checkSelfPermission(getApplicationContext(),  Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(),  Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getApplicationContext(),  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
        {
        	// Intro receives this activity, and the main screen finishes; the return keeps the
        	// rest of onCreate from running.
        	Intro.mainActivity = activity;
        	Intent startIntro = new Intent(getApplicationContext(), Intro.class);
        	startIntro.putExtra("showHelpInfo", 1);
        	startActivityForResult(startIntro, 0);
			finish();
			return;
        }

    	///////////////////////////////////
    	//runs database download window if database is not installed
    	if (uIntro == 3 && uWersjaBazy == 0)
    	{
    		// There is no return here, so the rest of onCreate still runs on the finishing
    		// activity.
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
    		// The launch counter grows only once the intro is complete or a database exists.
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
				// Waits up to 3 s for the reply, which is split on '|' into version, date, status
				// and description; "12|d|1|text" sets bazaWersja 12 and bazaOpis "text". Any
				// failure leaves the PobieranieBazy fields unchanged.
				NetworkTask nettask = new NetworkTask();
				String	text = PobieranieBazy.urlEncode("operation=QV&lang=PL&rcid=PolskieGory&password=YOUR_PASSWORD&version=" + lblAppVersion.substring(23) + "&count=" + uLicznikUruchomien);
				String bazaWersjaInTxt = nettask.execute(text).get(3000, TimeUnit.MILLISECONDS);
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
			// A newer server version is stored as the target, so a later launch whose count % 3 is
			// 1 offers the download.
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
    	
    	// The connection is asynchronous; its setup callback runs checkSubscription once
    	// connected.
    	setupBillingClient();

    	// Loaded at once from the file; the billing callbacks may change it later.
    	uSubskrypcja = loadSubscription();
    	// Listed users are switched on locally without asking billing.
    	if (isUserSubscriber()) {
			Log.d("BillingDebug", "Użytkownik 1 - automatycznie aktywowana subskrypcja.");
    		setSubscriptionOn();
    	}
    	else
    	{
    		// Called right after startConnection. If the client is not ready yet,
    		// checkSubscription rebuilds it and the real query follows from
    		// onBillingSetupFinished.
    		checkSubscription();
		}
    	
    	///////////////////////
    	//constructs resolution array
    	arrayRozdzielczosc.clear();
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
    		// Order 1 opens settings. It first restores uKatKamery and fills an empty manual date
    		// with today, zero-padded (month 3 becomes 03).
    		peakPrefId = -1;
    		uKatKamery = uKatKameryUstaw;
    		uKatKameryUstaw = -1000;
	    	int thisYear = Calendar.getInstance().get(Calendar.YEAR);
	    	int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
	    	int thisDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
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
    		// The map needs a position; 0.0 in either coordinate means none.
    		if (mPreview.actualLatitude != 0.0d && mPreview.actualLongitude != 0.0d)
    		{
				mPreview.analyzeShapes = false;
				Mapa.actualLatitude = mPreview.actualLatitude;
	    		Mapa.actualLongitude = mPreview.actualLongitude;
	    		Mapa.actualAltitude = mPreview.actualAltitude;
	    		Mapa.mapHornHorizontalViewAngle = (float) mPreview.getHorizontalViewAngle();
	    		// mapHornMode 1 passes the locked heading and 2 the live compass heading; onStart
	    		// resets it to 0.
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
    			// keepActivity stops onPause from finishing this screen while the browser is open.
    			uKatKamery = uKatKameryUstaw;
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
		// In calibration mode the current uKatKamery is saved before returning to settings;
		// otherwise it is restored from uKatKameryUstaw and the screen closes.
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
    
    /**
     * Marks the app as rated so makeUseOfNewLocation stops offering the rating dialog; if the
     * write fails, only the in-memory flag is set.
     */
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
    	// Saves the heading and display settings, handles leaving flying mode, and then finishes
    	// the activity unless keepActivity was set for an external screen.
    	try 
    	{
        	// The heading file is always deleted first, so when the map is not locked no heading
        	// is kept for the next start.
        	getApplicationContext().deleteFile("PG_Kierunek");
    		if (mPreview.locked && mPreview.headingLocked > 0 && !flyingMode && !backFromFlyingMode)
			{
				// Rounded to 2 decimals: 123.456 → 12346 → 123.46. A locked heading of exactly 0
				// is not saved.
				uKierunek = (double)((int)(mPreview.headingLocked * 100 + 0.5))/100;
				FileOutputStream fos = getApplicationContext().openFileOutput("PG_Kierunek", Context.MODE_PRIVATE);
				fos.write(Double.toString(uKierunek).getBytes());
				fos.close();
			}
    		else if (!flyingMode && !backFromFlyingMode)
    			uKierunek = -1000;
			// Coming back from flying mode only clears that flag; pausing while still flying
			// restores the home state through finishFlyingMode.
			if (backFromFlyingMode)
				backFromFlyingMode = false;
			else if (flyingMode)
			{
				finishFlyingMode();
				flyingMode = false;
			}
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
    	// finish() runs after super.onPause(). keepActivity is set by handlers that open a browser
    	// or another screen, and onStart clears it again.
    	super.onPause();
    	if (!keepActivity)
    		finish();
    }



    //When the activity becomes visible
	@Override
    public void onStart() {
        // Rebuilds the screen on each start: range data for 1–11, a new Preview, cleared dialog
        // and ad flags, Peaks and Topo for uPasmo, the location source and the sensors. This order
        // matters because makeUseOfNewLocation, called here for a manual position, needs mPreview,
        // peaks, topo and peaksArray.
        super.onStart();
		
		//Load peaks for ranges 1-11
		for (int i=1; i<=11; i++)
		{
			// peaksArray slots 1–11 serve the coordinate lookups across ranges; slot 0 stays
			// empty.
			peaksArray[i] = new Peaks(this, i);
		}
		
		//Read settings if they have not been loaded
		if (uKatKamery<-100) 
		{
			// Settings are read again only when uKatKamery is below −100.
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
		// Below Android 11, getAppDir points to this PolskieGory folder on external storage, where
		// pg.jpg, ad images and the log are looked for; later versions use the app's external
		// files folder.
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
		// A GPS fix is used only when no manual coordinates are set or uSymulacja is 1; the first
		// such fix also loads an ad unless ads are suppressed.
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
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
			// Online elevation stays enabled only for user id 1, with a warning; for anyone else
			// it is switched off and saved as 0.
			showGoogleElevationWarning(this);
		}
		else if (uPobieranieWysokosci == 1 && uUzytkownikId != 1)
		{
			uPobieranieWysokosci = 0;
			
			try {
				getApplicationContext().deleteFile("PG_PobieranieWysokosci");
				FileOutputStream fos = getApplicationContext().openFileOutput("PG_PobieranieWysokosci", Context.MODE_PRIVATE);
				
				fos.write("0".getBytes());
				fos.close();
				} catch (Exception e) {}
			showGoogleElevationBlocked(this);
		}
		//Coordinates set manually -> simulated location, otherwise use GPS
		if (uSzerokosc != 0 && uDlugosc != 0 && uSymulacja != 1) {
			// A manual position is processed immediately, and no ad is loaded for it.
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
			// Ads are suppressed when the previous GPS start was under 30 s ago (300 tenths) or
			// the user subscribes. The start time is updated only after this comparison.
			if (((System.currentTimeMillis()/100)-startLocationListenerTime<300 || uSubskrypcja==1))
			{
                adNotShowing = true;
			}
			else
			{
				adNotShowing = false;
			}
			startLocationListener(getApplicationContext(), 1000, activity);
			startLocationListenerTime = System.currentTimeMillis()/100;
			isAdToBeShown=true;
			isAdVisible=false;
			isAdShown=false;
            adStatsSent = false;
		}

		//Compass initialization
		mPreview.startTime = System.currentTimeMillis()/100;
		// startTime is set before the thread starts, since runSensors measures its 7, 10 and 15 s
		// windows from it.
		threadSensors = true;
		runSensors();

		//Register sensor listeners, warn if the compass is unavailable
		try
		{
			sManager = (SensorManager) getSystemService(SENSOR_SERVICE);

			//Check if compass is available
			if (sManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)==null)
			{
				// The first time no orientation sensor is found, the warning is shown and the map
				// locked; if the warning was already shown, the map is simply locked.
				if (!compassUnavailableInfoShown)
				{
					catchSensorException();
				}
				else
				{
					mPreview.locked = true;
				}
			}

			//Check if gyroscope is available
			if (sManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)!=null)
			{
				gyroscopeInfo = ", żyroskop dostępny";
			}
				
			// Both sensors are needed: onSensorChanged keeps the latest magnetic reading and
			// computes the heading on each accelerometer event.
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
        	// Modes 3, 5 and 6 and calibration mode all start locked; updateOrientation then
        	// drives headingLocked for modes 3 and 5.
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

	/**
	 * Looks for pg.jpg, then pg.png, in getAppDir. BitmapFactory.decodeFile returns null for a
	 * missing or undecodable file, which triggers the second attempt, and the flag records that
	 * the image came from such a file.
	 */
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
    	// decodeFile returns null for a missing file, so adId can stay set while adImg is null;
    	// the built-in ad below covers that case.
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
				// The server lookup runs when nothing is cached or the launch count is a multiple
				// of 5, waiting up to 3 s for the id and another 3 s for the image.
				String paramsStr = "operation=ADD&lang=PL&rcid=PolskieGory&password=API_PASSWORD_PLACEHOLDER&run="+mPreview.rangeId+"&version="+lblAppVersion.substring(23)+"&count="+uLicznikUruchomien;
				String[] params = new String[] {Kolekcja.urlEncode(paramsStr)}; 

			    String result = new NetworkTask().execute(params).get(3000, TimeUnit.MILLISECONDS);
			    
            	// A reply counts as an ad id only if it is at most 3 characters after trimming and
            	// is not the authorisation-failure text.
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
					String url = NetworkTask.serverUrl("https://mountains-app.example/ads/"+getAdImgName(newAdId));
	            	
				    new NetworkDownloadTask(getApplicationContext()).execute(url).get(3000, TimeUnit.MILLISECONDS);
					newAdImg = BitmapFactory.decodeFile(getAppDir(getApplicationContext())+getAdImgName(newAdId));
				}
				catch (Exception e){e.toString();} 
        	}
        	
        	//If we have a different ad read and it isn't empty, and display it
        	if (newAdId!=adId && newAdImg != null)
        	{
        		// Only a different, successfully decoded image replaces the current ad and updates
        		// the cache.
        		adId = newAdId;
        		adImg = newAdImg;
        		
        		//Save image to cache
        		saveAdInCache(mPreview.rangeId, adId);
        	}
    	}
    	
		//If ad is empty, display the built-in ad
		if (adImg==null)
		{
    		// Id 1000 marks the built-in ad; sendAdStats also maps −1 to 1000.
    		adId = 1000;
    		adImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.ad000);
		}
		
		//Set time of ad display
		adLoadedTime = System.currentTimeMillis()/100;
		// adLoadedTime is in tenths of a second.
		isAdShown=true;
		isAdVisible=true;
    }
    
    /**
     * One cache file per range, PG_Rad followed by the range id, holding the ad id as text.
     */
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
    
    /**
     * Returns −1 when the file is missing or empty; an unparsable file gives 0 through
     * parseIntCatch0.
     */
    public int getAdFromCache(int rangeId)
    {
    	int r = -1;
    	
    	sb = new StringBuffer();
	    
	    try {
			FileInputStream fis = getApplicationContext().openFileInput("PG_Rad"+rangeId);
			while ((chars=fis.read())!=-1){
		        sb.append((char)chars);
			}
			
			fis.close();
		} catch (Exception e) {}
		
		stringRead=sb.toString();
	    if (stringRead.length()>0)
	    {
	        r = parseIntCatch0(stringRead);
	    }
	    
	    return r;
    }
    
    /**
     * Pads to three digits: 7 → ad007.jpg, 42 → ad042.jpg; 123 and 1000 stay as they are.
     */
    public String getAdImgName(int id)
    {
    	return "ad"+((id<10)?"00"+id:(id>=100)?""+id:"0"+id)+".jpg";
    }

	/**
	 * Sends the cached statistics plus this event as one adstat string of entries id,range,Y or N,
	 * each followed by '|'; adId −1 in range 3, not clicked, adds "1000,3,N|". Events without a
	 * click are also appended to PG_AdStats, while clicks are only sent. The request is not
	 * awaited and reports to listener.
	 */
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
		// Clearing threadSensors ends the runSensors loop at its next one-second check. Location
		// and sensor listeners stay released until onStart registers new ones.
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
	/**
	 * Accuracy 0 (unreliable) more than 5 s after start, with no heading movement seen and the map
	 * unlocked, counts as a missing compass. Accelerometer events are handled at most every 0.5 s
	 * and yield pitch, roll and heading, while magnetometer events only store the field for the
	 * next accelerometer event.
	 */
	public void onSensorChanged(SensorEvent event) {
  		//Check compass accuracy
		if (event.accuracy == 0)
		{
			if (System.currentTimeMillis()/100-mPreview.startTime>50 && !compassUnavailableInfoShown && mPreview.headingChanges==0 && !mPreview.locked)
			{
				catchSensorException();
			}
		}
		
		//Use accelerometer
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && (System.currentTimeMillis()/100)-mPreview.prevTime>=5) {
            gravity = event.values;
            
            float heading = 0, pitch = 0, roll = 0;

            // Axis values are divided by 9.8 and clamped to ±1 so asin is defined; 4.9 m/s² gives
            // 0.5, which is 30°.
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
				// getRotationMatrix returns false, for example before any magnetic reading, and gO
				// then keeps the previous orientation.
				if (SensorManager.getRotationMatrix(R_in, null, gravity, geomagnetic)) {
					SensorManager.remapCoordinateSystem(R_in, SensorManager.AXIS_X, SensorManager.AXIS_Z, R_out);
					SensorManager.getOrientation(R_out, gO);
				}
				// With the phone upright (|roll| < 25°) the axes are remapped to X and Z before
				// reading the azimuth, 90° is subtracted, the declination is removed, and the
				// result is normalised.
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
            
            // prevTime drives the 0.5 s throttle above.
            mPreview.prevTime = System.currentTimeMillis()/100;
            if (!mPreview.locked) headingChanged = true;

        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }       
  
    }

	//New update orientation function
	private void updateOrientation(float heading, float pitch, float roll) {

	    // Stores the raw values, replaces heading and roll with running averages, applies the
	    // locks for uSymulacja 3 and 5, and finally prefers a detected heading while it agrees
	    // with the compass.
	    mPreview.heading = heading;
        mPreview.pitch = pitch;
        mPreview.roll = roll;
      
        //Heading stabilization - running average, reset when the reading jumps or the counter grows too large
        if (mPreview.headingCounter>0 && getHeadingDiffAbs(mPreview.heading, mPreview.headingAvg)>15 || mPreview.headingCounter>10000)
        {
        	mPreview.headingCounter=0;
        }
        if (mPreview.rollCounter>0 && getHeadingDiffAbs(mPreview.roll, mPreview.rollAvg)>5 || mPreview.rollCounter>10000)
        {
        	mPreview.rollCounter=0;
        }
        // avg = (n·avg + sample)/(n+1), with the sample shifted by ±360 across north: avg 355 over
        // 3 readings plus a reading of 5 gives (1065 + 365)/4 = 357.5. After a reset n is 0, and
        // the average jumps to the new reading.
        mPreview.headingAvg = getHeading360((mPreview.headingCounter * mPreview.headingAvg + getHeadingMinusOr360(mPreview.headingAvg, mPreview.heading)) / (++mPreview.headingCounter));
        mPreview.heading = mPreview.headingAvg;
        mPreview.rollAvg = ((mPreview.rollCounter * mPreview.rollAvg + mPreview.roll) / (++mPreview.rollCounter));
        mPreview.roll = mPreview.rollAvg;

      //Navigation without direction: lock map on the current heading
      if (uSymulacja==3 && actualDirection==-1000)
      {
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
      	// Clock mode turns 6° per second, minus 90: second 15 gives 0, and second 0 gives 270.
      	mPreview.headingLocked = getHeading360(6*curSeconds - 90);
      	mPreview.lockedSeconds = (calendar.get(Calendar.SECOND)<10)?"0"+Integer.toString(calendar.get(Calendar.SECOND)):Integer.toString(calendar.get(Calendar.SECOND));
      	headingChanged = true;
		mPreview.repaint();
      }
      
      //Use detected heading while it stays within tolerance
      if (mPreview.detectedHeading != -1000 && compareHeading(mPreview.detectedHeading, mPreview.heading, mPreview.headingDiffTolerance))
      {
      	// A detected heading replaces the compass while within headingDiffTolerance; once they
      	// disagree it is discarded and the camera preview is restarted.
      	mPreview.heading = mPreview.detectedHeading;
      }
      else if (mPreview.detectedHeading != -1000 && !compareHeading(mPreview.detectedHeading, mPreview.heading, mPreview.headingDiffTolerance))
      {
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
    
	/**
	 * True when two headings in 0–360 differ by at most tolerance, counting across north: 355 and
	 * 5 with tolerance 45 differ by 350, which is ≥ 315, so they match.
	 */
	public static boolean compareHeading(double heading, double headingLocked, double tolerance)
	{
		double headingDiff = heading - headingLocked;
		return (Math.abs(headingDiff)<=tolerance || Math.abs(headingDiff)>=360-tolerance);
	}



	/**
	 * Both rating buttons record the rating, which ends the prompt, but they open different pages.
	 * The neutral button only closes, so the prompt can return on a later qualifying launch.
	 */
	public void showRatingInfo(){
		try{

			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("Jeżeli podoba Ci się aplikacja Polskie Góry, (D)oceń ją w sklepie Google Play :-)"
        			+ " Jeżeli masz problemy z obsługą, to proszę o zapoznanie się informacjami w sekcji Opcje -> Pomoc i przetestowanie."
        			+ " Po wystawieniu oceny ten komunikat przestanie się pokazywać.");
        	
        	builder.setCancelable(false)
        			.setPositiveButton("Oceniam\ndobrze", new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int id) {
        					zapiszOcene();
        					keepActivity = true;
        					browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pl.dorremex.polskiegory"));
        					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        					try {
        						getApplicationContext().startActivity(browserIntent);
        					} catch (Exception e) {
    		    	               Toast.makeText(getApplicationContext(), "Problem z uruchomieniem przeglądarki w telefonie", Toast.LENGTH_LONG).show();
        					}
        				}
        			})
        			.setNeutralButton("Jeszcze\ntestuję", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.dismiss();
            			}
            		})
            		.setNegativeButton("Oceniam\nźle", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					zapiszOcene();
        					keepActivity = true;
        					browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/ocena.php"));
        					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        					try {
        						getApplicationContext().startActivity(browserIntent);
        					} catch (Exception e) {
		    	               Toast.makeText(getApplicationContext(), "Problem z uruchomieniem przeglądarki w telefonie", Toast.LENGTH_LONG).show();
        					}
            			}
            		})
        			.setTitle("Ocena aplikacji Polskie Góry")
        			.setIcon(R.drawable.polskiegory_ocena);
			AlertDialog alert = builder.create();
			alert.show();
		}catch(Exception e){}
	}
	
	/**
	 * Static so other screens can show it. The positive button opens Subskrypcja with keepActivity
	 * set, so onPause does not finish this screen.
	 */
	public static void showSubscriptionInfo(final Context themainContext, String comment){
		try{

			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(themainContext, R.style.polskiegory_alert));
        	builder.setMessage(comment);
        	
        	builder.setCancelable(false)
        			.setPositiveButton("Informacje o subskrypcji", new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int id) {
        					keepActivity = true;
        					try {
        						Intent i2 = new Intent(themainContext.getApplicationContext(), Subskrypcja.class);
        						themainContext.startActivity(i2);
        					} catch (Exception e) {
        				       Log.e("BillingError", "Błąd przy wyświetlaniu okna subskrypcji", e);
		    	               Toast.makeText(themainContext.getApplicationContext(), "Wystąpił problem z oknem subskrypcji", Toast.LENGTH_LONG).show();
        					}
        				}
        			})
            		.setNegativeButton("Może później", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.dismiss();
            			}
            		})
        			.setTitle("Subskrypcja aplikacji Polskie Góry")
        			.setIcon(R.drawable.polskiegory_subskrypcja);
			
			
			AlertDialog alert = builder.create();
			alert.show();
		}catch(Exception e){}
	}

	/**
	 * Eight entries. Those that open another screen restore uKatKamery and finish dieActivity,
	 * while the panorama and photo entries set keepActivity and leave it running.
	 */
	public void showMoreOptions(final Activity dieActivity){
		try {
			
        	AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setTitle("Więcej opcji");
        	builder.setItems(new CharSequence[] {"Róża wiatrów", "Panorama udeuschle", "Zdjęcia", "Góry w Polsce", "Szczyty w paśmie", "Wyszukiwarka szczytów", "Pobieranie bazy", "Pomoc"}, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int item) {
        			switch (item) {
        			case 0:	//kompas
        				if (PolskieGory.mPreview.actualLatitude != 0.0 && PolskieGory.mPreview.actualLongitude != 0.0) {
        					uKatKamery = uKatKameryUstaw;
        					uKatKameryUstaw = -1000;

        					Kompas.actualLatitude = mPreview.actualLatitude;
        					Kompas.actualLongitude = mPreview.actualLongitude;
        					Kompas.actualAltitude = mPreview.actualAltitude;
        					Kompas.peaksCounter = mPreview.peaksCounter;
        					// Kompas.peakDesc refers to the same array as mPreview.peakDesc, so
        					// the (P) prefix for the preferred peak lands in both; preferred ids
        					// use the range*1000+index form.
        					Kompas.peakDesc = mPreview.peakDesc;
		                    for (int i = 0; i < mPreview.peaksCounter; i++) {
		                    	if ((mPreview.rangeId * 1000) + mPreview.peakId[i] == peakPrefId) {
		                    		Kompas.peakDesc[i] =  "(P) " + mPreview.peakDesc[i];
		                    	}
		                    }
        					Kompas.peakAlt = mPreview.peakAlt;
        					Kompas.peakDist = mPreview.peakDist;
        					Kompas.peakDegreesDiff = mPreview.peakDegreesDiff;
        					Kompas.showPeak = mPreview.showPeak;
        					Kompas.sunHeading = (float)mPreview.sunHeading;

        					Intent i2 = new Intent(getApplicationContext(), Kompas.class);
        					startActivityForResult(i2, 0);
        					dieActivity.finish();
        				} else {
        					showNoLocationToast();
        				}
        				break;
        			case 1:	//panorama
        				if (PolskieGory.mPreview.actualLatitude != 0.0 && PolskieGory.mPreview.actualLongitude != 0.0) {
        					keepActivity = true;
        					showUdeuschle();
        				} else {
        					showNoLocationToast();
        				}
        				break;
        			case 2:	//zdjecia
        				// Opens the system gallery; keepActivity keeps this screen alive behind
        				// it.
        				Toast.makeText(getApplicationContext(), "Zdjęcia w folderze PolskieGory", Toast.LENGTH_LONG).show();
        				keepActivity = true;
        				Intent i2 = new Intent(Intent.ACTION_VIEW);
        				i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        				i2.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        				startActivity(i2);
        				break;
        			case 3:	//mapa Polski
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				Intent i3 = new Intent(getApplicationContext(), KoronaGorPolski.class);
        				startActivityForResult(i3, 0);
        				dieActivity.finish();
        				break;
        			case 4:	//mapa pasma
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				Pasmo.actualLatitude = mPreview.actualLatitude;
        				Pasmo.actualLongitude = mPreview.actualLongitude;
        				Intent i4 = new Intent(getApplicationContext(), Pasmo.class);
        				startActivityForResult(i4, 0);
        				dieActivity.finish();
        				break;
        			case 5:	//wyszukiwarka szczytów
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				Pasmo.actualLatitude = mPreview.actualLatitude;
        				Pasmo.actualLongitude = mPreview.actualLongitude;
        				Intent i5 = new Intent(getApplicationContext(), Wyszukiwarka.class);
        				startActivityForResult(i5, 0);
        				dieActivity.finish();
        				break;
        			case 6:	//pobierz bazę
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				PobieranieBazy.mainActivity = dieActivity;
        				Intent i6 = new Intent(getApplicationContext(), PobieranieBazy.class);
        				startActivityForResult(i6, 0);
        				dieActivity.finish();
        				break;
        			case 7:	//pomoc
        				uKatKamery = uKatKameryUstaw;
        				uKatKameryUstaw = -1000;
        				Intent i7 = new Intent(getApplicationContext(), Pomoc.class);
        				startActivityForResult(i7, 0);
        				dieActivity.finish();
        				break;
        			}
        	    }
        	});

        	AlertDialog alert = builder.create();
        	alert.show();
		}catch(Exception e){}
	} //kono "Więcej opcji"

	/**
	 * Item k sets customDistanceToPeak to 15 + 5k km, so item 3 gives 30; the value is not written
	 * to a file here.
	 */
	public static void showDistanceKmOptions(final Activity context) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.polskiegory_alert));
			builder.setTitle("Dystans");
			builder.setItems(new CharSequence[]{"15 km", "20 km", "25 km", "30 km", "35 km", "40 km", "45 km", "50 km", "55 km", "60 km", "65 km", "70 km", "75 km", "80 km", "85 km", "90 km", "95 km"}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
						case 0:
							customDistanceToPeak = 15;
							break;
						case 1:
							customDistanceToPeak = 20;
							break;
						case 2:
							customDistanceToPeak = 25;
							break;
						case 3:
							customDistanceToPeak = 30;
							break;
						case 4:
							customDistanceToPeak = 35;
							break;
						case 5:
							customDistanceToPeak = 40;
							break;
						case 6:
							customDistanceToPeak = 45;
							break;
						case 7:
							customDistanceToPeak = 50;
							break;
						case 8:
							customDistanceToPeak = 55;
							break;
						case 9:
							customDistanceToPeak = 60;
							break;
						case 10:
							customDistanceToPeak = 65;
							break;
						case 11:
							customDistanceToPeak = 70;
							break;
						case 12:
							customDistanceToPeak = 75;
							break;
						case 13:
							customDistanceToPeak = 80;
							break;
						case 14:
							customDistanceToPeak = 85;
							break;
						case 15:
							customDistanceToPeak = 90;
							break;
						case 16:
							customDistanceToPeak = 95;
							break;
					}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		} catch(Exception e) {}
	} //kono showDistanceKmOptions
	
	public void showNoLocationToast(){
	       Toast.makeText(getApplicationContext(), "Opcja niedostępna przy braku lokalizacji", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Static advertisement dialog; the positive button opens the site in a browser and keeps this
	 * activity alive.
	 */
	public void showAdRunCalc(){	//RunCalc
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("RunCalc - aplikacja mobilna dla biegaczy, " + "która pozwala zaplanować wycieczkę w górach i ułatwia nawigację na trasie.");
        	
        	builder.setCancelable(false)
        	.setPositiveButton("calc-app.example", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int id) {
        			keepActivity = true;
        			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://calc-app.example"));
        			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			try {
        				getApplicationContext().startActivity(browserIntent);
        			} catch (Exception e) {
		    	               Toast.makeText(getApplicationContext(), "Problem z uruchomieniem przeglądarki w telefonie", Toast.LENGTH_LONG).show();
        			}
        		}
        	})
        	.setNegativeButton("Zamknij reklamę", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle("Aplikacja RunCalc")
        	.setIcon(R.drawable.runcalc_logo);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}

	}	//koniec showAdRunCalc
	
	/**
	 * rangeId indexes the pasma string array through getRangeNameById, which throws for ids
	 * outside it.
	 */
	public void showAdReklama(final int rangeId){ //Reklama
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("Wybrano pasmo " + getRangeNameById(getApplicationContext(), rangeId) + ". W tym miejscu może się wyświetlać Twoja reklama, "
        			+ "którą zobaczą tysiące użytkowników aplikacji. Więcej informacji na stronie internetowej.");
        	
        	builder.setCancelable(false)
        	.setPositiveButton("app-site.example", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			keepActivity = true;
        			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example"));
        			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			try {
        				getApplicationContext().startActivity(browserIntent);
        			} catch (Exception e) {
		    	               Toast.makeText(getApplicationContext(), "Problem z uruchomieniem przeglądarki w telefonie", Toast.LENGTH_LONG).show();
        			}
        		}
        	})
        	.setNegativeButton("Zamknij reklamę", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle("Miejsce na Twoją reklamę")
        	.setIcon(R.drawable.polskiegory_reklama);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}
	}	//koniec kodu do Reklamy
	
	/**
	 * Adding needs an active subscription; without one, the subscription dialog opens instead. A
	 * peak already collected gets an info dialog, so this path never adds the same id twice.
	 */
	public void showCollectionInfo(final Context themainContext, final int peakId, final String peakName, final int hight){ //Collection
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("Znajdujesz się w pobliżu szczytu " + peakName + " (" + hight + " m n.p.m.). Czy chcesz go dodać do swojej kolekcji?");
        	
        	builder.setCancelable(false)
        	.setPositiveButton("Tak", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			if (uSubskrypcja == 0) {
        				showSubscriptionInfo(themainContext, "Jeżeli chcesz dodawać szczyty do kolekcji w telefonie, wykup subskrypcję.");
        			} else {
        				if (!isPeakReached(peakId))	{
    						addPeakReached(peakId, getApplicationContext());
    						Toast.makeText(themainContext, "Dodano szczyt " + peakName, Toast.LENGTH_LONG).show();
        				} else {
        					showInfo(themainContext, "Szczyt w kolekcji", "Szczyt " + peakName + " (" + hight + " m n.p.m.) już istnieje w kolekcji.");
        				}
        			}
        		}
        	})
        	.setNegativeButton("Nie", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle("Nowy szczyt do kolekcji")
        	.setIcon(R.drawable.polskiegory_launcher);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}
	}	//koniec kodu do nowy szczyt do kolekcji

    /**
     * Accepting stores landmarkHight as the manual altitude, saves it, and reruns
     * makeUseOfNewLocation with the manual coordinates.
     */
    public void showViewpointInfo(final Context themainContext, final int rangeId, final String landmarkName, final int landmarkHight){ //Nowy taras widokowy
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage("Znajdujesz się w budynku " + landmarkName + ". Czy chcesz ustawić aktualną wysokość na poziomie tarasu widokowego (" + landmarkHight + " m n.p.m.)?");
        	
        	builder.setCancelable(false)
        	.setPositiveButton("Tak", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
					uWysokosc = landmarkHight;
					try {
						getApplicationContext().deleteFile("PG_Wysokosc");
						FileOutputStream fos2 = getApplicationContext().openFileOutput("PG_Wysokosc", Context.MODE_PRIVATE);
						fos2.write(Integer.toString(uWysokosc).getBytes());
						fos2.close();
					} catch (Exception e){}
					Location location = new Location("");
					location.setLatitude(uSzerokosc);
					location.setLongitude(uDlugosc);
					location.setAltitude(uWysokosc);
					makeUseOfNewLocation(location);
        		}
        	})
        	.setNegativeButton("Nie", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle("" + landmarkName + " - taras widokowy")
        	.setIcon(R.drawable.polskiegory_launcher);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}
	}	//koniec kodu do nowy taras widokowy

	/**
	 * "Mapa" hands the position, heading, view angle and sun heading to Mapa the same way menu
	 * order 2 does, then finishes themainContext, which must be an Activity.
	 */
	public void showSuggestedPeakInfo(final Context themainContext, String info, String landmarkName){ //Podpowiedź szczytu
        try{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PolskieGory.this, R.style.polskiegory_alert));
        	builder.setMessage(landmarkName);
        	
        	builder.setCancelable(false)
        	.setPositiveButton("Mapa", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
					mPreview.analyzeShapes = false;
					Mapa.actualLatitude = mPreview.actualLatitude;
					Mapa.actualLongitude = mPreview.actualLongitude;
					Mapa.actualAltitude = mPreview.actualAltitude;
					Mapa.mapHornHorizontalViewAngle = (float)mPreview.getHorizontalViewAngle();
					
					if (mPreview.locked) {
						Mapa.mapHornHeading = (float)mPreview.headingLocked;
						Mapa.mapHornMode = 1;
					} else {
						Mapa.mapHornHeading = mPreview.heading;
						Mapa.mapHornMode = 2;
					}
					Mapa.mapHornDistance = mPreview.furthestMapDistance;
					Mapa.sunHeading = (float)mPreview.sunHeading;
					peakPrefId = -1;
					uKatKamery = uKatKameryUstaw;
					uKatKameryUstaw = -1000;
					Intent i3 = new Intent(getApplicationContext(), Mapa.class);
					startActivityForResult(i3, 0);
					((Activity)themainContext).finish();
        		}
        	})
        	.setNegativeButton("OK", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.dismiss();
        		}
        	})
        	.setTitle(info)
        	.setIcon(R.drawable.polskiegory_launcher);

        	AlertDialog alert = builder.create();
        	alert.show();
        }catch(Exception e){}
	}	//koniec kodu do podpowiedzi szczytu


        
    /**
     * Static; keepActivity is set before the browser opens so this screen is not finished on
     * pause.
     */
    public static void showStoragePermissionInfo(final Context ctx) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert));
            
            builder.setMessage("Twój telefon posiada system Android 11, w którym występują problemy z uprawnieniami do zapisywania plików. Jeżeli chcesz robić zdjęcia, przejdź na stronę aplikacji, żeby naprawić ten problem.");
            builder.setCancelable(false)
            .setPositiveButton("Strona aplikacji", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    keepActivity = true;
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://peaks-app.example/blog.php?wpis=751"));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        ctx.startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(ctx, "Problem z uruchomieniem przeglądarki w telefonie" , Toast.LENGTH_LONG).show();
                    }

                }
            })
            .setNegativeButton("Rozumiem, dziękuję", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
            .setTitle("Problem uprawnień")
            .setIcon(R.drawable.polskiegory_launcher);
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }
    
    /**
     * "Pobierz" starts PobieranieBazy and then finishes ctx, which must be an Activity.
     */
    public void showDatabaseDownloadInfo(final Context ctx, String title, String message) {
        try {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.polskiegory_alert));
        
        builder.setMessage(message);
        builder.setCancelable(false)
        .setPositiveButton("Pobierz", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(getApplicationContext(), PobieranieBazy.class);
                startActivityForResult(i, 0);
                ((Activity) ctx).finish();
            }
        })
        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        })
        .setTitle(title)
        .setIcon(R.drawable.polskiegory_launcher);
        AlertDialog alert = builder.create();
        alert.show();
        } catch (Exception e) {
        }        
    }
    
    /**
     * The message reads mPreview.ctx, so mPreview must exist; WyborZdjecia learns through a static
     * field whether to return to settings afterwards.
     */
    public static void showSelectPictureInfo(final Context ctx, final boolean redirectToSettings) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert));
            
            builder.setMessage("W ustawieniach wybrano tryb \"Zdjęcie\", ale nie znaleziono pliku o nazwie pg.jpg lub pg.png w pamięci telefonu w folderze " + getAppDirName(mPreview.ctx) + ". Czy chcesz wybrać plik ze zdjęciem do opisania z galerii w telefonie?");
            builder.setCancelable(false)
            .setPositiveButton("Wybierz zdjęcie", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent i = new Intent(ctx.getApplicationContext(), WyborZdjecia.class);
                    WyborZdjecia.redirectToSettings = redirectToSettings;
                    ((Activity) ctx).startActivityForResult(i, 0);
                    ((Activity) ctx).finish();
                }
            })
            .setNegativeButton("Nie, dziękuję", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
            .setTitle("Problem z plikiem ze zdjęciem")
            .setIcon(R.drawable.polskiegory_launcher);
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }
    
    /**
     * Throws for an id outside R.array.pasma.
     */
    public static String getRangeNameById(Context ctx, int id) {
        String[] bResult = ctx.getResources().getStringArray(R.array.pasma);
        return bResult[id];
    }
    
    public static void showGpsInfo(Context ctx) {
        // The flag is set before the try, so a dialog that fails to show still counts as shown for
        // this start.
        gpsInfoShown = true;
        try {
        gpsAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        gpsAlertDialog.setTitle("Informacja o GPS");
        gpsAlertDialog.setMessage("Urządzenie nie uzyskało jeszcze sygnału GPS. Włącz GPS w ustawieniach urządzenia lub przemieść się w miejsce, gdzie sygnał będzie lepszy. W ekstremalnych sytuacjach konieczny może być restart telefonu.");
        gpsAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gpsAlertDialog.hide();
            }
        });
        gpsAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        gpsAlertDialog.show();
        } catch (Exception e) {
        }
    }
    
    public static void showCompassUnavailableInfo(Context ctx) {
        compassUnavailableInfoShown = true;
        try {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        alertDialog.setTitle("Informacja o kompasie");
        alertDialog.setMessage("W urządzeniu nie wykryto kompasu lub są problemy z jego działaniem. Opis panoramy można przesuwać przeciągając palcem na boki.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.hide();
            }
        });
        alertDialog.setIcon(R.drawable.polskiegory_launcher);
        alertDialog.show();
        } catch (Exception e) {
        }
    }
    
    /**
     * Shares gpsAlertDialog and gpsInfoShown with showGpsInfo, so makeUseOfNewLocation also hides
     * this dialog once a position arrives.
     */
    public static void showGpsProblemInfo(Context ctx) {
        gpsInfoShown = true;
        try {
        gpsAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        gpsAlertDialog.setTitle("Brak modułu GPS");
        gpsAlertDialog.setMessage("To urządzenie nie posiada modułu GPS. Wybierz Opcje -> Ustawienia, żeby zasymulować lokalizację i wygenerować rysunek panoramy.");
        gpsAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gpsAlertDialog.hide();
            }
        });
        gpsAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        gpsAlertDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showCompassUnpreciseInfo(Context ctx) {
        compassUnpreciseInfoShown = true;
        try {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        alertDialog.setTitle("Kalibracja kompasu");
        alertDialog.setMessage("Skalibruj kompas kręcąc telefonem ósemki w powietrzu. Kompas można też wyłączyć jednym kliknięciem w ekran i włączyć ponownie w taki sam sposób.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.hide();
            }
        });
        alertDialog.setIcon(R.drawable.kompas_kalibracja_m);
        alertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shown once per start through googleErrorShown, whether the online lookup failed for a single
     * point or for the profile batch.
     */
    public static void showGoogleElevationError(Context ctx) {
        googleErrorShown = true;
        try {
        googleErrorAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        googleErrorAlertDialog.setTitle("Błąd usługi Google");
        googleErrorAlertDialog.setMessage("Nie można pobrać wysokości z usługi Google. Proszę sprawdzić, czy urządzenie ma dostęp do Internetu. Przestawiono sposób pobierania wysokości na \"GPS i baza\".");
        googleErrorAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                googleErrorAlertDialog.hide();
            }
        });
        googleErrorAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        googleErrorAlertDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showGoogleElevationWarning(Context ctx) {
        try {
        googleWarningAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        googleWarningAlertDialog.setTitle("Ostrzeżenie o usłudze Google");
        googleWarningAlertDialog.setMessage("Korzystanie z usługi Google wymaga pobierania dużych ilości danych z Internetu i ich analizy, co może znacznie spowolnić działanie aplikacji. Lepiej zmienić w ustawieniach sposób pobierania wysokości z \"Google\" na \"GPS i baza\", żeby aplikacja korzystała z danych wewnętrznych.");
        googleWarningAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                googleWarningAlertDialog.hide();
            }
        });
        googleWarningAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        googleWarningAlertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shares googleWarningAlertDialog with showGoogleElevationWarning.
     */
    public static void showGoogleElevationBlocked(Context ctx) {
        try {
        googleWarningAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        googleWarningAlertDialog.setTitle("Ostrzeżenie o usłudze Google");
        googleWarningAlertDialog.setMessage("Korzystanie z usługi Google jest udostępnione wyłącznie dla administratora aplikacji Polskie Góry. Sposób pobierania wysokości został automatycznie zmieniony na \"GPS i baza\".");
        googleWarningAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                googleWarningAlertDialog.hide();
            }
        });
        googleWarningAlertDialog.setIcon(R.drawable.polskiegory_launcher);
        googleWarningAlertDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showPeaksInfo(Context ctx, String text) {
        peaksInfoShown = true;
        try {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        alertDialog.setTitle("Informacja o szczytach");
        alertDialog.setMessage(text);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.hide();
            }
        });
        alertDialog.setIcon(R.drawable.polskiegory_launcher);
        alertDialog.show();
        } catch (Exception e) {
        }
    }
    
    /**
     * Builds an optional numbered, coloured list (MassifPeaks and MassifPeaksColor must match in
     * size), a Wikipedia button when peakWiki is non-empty, and a flying button. "Lecę tam"
     * appears when not flying, with a positive latitude and uSymulacja other than 1; "Wracam"
     * appears while flying when uAltitude is −1000. A null peakWiki throws inside the try, and no
     * dialog appears.
     */
    public static void showPeakInfo(final Context ctx, String title, String message, final String peakWiki, final double actualLatitude, final double actualLongitude, final int actualAltitude, final double uLatitude, final double uLongitude, final int uAltitude, List<String> MassifPeaks, List<Integer> MassifPeaksColor) {
        try {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert));
        
        if (MassifPeaks != null && MassifPeaksColor != null) {
            SpannableStringBuilder messageWithPeaks = new SpannableStringBuilder();
            SpannableString peakLine;
            
            ForegroundColorSpan foregroundSpan;
                       
            messageWithPeaks.append(message);
            for (int i = 0; i < MassifPeaks.size(); i++) {
                // Entry i becomes "i+1. name" in the colour at the same index.
                peakLine = new SpannableString((i+1) + ". " + MassifPeaks.get(i) + "\n");
                foregroundSpan = new ForegroundColorSpan(MassifPeaksColor.get(i));
                peakLine.setSpan(foregroundSpan, 0, peakLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageWithPeaks.append(peakLine);
            }
            builder.setMessage(messageWithPeaks);
        } else {
            builder.setMessage(message);
        }
        builder.setCancelable(false)
        .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        })
        .setTitle(title)
        .setIcon(R.drawable.polskiegory_launcher);
        if (peakWiki.length() > 0) {
            builder.setNeutralButton("Wikipedia", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uKatKamery = uKatKameryUstaw;
                    uKatKameryUstaw = -1000;
                    Wiki.wikiURL = peakWiki;
                    Intent intent = new Intent(ctx, Wiki.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                    ((Activity) ctx).finish();
                }
            });
        }
        if (!flyingMode && actualLatitude > 0 && uSymulacja != 1) {
            builder.setNegativeButton("Lecę tam", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uKatKamery = uKatKameryUstaw;
                    uKatKameryUstaw = -1000;
                    // The current position becomes home, the target becomes the manual position
                    // with uSymulacja 2, and czyCzytacUstawienia is cleared so the next settings
                    // read keeps these values. The heading points from the target back toward
                    // home, minus 90.
                    flyingMode = true;
                    backFromFlyingMode = true;
                    homeLat = actualLatitude;
                    homeLng = actualLongitude;
                    homeAlt = actualAltitude;
                    czyCzytacUstawienia = false;
                    uSzerokosc = uLatitude;
                    uDlugosc = uLongitude;
                    uWysokosc = uAltitude;
                    uSymulacja = 2;
                    uKierunek = getHeading360((float) getDirection(uLatitude, uLongitude, actualLatitude, actualLongitude) - 90);
                    Intent intent = new Intent(ctx, FlyingMode.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) ctx).finish();
                    ctx.startActivity(intent);
                    mPreview.invalidate();
                }
            });
        } else if (flyingMode && uAltitude == -1000) {
            builder.setNegativeButton("Wracam", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uKatKamery = uKatKameryUstaw;
                    uKatKameryUstaw = -1000;
                    flyingMode = false;
                    backFromFlyingMode = true;
                    finishFlyingMode();
                    Intent intent = new Intent(ctx, FlyingMode.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) ctx).finish();
                    ctx.startActivity(intent);
                    mPreview.invalidate();
                }
            });
        }
        AlertDialog alert = builder.create();
        alert.show();
        } catch (Exception e) {
        }
    }

    /**
     * Clears the manual position (altitude −1000, mode 0) and turns the heading by 180°. It ends
     * with czyCzytacUstawienia true, so the next czytajUstawienia reloads the saved settings from
     * files.
     */
    public static void finishFlyingMode() {
        czyCzytacUstawienia = false;
        uSzerokosc = 0;
        uDlugosc = 0;
        uWysokosc = -1000;
        uSymulacja = 0;
        uKierunek = getHeading360((float) uKierunek - 180);
        czyCzytacUstawienia = true;
    }
    
    /**
     * Reuses the static alertDialog field, so a second call replaces the reference to the first
     * dialog.
     */
    public static void showInfo(Context ctx, String title, String message) {
        try {
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.hide();
            }
        });
        alertDialog.setIcon(R.drawable.polskiegory_launcher);
        alertDialog.show();
        } catch (Exception e) {
        }
    }
    
    // Watches the compass and GPS state once a second until 15 s after start
    protected void runSensors() {
        // Only Android versions below 11 run the checks; on later versions the loop just waits out
        // the 15 s (150 tenths) before clearing threadSensors.
        Thread thread = new Thread(new Runnable() {
            float headingChange = 0;
            public void run() {
                headingChangesString = "";
                Looper.prepare();
                while (threadSensors) {
                	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // During the first 7 s, each sample adds the absolute heading change since the
                    // previous one to headingChanges.
                    if (System.currentTimeMillis() / 100 - mPreview.startTime < 70 && !mPreview.locked) {
                        if (mPreview.headingChangesCounter > 0) {
                            headingChange = Math.abs((float) mPreview.getDegreesDiff(mPreview.heading, mPreview.headingPrev));
                            mPreview.headingChanges = mPreview.headingChanges + headingChange;
                            headingChangesString = headingChangesString + Float.toString(mPreview.heading) + " " + Float.toString(mPreview.headingPrev) + " " + headingChange + " | ";
                        }
                        if (mPreview.heading != 0) {
                            mPreview.headingPrev = mPreview.heading;
                            mPreview.headingChangesCounter = mPreview.headingChangesCounter + 1;
                        }
                    }
                    // No position 10 s after start sends message 1, the GPS dialog.
                    if (System.currentTimeMillis() / 100 - mPreview.startTime > 100 && !gpsInfoShown && mPreview.actualLatitude == 0) {
                        mHandler.sendEmptyMessage(1);
                    }
                    // No heading movement at all after 7 s sends message 2 and locks the map.
                    if (System.currentTimeMillis() / 100 - mPreview.startTime > 70 && !compassUnavailableInfoShown && mPreview.headingChanges == 0 && !mPreview.locked) {
                        mHandler.sendEmptyMessage(2);
                        mPreview.locked = true;
                    }
                    
                    // The average change is total/(count − 0.99): 30° over 6 samples gives 30/5.01
                    // ≈ 6, above 5, so message 3 is sent, unless altitude % 5 ≤ 1, which only
                    // marks it shown.
                    if (System.currentTimeMillis() / 100 - mPreview.startTime > 70 && !compassUnpreciseInfoShown && mPreview.headingChangesCounter > 5 && (mPreview.headingChanges / (mPreview.headingChangesCounter - 0.99)) > 5 && !(mPreview.locked)) {
                        headingChangesString = headingChangesString + Float.toString(mPreview.headingChanges) + "/" + Float.toString(mPreview.headingChangesCounter) + " ";
                        if (mPreview.actualAltitude % 5 > 1) {
                            mHandler.sendEmptyMessage(3);
                        } else {
                            compassUnpreciseInfoShown = true;
                        }
                    }
                	}
                                        
                    if (System.currentTimeMillis() / 100 - mPreview.startTime > 150) threadSensors = false;

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {}
                }
            }
        });
        thread.start();
    }



    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    /**
     * Waits up to 5 s. The reply without its last character is parsed and 2 m added, so 312.7 plus
     * one trailing character gives 314. Any failure switches online elevation off, saves 0 to
     * PG_PobieranieWysokosci and returns −1000.
     */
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

            elevation = googleElevation.execute(queryArray).get(5000, TimeUnit.MILLISECONDS);
            result = Double.parseDouble(elevation.substring(0, elevation.length() - 1));
        }
        catch (Exception e)
        {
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

            return -1000;
        }

        return (int)result + 2;
    }

    /**
     * Sends every point in one query as lat,lng pairs joined by '|', and reads the reply as values
     * each followed by '|': "100.4|200.9|" gives 100 and 200. The array always has lat.length
     * entries, and unparsed ones stay 0 after a timeout or error.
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

    /**
     * Opens the online map for the range, taken from the position when uPasmo is 0, at the current
     * coordinates. The user parameter is added only for ids above 0, as in getMapLink.
     */
    public void showGoogleMap()
    {
        int pasmo;
        String uzytkownikSlug;

        pasmo = (uPasmo == 0 ? Peaks.getRangeId(mPreview.actualLatitude, mPreview.actualLongitude)
                             : uPasmo);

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

    /**
     * Sends the view heading (+90, normalised) with bounds ±30° wrapped into 0–359: heading 10
     * gives 340 and 40, and heading 350 gives 320 and 20.
     */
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

    /**
     * Builds the same map address as showGoogleMap for any range and position.
     */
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

    /**
     * uStrefa 0 follows the device time zone: 30° when daylight time applies on the manual date
     * (or now), otherwise 15°. uStrefa 1 and 2 force 15° and 30°, and any other value gives 45°.
     */
    public static double getLocalStandardTimeMeridianDegrees()
    {
        Date date;
        Calendar calendar;
        double degrees;

        if (uStrefa == 0)
        {
            date = new Date();

            if (!uRok.equals("") && !uMiesiac.equals("") && !uDzien.equals("") &&
                !uGodzina.equals("") && !uMinuta.equals(""))
            {
                calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(uRok));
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

    /**
     * B = 360/365·(day − 81) degrees; the result is 9.87 sin 2B − 7.53 cos B − 1.5 sin B minutes,
     * for example −7.53 on day 81 where B = 0.
     */
    public static double getEquationOfTimeMinutes(int dayOfYear)
    {
        double radianAngle = Math.toRadians((360.0/365.0) * (dayOfYear - 81));
        return (9.87 * Math.sin(2 * radianAngle) - 7.53 * Math.cos(radianAngle) -
                1.5 * Math.sin(radianAngle));
    }

    /**
     * 4 minutes per degree of longitude away from the meridian, plus the equation of time:
     * longitude 20 at meridian 15 gives 20 min plus that term.
     */
    public static double getTimeCorrectionFactorMinutes(int dayOfYear,
                                                        double actualLongitude)
    {
        return (4.0  *
                (actualLongitude - getLocalStandardTimeMeridianDegrees()) +
                getEquationOfTimeMinutes(dayOfYear));
    }

    /**
     * Clock time in hours plus the correction, with 7 s added when the flag is set. For example,
     * 12:00 at longitude 20, meridian 15, day 81 gives 12 + 12.47/60 + 7/3600 ≈ 12.210 h.
     */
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
            lst = (hours +
                   (minutes / 60.0) +
                   ((seconds + 7) / 3600.0) +
                   (getTimeCorrectionFactorMinutes(dayOfYear, actualLongitude) / 60.0));
        }

        return lst;
    }

    /**
     * 23.45·sin B with the same B: 0 on day 81 and about 23.45 near day 172.
     */
    public static double getDeclinationDegrees(int dayOfYear)
    {
        double radianAngle = Math.toRadians((360.0/365.0) * (dayOfYear - 81));
        return (23.45 * Math.sin(radianAngle));
    }

    /**
     * Elevation angle in radians; getSunElevationAzimuth passes latitude, declination and hour
     * angle all in radians, whatever the parameter names say.
     */
    public static double getAlphaRadians(double latitude,
                                         double declinationDegrees,
                                         double hourAngleDegrees)
    {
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

    /**
     * acos gives 0–180 from north; a positive hour angle (after solar noon) mirrors it to 360 −
     * azimuth. All inputs are radians.
     */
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

        if (hourAngleDegrees > 0)
            azimuth = 360.0 - azimuth;

        return (azimuth);
    }

    /**
     * One id per line, the format czytajUstawienia reads back; errors are ignored.
     */
    public static void savePeaksReached(Context context)
    {
        String peaksStr;
        int i;

        try
        {
            context.deleteFile("PG_Kolekcja");

            peaksStr = "";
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

    /**
     * Same one-id-per-line format that czytajUstawienia reads into subscribers.
     */
    public static void saveSubscribers(Context context)
    {
        String subscribersStr;
        int i;

        try
        {
            context.deleteFile("PG_Subskrybenci");

            subscribersStr = "";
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

    /**
     * Each saved entry is one line in the WIDTHxHEIGHT form that readResolutionList parses.
     */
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
     * Appends rather than replaces, so entries follow whatever the lists already hold; "1280x720"
     * adds the label, 1280 and 720. The first line without an 'x' or with non-numbers ends
     * reading, keeping what was already added.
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

    /**
     * Initial bearing from point 1 to point 2 via Location.bearingTo, in −180..180 degrees; −1000
     * when either point is 0,0 or both are the same.
     */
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

        if (((latitude1 == 0) && (longitude1 == 0)) ||
                ((latitude2 == 0) && (longitude2 == 0)) ||
                ((latitude1 == latitude2) && (longitude1 == longitude2)))
            heading = -1000;
        else
            heading = locationA.bearingTo(locationB);

        return (heading);
    }

    /**
     * Names the 45° sector of the bearing through getClosestHeadingId.
     */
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
     * NaN gives 0; 725 → 5; −30 → 330; −360 → 360, which the final check turns into 0, so the
     * result always lies in [0, 360).
     */
    public static float getHeading360(float heading)
    {
        if (Float.isNaN(heading))
            return 0.0F;

        if (heading >= 360.0F)
            heading -= ((int)(heading / 360.0F)) * 360;

        if (heading < 0.0F)
            heading += ((int)(-heading / 360.0F + 1.0F)) * 360;

        if ((heading >= 360.0F) || (heading < 0.0F))
            heading = 0.0F;

        return (heading);
    }

    /**
     * Smallest angle between two headings, 0–180: 350 and 10 give 20.
     */
    public static float getHeadingDiffAbs(float heading1, float heading2)
    {
        float diff;

        diff = Math.abs(getHeading360(heading1) - getHeading360(heading2));
        if (diff > 180.0F)
            diff = 360.0F - diff;

        return (diff);
    }

    /**
     * Returns the first peak in ranges 1–11 within 0.001° in both coordinates that has a range
     * name, as range*1000+index, or −1. peaksArray must be loaded first, as onStart does.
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
                    return (peaksArray[n].getRangeId()*1000+i);
                }
            }
        }

        return (-1);
    }

    /**
     * Splits the id: 3045 → range 3, index 45.
     */
    public static String getPeakDescFromOtherRange(Context context, int peakId)
    {
        int rangeId;
        int peakIdRestored;

        rangeId = peakId/1000;
        peakIdRestored = peakId % 1000;

        return (peaksArray[rangeId].peakDesc[peakIdRestored]);
    }

    /**
     * Same coordinate match as getPeakIdFromOtherRange, but returns the range name, or an empty
     * string when nothing matches.
     */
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

        rangeId = peakId/1000;
        peakIdRestored = peakId % 1000;

        return (peaksArray[rangeId].peakAlt[peakIdRestored]);
    }

    /**
     * Reloads peaksArray for ranges 1–10 other than peakRangeId. It lists, joined by " lub ", each
     * range with a named peak within 10 km. Range 11 is never listed.
     */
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
                        break;
                    }
                }
            }
        }

        return (closestRanges);
    }

    /**
     * The path always ends with a slash, so callers append file names directly.
     */
    public static String getAppDir(Context context)
    {
        String appDir;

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
            appDirName = "Android\\data\\pl.dorremex.polskiegory\\files";
        }

        return (appDirName);
    }

    /**
     * Builds visibleRanges from the non-hidden listed peaks, walking from the last slot (nearest)
     * to the first, and resolves missing range names by coordinates. It then colours each peak by
     * its index. An exception restarts the pass, up to 3 attempts, and the third attempt paints
     * every peak red.
     */
    public static void setPeakColors(Context context)
    {
        int peakIdTemp;
        int i;

        mPreview.visibleRanges = new ArrayList<>();

        mPreview.settingColorsErrorCounter = 0;
        while (mPreview.settingColorsErrorCounter < 3)
        {
            try
            {
                mPreview.settingColorsErrorOccurred = false;
                for (i = mPreview.peaksCounter - 1; i >= 0; i--)
                {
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

    /**
     * 7 → -007, 42 → -042, 123 → -123.
     */
    public static String getWersjaBazySufiks(int wersja)
    {
        return ("-" + (wersja<10 ? ("00" + wersja) : (wersja>=100 ? Integer.toString(wersja) : ("0" + wersja))));
    }

    public static float getHeadingMinusOr360(float heading1, float heading2)
    {
        // This handles pairs that straddle north. 10 with 350 returns -10, and 350 with 10 returns
        // 370.
        if ((heading1 < 90.0F) && (heading2 > 270.0F))
            return (heading2 - 360.0F);

        if ((heading1 > 270.0F) && (heading2 < 90.0F))
            return (360.0F + heading2);

        return (heading2);
    }

    /**
     * 15° per hour from solar noon: 14.0 h gives 30°, and 10.0 h gives −30°.
     */
    public static double getHourAngleDegrees(double localSolarTimeHours)
    {
        return ((localSolarTimeHours - 12.0) * 15.0);
    }

    /**
     * Bearing ±90 without normalising; callers pass it to trigonometry or to getHeading360.
     */
    static double getPerpendicularDegreesDiff(double degrees, boolean minusDegreees)
    {
        return (minusDegreees ? degrees-90.0 : degrees+90.0);
    }

    /**
     * Linear estimate inside longitude 13–26 and latitude 47–56: 4 + 0.22·(lng − 15) + 0.2·(lat −
     * 49), for example 5.3° at latitude 50, longitude 20; 0 elsewhere.
     */
    public double getMagneticDeclination(double latitude, double longitude)
    {
        return ((longitude > 13) && (longitude < 26) && (latitude > 47) && (latitude < 56) ?
                (4.0+(longitude-15.0)*0.22+(latitude-49)*0.2):0.0);
    }

}
