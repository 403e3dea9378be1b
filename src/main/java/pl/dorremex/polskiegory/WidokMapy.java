/*
 * Draws a scrollable, zoomable square map of the chosen mountain range's border, lakes and peaks
 * around a centre point, with a column of scale and compass controls to its right, and reacts to
 * touches and orientation sensors. onDraw delegates to drawMapInScale, which recomputes the
 * visible spans from the static zoom level on every frame and projects each coordinate the same
 * way. onTouchEvent changes the zoom, the centre or the horn mode, then calls invalidate to
 * redraw. onSensorChanged combines the latest magnetometer reading with each accelerometer reading
 * into a heading that turns the compass icon and the mode-2 viewing wedge.
 */
package pl.dorremex.polskiegory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

public class WidokMapy extends View implements SensorEventListener {
	double actualLatitude;
	double actualLongitude;
	int actualAltitude;
	int mapHornMode;
	float mapHornHorizontalViewAngle;
	float mapHornHeading;
	double mapHornDistance;
	float sunHeading;
	
	Peaks peaks;
	Lakes lakes;
	/**
	 * Static, so the zoom level is shared by every instance and kept when a new view is created;
	 * levels run from 1 to 11, and each step doubles the visible span.
	 */
	static int mapScaleLevel = 6;
	static int mapWidth = 0;
	static int mapMargin = 0;
	/**
	 * The longitude span shown across the map's width; mapScaleY is the latitude span shown across
	 * its height.
	 */
	static double mapScale;
	static double mapScaleY; 
	static double latitudeFactor;
	static int mapTop = 0;
	/**
	 * The map centre, which starts at the user's position and moves when the map is dragged.
	 */
	double latitudeAct;
	double longitudeAct;
	static int textSize = 0;
	static int peakTextSize = 0; 
	static int thick = 0; 
	int xTouchPrev;
	int yTouchPrev;
	int xTouch;
	int yTouch;
	
	/**
	 * With the default of 270, the compass icon is drawn unrotated until the first accelerometer
	 * event.
	 */
	float heading = 270;
	int moveFactor = 720; 
	float[] gravity = new float[3];
	float[] geomagnetic = new float[3];
	float[] R_in = new float[9];
	float[] gO = new float[3];
	Context ctx;
	Paint paint;
	int mapHornLength; 
	int xBorder1; 
	int yBorder1; 
	int xBorder2;
	int yBorder2;
	int xPeak; 
	int yPeak; 
	Canvas g; 

	Border border = new Border();
	double[] borderLat;
	double[] borderLng;
	public SensorManager sManager;
	
	Activity activity;
	
    public WidokMapy(Context context, Activity activity, double actualLatitude, double actualLongitude, int actualAltitude, int mapHornMode,  float mapHornHorizontalViewAngle,
					 float mapHornHeading, double mapHornDistance, float sunHeading) {
        super(context);
        ctx = context;
        this.activity = activity;
		this.actualLatitude = actualLatitude;
		this.actualLongitude = actualLongitude;
		this.actualAltitude = actualAltitude;
		this.mapHornMode = mapHornMode;
		// A view angle of 0 is replaced by 53 degrees, so the wedge is never empty.
		this.mapHornHorizontalViewAngle = (mapHornHorizontalViewAngle == 0 ? 53 : mapHornHorizontalViewAngle);
		this.mapHornHeading = mapHornHeading;
		this.mapHornDistance = mapHornDistance;
		this.sunHeading  = sunHeading;
		this.latitudeAct = actualLatitude;
		this.longitudeAct = actualLongitude;
		paint = new Paint();
		// A nonzero PolskieGory.uPasmo takes priority; otherwise the range is looked up from the
		// user's position. Peaks, lakes and border all load for this one range.
		int range = ((PolskieGory.uPasmo != 0) ? PolskieGory.uPasmo : Peaks.getRangeId(this.actualLatitude, this.actualLongitude));
		peaks = new Peaks(ctx, range);
		lakes = new Lakes(ctx, range);
		borderLat = border.getBorderLatLng(range, true);
		borderLng = border.getBorderLatLng(range, false);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    	// When Mapa.finishActivity is set, nothing is drawn.
    	if (!Mapa.finishActivity) {
    		this.drawMapInScale(canvas);
    	}
    }
    
