package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorEventListener;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

public class PolskieGory extends Activity implements SensorEventListener {
	
	static int uWersjaBazy;
	static int uWersjaBazyDocelowa;
	static int uSubskrypcja;
	static int uLicznikUruchomien;
	static int uIntro;
	static int uPasmo;
	static int uKatKamery;
	static int uRozdzielczosc;
	static int uSymulacja;
	static double uSzerokosc;
	static double uDlugosc;
	static int uWysokosc = -1000;
	static int uPobieranieWysokosci;
	static double uKierunek = -1000;
	static int uObrot180;
	static String uRok = "";
	static String uMiesiac = "";
	static String uDzien = "";
	static String uGodzina = "";
	static String uMinuta = "";
	static int uWykrywanieHoryzontu;
	static int uPokazDystans = 1;
	static int uAutofocus = 1;
	static int uStyl = 1;
	static int uTrybCiemnyLicznik;
	static int peaksReachedCounter;
	static int subscribersCounter;
	
	static int uUzytkownikId = -1;
	static String uUzytkownikNazwa = "";
	static String uUzytkownikHaslo = "";
	static int uOcena;
	static int uStrefa;

	
	static int[] peaksReached = new int[10000];	
	static int[] subscribers = new int[1000];	
	
	static boolean calibrationMode;
	static boolean oldLayout = false;
	static boolean extendedLayout = true;
	static boolean horizonDetection = false;
	static boolean czyCzytacUstawienia = true;

	/**
	 * Scratch state shared by every read in czytajUstawienia. Calls on two threads at once would
	 * mix their contents.
	 */
	static int chars;
	static StringBuffer sb;
	static String stringRead;
	

	
	/**
	 * Loads every setting from its own private file, read byte by byte with each byte cast to a
	 * char. A missing or unreadable file leaves the field at its current value, so the static
	 * initializers act as defaults.
	 */
	public static void czytajUstawienia(Context c) {

		// skip a single read when requested, then re-enable reading
		if (!czyCzytacUstawienia) {		
			czyCzytacUstawienia = true;		
			return;
		}
		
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
			FileInputStream fis = c.openFileInput("PG_Kierunek");
			while ((chars = fis.read()) != -1) {
				sb.append((char) chars);
			}
			fis.close(); 
			stringRead = sb.toString();		
			if (stringRead.length() > 0)
				uKierunek = Double.parseDouble(stringRead);
			// For camera angle 239 the stored direction is replaced: anything that rounds to 270
			// becomes 90, everything else becomes 270 (269.6 gives 90, 180 gives 270). This runs
			// only when PG_Kierunek opens, and a bad number skips it.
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
		// Style 0 selects the old layout and leaves extendedLayout as it was. Style 1 selects the
		// plain new layout, and any other value selects the extended one.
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
		// Calibration forces the old layout after the stored style is applied. The forced style
		// lives only in memory here.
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

		try {
			FileInputStream fis = c.openFileInput("PG_Kolekcja");
		    DataInputStream in = new DataInputStream(fis);
		    BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    boolean dane = true;
		    String wiersz = "";
		    // The counter is reset only once the file has opened, so a missing file keeps the
		    // entries already in memory.
		    peaksReachedCounter = 0;
		    while (dane) {
		    	wiersz = br.readLine();
		    	if (wiersz == null)
		    		dane = false;
		    	else {
		    		peaksReached[peaksReachedCounter] = parseIntCatch0(wiersz);
		    		peaksReachedCounter++;
		    	}
		    }
		    fis.close(); 
		} catch (Exception e) {}
		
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
		if (stringRead.length() > 0)
	    	uUzytkownikNazwa = stringRead;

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
	    	uUzytkownikHaslo = stringRead;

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
	
	static boolean isPeakReached (int peakId) {
		for (int i = 0; i < peaksReachedCounter; i++) {
			if (peakId == peaksReached[i])
				return true;
		}
		return false;
	}

	
	/**
	 * There is no duplicate check, and removePeakReached takes out only the first copy of an id.
	 */
	static void addPeakReached (int peakId, Context context) {
		peaksReached[peaksReachedCounter] = peakId;
		peaksReachedCounter++;
		savePeaksReached(context);
	}
	
	static void removePeakReached (int peakId, Context context) {
		boolean shift = false;
		for (int i = 0; i < peaksReachedCounter; i++) {
			// From the first match on, each slot takes its right neighbour's value. The last step
			// reads slot peaksReachedCounter, which holds 0 because removals clear the vacated
			// slot.
			if (shift == false && peakId == peaksReached[i])
				shift = true;
			if (shift)
				peaksReached[i] = peaksReached[i + 1];
		}
		// The list is saved only when something was actually removed.
		if (shift) {
			peaksReachedCounter--;
			peaksReached[peaksReachedCounter] = 0;
			savePeaksReached(context);
		}
		
	}

	static boolean isUserSubscriber () {
		// Ids below 1, including the default −1, are never subscribers.
		if 	(uUzytkownikId < 1)
			return false;
		for (int i = 0; i < subscribersCounter; i++) {
			if (uUzytkownikId == subscribers[i])
				return true;
		}
		return false;
	}
	
	/**
	 * Coordinates are in degrees and heights in metres, and the result is in km on a flat
	 * approximation scaled by the latitude of point 1. A 1° latitude step gives 2π·6371/360 ≈
	 * 111.2 km.
	 */
	public static double getGeoDistance (double szerokosc1, double szerokosc2, double dlugosc1, double dlugosc2, double wysokosc1, double wysokosc2) 
		{
			double r =  6371;
			double x = (dlugosc2 - dlugosc1) * Math.cos(szerokosc1 * Math.PI / 180);
			double y = szerokosc2 - szerokosc1;
			double walec;
			// A coordinate of exactly 0 counts as unknown and drops the horizontal part entirely.
			if (szerokosc1 == 0 || szerokosc2 == 0 || dlugosc1 == 0 || dlugosc2 == 0) {
				walec = 0;
			}
			else {
				walec = Math.sqrt(x * x + y * y) * Math.PI * r * 2 / 360;
			}
			double dx = (wysokosc1 - wysokosc2) / 1000;
			// The height difference is ignored only when both heights are 0. A single zero still
			// counts.
			if (wysokosc1 == 0 && wysokosc2 == 0) {
				dx = 0;
			}
			return Math.sqrt(walec * walec + dx * dx);
	}


	// distance is never less than 64
	public static double getHorizonDistance (int wysokosc1, int wysokosc2) 
	{
		// Earth's diameter in km, so h1² − h2² = (h1 − h2)(h1 + h2) with heights in km. At 1000 m
		// against 0 m this is √(1 · 25485) ≈ 159.6 km.
		double r =  12742;
		double h1 = (double) wysokosc1 / 1000 + r;
		double h2 = (double) wysokosc2 / 1000 + r;
		double result = 64;
		// An observer at or below the target gets the 64 km floor.
		if (h1 > h2) {
			result = Math.sqrt(h1 * h1 - h2 * h2);
			if (result < 64)
				result = 64;
		}
		return result;        
	}
	
	public static int getAltitudeHorizonCorrection(double horizonDistance) {
		// Curvature drop in metres at distance d km, minus d²/100, truncated toward zero. For d =
		// 100: (√(6371² + 100²) − 6371)·1000 ≈ 784.75, and 784.75 − 100 gives 684.
		int result = (int) ((Math.sqrt(Math.pow(6371, 2) + Math.pow(horizonDistance, 2)) - 6371) * 1000 - Math.pow(horizonDistance, 2) / 100);
		return result;
	}

	
	public static String getDateString() {
		Calendar c = Calendar.getInstance();
		// The manual date applies only when all five manual fields are non-empty. Integer.parseInt
		// throws on any non-numeric one.
		if (uRok.equals("") || uMiesiac.equals("") || uDzien.equals("") || uGodzina.equals("") || uMinuta.equals("")) 
		{	// pobierz aktualny czas systemowy
		}
		else  // pobierz datę ustawioną ręcznie
		{	
			int r = Integer.parseInt(uRok);
			// The stored month is 1-based and Calendar months are 0-based, so 3 becomes 2 here and
			// goes back to 3 on output.
			int m = Integer.parseInt(uMiesiac) - 1;
			int d = Integer.parseInt(uDzien);
			c.set(Calendar.YEAR, r);
			c.set(Calendar.MONTH, m);
			c.set(Calendar.DAY_OF_MONTH, d);
		}
		int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH) + 1;
	    int day = c.get(Calendar.DAY_OF_MONTH);
		// Builds yyyy-MM-dd with month and day padded to two digits.
		String d = Integer.toString(year) + "-";
		if (month < 10)
			d = d + "0";
		d = d + Integer.toString(month) + "-";
		if (day < 10)
			d = d + "0";
		d = d + Integer.toString(day);
		return d;
	}

