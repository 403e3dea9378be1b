/*
 * Draws a compass card whose direction labels, sun lines and peak markers turn with the device
 * heading. The constructor stores the position and sun bearing, and loads a Peaks set for the
 * range in PolskieGory.uPasmo or, when that is 0, for the range found from the position.
 * onSensorChanged combines the latest accelerometer and magnetometer readings into heading and
 * requests a redraw. drawCompass then rotates each item about the middle of the right edge by its
 * bearing minus heading. Touch events only record coordinates and redraw.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

public class WidokKompasu extends View implements SensorEventListener {

    Peaks peaks;
    String[] peakDesc = new String[1000];
    /**
     * These peak arrays run in parallel; drawCompass reads index i only for i below peaksCounter
     * and only when showPeak[i] is set.
     */
    int peaksCounter, actualAltitude, peakAlt[] = new int[1000];
    double peakDist[] = new double[1000], peakDegreesDiff[] = new double[1000];
    boolean showPeak[] = new boolean[1000];
    int xTouch, yTouch, xTouchPrev, yTouchPrev;
    Canvas drawCanvas;
    Activity activity;
    Context ctx;
    public SensorManager sManager;
    /**
     * A sunHeading of -10000 means there is no sun bearing and skips the sun lines; heading is in
     * degrees after the declination correction.
     */
    float sunHeading, heading = 0;
    static double latitudeFactor;
    double latitudeAct, longitudeAct, actualLatitude, actualLongitude;

    /**
     * Static, so it is shared by every instance, and it is reset on each draw.
     */
    static int textSize;
    Paint paint;

    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] rotationMatrix = new float[9];
    float[] orientation = new float[3];

    public WidokKompasu(Context context, Activity activity, double latitude, double longitude, int altitude, float sunHeading) {
        super(context);
        this.ctx = context;
        this.activity = activity;
        actualLatitude = latitude;
        actualLongitude = longitude;
        actualAltitude = altitude;
        this.sunHeading = sunHeading;
        latitudeAct = actualLatitude;
        longitudeAct = actualLongitude;
        paint = new Paint();
        if (PolskieGory.uPasmo == 0)
            peaks = new Peaks(ctx, Peaks.getRangeId(actualLatitude, actualLongitude));
        else
            peaks = new Peaks(ctx, PolskieGory.uPasmo);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawCompass(canvas);
    }

    public void drawCompass(Canvas canvas) {
        String desc = "";
        // A thirtieth of the canvas width: for a 600 px wide canvas, 20 px, which also sets every
        // radius and offset below.
        textSize = canvas.getWidth() / 30;
        paint.setTextSize(textSize);
        paint.setTextAlign(Align.LEFT);
        paint.setColor(Color.WHITE);
        // Fills the whole view white; the paint is in FILL style here because a new Paint fills
        // and each draw ends having set FILL.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (sunHeading != -10000) {
            paint.setStrokeWidth(2);
            paint.setColor(Color.YELLOW);
            canvas.save();
            // Rotations pivot on the middle of the right edge, and a line at angle 0 runs
            // leftwards from there, so a sun bearing equal to heading points left; the gray twin
            // at +180 marks the opposite direction.
            canvas.rotate((sunHeading - heading), getWidth(), getHeight() / 2);
            paint.setStyle(Style.STROKE);
            canvas.drawLine(textSize * 2, getHeight() / 2, getWidth(), getHeight() / 2, paint);
            paint.setStyle(Style.FILL);
            canvas.drawCircle(textSize * 2, getHeight() / 2, textSize, paint);
            canvas.restore();
            paint.setColor(Color.GRAY);
            canvas.save();
            canvas.rotate((sunHeading - heading + 180), getWidth(), getHeight() / 2);
            paint.setStyle(Style.STROKE);
            canvas.drawLine(textSize * 2, getHeight() / 2, getWidth(), getHeight() / 2, paint);
            paint.setStyle(Style.FILL);
            canvas.drawCircle(textSize * 2, getHeight() / 2, textSize, paint);
            canvas.restore();
            paint.setStrokeWidth(0);
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2);
        paint.setStyle(Style.FILL);
        canvas.drawCircle(getWidth(), getHeight() / 2, textSize, paint);
        paint.setStyle(Style.STROKE);
        // The ring passes through x = 2 text sizes at the pivot's height, where the sun circles
        // and peak ticks start; direction labels at x = 0 sit outside it.
        canvas.drawCircle(getWidth(), getHeight() / 2, getWidth() - textSize * 2, paint);
        paint.setStyle(Style.FILL);
        paint.setStrokeWidth(0);
        for (int i = 0; i < 8; i++) {
            switch (i) {
                case 0:
                    desc = " N";
                    break;
                case 1:
                    desc = "NE";
                    break;
                case 2:
                    desc = " E";
                    break;
                case 3:
                    desc = "SE";
                    break;
                case 4:
                    desc = " S";
                    break;
                case 5:
                    desc = "SW";
                    break;
                case 6:
                    desc = " W";
                    break;
                case 7:
                    desc = "NW";
            }
            canvas.save();
            // Label i sits at i * 45 degrees minus heading, so with heading 90 the E label lands
            // at angle 0, on the left.
            canvas.rotate((i * 45 - heading), getWidth(), getHeight() / 2);
            canvas.drawText(desc, 0, getHeight() / 2 + textSize / 3, paint);
            canvas.restore();
        }
        for (int i = 0; i < peaksCounter; i++) {
            if (showPeak[i]) {
                canvas.save();
                canvas.rotate(((float) peakDegreesDiff[i] - heading), getWidth(), getHeight() / 2);
                paint.setStrokeWidth(2);
                canvas.drawLine(textSize * 2, getHeight() / 2, (int) (textSize * 2.5), getHeight() / 2, paint);
                paint.setStrokeWidth(0);
                // Distance is shown to one decimal by rounding ten times the value: 12.34 km gives
                // (int) 123.9 = 123, shown as 12.3.
                canvas.drawText(peakDesc[i] + " (" + peakAlt[i] + " m, " + ((int) (10d * peakDist[i] + 0.5d)) / 10d + " km)", (int) (textSize * 2.5), getHeight() / 2 + textSize / 3, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // performClick runs on every touch event, not only on a completed tap, and each event is
        // consumed because done is always true.
        performClick();
        boolean done = true;
        xTouch = (int) ev.getX();
        yTouch = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xTouchPrev = xTouch;
                yTouchPrev = yTouch;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // -1 in the previous coordinates marks that no touch is in progress.
                xTouchPrev = -1;
                yTouchPrev = -1;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                invalidate();
                break;
            }
        }
        return (done);
    }

    /**
     * Accuracy changes are ignored.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        int sensorAccuracy = sensorEvent.accuracy;
        Sensor sensor = sensorEvent.sensor;
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // When getRotationMatrix returns false, as with readings it cannot use, orientation
            // keeps its last azimuth, which starts at 0.
            gravity = sensorEvent.values;
            if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic))
                SensorManager.getOrientation(rotationMatrix, orientation);
            // The azimuth goes from radians to degrees, is corrected by
            // PolskieGory.userGPSDeclination and passed through getHeading360; only accelerometer
            // events trigger a redraw.
            heading = (float) Math.toDegrees(orientation[0]) - (float) PolskieGory.userGPSDeclination;
            heading = PolskieGory.getHeading360(heading);
            invalidate();
        } else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Magnetometer events only store their values, which the next accelerometer event then
            // uses.
            geomagnetic = sensorEvent.values;
        }
    }
}
