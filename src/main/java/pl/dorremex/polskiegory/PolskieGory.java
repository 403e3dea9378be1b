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

public class PolskieGory extends Activity implements SensorEventListener {

    static final String TAG = "PolskieGory";
    final static int REQUEST_ACCESS_MEDIA_LOCATION = 101;

    static int uTrybCiemnyLicznik;

    public boolean locationProblems = false;
    public boolean finishPanoruna = false;

    private static Preview mPreview;
    public static String lblAppVersion;

    public static Topo topo;
    public static Peaks peaks;
    /**
     * Fixed capacity: indexes of 1000 or more throw ArrayIndexOutOfBoundsException.
     */
    static boolean[] mapPeakHidden = new boolean[1000];
    public static double userGPSDeclination = 5;
    public static int userGPSUndulation = 40;
    public static int userGPSPanorunaDimensions = 3;
    public static int userGPSPanorunaCorrection = 0;
    static int shapeSidePoints = 12;
    /**
     * 12 points per side, twice, plus one: 25.
     */
    static int shapePoints = shapeSidePoints*2 +1;
    /**
     * Fixed capacity of 10000 entries; peaksReachedCounter must stay below it.
     */
    static int[] peaksReached = new int[10000];
    static int peaksReachedCounter;
    static int[] subscribers = new int[1000];
    public static boolean isRunCalc = false;
    public static boolean userMiles = false;
    public static String lblPhoto = "Zdjęcie";
    public static String lblScreen = "Ekran";
    private SensorManager sManager;
    static ArrayList<String> arrayRozdzielczosc = new ArrayList<>();
    static ArrayList<Integer> arrayPreviewWidth = new ArrayList<>();
    static ArrayList<Integer> arrayPreviewHeight = new ArrayList<>();
    static int chars;
    static StringBuffer sb;
    static int uWersjaBazy, uWersjaBazyDocelowa, uUzytkownikId = -1;
    static String uUzytkownikNazwa = "", uUzytkownikHaslo = "";
    static double uSzerokosc, uDlugosc;
    static double uKierunek = -1000;
    static int uWysokosc = -1000;
    static int uRozdzielczosc, uAutofocus = 1, uStyl = 1, uIntro, uWykrywanieHoryzontu, uPokazDystans = 1, uKatKamery, uKatKameryPrev;
    static int uKatKameryUstaw = -1000, uObrot180, uSubskrypcja, uOcena, uSymulacja, uPobieranieWysokosci;
    static String uRok="", uMiesiac = "", uDzien = "", uGodzina = "", uMinuta = "";
    static int uLicznikUruchomien;
    static int uStrefa = 0, uPasmo = 0;
    static int subscribersCounter;
    static String debugString = "";
    static int batchLimit = 20;

    static LocationListener locationListener;
    static LocationManager locationManager;

    static long startLocationListenerTime, lastChangeViewTime;
    static final int showAdAfterSeconds = 30;
    static final int closeAdAfterSeconds = 10;
    static final int closeGPSInfoAfterSeconds = 8;

    /**
     * Distances derived from this radius come out in kilometres.
     */
    static final double earthRadius = 6371; // [km]
    static double actualDirection=-1000, homeLat, homeLng;
    static double calibrationHorizontalViewAngle=53,standardHorizontalViewAngle=53;
    static int homeAlt, headingNavi;
    static String headingChangesString ="";
    static String stringRead;
    static boolean headingChanged, calibrationMode, sunChanged, threadSensors, infoShown, peaksInfoShown, gpsInfoShown, compassUnavailableInfoShown, compassUnpreciseInfoShown, registrationInfoShown, keepActivity = false, googleErrorShown;
    static boolean oldLayout = false, extendedLayout = true, horizonDetection = false;
    static String locationText="";
    static boolean czyCzytacUstawienia = true;

    static int customDistanceToPeak = 30;

    public static String darkModeHeader = "Tryb ciemny w telefonie";
    public static String darkModeInfo = "Wykryto ustawienie trybu ciemnego. Na niektórych telefonach (np. Xiaomi) może to powodować problemy z grafiką w aplikacji Polskie Góry. W telefonie można powrócić do trybu jasnego (Ustawienia -> Wyświetlacz), wyłączyć tryb ciemny tylko dla aplikacji Polskie Góry (opcja Więcej ustawień trybu ciemnego) lub w samej aplikacji ustawić inny wygląd (przeciągnąć kilka razy w lewym dolnym obszarze ekranu w lewo).";

    static boolean isAdShown, isAdVisible, isAdToBeShown, isAdClicked, adNotShowing, adShown, adStatsSent;
    static Bitmap adImg, newAdImg;
    static int adId, newAdId, adTop;
    static String adText;
    static Intent serviceIntent, browserIntent;
    private BillingClient billingClient;
    public static final String ANNUAL_SUBSCRIPTION_ID = "subskrypcja_aplikacji_polskie_gory";