	public static String getTimeString(double offset) {
		Calendar c = Calendar.getInstance();
		
        // The offset is in hours and may be fractional, so 0.5 shifts by 30 minutes. Only the date
        // part and seconds survive a manual time.
        Date time = new Date(System.currentTimeMillis() + (long) (offset * 1000F * 3600));
        c.setTime(time);
		
		if (uRok.equals("") || uMiesiac.equals("") || uDzien.equals("") || uGodzina.equals("") || uMinuta.equals("")) 
		{	// pobierz aktualny czas systemowy
		}
		else  // pobierz czas ustawiony ręcznie
		{	
			int h = Integer.parseInt(uGodzina);
			int m = Integer.parseInt(uMinuta);
			// The manual hour and minute replace the shifted ones, so the offset has no effect on
			// them.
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
		// The hour is not padded, unlike in getTimeString. Seconds always come from the shifted
		// clock, even when a manual time is set.
		String d = Integer.toString(hour) + ":";
		if (minute < 10)
			d = d + "0";
		d = d + Integer.toString(minute) + ":";
		if (second < 10)
			d = d + "0";
		d = d + Integer.toString(second);
		return d;
	}

	public static String getTimeHHMM(int hour, int minute) {
		String zero = "";
		if (minute < 10)
			zero = "0";
		// Only the minute is padded, so 7 and 5 give "7:05".
		String result = Integer.toString(hour) + ":" + zero + Integer.toString(minute);
		return result;
	}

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

	public static boolean isDarkMode(Context ctx) {
		Configuration configuration = ctx.getResources().getConfiguration();
		// Only the night bits of uiMode are compared, so other UI mode flags don't matter.
		return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}
	
}
