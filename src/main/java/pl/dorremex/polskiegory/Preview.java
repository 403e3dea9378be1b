/*
 * Draws the main screen's panorama over the camera picture, a painted sky and ground, or a photo,
 * and handles that screen's touches. PolskieGory fills the parallel peak, shape and horizon arrays
 * below. onDraw projects each bearing and elevation angle through xOf and yOf around viewBearing,
 * which follows the compass heading or, while locked, headingLocked. setOverlappingPeaksVisibility
 * chooses showPeak from the label rectangles that labelRect computes. The drawing helpers store
 * the areas of labels, legend entries, buttons and the ad, and onTouchEvent and tap hit-test those
 * areas as left by the last drawing. The SurfaceHolder callbacks open, configure and release the
 * camera, except when uSymulacja is 2 or 4.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.location.Location;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The main screen's view: the camera picture (or drawing or photo) with the panorama that
 * PolskieGory computes into these fields, and the gestures and buttons of the main screen.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Caps every per-peak array, so peaksCounter and shapeCounter must not exceed it;
     * peakRangeColor and mapPeakHidden are indexed by peakId, so ids must stay below it too.
     */
    static final int MAX_PEAKS = 1000;
    /**
     * overlapMode indexes this: 0 keeps the preferred peak, then the higher elevation angle; 1
     * keeps the higher altitude; 2 the lower; 3 skips the collision check so every peak within the
     * distance limit shows.
     */
    static final String[] OVERLAP = {"Wybrane", "Wyższe", "Niższe", "Wszystkie"};

    Context ctx;
    Camera mCamera;

    double actualLatitude, actualLongitude, prevLatitude, prevLongitude;
    int actualAltitude, prevAltitude = -1000;
    Location actualLocation;
    int rangeId;

    /**
     * heading and pitch steer the projection: viewBearing adds 90 to heading, and yOf measures
     * each angle from pitch.
     */
    float heading, headingAvg, headingPrev, pitch, roll, rollAvg, detectedHeading = -1000, headingChanges;
    /**
     * While locked, headingLocked replaces heading in viewBearing; drags move it and getBearing360
     * keeps it in 0–360.
     */
    double headingLocked, headingDiffTolerance = 10;
    int headingCounter, headingChangesCounter, rollCounter;
    boolean locked, analyzeShapes, showSunFirstTime, settingColorsErrorOccurred;
    /**
     * Added to the label line length; any value at or below -10000 counts as no correction, so it
     * is read as 0.
     */
    int settingColorsErrorCounter, lockLinesCorrection;
    long startTime = System.currentTimeMillis() / 100, prevTime, lastRefreshTime;
    /**
     * Shown large in the middle of the screen when uSymulacja is 5.
     */
    String lockedSeconds = "";
    /**
     * drawSun sets sunHeading to -10000 when there is no position (latitude and longitude both 0).
     */
    double sunHeading = -10000, sunElevation, furthestMapDistance, maxAngle, minAngle, nearestPeak;

    /**
     * Row i of the arrays below describes one peak: peakDegreesDiff is the bearing handed to xOf,
     * peakAngle the elevation angle handed to yOf, and peakDist is in km, as the label and the
     * distance limit read it.
     */
    int peaksCounter, shapeCounter;
    int[] peakId = new int[MAX_PEAKS];
    double[] peakLat = new double[MAX_PEAKS], peakLng = new double[MAX_PEAKS];
    int[] peakAlt = new int[MAX_PEAKS];
    double[] peakDist = new double[MAX_PEAKS], peakAngle = new double[MAX_PEAKS], peakDegreesDiff = new double[MAX_PEAKS];
    /**
     * peakRangeTemp holds the sub-range name that showRangeDialog matches against a tapped legend
     * entry.
     */
    String[] peakDesc = new String[MAX_PEAKS], peakRangeTemp = new String[MAX_PEAKS];
    /**
     * Indexed by peakId[i], unlike the row-indexed arrays; 0 means no colour, and the peak is then
     * drawn in white.
     */
    int[] peakRangeColor = new int[MAX_PEAKS];
    boolean[] showPeak = new boolean[MAX_PEAKS];
    ArrayList<String> visibleRanges = new ArrayList<>();

    /**
     * Shape row i belongs to peak row i, with shapePoints points each; a point whose latitude and
     * longitude are both 0 is skipped when drawing.
     */
    double[][] shapeLat = new double[MAX_PEAKS][PolskieGory.shapePoints], shapeLng = new double[MAX_PEAKS][PolskieGory.shapePoints];
    int[][] shapeAlt = new int[MAX_PEAKS][PolskieGory.shapePoints];
    double[][] shapeDist = new double[MAX_PEAKS][PolskieGory.shapePoints], shapeAngle = new double[MAX_PEAKS][PolskieGory.shapePoints];
    double[] shapeAngleMin = new double[MAX_PEAKS];

    int[] horizonAlt = new int[8];
    int[] horizonAltExt = new int[24];
    /**
     * horizonAngle[k] is the horizon elevation angle at bearing k × 45°, which drawHorizon
     * interpolates between.
     */
    double[] horizonDistance = new double[8], horizonAngle = new double[8];
    int[] horizonMaxCalcY = new int[4];

    /** The overlap button's state (index into OVERLAP) and the distance button's. */
    int overlapMode;
    /**
     * When true the distance limit customDistanceToPeak is ignored, and the button shows ∞.
     */
    boolean allDistances;

    /**
     * Shared by every drawing helper; fill and stroke reset style and colour before each use, and
     * labelRect sets the text size, so measuring and drawing use the same size.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the last drawing put the labels, the legend entries, the buttons and the ad. */
    final RectF[] labelArea = new RectF[MAX_PEAKS];
    /**
     * Filled in visibleRanges order, so entry i belongs to visibleRanges.get(i).
     */
    final List<RectF> legendArea = new ArrayList<>();
    final RectF optionsButton = new RectF(), photoButton = new RectF(), distanceButton = new RectF(),
            overlapButton = new RectF(), adArea = new RectF();
    /**
     * The down point decides which button, label or corner a gesture belongs to, however far the
     * finger then moves; lastX and lastY give the step of each move event.
     */
    private float downX, downY, lastX, lastY;
    private long downTime;
    /**
     * Row of the label under the finger at ACTION_DOWN, or -1 when there is none.
     */
    private int touchedLabel = -1;

    public Preview(Context context) {
        super(context);
        ctx = context;
        getHolder().addCallback(this);
        // SurfaceView skips onDraw by default; without this line no labels would be drawn.
        setWillNotDraw(false);
        // A heading stored by onPause, flying mode or the 239 rule: the view starts locked on it.
        if (PolskieGory.uKierunek != -1000) {
            locked = true;
            headingLocked = PolskieGory.uKierunek;
        }
    }

    /** Bearing in degrees (-180…180) from the origin to the destination. */
    public double getBearingOriginDest(double lat1, double lng1, double lat2, double lng2) {
        // Initial great-circle bearing. For example, from (0, 0) to (0, 1): y = sin 1° and x = 0,
        // so atan2 gives 90, due east.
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
        // Java's % keeps the sign of the dividend, hence the second +360 and %: -30 gives 330, and
        // 370 gives 10.
        return ((bearing % 360) + 360) % 360;
    }

    /** Signed difference a − b, folded into −180…180. */
    public double getDegreesDiff(double a, double b) {
        // Example: a = 10, b = 350 gives -340, which maps to 20; a = 350, b = 10 gives 340, which
        // becomes -20.
        double d = getBearing360(a - b);
        return d > 180 ? d - 360 : d;
    }

    public double getHorizontalViewAngle() {
        // Calibration uses the angle that drags update directly; otherwise uKatKamery is a percent
        // change, so 20 scales the standard angle by 1.2.
        if (PolskieGory.calibrationMode) return PolskieGory.calibrationHorizontalViewAngle;
        return PolskieGory.standardHorizontalViewAngle * (1 + PolskieGory.uKatKamery / 100.0);
    }

    /** A distinct, stable colour for each sub-range name, light enough to read on the picture. */
    public int getRangeColor(String range) {
        // hashCode × 47 can overflow and go negative, so the value is folded into 0–359; full
        // value and moderate saturation keep the hue bright. The same name always gets the same
        // hue.
        float[] hsv = {((range.hashCode() * 47) % 360 + 360) % 360, 0.65f, 1f};
        return Color.HSVToColor(hsv);
    }

    /** The man-made viewpoints of range 11 (towers, mounds and terraces). */
    public boolean isPeakHumanConstructed(int rangeId, String range) {
        return rangeId == 11 && "Obiekty budowlane".equals(range);
    }

    /** The bearing at the centre of the view: the code keeps heading 90° behind the compass. */
    double viewBearing() {
        // Example: heading 0 while unlocked puts bearing 90 at the centre.
        return (locked ? headingLocked : heading) + 90;
    }

    float xOf(double bearing) {
        // The centre bearing lands at half the width, and one whole view angle spans the width.
        // With a 60° angle and a width of 1200, a point 15° right of centre gives 600 + 15/60 ×
        // 1200 = 900.
        return (float) (getWidth() / 2.0 + getDegreesDiff(bearing, viewBearing()) / getHorizontalViewAngle() * getWidth());
    }

    float yOf(double angle) {
        // Uses the same pixels per degree as xOf (width / view angle), so the scale is uniform. An
        // angle equal to pitch lands at mid-height, and higher angles have smaller y. With a 1200
        // × 800 view, a 60° angle and pitch 0, 2° gives 400 − 40 = 360.
        return (float) (getHeight() / 2.0 - (angle - pitch) * getWidth() / getHorizontalViewAngle());
    }

    private float textSize() {
        // Scales with the width but never below 14 px: 1080 wide gives 24.
        return Math.max(14, getWidth() / 45f);
    }

    private String label(int i) {
        // The key rangeId × 1000 + peakId identifies the preferred peak, marked "(P)". The
        // distance is rounded to one decimal: 12.35 km gives (int) 124 = 12.4.
        String text = ((PolskieGory.peakPrefId == rangeId * 1000 + peakId[i]) ? "(P) " : "") + peakDesc[i] + " " + peakAlt[i] + " m";
        if (PolskieGory.uPokazDystans == 1) text += " " + ((int) (peakDist[i] * 10 + 0.5)) / 10.0 + " km";
        return text;
    }

    /** The label's area: a vertical strip from its top down to the end of its line, kept on screen. */
    private RectF labelRect(int i) {
        paint.setTextSize(textSize());
        // The text is drawn turned by -90°, so its measured length becomes the rectangle's height,
        // plus 8 px.
        float x = xOf(peakDegreesDiff[i]), length = paint.measureText(label(i)) + 8;
        // The rectangle ends where the peak's line starts, but never higher than length, so its
        // top stays at y ≥ 0.
        float bottom = Math.max(length, yOf(peakAngle[i]) - lineLength());
        // Spans 1.6 text sizes left of the line and 0.4 right, because the turned text sits just
        // left of the line.
        return new RectF(x - textSize() * 1.6f, bottom - length, x + textSize() * 0.4f, bottom);
    }

    private float lineLength() {
        // A tenth of the height plus the user's correction, at least 10 px: height 800 with
        // correction -30 gives 50.
        return Math.max(10, getHeight() / 10f + (lockLinesCorrection <= -10000 ? 0 : lockLinesCorrection));
    }

    /**
     * Shows the peaks within the distance limit (or all) whose labels don't collide; of two that
     * collide the overlap button decides which stays. Also sets furthestMapDistance.
     */
    public void setOverlappingPeaksVisibility() {
        // Recomputed from zero, so a later call can find no peak shown and leave 0.
        furthestMapDistance = 0;
        for (int i = 0; i < peaksCounter; i++) {
            // Hidden peaks drop out first, then those beyond the distance limit unless
            // allDistances is set.
            showPeak[i] = !PolskieGory.mapPeakHidden[peakId[i]] && (allDistances || peakDist[i] <= PolskieGory.customDistanceToPeak);
        }
        // Rectangles need a size, so the pass waits for a width; onSizeChanged reruns it then.
        // Mode 3 keeps all labels.
        if (getWidth() > 0 && overlapMode != 3) {
            for (int i = 0; i < peaksCounter; i++) {
                // Greedy pairwise pass in row order. Once peak i loses, the inner loop stops, so a
                // peak hidden earlier no longer hides others. Rectangles use the view bearing at
                // the time of the call.
                for (int j = i + 1; j < peaksCounter && showPeak[i]; j++) {
                    if (!showPeak[j] || !RectF.intersects(labelRect(i), labelRect(j))) continue;
                    if (keeps(i, j)) showPeak[j] = false; else showPeak[i] = false;
                }
            }
        }
        // Only the peaks left shown count towards furthestMapDistance.
        for (int i = 0; i < peaksCounter; i++) {
            if (showPeak[i]) furthestMapDistance = Math.max(furthestMapDistance, peakDist[i]);
        }
    }

    /** Whether peak i stays when its label collides with peak j's. */
    private boolean keeps(int i, int j) {
        // Altitude modes. Ties keep i: with 1500 m against 1500 m in mode 1, i stays and j is
        // hidden.
        if (overlapMode == 1) return peakAlt[i] >= peakAlt[j];
        if (overlapMode == 2) return peakAlt[i] <= peakAlt[j];
        // Mode 0: the preferred peak always stays; otherwise the larger elevation angle wins, with
        // ties again keeping i.
        int pref = PolskieGory.peakPrefId;
        if (pref == rangeId * 1000 + peakId[i]) return true;
        if (pref == rangeId * 1000 + peakId[j]) return false;
        return peakAngle[i] >= peakAngle[j];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Label rectangles depend on the view size, so visibility is recomputed whenever it
        // changes.
        setOverlappingPeaksVisibility();
    }

    public void repaint() {
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.save();
        // Turns the whole drawing half a turn about the centre when the user setting uObrot180 is
        // 1.
        if (PolskieGory.uObrot180 == 1) canvas.rotate(180, w / 2f, h / 2f);
        drawBackground(canvas, w, h);
        // The old layout draws neither horizon nor outlines, and the legend appears only in the
        // extended layout.
        if (!PolskieGory.oldLayout) {
            drawHorizon(canvas);
            drawOutlines(canvas);
        }
        drawLabels(canvas);
        if (PolskieGory.extendedLayout && !PolskieGory.oldLayout) drawLegend(canvas);
        drawSun(canvas);
        drawStatus(canvas, w, h);
        drawButtons(canvas, w, h);
        drawAd(canvas, w, h);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas, int w, int h) {
        // Mode 4 with a photo stretches it over the view. Modes 2 and 4 without one paint sky
        // above the 0° line (yOf(0), clamped to the view) and ground below.
        if (PolskieGory.uSymulacja == 4 && PolskieGory.panorunaBackgroundImg != null) {
            canvas.drawBitmap(PolskieGory.panorunaBackgroundImg, null, new Rect(0, 0, w, h), paint);
        } else if (PolskieGory.uSymulacja == 2 || PolskieGory.uSymulacja == 4) {
            float horizon = Math.max(0, Math.min(h, yOf(0)));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(120, 170, 225));
            canvas.drawRect(0, 0, w, horizon, paint);
            paint.setColor(Color.rgb(70, 110, 60));
            canvas.drawRect(0, horizon, w, h, paint);
        } else {
            // Otherwise the canvas is cleared to transparent, so the camera preview behind the
            // surface shows through.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /** The horizon of the 8 directions, joined over the width of the view. */
    private void drawHorizon(Canvas canvas) {
        Path path = new Path();
        // Samples every degree across the view, with 2° extra on each side so the path reaches the
        // edges.
        double half = getHorizontalViewAngle() / 2 + 2;
        for (double d = -half; d <= half; d += 1) {
            double bearing = getBearing360(viewBearing() + d);
            // Blends the two neighbouring directions: bearing 100 gives k = 2 and f = 10/45. The
            // (k + 1) % 8 lets 350° blend direction 7 with direction 0.
            int k = (int) (bearing / 45) % 8;
            double f = (bearing - k * 45) / 45;
            double angle = horizonAngle[k] * (1 - f) + horizonAngle[(k + 1) % 8] * f;
            // The first sample starts the path, since d begins exactly at -half.
            if (d == -half) path.moveTo(xOf(bearing), yOf(angle)); else path.lineTo(xOf(bearing), yOf(angle));
        }
        stroke(Color.argb(200, 255, 255, 255), 2);
        canvas.drawPath(path, paint);
    }

    private void drawOutlines(Canvas canvas) {
        // Bounded by both counters so a shape row never outruns the peak rows whose ids and
        // colours it uses.
        for (int i = 0; i < shapeCounter && i < peaksCounter; i++) {
            if (PolskieGory.mapPeakHidden[peakId[i]]) continue;
            Path path = new Path();
            boolean started = false;
            for (int j = 0; j < PolskieGory.shapePoints; j++) {
                if (shapeLat[i][j] == 0 && shapeLng[i][j] == 0) continue;
                double bearing = getBearing360(getBearingCoord(shapeLat[i][j], shapeLng[i][j]));
                // Points more than 90° off the centre break the path, and the next visible point
                // starts a new piece, so lines never join across the back of the view.
                if (Math.abs(getDegreesDiff(bearing, viewBearing())) > 90) { started = false; continue; }
                if (started) path.lineTo(xOf(bearing), yOf(shapeAngle[i][j]));
                else path.moveTo(xOf(bearing), yOf(shapeAngle[i][j]));
                started = true;
            }
            stroke(peakRangeColor[peakId[i]] == 0 ? Color.WHITE : peakRangeColor[peakId[i]], 2);
            canvas.drawPath(path, paint);
        }
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < peaksCounter; i++) {
            // Cleared first, so hidden or off-screen labels from an earlier drawing cannot be
            // tapped.
            labelArea[i] = null;
            if (!showPeak[i] || Math.abs(getDegreesDiff(peakDegreesDiff[i], viewBearing())) > 90) continue;
            RectF area = labelRect(i);
            labelArea[i] = area;
            int color = peakRangeColor[peakId[i]] == 0 ? Color.WHITE : peakRangeColor[peakId[i]];
            float x = xOf(peakDegreesDiff[i]);
            stroke(color, 2);
            // Joins the label's lower end to the peak's own point on the picture.
            canvas.drawLine(x, area.bottom, x, yOf(peakAngle[i]), paint);
            fill(color, textSize());
            canvas.save();
            // Turns about the text's start so the label reads upward from the top of its line, 4
            // px to the left of it.
            canvas.rotate(-90, x - 4, area.bottom);
            canvas.drawText(label(i), x - 4, area.bottom, paint);
            canvas.restore();
        }
    }

    private void drawLegend(Canvas canvas) {
        // Rebuilt on each drawing. Entries start three text sizes down, 1.3 sizes apart, and each
        // area runs from the left edge to the end of its text.
        legendArea.clear();
        float size = textSize(), y = size * 3;
        for (String range : visibleRanges) {
            fill(getRangeColor(range), size);
            canvas.drawText(range, size, y, paint);
            legendArea.add(new RectF(0, y - size, size + paint.measureText(range), y + size / 3));
            y += size * 1.3f;
        }
    }

    /** The sun at its azimuth and elevation for the position and the date and time in use. */
    private void drawSun(Canvas canvas) {
        // Latitude and longitude both 0 are taken as no position: there is no sun, and sunHeading
        // is flagged.
        if (actualLatitude == 0 && actualLongitude == 0) {
            sunHeading = -10000;
            return;
        }
        Calendar c = Calendar.getInstance();
        // The user's date and time replace the current one only when all five fields are filled;
        // Calendar months count from 0, hence the -1.
        if (!PolskieGory.uRok.equals("") && !PolskieGory.uMiesiac.equals("") && !PolskieGory.uDzien.equals("")
                && !PolskieGory.uGodzina.equals("") && !PolskieGory.uMinuta.equals("")) {
            c.set(Integer.parseInt(PolskieGory.uRok), Integer.parseInt(PolskieGory.uMiesiac) - 1, Integer.parseInt(PolskieGory.uDzien),
                    Integer.parseInt(PolskieGory.uGodzina), Integer.parseInt(PolskieGory.uMinuta), 0);
        }
        int day = c.get(Calendar.DAY_OF_YEAR), hour = c.get(Calendar.HOUR_OF_DAY), minute = c.get(Calendar.MINUTE), second = c.get(Calendar.SECOND);
        // The last argument picks the result: false gives the value kept as the sun's heading,
        // true its elevation.
        sunHeading = PolskieGory.getSunElevationAzimuth(actualLatitude, actualLongitude, day, hour, minute, second, false);
        sunElevation = PolskieGory.getSunElevationAzimuth(actualLatitude, actualLongitude, day, hour, minute, second, true);
        // Drawn only within 90° of the centre, as a disc one text size in radius; size 0 leaves
        // the text size unchanged.
        if (Math.abs(getDegreesDiff(sunHeading, viewBearing())) < 90) {
            fill(Color.rgb(255, 220, 40), 0);
            canvas.drawCircle(xOf(sunHeading), yOf(sunElevation), textSize(), paint);
        }
    }

    private void drawStatus(Canvas canvas, int w, int h) {
        float size = textSize();
        String status = "Polskie Góry" + PolskieGory.locationText + ": " + actualLatitude + ", " + actualLongitude + ", " + actualAltitude + " m, "
                + PolskieGory.getDateString() + " " + PolskieGory.getTimeString(0) + ", słońce "
                + PolskieGory.getSunriseSunsetTime(actualLatitude, actualLongitude, true, false) + "-"
                + PolskieGory.getSunriseSunsetTime(actualLatitude, actualLongitude, false, false);
        // The status line sits at the bottom, with the nearest peak's text one line above it.
        shadowText(canvas, status, size / 2, h - size * 0.6f, size * 0.8f);
        if (PolskieGory.nearestPeakDesc.length() > 0) shadowText(canvas, PolskieGory.nearestPeakDesc, size / 2, h - size * 1.6f, size * 0.8f);
        if (PolskieGory.uSymulacja == 5) shadowText(canvas, lockedSeconds, w / 2f - size * 2, h / 2f, size * 4);
        if (PolskieGory.calibrationMode) {
            // The image is decoded again on each drawing.
            drawBitmap(canvas, R.drawable.kompas_kalibracja, w / 2f, h / 2f);
            shadowText(canvas, "Kąt kamery: " + PolskieGory.uKatKamery + "%", w / 2f - size * 4, h / 2f + size * 4, size);
        }
        if (locked) {
            drawBitmap(canvas, R.drawable.nawigacja_reczna, w / 2f, h - size * 4);
            shadowText(canvas, "<- ->", w / 2f - size, h - size * 2.4f, size);
        }
    }

    private void drawButtons(Canvas canvas, int w, int h) {
        float size = textSize();
        // Buttons stack on the right, five text sizes from the edge; button() records their areas
        // for tap to hit-test.
        button(canvas, optionsButton, "Opcje", w - size * 5, size * 0.5f);
        button(canvas, photoButton, PolskieGory.lblPhoto, w - size * 5, h / 2f - size);
        button(canvas, distanceButton, allDistances ? "|∞ km|" : "|" + PolskieGory.customDistanceToPeak + " km|", w - size * 5, h / 2f + size * 1.5f);
        button(canvas, overlapButton, OVERLAP[overlapMode], w - size * 5, h / 2f + size * 4);
    }

    /** The ad at the bottom; it closes after closeAdAfterSeconds and its statistics go once. */
    private void drawAd(Canvas canvas, int w, int h) {
        // Emptied first, so a hidden or expired ad cannot be tapped.
        adArea.setEmpty();
        if (!PolskieGory.isAdVisible || PolskieGory.adImg == null) return;
        // Times are in tenths of a second: closeAdAfterSeconds = 15 allows 150 tenths after
        // adLoadedTime.
        if (System.currentTimeMillis() / 100 - PolskieGory.adLoadedTime > PolskieGory.closeAdAfterSeconds * 10L) {
            PolskieGory.isAdVisible = false;
            // Expiry sends the not-clicked statistics once; sendAdStats checks adStatsSent.
            sendAdStats(false);
            return;
        }
        // At most 60% of the view and at most four times the bitmap's width; the height keeps the
        // bitmap's proportions.
        float width = Math.min(w * 0.6f, PolskieGory.adImg.getWidth() * 4f);
        float height = width * PolskieGory.adImg.getHeight() / PolskieGory.adImg.getWidth();
        adArea.set((w - width) / 2, h - height - textSize() * 2, (w + width) / 2, h - textSize() * 2);
        canvas.drawBitmap(PolskieGory.adImg, null, adArea, paint);
        // Redraws every second while the ad shows, so the expiry check runs even without other
        // changes.
        postInvalidateDelayed(1000);
    }

    private void sendAdStats(boolean clicked) {
        // One report per ad; a click resets the flag first, so the click is still sent after an
        // expiry or view report.
        if (PolskieGory.adStatsSent) return;
        PolskieGory.adStatsSent = true;
        PolskieGory.sendAdStats(ctx, result -> {
            // A blank reply deletes the local statistics file; null or any other reply keeps it.
            if (result != null && result.trim().isEmpty()) ctx.deleteFile("PG_AdStats");
        }, PolskieGory.adId, rangeId, clicked);
    }

    private void button(Canvas canvas, RectF area, String text, float x, float y) {
        float size = textSize();
        paint.setTextSize(size);
        // At least 4.5 text sizes wide, or the text width plus one size; two sizes high, with the
        // text centred.
        area.set(x, y, x + Math.max(size * 4.5f, paint.measureText(text) + size), y + size * 2);
        fill(Color.argb(170, 30, 30, 30), 0);
        canvas.drawRoundRect(area, 8, 8, paint);
        fill(Color.WHITE, size);
        canvas.drawText(text, area.centerX() - paint.measureText(text) / 2, area.bottom - size * 0.6f, paint);
    }

    private void shadowText(Canvas canvas, String text, float x, float y, float size) {
        fill(Color.BLACK, size);
        // A black copy 2 px down and right gives the white text a shadow.
        canvas.drawText(text, x + 2, y + 2, paint);
        fill(Color.WHITE, size);
        canvas.drawText(text, x, y, paint);
    }

    private void drawBitmap(Canvas canvas, int drawable, float cx, float cy) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), drawable);
        if (b != null) canvas.drawBitmap(b, cx - b.getWidth() / 2f, cy - b.getHeight() / 2f, paint);
    }

    private void fill(int color, float size) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Size 0 or less keeps the current text size, for shapes.
        if (size > 0) paint.setTextSize(size);
    }

    private void stroke(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int w = getWidth(), h = getHeight();
        // Taken from the down point, so a drag that leaves the lower-left quarter still counts as
        // a corner gesture.
        boolean lowerLeft = downX < w / 4f && downY > h * 0.6f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                downTime = System.currentTimeMillis();
                touchedLabel = labelAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (PolskieGory.calibrationMode) {
                    // In calibration each 10 px of horizontal drag changes the camera angle by 1%,
                    // clamped to -96…239: a 55 px drag right adds 6 (5.5 rounds up).
                    PolskieGory.uKatKamery = Math.max(-96, Math.min(239, PolskieGory.uKatKamery + Math.round((x - lastX) / 10)));
                    PolskieGory.calibrationHorizontalViewAngle = PolskieGory.standardHorizontalViewAngle * (1 + PolskieGory.uKatKamery / 100.0);
                } else if (lowerLeft) {
                    // Up and down there lengthen and shorten the lines; a swipe left switches the look on release.
                    if (Math.abs(y - downY) > Math.abs(x - downX)) {
                        // When the drag is mainly vertical, moving up lengthens the lines by the
                        // pixels moved, and moving down shortens them.
                        lockLinesCorrection = (lockLinesCorrection <= -10000 ? 0 : lockLinesCorrection) + Math.round(lastY - y);
                    }
                } else if (locked && touchedLabel < 0 && !inButton(downX, downY)) {
                    // Dragging right turns the view left by the same share of the view angle: 100
                    // px on a 1000 px view at 60° takes 6° off.
                    headingLocked = getBearing360(headingLocked - (x - lastX) / w * getHorizontalViewAngle());
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = x - downX, dy = y - downY;
                // Under 15 px in both directions counts as a tap, and a tap held over 600 ms
                // counts as long.
                if (Math.abs(dx) < 15 && Math.abs(dy) < 15) tap(System.currentTimeMillis() - downTime > 600);
                else if (touchedLabel >= 0 && dy > h / 10f) hideLabel(touchedLabel);
                else if (photoButton.contains(downX, downY) && Math.abs(dx) > Math.abs(dy)) screenshot();
                else if (lowerLeft && dx < -w / 6f) switchLook();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean inButton(float x, float y) {
        return optionsButton.contains(x, y) || photoButton.contains(x, y) || distanceButton.contains(x, y) || overlapButton.contains(x, y);
    }

    private int labelAt(float x, float y) {
        // Searched from the last row so the label drawn on top wins.
        for (int i = peaksCounter - 1; i >= 0; i--) {
            if (labelArea[i] != null && showPeak[i] && labelArea[i].contains(x, y)) return i;
        }
        return -1;
    }

    private void tap(boolean longPress) {
        PolskieGory activity = (PolskieGory) ctx;
        // Checked in this order, so buttons beat the ad, the ad beats labels, and labels beat
        // legend entries; a tap on nothing toggles the lock.
        if (optionsButton.contains(downX, downY)) {
            activity.openOptionsMenu();
        } else if (photoButton.contains(downX, downY)) {
            // Takes a camera picture when there is a camera, otherwise saves the drawn view.
            if (mCamera != null) takePicture(); else screenshot();
        } else if (distanceButton.contains(downX, downY)) {
            // A long press opens the distance choices; a short tap toggles the limit.
            if (longPress) {
                PolskieGory.showDistanceKmOptions(activity);
            } else {
                allDistances = !allDistances;
                setOverlappingPeaksVisibility();
            }
        } else if (overlapButton.contains(downX, downY)) {
            overlapMode = (overlapMode + 1) % OVERLAP.length;
            setOverlappingPeaksVisibility();
        } else if (adArea.contains(downX, downY)) {
            PolskieGory.isAdClicked = true;
            PolskieGory.adStatsSent = false;
            sendAdStats(true);
            // adId 1000 opens one ad screen, and any other id opens the other.
            if (PolskieGory.adId == 1000) activity.showAdReklama(rangeId); else activity.showAdRunCalc();
        } else if (touchedLabel >= 0) {
            showPeakDialog(touchedLabel);
        } else if (legendAt(downX, downY) >= 0) {
            showRangeDialog(visibleRanges.get(legendAt(downX, downY)));
        } else {
            locked = !locked;
            // Locking freezes the view at the current heading.
            if (locked) headingLocked = heading;
        }
    }

    private int legendAt(float x, float y) {
        for (int i = 0; i < legendArea.size(); i++) if (legendArea.get(i).contains(x, y)) return i;
        return -1;
    }

    private void showPeakDialog(int i) {
        Peaks peaks = PolskieGory.peaks;
        Wiki.wikiBackTo = 0;
        PolskieGory.showPeakInfo(ctx, peakDesc[i] + " (" + peakAlt[i] + " m n.p.m.)", peaks.peakInfo[peakId[i]], peaks.peakWiki[peakId[i]],
                actualLatitude, actualLongitude, actualAltitude, peakLat[i], peakLng[i], peakAlt[i], null, null);
    }

    private void showRangeDialog(String range) {
        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < peaksCounter; i++) {
            if (showPeak[i] && range.equals(peakRangeTemp[i])) {
                names.add(peakDesc[i] + " (" + peakAlt[i] + " m)");
                // Colours are looked up by peak id, as in drawing.
                colors.add(peakRangeColor[peakId[i]]);
            }
        }
        Wiki.wikiBackTo = 0;
        // Opens the same info dialog with the sub-range as its title and the listed peaks with
        // their colours.
        PolskieGory.showPeakInfo(ctx, range, "", "", 0, 0, 0, 0, 0, -1000, names, colors);
    }

    private void hideLabel(int i) {
        // Recorded by id in mapPeakHidden, which the visibility pass and drawOutlines read, so the
        // peak stays hidden after the next recomputation.
        PolskieGory.mapPeakHidden[peakId[i]] = true;
        showPeak[i] = false;
    }

    /** uStyl 0 old → 1 new → 2 extended, as czytajUstawienia reads it. */
    private void switchLook() {
        // Cycles 0 → 1 → 2 → 0 and sets both layout flags to match.
        PolskieGory.uStyl = (PolskieGory.uStyl + 1) % 3;
        PolskieGory.oldLayout = PolskieGory.uStyl == 0;
        PolskieGory.extendedLayout = PolskieGory.uStyl == 2;
    }

    private void takePicture() {
        try {
            // Saves the JPEG, then restarts the preview, because the camera stops its preview
            // after taking a picture.
            mCamera.takePicture(null, null, (data, camera) -> {
                save(data, "PG_zdjecie_");
                camera.startPreview();
            });
            sound(R.raw.camera);
        } catch (Exception e) {
            // Any failure to take a picture falls back to a screenshot.
            screenshot();
        }
    }

    /** The view with its drawing, saved as a JPEG in the app's folder. */
    void screenshot() {
        // At least 1 × 1 px, since a bitmap cannot have a zero side. Black fills where the camera
        // picture would be, because draw() does not copy the surface's frames.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLACK);
        draw(canvas);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        save(jpeg.toByteArray(), "PG_ekran_");
        sound(R.raw.screenshot);
    }

    private void save(byte[] jpeg, String prefix) {
        // The millisecond timestamp keeps repeated saves from overwriting each other; a toast
        // reports success or failure.
        String name = PolskieGory.getAppDir(ctx) + prefix + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(name)) {
            out.write(jpeg);
            Toast.makeText(ctx, "Zapisano " + name, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(ctx, "Nie udało się zapisać " + name, Toast.LENGTH_LONG).show();
        }
    }

    private void sound(int raw) {
        try {
            // Any failure, including a null player, is swallowed so the sound never stops a save;
            // the player frees itself when done.
            MediaPlayer player = MediaPlayer.create(ctx, raw);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
        }
    }

    /** Adds one preview-frame buffer of the preview size to the camera. */
    public void setCameraCallbackBuffer() {
        if (mCamera == null) return;
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        // Sized for the default NV21 preview format at 12 bits per pixel: 640 × 480 gives 460800
        // bytes.
        mCamera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The painted and photo modes use no camera.
        if (PolskieGory.uSymulacja == 2 || PolskieGory.uSymulacja == 4) return;
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // mCamera stays null on failure, and the other methods then skip the camera.
            mCamera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) return;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // The supported sizes are listed only while the list holds at most one entry, then
            // saved.
            if (PolskieGory.arrayRozdzielczosc.size() <= 1) {
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    PolskieGory.arrayRozdzielczosc.add(size.width + "x" + size.height);
                    PolskieGory.arrayPreviewWidth.add(size.width);
                    PolskieGory.arrayPreviewHeight.add(size.height);
                }
                PolskieGory.saveResolutionList(ctx);
            }
            int choice = PolskieGory.uRozdzielczosc;
            // Choice 0 or an out-of-range index keeps the camera's own preview size.
            if (choice > 0 && choice < PolskieGory.arrayRozdzielczosc.size()) {
                parameters.setPreviewSize(PolskieGory.arrayPreviewWidth.get(choice), PolskieGory.arrayPreviewHeight.get(choice));
            }
            // Continuous focus is set only when the user asked for it and the camera supports it.
            if (PolskieGory.uAutofocus == 1 && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // Any failure here is ignored, and the preview may then not start.
            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
            // Released so the camera is free again; null makes later calls skip it.
            mCamera.release();
            mCamera = null;
        }
    }
}