    /**
     * Builds the billing client and connects it; once setup reports OK, the current subscription
     * state is queried at once. The builder requires enablePendingPurchases() before build().
     */
    private void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    // Purchase updates are handled only for an OK result with a non-null list;
                    // every other result is just logged.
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
                    checkSubscription();
                } else {
                    handleBillingError(billingResult, "onBillingSetupFinished");
                }
            }

            // Only logs. Nothing reconnects here: the next checkSubscription() call rebuilds the
            // client when it finds it not ready.
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("BillingDebug", "Billing service disconnected.");
            }
        });
    }

    static String subscriptionDebug;
    private boolean isCheckingSubscription = false;

    /**
     * Asks the store for owned subscriptions and sets uSubskrypcja from the result. A check
     * already in flight makes further calls return at once.
     */
    private void checkSubscription() {
        if (isCheckingSubscription) {
            return;
        }

        isCheckingSubscription = true;
        subscriptionDebug = "";

        // Rebuilds the client instead of querying. The flag is cleared so the check started by the
        // new client's setup callback can run.
        if (!billingClient.isReady()) {
            Log.w("BillingDebug", "BillingClient nie jest gotowy. Próbuję ponownie...");
            subscriptionDebug += "BillingClient nie jest gotowy. Próbuję ponownie...\n";
            setupBillingClient();
            isCheckingSubscription = false;
            return;
        }

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        boolean subscriptionActive = false;
                        // A purchase counts only when it is for ANNUAL_SUBSCRIPTION_ID, is
                        // PURCHASED and is already acknowledged; pending or unacknowledged ones
                        // leave it inactive.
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
                            // When isUserSubscriber() returns true, the stored state is left as it
                            // is, both when no purchase is found and when the query fails.
                            if (!isUserSubscriber()) setSubscriptionOff();
                        }
                    } else {
                        Log.e("BillingError", "Błąd podczas sprawdzania subskrypcji: " + billingResult.getDebugMessage());
                        subscriptionDebug += "Błąd podczas sprawdzania subskrypcji: " + billingResult.getDebugMessage() + "\n";
                        if (!isUserSubscriber()) setSubscriptionOff();
                    }
                    // Cleared in the callback, not after the async call, so the guard covers the
                    // whole query.
                    isCheckingSubscription = false;
                });
    }

    /**
     * Handles purchases reported by the listener. The subscription is switched on only for a
     * PURCHASED item, and an unacknowledged one only after its acknowledgement returns OK. Other
     * products and states change nothing.
     */
    private void handlePurchases(List<Purchase> purchases) {
        // An empty list switches the subscription off unless isUserSubscriber() returns true.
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
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d("BillingDebug", "Subskrypcja potwierdzona.");
                                setSubscriptionOn();
                            } else {
                                // On a failed acknowledgement the state is left unchanged.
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

    private void handleBillingError(BillingResult billingResult, String location) {
        Log.e("BillingError", "Błąd w " + location + ": " + billingResult.getDebugMessage());
    }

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
     * Stores uSubskrypcja as decimal text, so the file holds "0" or "1". Errors are logged and the
     * in-memory value still applies.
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
     * Reads only the first byte. The text "1" gives byte 49 == '1' and returns 1. Any other byte,
     * an empty file (read() gives -1) or a missing file returns 0.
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
     * Registers locationListener for GPS updates at least minTime ms apart. Distance 0 means
     * updates are not limited by movement. Without fine location permission nothing is registered
     * and no message is shown.
     */
    public static void startLocationListener(Context context, long minTime, Activity activity) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            try {
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    locationManager.requestLocationUpdates("gps", minTime, 0.0f, locationListener);
                }
            } catch (Exception e) {
                // Any failure to register, for example a missing GPS provider, shows the GPS
                // problem dialog.
                showGpsProblemInfo(activity);
            }
        }
    }

    /**
     * Unregisters locationListener. Failures are ignored so stopping never throws.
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

    public Activity activity = this;
    static int peakChosenId = -1, peakPrefId = -1;
    static AlertDialog alertDialog, gpsAlertDialog, googleWarningAlertDialog, googleErrorAlertDialog;

    static boolean isBackgroundImgSetByPgFile = false;

    static Typeface typefaceNormal;
    static Typeface typefaceVerdana;

    static long adLoadedTime = 0;

    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] R_in = new float[9];
    float[] R_out = new float[9];
    float[] gO = new float[3];

    double shapeDistInterval = 0.25;
    static double changeViewAfterDistance = 0.02;

    static boolean flyingMode = false;
    static boolean backFromFlyingMode = false;

    static String gyroscopeInfo = ", żyroskop niedostępny";

    static Bitmap resizedBackgroundImg=null;

    static String nearestPeakDesc = "";
    static double nearestPeakDist;
    static int nearestPeakId;

    static Bitmap panorunaBackgroundImg;
    static boolean storagePermission=true;
    static String positiveButtonText = "OK";

    final static float ALPHA = 0.25f;
    static Peaks[] peaksArray = new Peaks[12];

    /**
     * Parses a decimal int and returns 0 for null, empty, non-numeric or out-of-range text. For
     * example, "12a" and "2147483648" both give 0, so a stored 0 cannot be told apart from bad
     * input.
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
     * Shows info dialogs on the main thread for message codes. 1 always shows the GPS info. 2 and
     * 3 show the compass dialogs only while their "shown" flag is false.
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

}