    @SuppressLint("DrawAllocation")
	public void drawMapInScale(Canvas canvas) {
		// The map is a square whose side is the canvas height; anything with x greater than
		// mapWidth belongs to the control column.
		mapWidth = canvas.getHeight();
		// Each level doubles the span of the level before it, e.g. level 6 gives 0.0288 and level
		// 7 gives 0.0576.
		if (mapScaleLevel == 1) mapScale = 0.0009;
		if (mapScaleLevel == 2) mapScale = 0.0018;
		if (mapScaleLevel == 3) mapScale = 0.0036;
		if (mapScaleLevel == 4) mapScale = 0.0072;
		if (mapScaleLevel == 5) mapScale = 0.0144;
		if (mapScaleLevel == 6) mapScale = 0.0288;
		if (mapScaleLevel == 7) mapScale = 0.0576;
		if (mapScaleLevel == 8) mapScale = 0.1152;
		if (mapScaleLevel == 9) mapScale = 0.2304;
		if (mapScaleLevel == 10) mapScale = 0.4608;
		if (mapScaleLevel == 11) mapScale = 0.9216;
		int M1 = 40000;
		// 40000/360 divided by the value PolskieGory.getGeoDistance returns for this latitude,
		// used to widen the longitude span.
		latitudeFactor = M1/360.0/PolskieGory.getGeoDistance(actualLatitude, actualLatitude, 1., 2., 0, 0);
		mapScale = mapScale*latitudeFactor;
		// Dividing by the same factor it was just multiplied by returns mapScaleY to the unscaled
		// table value.
		mapScaleY = mapScale/latitudeFactor;
		thick = canvas.getWidth()/60;
		textSize = thick*5;
		// For example, a width of 1200 gives thick 20, textSize 100 and a peak label size of 75;
		// at level 8 this becomes 75/3 = 25.
		peakTextSize = (mapScaleLevel <= 5 ? (thick*15)/4 : ((thick*15)/4)/(mapScaleLevel-5)); 
		if (mapScaleLevel <= 6 && peaks.getRangeId() == 5) peakTextSize = textSize/2;

		moveFactor = (int)(1.5*canvas.getHeight());
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
		if (mapHornMode > 0) {
			paint.setColor(Color.CYAN);
			// The same projection is used for every point: a coordinate exactly at the centre
			// lands at mapWidth/2, and one half a span away lands on an edge.
			xPeak = (int)(((actualLongitude-this.longitudeAct)/mapScale)*mapWidth) + mapMargin + mapWidth/2;
			yPeak = (int)(mapTop + ((this.latitudeAct-actualLatitude)/mapScaleY)*mapWidth) + mapWidth/2;
			// The wedge is half the map width long, except in mode 1 at level 11, where its length
			// is mapHornDistance divided by 111.1 and converted to pixels at the vertical scale.
			mapHornLength = ((mapHornMode == 2 || mapScaleLevel <11) ? mapWidth/2 : (int)((mapHornDistance/111.1/mapScaleY)*mapWidth));
			RectF circleRDown = new RectF(xPeak-mapHornLength, yPeak-mapHornLength, xPeak+mapHornLength, yPeak+mapHornLength); 
			// Mode 2 aims the wedge along the sensor heading and mode 1 along the stored
			// mapHornHeading, centring the wedge on that direction.
			canvas.drawArc(circleRDown, (mapHornMode == 2 ? heading : mapHornHeading)-mapHornHorizontalViewAngle/2, mapHornHorizontalViewAngle, true, paint);
			// A sunHeading of -10000 means there is no sun direction, so the sun rays are skipped.
			if (sunHeading != -10000) { 
				paint.setColor(Color.GRAY);
				// Subtracting 90 turns a bearing measured from north into Android's arc angle,
				// which is measured from the positive x axis, and the extra 0.5 centres the 1°
				// slice. This grey slice points 180° away from the yellow one.
				canvas.drawArc(circleRDown, PolskieGory.getHeading360(sunHeading-90.5f-180), 1, true, paint);
				paint.setColor(Color.YELLOW);
				canvas.drawArc(circleRDown, sunHeading-90.5f, 1, true, paint);
			}
		}
		paint.setColor(Color.RED);
		paint.setTextSize(textSize*2/3);
		canvas.save();
		canvas.rotate(-90, mapWidth+textSize, mapWidth/2);
		paint.setStrokeWidth(0);
		// Labels the scale bar from mapWidth/4 to 3/4, which covers half the latitude span. At
		// level 6 that is 0.0288 × 40,000,000 / 360 / 2 = 1600 m.
		canvas.drawText(Integer.toString((int)(mapScale*M1*1000/360.0/latitudeFactor/2+0.5)) + " m", mapWidth+textSize, mapWidth/2, paint);
		canvas.restore();
		canvas.drawText("+", mapWidth+textSize*2, mapWidth/4, paint);
		Drawable polnoc = getResources().getDrawable(R.drawable.polnoc);
		polnoc.setBounds(mapWidth-16, 16, mapWidth+16, 48);
		polnoc.draw(canvas);
		polnoc.setBounds(mapWidth+textSize*2-16, mapWidth/2-16, mapWidth+textSize*2+16, mapWidth/2+16);
		canvas.save();
		// The icon's rotation is 270 minus the heading, so it is upright at the default heading.
		canvas.rotate(270-heading, mapWidth+textSize*2, mapWidth/2);
		polnoc.draw(canvas);  
		canvas.restore();
		canvas.drawText("-", mapWidth+textSize*2, mapWidth*3/4 + textSize*3/6, paint);
		canvas.drawLine(mapWidth+3, mapWidth/4, mapWidth+3, mapWidth*3/4, paint);
		canvas.drawLine(mapWidth, mapWidth/4, mapWidth+7, mapWidth/4, paint);
		canvas.drawLine(mapWidth, mapWidth*3/4, mapWidth+7, mapWidth*3/4, paint);
		paint.setColor(Color.GRAY);
		// A segment is drawn only when both of its ends lie in the visible window, so segments
		// that cross the edge are left out.
		for (int i=0; i<borderLat.length - 1; i++) {
			if (Math.abs(borderLng[i]-longitudeAct) < mapScale/2 && Math.abs(borderLat[i]-latitudeAct) < mapScaleY/2) {
				if (Math.abs(borderLng[i+1]-longitudeAct) < mapScale/2 && Math.abs(borderLat[i+1]-latitudeAct) < mapScaleY/2) {
					xBorder1 = (int)(((borderLng[i]-longitudeAct)/mapScale)*mapWidth) + mapMargin + mapWidth/2; 
					yBorder1 = (int)(mapTop + ((this.latitudeAct-borderLat[i])/mapScaleY)*mapWidth) + mapWidth/2; 
					xBorder2 = (int)(((borderLng[i+1]-longitudeAct)/mapScale)*mapWidth) + mapMargin + mapWidth/2;
					yBorder2 = (int)(mapTop + ((this.latitudeAct-borderLat[i+1])/mapScaleY)*mapWidth) + mapWidth/2;
					canvas.drawLine(xBorder1, yBorder1, xBorder2, yBorder2, paint);
				}
			}
		}
		paint.setTextSize(peakTextSize);
		paint.setStyle(Paint.Style.FILL);
		for (int i=0; i<lakes.lakesCounter; i++) {
			if (Math.abs(lakes.lakeLng[i]-longitudeAct) < mapScale/2 && Math.abs(lakes.lakeLat[i]-latitudeAct) < mapScaleY/2) {
				xPeak = (int)(((lakes.lakeLng[i]-longitudeAct)/mapScale)*mapWidth) + mapMargin + mapWidth/2;
				yPeak = (int)(mapTop + ((this.latitudeAct-lakes.lakeLat[i])/mapScaleY)*mapWidth) + mapWidth/2;
				paint.setColor(Color.GRAY);
				canvas.drawCircle(xPeak, yPeak, peakTextSize/5, paint);
				paint.setColor(Color.BLUE);
				canvas.drawText(lakes.lakeDesc[i], xPeak, yPeak, paint);
				canvas.drawText("(" + Integer.toString(lakes.lakeAlt[i]) + " m)", xPeak, yPeak+peakTextSize, paint);
			}
		}
		for (int i=0; i<peaks.peaksCounter; i++) {
			if (Math.abs(peaks.peakLng[i]-longitudeAct) < mapScale/2 && Math.abs(peaks.peakLat[i]-latitudeAct) < mapScaleY/2) {
				xPeak = (int)(((peaks.peakLng[i]-longitudeAct)/mapScale)*mapWidth) + mapMargin + mapWidth/2;
				yPeak = (int)(mapTop + ((this.latitudeAct-peaks.peakLat[i])/mapScaleY)*mapWidth) + mapWidth/2;
				paint.setColor(Color.GRAY);
				canvas.drawCircle(xPeak, yPeak, peakTextSize/5, paint);
				// Peaks flagged in PolskieGory.mapPeakHidden are drawn in black; all others are
				// drawn in red.
				paint.setColor((PolskieGory.mapPeakHidden[i] ? Color.BLACK : Color.RED));
				// Peak ids are built as rangeId × 1000 + index; the id that matches peakPrefId
				// gets the "(P) " prefix.
				canvas.drawText(((peaks.getRangeId() * 1000 + i) == PolskieGory.peakPrefId ? "(P) " : "")+peaks.peakDesc[i], xPeak, yPeak, paint);
				canvas.drawText("(" + Integer.toString(peaks.peakAlt[i]) + " m)", xPeak, yPeak+peakTextSize, paint);
				
				// Reached peaks get a green "v"; peaks not reached but with a non-empty peakRange
				// get a black "x".
				if (PolskieGory.isPeakReached(peaks.getRangeId()*1000 + i)) {
					paint.setColor(Color.GREEN);
					canvas.drawText("v", xPeak, yPeak+peakTextSize/4, paint);
				}
				else if (peaks.peakRange[i].length() > 0) {
					paint.setColor(Color.BLACK);
					canvas.drawText("x", xPeak, yPeak+peakTextSize/4, paint);
				}
			}
		}
		xPeak = (int)(((actualLongitude-longitudeAct)/mapScale)*mapWidth) + mapMargin + mapWidth/2;
		yPeak = (int)(mapTop + ((this.latitudeAct-actualLatitude)/mapScaleY)*mapWidth) + mapWidth/2;
		// The position marker is drawn only when it falls inside the square map.
		if (xPeak >= 0 && xPeak <=mapWidth && yPeak >= 0 && yPeak <=mapWidth) {
			paint.setColor(Color.RED);
			canvas.drawRect(xPeak-5, yPeak-5, xPeak+5, yPeak+5, paint);
			paint.setColor(Color.BLACK);
			canvas.drawRect(xPeak-1, yPeak-1, xPeak+1, yPeak+1, paint);
			paint.setColor(Color.RED);
			canvas.drawText("(" + Integer.toString(actualAltitude) + " m)", xPeak, yPeak+peakTextSize, paint);
		}
    }
    
