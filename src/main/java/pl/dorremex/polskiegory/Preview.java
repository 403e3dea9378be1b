package pl.dorremex.polskiegory;

import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * The main screen's view: the camera picture (or drawing or photo) with the panorama that
 * PolskieGory computes into these fields.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

    static final int MAX_PEAKS = 1000;

    Context ctx;
    Camera mCamera;

    double actualLatitude, actualLongitude, prevLatitude, prevLongitude;
    int actualAltitude, prevAltitude = -1000;
    Location actualLocation;
    int rangeId;

    float heading, headingAvg, headingPrev, pitch, roll, rollAvg, detectedHeading = -1000, headingChanges;
    double headingLocked, headingDiffTolerance = 10;
    int headingCounter, headingChangesCounter, rollCounter;
    boolean locked, analyzeShapes, showSunFirstTime, settingColorsErrorOccurred;
    int settingColorsErrorCounter, lockLinesCorrection;
    long startTime = System.currentTimeMillis() / 100, prevTime, lastRefreshTime;
    String lockedSeconds = "";
    double sunHeading = -10000, furthestMapDistance, maxAngle, minAngle, nearestPeak;

    int peaksCounter, shapeCounter;
    int[] peakId = new int[MAX_PEAKS];
    double[] peakLat = new double[MAX_PEAKS], peakLng = new double[MAX_PEAKS];
    int[] peakAlt = new int[MAX_PEAKS];
    double[] peakDist = new double[MAX_PEAKS], peakAngle = new double[MAX_PEAKS], peakDegreesDiff = new double[MAX_PEAKS];
    String[] peakDesc = new String[MAX_PEAKS], peakRangeTemp = new String[MAX_PEAKS];
    int[] peakRangeColor = new int[MAX_PEAKS];
    boolean[] showPeak = new boolean[MAX_PEAKS];
    ArrayList<String> visibleRanges = new ArrayList<>();

    double[][] shapeLat = new double[MAX_PEAKS][PolskieGory.shapePoints], shapeLng = new double[MAX_PEAKS][PolskieGory.shapePoints];
    int[][] shapeAlt = new int[MAX_PEAKS][PolskieGory.shapePoints];
    double[][] shapeDist = new double[MAX_PEAKS][PolskieGory.shapePoints], shapeAngle = new double[MAX_PEAKS][PolskieGory.shapePoints];
    double[] shapeAngleMin = new double[MAX_PEAKS];

    int[] horizonAlt = new int[8];
    int[] horizonAltExt = new int[24];
    double[] horizonDistance = new double[8], horizonAngle = new double[8];
    int[] horizonMaxCalcY = new int[4];

    public Preview(Context context) {
        super(context);
        ctx = context;
        getHolder().addCallback(this);
        setWillNotDraw(false);
    }

    /** Bearing in degrees (-180…180) from the origin to the destination. */
    public double getBearingOriginDest(double lat1, double lng1, double lat2, double lng2) {
        double f1 = Math.toRadians(lat1), f2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(f2);
        double x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);
        return Math.toDegrees(Math.atan2(y, x));
    }

    /** Bearing from the current position to the given point. */
    public double getBearingCoord(double lat, double lng) {
        return getBearingOriginDest(actualLatitude, actualLongitude, lat, lng);
    }

    public double getBearing360(double bearing) {
        return ((bearing % 360) + 360) % 360;
    }

    /** Signed difference a − b, folded into −180…180. */
    public double getDegreesDiff(double a, double b) {
        double d = getBearing360(a - b);
        return d > 180 ? d - 360 : d;
    }

    public double getHorizontalViewAngle() {
        if (PolskieGory.calibrationMode) return PolskieGory.calibrationHorizontalViewAngle;
        return PolskieGory.standardHorizontalViewAngle * (1 + PolskieGory.uKatKamery / 100.0);
    }

    public int getRangeColor(String range) {
        return 0xff000000;
    }

    public boolean isPeakHumanConstructed(int rangeId, String range) {
        return false;
    }

    public void setOverlappingPeaksVisibility() {
    }

    public void repaint() {
        postInvalidate();
    }

    public void setCameraCallbackBuffer() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
