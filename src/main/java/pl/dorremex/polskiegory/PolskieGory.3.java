package pl.dorremex.polskiegory;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.SensorEventListener;
import android.location.Location;
import java.io.File;
import java.io.FileOutputStream;

// The PolskieGory activity: static state and the location-update handler that recalculates
// nearby peaks, horizon and peak visibility.
public class PolskieGory extends Activity implements SensorEventListener {
	private static Preview mPreview;
	static double uDlugosc, uSzerokosc;
	/**
	 * Distance in km that must be exceeded before the view is recalculated.
	 */
	static double changeViewAfterDistance = 0.02;
	static int uWysokosc = -1000, uOcena, uLicznikUruchomien, uSymulacja, uKatKamery, uTrybCiemnyLicznik, uPobieranieWysokosci,
		uPasmo, uSubskrypcja;
	static int nearestPeakId;
	static double nearestPeakDist;
	static String nearestPeakDesc = "";
	static int headingNavi;
	static boolean headingChanged;
	static double actualDirection = -1000.0;
	static long lastChangeViewTime;
	static int peaksReachedCounter;
	static int batchLimit = 20;
	static int shapeSidePoints = 12;
	/**
	 * 12 points on each side plus the peak itself gives 25.
	 */
	static int shapePoints = shapeSidePoints * 2 + 1;
	static boolean infoShown, gpsInfoShown, googleErrorShown, peaksInfoShown;
	static boolean oldLayout = false;
	public static Peaks peaks;
	public static Topo topo;
	/**
	 * Holds peak ids in the rangeId * 1000 + index form.
	 */
	static int[] peaksReached = new int[10000];
	/**
	 * Indexed by a peak's index within the current range.
	 */
	static boolean[] mapPeakHidden = new boolean[1000];
	public static String darkModeHeader = "Tryb ciemny w telefonie";
	public static double userGPSDeclination = 5;
	public static int userGPSUndulation = 40;
	static AlertDialog gpsAlertDialog;
	double shapeDistInterval = 0.25;