	@Override
	public boolean performClick() {
		// Returning true reports the click as handled; onTouchEvent calls this method for every
		// event.
		super.performClick();
		return true;
	}

    
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
 		this.performClick();
    	int eventAction = event.getAction();
 		this.xTouch = (int)event.getX();
 		this.yTouch = (int)event.getY();
 		switch (eventAction) {
 			case MotionEvent.ACTION_DOWN:
 				// change scale
 				if (this.xTouch > mapWidth && this.yTouch < mapWidth/3) {
 					if (mapScaleLevel > 1) mapScaleLevel--;
 				}
 				if (this.xTouch > mapWidth && this.yTouch > mapWidth*2/3) {
 					if (mapScaleLevel < 11) mapScaleLevel++;
 				}
 				// Middle third: resets the zoom to 6, recentres on the user's position and cycles
 				// the horn mode through 0, 1 and 2.
 				if (this.xTouch > mapWidth) {
 					if (this.yTouch >= mapWidth/3 && this.yTouch <= mapWidth*2/3) {
 						mapScaleLevel = 6;
 						latitudeAct = actualLatitude;
 						longitudeAct = actualLongitude;
 						mapHornMode = (++mapHornMode) % 3;
 					} 
 				}
 				this.xTouchPrev = this.xTouch;
 				this.yTouchPrev = this.yTouch;
 				invalidate();
 				break;
 			case MotionEvent.ACTION_MOVE:
			 // Panning happens only if the gesture began inside the map; ACTION_UP sets xTouchPrev
			 // to -1, which blocks drags from the control column.
			 if (this.xTouchPrev <= mapWidth && this.xTouchPrev > -1) {
				 // The content follows the finger: moving the finger left raises longitudeAct.
				 // Dividing by moveFactor (1.5 × height) makes a drag of one map height shift the
				 // centre by less than one full span.
				 longitudeAct = longitudeAct + (double)(this.xTouchPrev - this.xTouch)*mapScale*latitudeFactor/moveFactor;
				 latitudeAct = latitudeAct + (double)(this.yTouch - this.yTouchPrev)*mapScale/moveFactor;
				 this.xTouchPrev = xTouch;
				 this.yTouchPrev = yTouch;
			 }
			 invalidate();	
 				break;
 			case MotionEvent.ACTION_UP:
 				// Tap detection also runs at the end of a drag, using the finger's last position.
 				this.xTouchPrev = -1;
 				this.yTouchPrev = -1;
 				// Taps are checked only at level 6 or lower. Any peak or lake whose projected
 				// point lies within textSize/2 of the touch in both axes opens its info.
 				if (mapScaleLevel <= 6) {
 					int size = textSize/2;
 					for (int i=0; i<peaks.peaksCounter; i++) {
 						if (Math.abs(peaks.peakLng[i]-longitudeAct) < mapScale/2 && Math.abs(peaks.peakLat[i]-latitudeAct) < mapScaleY/2) {
 							xPeak = (int)(((peaks.peakLng[i]-longitudeAct)/mapScale)*mapWidth) + mapMargin + mapWidth/2;
 							yPeak = (int)(mapTop + ((this.latitudeAct-peaks.peakLat[i])/mapScaleY)*mapWidth) + mapWidth/2;
 							if (Math.abs(this.xTouch-xPeak) < size && Math.abs(this.yTouch-yPeak) < size) {
 								// Tapping a peak toggles it as the preferred peak, setting
 								// peakPrefId to -1 if it was already preferred, before its info is
 								// shown.
 								PolskieGory.peakPrefId =  (PolskieGory.peakPrefId == peaks.getRangeId()*1000 + i ? -1 : peaks.getRangeId() * 1000 + i);
 								Wiki.wikiBackTo = 1; 
 								PolskieGory.showPeakInfo(activity, peaks.peakDesc[i] + " (" + peaks.peakAlt[i] + " m n.p.m.)", peaks.peakInfo[i], peaks.peakWiki[i], 0, 0, 0, 0, 0, 0, null, null);
 							}
 						}
 					}
 					for (int i=0; i<lakes.lakesCounter; i++) {
 						if (Math.abs(lakes.lakeLng[i]-longitudeAct) < mapScale/2 && Math.abs(lakes.lakeLat[i]-latitudeAct) < mapScaleY/2) {
 							xPeak = (int)(((lakes.lakeLng[i]-longitudeAct)/mapScale)*mapWidth) + mapMargin + mapWidth/2;
 							yPeak = (int)(mapTop + ((this.latitudeAct-lakes.lakeLat[i])/mapScaleY)*mapWidth) + mapWidth/2;
 							if (Math.abs(this.xTouch-xPeak) < size && Math.abs(this.yTouch-yPeak) < size) {
 								Wiki.wikiBackTo = 1;
 								PolskieGory.showPeakInfo(activity, lakes.lakeDesc[i] + " (" + lakes.lakeAlt[i] + " m n.p.m.)", lakes.lakeInfo[i], lakes.lakeWiki[i], 0, 0, 0, 0, 0, 0, null, null);
 							}
 						}
 					}
 				}
	 			invalidate();
 				break;
 		}
 		return true;
    }
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensor_type = event.sensor.getType();
		switch (sensor_type) {
		case Sensor.TYPE_ACCELEROMETER:
			gravity = event.values;
            // If getRotationMatrix fails, for example before a magnetometer reading exists, gO
            // keeps its previous orientation.
            if (SensorManager.getRotationMatrix(R_in, null, gravity, geomagnetic)) { 
                SensorManager.getOrientation(R_in, gO);
            }
            // Element 0 of the orientation is the azimuth in radians; the heading is converted to
            // degrees and corrected by the GPS declination.
            float magneticHeading = (float)Math.toDegrees(gO[0]);
            heading = magneticHeading-(float)PolskieGory.userGPSDeclination;
            heading = PolskieGory.getHeading360(heading);
			this.invalidate();	
			break; 
		case Sensor.TYPE_MAGNETIC_FIELD:
			// Magnetometer readings are only stored; they take effect with the next accelerometer
			// event, which also triggers the redraw.
			geomagnetic = event.values;
			break;
		default: break;
		}
	}

}
