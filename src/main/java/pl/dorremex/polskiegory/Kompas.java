/*
 * Shows a full-screen compass view fed by the device's accelerometer and magnetometer. Another
 * screen fills the static fields and peak arrays before starting it. onCreate builds the view from
 * the position and sun values and hands it the peak arrays. onStart hands the view a SensorManager
 * and registers it as the listener, and onStop unregisters it and clears that reference. Back
 * returns to PolskieGory and finishes this screen.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.WindowCompat;

public class Kompas extends Activity {
	/**
	 * Static so they can be set before the activity exists. They are read once, in onCreate, so
	 * changes made after creation do not reach the current view.
	 */
	public static double actualLatitude, actualLongitude;
	public static int actualAltitude;
	public static float sunHeading;
	
	static int peaksCounter;
    /**
     * Parallel arrays with a fixed capacity of 1000 entries. The same index describes one peak in
     * all of them, next to the count in peaksCounter.
     */
    static String[] peakDesc = new String[1000];
    static int[] peakAlt = new int[1000];
    static double[] peakDist = new double[1000];
    static double[] peakDegreesDiff = new double[1000]; 
    static boolean[] showPeak = new boolean[1000];

	private WidokKompasu compassView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before any content is added, so it comes ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The view takes the application context plus this activity, and snapshots the static
		// position and sun values as they are at this moment.
		compassView = new WidokKompasu(this.getApplicationContext(),this, actualLatitude, actualLongitude, actualAltitude, sunHeading);
		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
		FrameLayout layout = new FrameLayout(this);
		layout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// With decor fitting system windows, the frame pads itself for the system bars, and
		// clipToPadding keeps the compass drawing inside that padding.
		layout.setFitsSystemWindows(true);
		layout.setClipToPadding(true);
		layout.setBackgroundColor(0xFF000000);
		layout.addView(compassView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		layout.requestApplyInsets();
	    
	    // przekazanie tablic peaks
    	compassView.peaksCounter = peaksCounter;
    	// Java assigns array references, not copies, so the view and these static fields share the
    	// same arrays. A later write through either one is visible to both.
    	compassView.peakDesc = peakDesc;
    	compassView.peakAlt = peakAlt;
    	compassView.peakDist = peakDist;
    	compassView.peakDegreesDiff = peakDegreesDiff;
    	compassView.showPeak = showPeak;
	}

    @Override 
    public void onBackPressed() {
   		// Back starts PolskieGory instead of returning to whatever screen was below, then finishes
   		// this one so it leaves the stack.
   		startActivityForResult(new Intent(this.getApplicationContext(),PolskieGory.class),0);
   		finish();
    }

	@Override
	public void onStart() {
		super.onStart();
		// Registered at every start, so the screen listens again after onStop below released them.
		try {
			// The view keeps the manager in its own field so onStop can unregister it. If anything
			// here throws, the exception is swallowed and the view receives no sensor updates.
			compassView.sManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			compassView.sManager.registerListener(compassView, compassView.sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			compassView.sManager.registerListener(compassView, compassView.sManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
			}
		catch (Exception e) { }
	}

	@Override
	public void onStop() {
		super.onStop();
		// The null check covers a start in which getting the manager failed before the field was
		// set.
		if (compassView.sManager != null) {
			compassView.sManager.unregisterListener(compassView);
		}
		// Clearing the field makes the next onStart fetch a fresh manager before it registers
		// again.
		compassView.sManager = null;
	}
}