	public void makeUseOfNewLocation(Location location) {
		headingChanged = true;
		// lastRefreshTime is in tenths of a second, so subtracting 30 backdates it by 3 s.
		mPreview.lastRefreshTime = System.currentTimeMillis() / 100 - 30;
		// Rounds to 6 decimal places, for example 49.2345678 becomes 49.234568. Truncation by the
		// int cast is what completes the rounding for positive values.
		mPreview.actualLatitude = (int) (location.getLatitude() * 1000000 + 0.5) / 1000000.0;
		mPreview.actualLongitude = (int) (location.getLongitude() * 1000000 + 0.5) / 1000000.0;
		mPreview.rangeId = uPasmo;
		// When uPasmo is 0, the range follows the position, and peaks and topo are reloaded on
		// every fix.
		if (uPasmo == 0) {
			mPreview.rangeId = Peaks.getRangeId(mPreview.actualLatitude, mPreview.actualLongitude);
			peaks = new Peaks(getApplicationContext(), mPreview.rangeId);
			topo = new Topo(getApplicationContext(), mPreview.rangeId);
		}
		mPreview.actualAltitude = (int) location.getAltitude();
		// -1000 marks an unknown altitude throughout. It becomes 0 here so that the estimate below
		// runs.
		if (mPreview.actualAltitude == -1000)
			mPreview.actualAltitude = 0;
		if (uWysokosc != -1000 && uSymulacja != 1) {
			mPreview.actualAltitude = uWysokosc;
		}
		if (mPreview.actualAltitude == 0) {
			if (uWysokosc == -1000 || uWysokosc == 0 || uSymulacja == 1) {
				// No altitude known: estimate it from the terrain around the nearest peak
				nearestPeakId = -1;
				// The 3.2 km limit keeps the sample index in range: the distance is below 3.2, so
				// distance / 0.25 is at most 12, and adding shapeSidePoints (12) gives an index
				// from 0 to 24, inside the 25 topo values.
				nearestPeakDist = 3.2;
				for (int i = 0; i < peaks.peaksCounter; i++) {
					if (getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i],
							0, 0) < nearestPeakDist) {
						nearestPeakDist = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude,
								peaks.peakLng[i], 0, 0);
						// Peak ids are rangeId * 1000 + index, and % 1000 recovers the index. This
						// only works while a range holds fewer than 1000 peaks, which is also the
						// size of mapPeakHidden and the peakDist arrays.
						nearestPeakId = peaks.getRangeId() * 1000 + i;
					}
				}
				if (nearestPeakId > -1) {
					double angleToNearestPeak360 = mPreview.getBearing360(mPreview.getBearingOriginDest(mPreview.actualLatitude,
							mPreview.actualLongitude, peaks.peakLat[nearestPeakId % 1000], peaks.peakLng[nearestPeakId % 1000]));
					// This is the weight of the toLeft topo profile. For example, a bearing of
					// 100° gives 100 % 45 = 10, so 1 - 10/45 ≈ 0.78 goes to toLeft and 0.22 to
					// toRight.
					double fractionToNextPoint = 1 - (int) (angleToNearestPeak360) % 45 / 45.0;
					int offsetX = -(int) (nearestPeakDist / 0.25);
					int offsetY = -(int) (nearestPeakDist / 0.25);
					int bl = 1, br = 1, toLeft = 1, toRight = 1;
					// Picks the 45° sector of the bearing. The default case is reached only for a
					// bearing below 0 or at or above 360.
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
					// A zero flag flips the sign, so the sample is taken on the opposite side of
					// the profile's centre.
					if (bl == 0)
						offsetX = offsetX * -1;
					if (br == 0)
						offsetY = offsetY * -1;
					int[] topoAltitudesY = topo.getTopoValues(nearestPeakId % 1000, toLeft, false);
					int[] topoAltitudesX = topo.getTopoValues(nearestPeakId % 1000, toRight, false);
					mPreview.actualAltitude = (int) (topoAltitudesY[offsetX + shapeSidePoints] * fractionToNextPoint
							+ topoAltitudesX[offsetY + shapeSidePoints] * (1 - fractionToNextPoint));
				} else {
					mPreview.actualAltitude = Topo.getHorizonAlt(mPreview.actualLatitude, mPreview.actualLongitude, true);
				}
			}
		}
		// userGPSUndulation (40 by default) is subtracted whenever no fixed altitude applies,
		// whatever the altitude's source.
		if (uWysokosc == -1000 || uWysokosc == 0 || uSymulacja == 1) {
			mPreview.actualAltitude = mPreview.actualAltitude - userGPSUndulation;
		}
		// The settings mirror the live position only when no fixed coordinates are set, or in
		// simulation mode 1.
		if (uSzerokosc == 0 || uDlugosc == 0 || uSymulacja == 1) {
			Ustawienia.actualLatitude = mPreview.actualLatitude;
			Ustawienia.actualLongitude = mPreview.actualLongitude;
			Ustawienia.actualAltitude = mPreview.actualAltitude;
		}
		userGPSDeclination = getMagneticDeclination(mPreview.actualLatitude, mPreview.actualLongitude);
		// Recalculate the view only after a noticeable move and at most once every 5 seconds
		if ((getGeoDistance(mPreview.actualLatitude, mPreview.prevLatitude, mPreview.actualLongitude, mPreview.prevLongitude, 0, 0) > changeViewAfterDistance
				|| Math.abs(mPreview.actualAltitude - mPreview.prevAltitude) > 20) && System.currentTimeMillis() / 100 - lastChangeViewTime >= 50) {
			lastChangeViewTime = System.currentTimeMillis() / 100;
			// With uSymulacja 3, the heading locks to the travel direction turned by 0, 90, 180 or
			// 270°, whichever is nearest to the current heading. For example, a direction of 30°
			// with a heading of 0 gives 0 + 90 - 30 = 60, so headingNavi is 90 and the locked
			// heading is 30 - 90 + 90 = 30.
			if (uSymulacja == 3) {
				if (mPreview.prevLatitude != 0 && mPreview.prevLongitude != 0) {
					actualDirection = getHeading360((float) getDirection(mPreview.prevLatitude, mPreview.prevLongitude, mPreview.actualLatitude,
							mPreview.actualLongitude));
				} else {
					actualDirection = -1000;
				}
				// -1000 means there is no previous position to take a direction from.
				if (actualDirection != -1000) {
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
			if (uPobieranieWysokosci == 1) {
				int googleElevation = getGoogleElevation(mPreview.actualLatitude, mPreview.actualLongitude, getApplicationContext());
				// -1000 means the elevation request failed.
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
			// prev* changes only here, so the distance test above compares against the last
			// recalculated position, not the last fix.
			mPreview.prevLatitude = mPreview.actualLatitude;
			mPreview.prevLongitude = mPreview.actualLongitude;
			mPreview.prevAltitude = mPreview.actualAltitude;
			if (mPreview.actualLocation != null) {
				mPreview.actualLocation.setLatitude(mPreview.actualLatitude);
				mPreview.actualLocation.setLongitude(mPreview.actualLongitude);
			}
			shapeDistInterval = 0.25;
			nearestPeakId = -1;
			nearestPeakDist = 0.5;
			for (int i = 0; i < peaks.peaksCounter; i++) {
				if (getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i], 0, 0) < nearestPeakDist) {
					nearestPeakDist = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i],
							0, 0);
					nearestPeakId = peaks.getRangeId() * 1000 + i;
				}
			}
			// A peak whose peakRange is empty is replaced by its id in another range, found by its
			// coordinates.
			if (nearestPeakId > 0) {
				if (peaks.peakRange[nearestPeakId % 1000].length() == 0) {
					nearestPeakId = getPeakIdFromOtherRange(getApplicationContext(), peaks.peakLat[nearestPeakId % 1000],
							peaks.peakLng[nearestPeakId % 1000]);
				}
			}
			// Each later notice checks infoShown, and nothing here resets it, so only one of them
			// appears while the flag stays set.
			if (!infoShown && nearestPeakId > 0 && !isPeakReached(nearestPeakId)) {
				showCollectionInfo(PolskieGory.this, nearestPeakId, getPeakDescFromOtherRange(getApplicationContext(), nearestPeakId),
						getPeakAltFromOtherRange(getApplicationContext(), nearestPeakId));
				infoShown = true;
			}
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
				if (uTrybCiemnyLicznik < 3) {
					showPeakInfo(PolskieGory.this, darkModeHeader, darkModeInfo, "", 0, 0, 0, 0, 0, -1000, null, null);
					uTrybCiemnyLicznik++;
					infoShown = true;
				}
			}
			// The rating request appears every third launch once uLicznikUruchomien is above 20,
			// until uOcena is non-zero.
			if (uLicznikUruchomien > 20 && uLicznikUruchomien % 3 == 0 && !infoShown && uOcena == 0) {
				showRatingInfo();
				infoShown = true;
			}
			if (!infoShown) {
				if (uSubskrypcja == 0) {
					showSubscriptionInfo(getApplicationContext(), "Jeżeli nie chcesz oglądać reklam w aplikacji, wykup subskrypcję.");
					infoShown = true;
				}
			}
			if (!infoShown) {
				if (mPreview.actualAltitude % 5 <= 1 && mPreview.rangeId != 11 && getClosestRanges(mPreview.actualLatitude, mPreview.actualLongitude, mPreview.rangeId).length()>0) {
					showPeakInfo(PolskieGory.this, "Komunikat o paśmie", "Jeżeli potrzebujesz bardziej szczegółowego opisu pobliskich szczytów, możesz przełączyć w ustawieniach pasmo na " + getClosestRanges(mPreview.actualLatitude, mPreview.actualLongitude, mPreview.rangeId) + ". Można również ustawić pasmo Cała Polska.", "", 0, 0, 0, 0, 0, -1000, null, null);
					infoShown = true;
				}
			}
			if (gpsInfoShown) {
				gpsAlertDialog.hide();
				gpsInfoShown = false;
			}
			double[] peakDist = new double[1000];
			double[] peakDegreesDiff = new double[1000];
			String txt = "";
			int hidePeaks = 0;
			// Collect peaks within 300 km, keeping their indexes packed at the front of peakId
			for (int i = 0; i < peaks.peaksCounter; i++) {
				// Compaction in place. Each index is written at i - hidePeaks, so a far peak's
				// slot is overwritten by the next index. For example, with peaks 0, 1 (far) and 2,
				// peakId ends as [0, 2]. Entries past mPreview.peaksCounter are not meaningful.
				mPreview.peakId[i - hidePeaks] = i;
				peakDist[i] = getGeoDistance(mPreview.actualLatitude, peaks.peakLat[i], mPreview.actualLongitude, peaks.peakLng[i], mPreview.actualAltitude, peaks.peakAlt[i]);
				// Within 20 m the bearing is not meaningful, so it is set to 0.
				if (peakDist[i] <= 0.02) {
					peakDegreesDiff[i] = 0;
				} else {
					peakDegreesDiff[i] = mPreview
							.getBearing360(mPreview.getBearingCoord(peaks.peakLat[i], peaks.peakLng[i]));
				}
				// Peaks over 300 km away are left out of the view.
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
				mPreview.shapeAngleMin[i] = 10000.0;
			}
			setPeakColors(this);
			// Horizon altitude in 8 directions, 64 km away (online: 3 samples per direction, lowest wins)
			if (uPobieranieWysokosci == 1) {
				// 24 points are 8 directions (i / 3 * 45°) times 3 samples at 59, 64 and 69 km,
				// since i % 3 - 1 gives -1, 0 or +1 and each step is 5 km.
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
					mPreview.horizonAlt[i / 3] = mPreview.horizonAltExt[i];
					mPreview.horizonDistance[i / 3] = getHorizonDistance(mPreview.actualAltitude, mPreview.horizonAlt[i / 3]);
					if (i % 3 == 1) {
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
					mPreview.horizonAlt[i] = Topo.getHorizonAlt(
							getHeadingLatitude(mPreview.actualLatitude, mPreview.actualLongitude, i * 45, 64, true),
							getHeadingLongitude(mPreview.actualLatitude, mPreview.actualLongitude, i * 45, 64, true), false);
					mPreview.horizonDistance[i] = getHorizonDistance(mPreview.actualAltitude, mPreview.horizonAlt[i]);
				}
			}
			for (int i = 0; i < 8; i++) {
				// Angle to the horizon: asin of the height difference in metres, after the
				// curvature correction, over the distance in metres.
				mPreview.horizonAngle[i] = (Math.toDegrees(Math.asin((mPreview.horizonAlt[i]
						- getAltitudeHorizonCorrection(mPreview.horizonDistance[i]) - mPreview.actualAltitude)
						/ (mPreview.horizonDistance[i] * 1000))));
			}
			// Elevation angle of each peak; peaks below the horizon are dropped
			boolean peakRemoved;
			for (int i = 0; i < mPreview.peaksCounter; i++) {
				peakRemoved = false;
				double sin;
				if (mPreview.peakDist[i] > 0.02) {
					sin = (mPreview.peakAlt[i] - getAltitudeHorizonCorrection(mPreview.peakDist[i]) - mPreview.actualAltitude)
							/ (mPreview.peakDist[i] * 1000);		
				} else {
					// A peak within 20 m counts as straight up, which gives the 80° cap.
					sin = 1.00;					
				}
				// 0.9848 is sin 80°. Elevation angles are capped at ±80°, and this also keeps asin
				// away from values outside [-1, 1].
				if (Math.abs(sin) < 0.9848) {
					mPreview.peakAngle[i] = Math.toDegrees(Math.asin(sin));
				} else {
					mPreview.peakAngle[i] = 80 * sin / Math.abs(sin);
				}
				// A peak is dropped only if it lies beyond the horizon distance in the nearest of
				// the 8 directions and below that horizon's angle.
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
					i = i - 1;
				}
				// peakRemoved guards these reads because i has just been decremented and may be
				// -1. maxAngle ignores peaks closer than 0.5 km.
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
				// Batches of batchLimit peaks. For 45 peaks this gives 20, 20 and 5. For an exact
				// multiple such as 40, the last iteration has no peaks and sends empty arrays.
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
						for (int j = -shapeSidePoints; j <= shapeSidePoints; j++) {
							boolean latitudeSide;
							// In online mode only the centre point passes true. The offline block
							// below always passes true.
							if (j == 0) {
								latitudeSide = true;
							} else {
								latitudeSide = false;
							}
							// In range 11, peaks that pass isPeakHumanConstructed use 0.05 km
							// spacing (±0.6 km across 25 points) instead of 0.25 km (±3 km).
							// Elsewhere the field keeps whatever value it was last given after
							// being reset to 0.25.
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
						// Flat index i maps to peak i / shapePoints (within the batch) and point i
						// % shapePoints. Point 12 is the peak itself.
						mPreview.shapeLat[iteration * batchLimit + i / shapePoints][i % shapePoints] = latiArrayExt[i];
						mPreview.shapeLng[iteration * batchLimit + i / shapePoints][i % shapePoints] = longArrayExt[i];
						mPreview.shapeAlt[iteration * batchLimit + i / shapePoints][i % shapePoints] = altArrayExt[i];
						// This combines the altitude difference (m converted to km) with the
						// sideways offset (km) into one distance in km.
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
				// A short reply from the elevation service leaves fewer shapes than peaks. In that
				// case all shapes are dropped and uPobieranieWysokosci is set to 0, so the offline
				// block below runs in this same pass and in later ones.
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
					// The bearing is turned perpendicular and normalised to 0..360 to pick the
					// topo profile sector.
					double peakDegreesDiff360 = getHeading360((float) (getPerpendicularDegreesDiff(mPreview.peakDegreesDiff[i], true)));
					boolean bl = false, br = false;
					int toLeft = 0, toRight = 0;
					// Same weighting as the altitude estimate: the remainder within the 45° sector
					// shifts weight from toLeft to toRight.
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
				mPreview.shapeCounter = mPreview.peaksCounter;
			}
			// When uPobieranieWysokosci is 2, no shapes are drawn.
			if (uPobieranieWysokosci == 2) {
				mPreview.shapeCounter = 0;
			}
			if (uKatKamery == 112) {
				// The log is rewritten on each recalculation when uKatKamery is 112. Write errors
				// are ignored.
				try {
					File LogFile = new File(getAppDir(getApplicationContext()));
					LogFile = new File(LogFile, "PolskieGory.log");
					FileOutputStream oFStream = new FileOutputStream(LogFile);
					oFStream.write(txt.getBytes());
					oFStream.close();
				} catch (Exception e) {
				}
			}
			// The label uses its own 0.5 km search over all peaks, independent of nearestPeakId
			// above.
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
			if (mPreview.prevAltitude != -1000) {
				mPreview.actualAltitude = mPreview.prevAltitude;
			} else {
				mPreview.actualAltitude = 0;
			}
		}
	}

}
