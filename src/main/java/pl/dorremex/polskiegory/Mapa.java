/*
 * Shows a full-screen map view driven by the accelerometer and magnetometer. The caller fills the
 * static position, view-angle, heading and distance fields, and onCreate passes them once to the
 * WidokMapy constructor. onStart registers the view as the sensor listener and onStop unregisters
 * it. finishActivity is reset to false at creation and set to true just before the back key leaves
 * for PolskieGory.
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

public class Mapa extends Activity {
	public static double actualLatitude, actualLongitude;
	public static int actualAltitude;
	/**
	 * These statics are read only in onCreate, so they must be set before the activity starts for
	 * the view to use them.
	 */
	public static int mapHornMode;
	public static float mapHornHorizontalViewAngle, mapHornHeading, sunHeading;
	public static double mapHornDistance;
	/**
	 * Public and static, so it can be checked outside this activity.
	 */
	public static boolean finishActivity;
	
	private WidokMapy widokMapy;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before any content is added, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        finishActivity = false;

		widokMapy = new WidokMapy(this.getApplicationContext(),this, actualLatitude, actualLongitude, actualAltitude, mapHornMode, mapHornHorizontalViewAngle, mapHornHeading, mapHornDistance, sunHeading);
		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
		FrameLayout layout = new FrameLayout(this);
		layout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The frame pads itself for the system bars, and clipToPadding keeps the map drawing
		// inside that padding.
		layout.setFitsSystemWindows(true);
		layout.setClipToPadding(true);
		layout.setBackgroundColor(0xFF000000);
		layout.addView(widokMapy, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		layout.requestApplyInsets();
	}
	
    @Override 
    public void onBackPressed() {
    	// The flag is set before starting PolskieGory and finishing, so it is already true while
    	// this screen closes.
    	finishActivity=true;
   		startActivityForResult(new Intent(this.getApplicationContext(),PolskieGory.class),0);
   		finish();
    }

	@Override
	public void onStart() {
		super.onStart();
		// Registered at every start, so the screen listens again after onStop below released them.
		try {
			// The manager is stored on the view so onStop can unregister it. A thrown exception is
			// ignored, which leaves the view without sensor updates.
			widokMapy.sManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			widokMapy.sManager.registerListener(widokMapy, widokMapy.sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			widokMapy.sManager.registerListener(widokMapy, widokMapy.sManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
			}
		catch (Exception e) { }
	}

	@Override
	public void onStop() {
		super.onStop();
		// The null check covers a start in which getting the manager failed before the field was
		// set.
		if (widokMapy.sManager != null) {
			widokMapy.sManager.unregisterListener(widokMapy);
		}
		widokMapy.sManager = null;
	}
}
