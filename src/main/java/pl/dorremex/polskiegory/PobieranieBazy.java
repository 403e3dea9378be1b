/*
 * Checks the server's peak-database version and, on request, downloads peak and terrain data,
 * storing it per mountain range in private files named Peaks<n> and Topo<n> for ranges 1 to 11.
 * onStart queries the version synchronously with a 3-second limit, parses the pipe-separated reply
 * into the static baza* fields, and enables buttons by comparing it with PolskieGory.uWersjaBazy.
 * The download button starts two NetworkTasks. onTaskComplete counts their replies in
 * completedTasks, decodes coordinates in the first reply with getDecryptedMessage, and writes both
 * replies to files. After the second reply it counts lines per file, builds an HTML summary and
 * stores the new version through zapiszWersjeBazy, or shows the collected error.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PobieranieBazy extends Activity implements AsyncTaskCompleteListener
{
	static Activity mainActivity;
	
	/**
	 * Holds the query most recently built by a click handler; each request step overwrites it
	 * before encoding.
	 */
	String params;
	String opisBledu;
	/**
	 * completedTasks is reset to 0 on each download click, so 1 marks the first reply handled
	 * (peaks) and 2 the second (terrain).
	 */
	int completedTasks, retries;
	/**
	 * Set by any parse, write or transfer failure in the current download and read only after the
	 * second reply.
	 */
	boolean czyWystapilyBledy;
	LinearLayout pobieranieBazyLayout;
	TextView pobieranieOpis, pobieranieWynik;
	Button buttonPobierz, buttonStart, buttonWyjscie;
	ProgressBar progressBar;
	static Context appContext;
	/**
	 * HTML summary, reset to its header row on each click and extended with one row per range
	 * after a successful download.
	 */
	String pobranaBaza;
	/**
	 * Sent as the password parameter in every query this class builds.
	 */
	static final String pass29 = "PASSWORD_PLACEHOLDER";
	/**
	 * These four fields are filled by onStart from the version reply; bazaWersja becomes the local
	 * version after a successful download.
	 */
	static int bazaWersja;
	static String bazaData;
	static int bazaStatus;
	static String bazaOpis;
	/**
	 * Indexed by range id 1..11, so slot 0 is never written; being static, the counts outlive this
	 * activity instance.
	 */
	static int[] peakCount = new int[12];
	static int[] topoCount = new int[12];
	int sumaSzczyty, sumaTopo;
	FileOutputStream fileOutput;
	
	private long lastClickTime;
	/**
	 * Download clicks within 10 s of the last accepted one are ignored.
	 */
	private static final long MIN_CLICK_INTERVAL = 10000; // W milisekundach
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        appContext = this;
        
        setContentView(R.layout.pobieranie_layout);
        
        pobieranieBazyLayout = (LinearLayout) findViewById(R.id.pobieranie_layout);
        setTitle("Aplikacja Polskie Góry - Pobieranie bazy");
        pobieranieOpis = (TextView) findViewById(R.id.pobieranie_opis_tekst);
        pobieranieOpis.setText("Pobieranie informacji...");
        pobieranieWynik = (TextView) findViewById(R.id.pobieranie_wynik_tekst);
        buttonPobierz = (Button) findViewById(R.id.buttonPobierz);
        buttonStart = (Button) findViewById(R.id.buttonStart);
        buttonWyjscie = (Button) findViewById(R.id.buttonWyjscie);
        
        buttonPobierz.setOnClickListener(new View.OnClickListener()
        {
    	    public void onClick(View v)
    	    {
    	    	// lastClickTime starts at 0, so the first click passes once the device has been up
    	    	// for more than 10 s; uptimeMillis is not affected by wall-clock changes.
    	    	if (SystemClock.uptimeMillis() - lastClickTime < MIN_CLICK_INTERVAL)
    	    	{
    	    		return;
    	    	}
    	    	lastClickTime = SystemClock.uptimeMillis();    	    		
    	    	// The button is re-enabled only when the second reply finishes processing. An
    	    	// early exception leaves it disabled.
    	    	buttonPobierz.setEnabled(false);
   				// Resets per-download state so the reply count restarts and errors from an earlier
   				// attempt do not leak into this one.
   				completedTasks = 0;
   				czyWystapilyBledy = false;
   				opisBledu = "";
   				sumaSzczyty = 0;
   				sumaTopo = 0;
   				pobieranieOpis.setText("");
   				pobranaBaza = "<B>Lp. Pasmo górskie - Szczyty - Topo</B><BR/>";   				
   				// A fresh spinner is inserted at index 1 of the layout; onTaskComplete removes it
   				// once the second reply is handled.
   				progressBar = new ProgressBar(PobieranieBazy.this);
   				pobieranieBazyLayout.addView(progressBar, 1);
    	        	        	        
    	        // Pobieranie danych szczytów
    	        try
    	        {
    	        	// PD is requested when no local database exists (version 0), PU otherwise. The
    	        	// version parameter is lblAppVersion from index 23 on, which onStart sets from
    	        	// resources.
    	        	params = "operation=" + (PolskieGory.uWersjaBazy == 0 ? "PD" : "PU") + "&lang=PL&rcid=PolskieGory&password=" + pass29 + "&run=0&version=" + PolskieGory.lblAppVersion.substring(23) + "&count=" + PolskieGory.uLicznikUruchomien;
    	        	// urlEncode escapes characters such as '-', ',' and spaces but leaves '=' and
    	        	// '&', so the parameter structure survives.
    	        	params = urlEncode(params);
    	        	// The activity is passed to the task; the reply is then handled in
    	        	// onTaskComplete.
    	        	NetworkTask task = new NetworkTask(PobieranieBazy.this);
    	        	task.execute(params);
    	        }
       			catch (Exception ex)
       			{
       				// If the first request cannot be started, the method returns before the second
       				// is sent, so completedTasks cannot reach 2 from this click.
       				czyWystapilyBledy = true;
       				opisBledu = "Wystąpił błąd pobierania danych z serwera:\n" + ex.toString() + "\nSpróbuj ponownie pobrać bazę szczytów.";
       				pobieranieOpis.setText(opisBledu);
       				return;
       			}
       			   			
       			//Pobieranie danych topografii terenu
    	        try
    	        {
    	        	// TD or TU, chosen on the same local-version rule as PD and PU.
    	        	params = "operation=" + (PolskieGory.uWersjaBazy == 0 ? "TD" : "TU") + "&lang=PL&rcid=PolskieGory&password=" + pass29 + "&run=0&version=" + PolskieGory.lblAppVersion.substring(23) + "&count=" + PolskieGory.uLicznikUruchomien;
    	        	params = urlEncode(params);
    	        	NetworkTask task = new NetworkTask(PobieranieBazy.this);
    	        	task.execute(params);
       			}
       			catch (Exception ex)
       			{
       				czyWystapilyBledy = true;
       				opisBledu = "Wystąpił błąd pobierania danych z serwera:\n" + ex.toString() + "\nSpróbuj ponownie pobrać bazę szczytów.";
       				pobieranieOpis.setText(opisBledu);
       				return;
       			}           	        	            	        
    	    }
        });
        
        buttonStart.setOnClickListener(new View.OnClickListener()
        {        	
            public void onClick(View v)
        	{
        		// Opens the main screen and closes this one, so Back from there does not return
        		// here.
        		Intent intent = new Intent(getApplicationContext(), PolskieGory.class);
                startActivityForResult(intent, 0);
                finish(); 
            }        
        });
        
        buttonWyjscie.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
        	{
        		finish();
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
		// All buttons stay disabled until the version check below decides which ones apply.
		buttonPobierz.setEnabled(false);
		buttonStart.setEnabled(false);		
		buttonWyjscie.setEnabled(false);
		    	    	
    	// Must be read before the query below, because substring(23) is taken from this string.
    	PolskieGory.lblAppVersion = getResources().getString(R.string.pomoc_nag1);    	     	
    	
        // Pobranie stanu aplikacji z ustawień
        PolskieGory.czytajUstawienia(getApplicationContext());
                      	    	              	                    		
		// Sprawdzanie wersji bazy szczytów
		boolean polaczono = false;
		try
		{
			// QV asks only for version information, without downloading data.
			String zapytanie = "operation=QV&lang=PL&rcid=PolskieGory&password=" + pass29 + "&version=" + PolskieGory.lblAppVersion.substring(23) + "&count=" + PolskieGory.uLicznikUruchomien;
			zapytanie = urlEncode(zapytanie);
			NetworkTask nt = new NetworkTask();
			String reply = null;
			// Oczekiwanie na odpowiedź serwera maksymalnie 3 sekundy
			reply = nt.execute(zapytanie).get(3000, TimeUnit.MILLISECONDS);
			String serverReply = reply;
	    	// Reply format is version|date|status|description; for "7|x|1|zmiany" this yields
	    	// bazaWersja 7, bazaData "x", bazaStatus 1 and bazaOpis "zmiany".
	    	bazaWersja = Integer.parseInt(serverReply.substring(0, serverReply.indexOf("|")));
	    	serverReply = serverReply.substring(serverReply.indexOf("|") + 1);
	    	bazaData = serverReply.substring(0, serverReply.indexOf("|"));
	    	serverReply = serverReply.substring(serverReply.indexOf("|") + 1);
	    	bazaStatus = Integer.parseInt(serverReply.substring(0, serverReply.indexOf("|")));
	    	bazaOpis = serverReply.substring(serverReply.indexOf("|") + 1);
	    	polaczono = true;
		}
		catch (Exception ex)
		{
			pobieranieOpis.setText(PolskieGory.uWersjaBazy == 0 ? "Wystąpił błąd połączenia.\nSprawdź połączenie internetowe i spróbuj uruchomić aplikację za chwilę." : "Wystąpił błąd połączenia.\nSprawdź połączenie internetowe i spróbuj pobrać aktualną bazę za chwilę.");
		}
						
		// A server version of 0 or less, or a version lower than the local one, matches no branch,
		// so the message is unchanged and download stays disabled.
		if (polaczono && bazaWersja > 0)
		{
	    	// Status 0 marks the server database as unavailable, whatever its version number.
	    	if (bazaStatus == 0)
	    	{
				pobieranieOpis.setText(PolskieGory.uWersjaBazy == 0 ? "W tym momencie źródłowa baza szczytów na serwerze jest niedostępna.\nSpróbuj uruchomić aplikację za chwilę." : "W tym momencie źródłowa baza szczytów na serwerze jest niedostępna.\nSpróbuj pobrać aktualną bazę za chwilę.");
	    	}
	    	else if (bazaWersja == PolskieGory.uWersjaBazy)
	    	{
				pobieranieOpis.setText("Baza szczytów na tym urządzeniu jest w aktualnej wersji " + PolskieGory.uWersjaBazy + " i nie ma potrzeby ponownego pobierania danych.");
				// Re-downloading the same version is still allowed.
				buttonPobierz.setEnabled(true);
			}
	    	else if (bazaWersja > PolskieGory.uWersjaBazy)
	    	{
	    		pobieranieOpis.setText(PolskieGory.uWersjaBazy == 0 ? "Na tym urządzeniu nie znaleziono bazy szczytów, a bez niej działanie aplikacji Polskie Góry nie jest możliwe. Istnieje aktualna wersja " + bazaWersja + " bazy szczytów z dnia " + bazaData + ", w której wprowadzono następujące zmiany:\n\"" + bazaOpis + "\"\nPobierz aktualną wersję bazy szczytów." : "Baza szczytów na tym urządzeniu jest w wersji " + PolskieGory.uWersjaBazy + ". Istnieje nowa wersja " + bazaWersja + " bazy szczytów z dnia " + bazaData + ", w której wprowadzono następujące zmiany:\n\"" + bazaOpis + "\"\nPobierz aktualną wersję bazy szczytów.");
	    		buttonPobierz.setEnabled(true);
	    	}
		}
		
		// Start is offered only when a local database already exists; Exit is always enabled.
		if (PolskieGory.uWersjaBazy > 0)
		{
			buttonStart.setEnabled(true);
		} 		
		buttonWyjscie.setEnabled(true);
    }
    
    
    /**
     * Handles one download reply per call. The first reply handled holds peak data and is decoded;
     * the second holds terrain data and is used as received.
     */
    public void onTaskComplete(String result)
    {
    	String dane;
    	
    	completedTasks++;
    	
    	// Odd counts are decoded; the count is reset per click, so this is always the first reply
    	// of the current download.
    	if (completedTasks % 2 == 1)
    	{
	    	try
	    	{
    			dane = getDecryptedMessage(result, 0);
	    	}
	    	catch (Exception ex)
	    	{
	    		doAlert("Błąd pobierania danych", ex.toString() + " " + result);
	    		// An empty result falls into the failure check below, like a too-short reply.
	    		dane = "";
	    	}
    	}
    	else
    	{
    		dane = result;
    	}
    	
    	// Null, under 20 chars or starting with "Błąd" counts as a failed transfer. The message is
    	// stored, and shown when this is the second reply.
    	if ((dane == null) || (dane.length() < 20) || dane.startsWith("Błąd"))
		{
			opisBledu = PolskieGory.uWersjaBazy == 0 ? "Wystąpił błąd połączenia.\nSprawdź połączenie internetowe i spróbuj uruchomić aplikację za chwilę." : "Wystąpił błąd połączenia.\nSprawdź połączenie internetowe i spróbuj pobrać aktualną bazę za chwilę.";
			czyWystapilyBledy = true;
			// After a failed first reply, the method returns without touching the UI and waits for
			// the second one, which then shows the error.
			if (completedTasks == 2) {
				pobieranieBazyLayout.removeView(progressBar);
				pobieranieOpis.setText(opisBledu);
				doAlert("Błąd pobierania danych", opisBledu);
				buttonPobierz.setEnabled(true);
			}
			return;
		}  	
	    else if (completedTasks == 1) // Dane szczytów
	    {
	        Map<Integer, StringBuilder> pasmo_szczyty = new HashMap<>();
	        // getDecryptedMessage emits one record per '\n'-terminated line, so the decoded peak
	        // data is split on newlines.
	        String[] linie = dane.split("\n");

	        for (String linia : linie) {
	            if (linia.trim().isEmpty()) continue;

	            // The limit of -1 keeps trailing empty fields, so records whose last fields are
	            // empty still reach the count of 9.
	            String[] czesci = linia.split(";", -1);
	            if (czesci.length < 9) continue; // Sprawdzamy, czy mamy wymagane pola

	            try {
	                // Lines are grouped by their second field, the range id (the first is the peak
	                // id). Only keys 1..11 are written out below; other keys are dropped.
	                int pasmoId = Integer.parseInt(czesci[1]); // Pasmo górskie

	                // Tworzymy linię bez pierwszych dwóch elementów
	                String linieSzczytuWithoutFirstTwo = linia.substring(linia.indexOf(';') + 1); // Usuwamy pierwszy
	                // For "12;3;Name;..." the written line is "Name;..." and is grouped under
	                // range 3.
	                linieSzczytuWithoutFirstTwo = linieSzczytuWithoutFirstTwo.substring(linieSzczytuWithoutFirstTwo.indexOf(';') + 1); // Usuwamy drugi

	                // Dodaj do odpowiedniego StringBuilder
	                if (!pasmo_szczyty.containsKey(pasmoId)) {
	                    pasmo_szczyty.put(pasmoId, new StringBuilder());
	                }
	                pasmo_szczyty.get(pasmoId).append(linieSzczytuWithoutFirstTwo).append("\n");
	            } catch (Exception ex) {
	                opisBledu = "Błąd parsowania danych szczytów: " + ex.getMessage();
	                czyWystapilyBledy = true;
	            }
	        }

	        // Zapis do plików
	        for (int i = 1; i <= 11; i++) {
	            // Only ranges that received at least one line are rewritten; a range absent from
	            // the reply keeps its previous file.
	            StringBuilder danePasma = pasmo_szczyty.get(i);
	            if (danePasma != null) {
	                try {
	                    // The old file is deleted before a new one is opened, so the written file
	                    // holds only this download's data.
	                    getApplicationContext().deleteFile("Peaks" + i);
	                    FileOutputStream wyjscie = getApplicationContext().openFileOutput("Peaks" + i, Context.MODE_PRIVATE);
	                    wyjscie.write(danePasma.toString().getBytes());
	                    wyjscie.close();
	                } catch (Exception ex) {
	                    opisBledu = "Błąd zapisu pliku Peaks" + i + ": " + ex.getMessage();
	                    czyWystapilyBledy = true;
	                }
	            }
	        }
	    }
	    else if (completedTasks == 2) // Dane topografii terenu
	    {
	        Map<Integer, StringBuilder> pasmo_topograficzne = new HashMap<>();
	        // Terrain records are separated by '|' and stored whole, so each written line still
	        // starts with its range id.
	        String[] linie = dane.split("\\|"); // Używamy znaku potoku do podziału danych

	        for (String linia : linie) {
	            if (linia.trim().isEmpty()) continue;

	            try {
	                int srednik = linia.indexOf(';');
	                if (srednik == -1) continue;
	                // The range id is the text before the first ';'; a non-numeric id throws,
	                // records the error and skips only that record.
	                int pasmoId = Integer.parseInt(linia.substring(0, srednik)); // Pasmo górskie

	                // Dodaj do odpowiedniego StringBuilder
	                if (!pasmo_topograficzne.containsKey(pasmoId)) {
	                    pasmo_topograficzne.put(pasmoId, new StringBuilder());
	                }
	                pasmo_topograficzne.get(pasmoId).append(linia).append("\n");
	            } catch (Exception ex) {
	                opisBledu = "Błąd parsowania danych topografii terenu: " + ex.getMessage();
	                czyWystapilyBledy = true;
	            }
	        }

	        // Zapis do plików
	        for (int i = 1; i <= 11; i++) {
	            // As with peaks, only ranges present in this reply replace their Topo file.
	            StringBuilder topograficznePasma = pasmo_topograficzne.get(i);
	            if (topograficznePasma != null) {
	                try {
	                    getApplicationContext().deleteFile("Topo" + i);
	                    FileOutputStream wyjscie = getApplicationContext().openFileOutput("Topo" + i, Context.MODE_PRIVATE);
	                    wyjscie.write(topograficznePasma.toString().getBytes());
	                    wyjscie.close();
	                } catch (Exception ex) {
	                    opisBledu = "Błąd zapisu pliku Topo" + i + ": " + ex.getMessage();
	                    czyWystapilyBledy = true;
	                }
	            }
	        }

	        // Usunięcie widżetu paska postępu
	        pobieranieBazyLayout.removeView(progressBar);

	        // The counts are taken from the files just written, so they reflect what was stored
	        // rather than what was received.
	        if (!czyWystapilyBledy) {
	            // Obliczanie liczby szczytów dla każdego pasma
	            sumaSzczyty = 0;
	            sumaTopo = 0;
	            for (int i = 1; i <= 11; i++) {
	                // countLinesFromFile returns 0 for a range whose file does not exist.
	                int count = countLinesFromFile(getApplicationContext(), "Peaks" + i);
	                int countTopo = countLinesFromFile(getApplicationContext(), "Topo" + i);
	                peakCount[i] = count;
	                topoCount[i] = countTopo;

	                sumaSzczyty += count;
	                sumaTopo += countTopo;

	                // Reads the pasma resource array by range id 1..11, so the array needs at
	                // least 12 entries.
	                pobranaBaza += i + ". " + getApplicationContext().getResources().getStringArray(R.array.pasma)[i] + " - " + count + " - " + countTopo + "<BR/>";
	            }
	            pobranaBaza += "<B>Podsumowanie - " + sumaSzczyty + " - " + sumaTopo + "</B>";

	            // Zapisanie informacji o pobranej bazie oraz uaktualnienie Activity
	            PolskieGory.uWersjaBazy = bazaWersja;
	            // Runs after uWersjaBazy has been updated, so the newly downloaded version is
	            // written to disk.
	            zapiszWersjeBazy();
	            buttonStart.setEnabled(true);
	        } else {
	            // Obsługa błędów
	            for (int i = 1; i <= 11; i++) {
	                if (peakCount[i] != topoCount[i]) {
	                    PolskieGory.uWersjaBazy = 0;
	                    zapiszWersjeBazy();
	                    buttonStart.setEnabled(false);
	                    opisBledu = "Wystąpił błąd pobierania danych z serwera. Dla pasma " + i + " liczba pobranych szczytów to " + peakCount[i] + ", "
	                            + "a liczba pobranych rekordów opisujących topografię terenu to " + topoCount[i] + ".\nSpróbuj pobrać "
	                            + "ponownie bazę szczytów.";
	                }
	            }
	            // Shows the last error message stored during this download, or the message set in
	            // the loop above.
	            pobieranieOpis.setText(opisBledu);
	            doAlert("Błąd pobierania danych", opisBledu);
	        }
	        // Download is re-enabled whether or not the download succeeded.
	        buttonPobierz.setEnabled(true);
	        pobieranieWynik.setText(Html.fromHtml(pobranaBaza));
	    }   
    }
    
    /**
     * Counts lines by reading the private file as UTF-8. A missing or unreadable file gives 0; a
     * read failure partway through returns the lines counted so far.
     */
    public static int countLinesFromFile(Context context, String fileName)
    {
        int count = 0;
        BufferedReader reader = null;

        try
        {
            FileInputStream inputStream = context.openFileInput(fileName);
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            while (reader.readLine() != null)
            {
                count++; // Inkrementuj licznik dla każdej linii
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(); // Obsługa wyjątków
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close(); // Zamknij czytnik
                }
                catch (IOException e)
                {
                    e.printStackTrace(); // Obsługa wyjątków przy zamykaniu czytnika
                }
            }
        }

        return count; // Zwróć liczbę linii
    }
   
    /**
     * Without a local database the app has nothing to show, so Back just closes; otherwise it goes
     * back to the main screen.
     */
    public void onBackPressed()
    {
		if (PolskieGory.uWersjaBazy == 0)
		{
			finish();
		}
		else
		{
            Intent intent = new Intent(getApplicationContext(), PolskieGory.class);
            startActivityForResult(intent, 0);
            finish();
		}
    }
    
    /**
     * Shows a one-button dialog with the app icon. An exception from show() is swallowed, so a
     * failed dialog never interrupts the caller.
     */
    public void doAlert(String title, String message)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();	// Tworzenie obiektu alertDialog informującego o wyniku operacji
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
           public void onClick(DialogInterface dialog, int which)
           {
              // hide() only hides the dialog and does not dismiss it.
              alertDialog.hide();
              return;
           }
        });
        alertDialog.setIcon(R.drawable.polskiegory_launcher);        		
		try
		{
			alertDialog.show();
		}
		catch (Exception ex) {}
		return;
    }
    
	/**
	 * Writes PolskieGory.uWersjaBazy as decimal text to PG_WersjaBazy and reports the result in
	 * pobieranieOpis; on failure, the error text replaces the success message.
	 */
	public void zapiszWersjeBazy()
	{
        // Cleared before the file is written, even if the write then fails.
        PolskieGory.czyCzytacUstawienia = false;
		try
		{
			// Deleting first guarantees the file holds only the new number, for example "7".
			getApplicationContext().deleteFile("PG_WersjaBazy");
			FileOutputStream wyjscie = getApplicationContext().openFileOutput("PG_WersjaBazy", Context.MODE_PRIVATE);
			wyjscie.write(Integer.toString(PolskieGory.uWersjaBazy).getBytes());
			wyjscie.close();
			pobieranieOpis.setText(Html.fromHtml("Poprawnie zapisano bazę szczytów w wersji " + PolskieGory.uWersjaBazy + ". Aby przejść do aplikacji, wciśnij przycisk <B>[Start]</B>."));
		}
        catch (Exception ex)
        {
        	pobieranieOpis.setText("Wystąpił błąd zapisywania wersji bazy szczytów. Spróbuj ponownie pobrać aktualną wersję bazy szczytów.");
        	return;
        }
	}

    /**
     * Replaces eight specific characters with their percent codes and copies all others unchanged,
     * so "a-b c" becomes "a%2Db%20c".
     */
    protected static String urlEncode(String input) 
    {
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < input.length(); i++) 
        {
            switch (input.charAt(i)) 
            {
	            case '<' :
	                encoded.append("%3C");
	                break;
                
	            case '>' :
	                encoded.append("%3E");
	                break;
	                
	            case ',' :
	                encoded.append("%2C");
	                break;
	                
	            case '-' :
	                encoded.append("%2D");
	                break;
	                                
	            case '/' :
	                encoded.append("%2F");
	                break;
	                
	            case '|' :
	                encoded.append("%7C");
	                break;
	                
	            case ':' :
	                encoded.append("%3A");
	                break;
	                
	            case ' ' :
	                encoded.append("%20");
	                break;
	
	            default :
	                encoded.append(input.charAt(i));
	                break;
            }
        }
        return encoded.toString();
    }
    
   
    
	/**
	 * Counts occurrences of one character, for example 2 for '|' in "a|b|c".
	 */
	public static int getNumberOfChars(String input, char znak)
	{
		int licznik = 0;
		for (int i = 0; i < input.length(); i++)
		{
			if(input.charAt(i) == znak)
			{
				licznik++;
			}
		}
		return licznik;
	}
    
	/**
	 * Decodes '|'-separated peak records into '\n'-terminated lines of nine ';'-separated fields,
	 * with the latitude and longitude decoded. Records that are malformed or have fewer than 9
	 * fields are skipped silently, so input with no valid record returns an empty string.
	 */
	static public String getDecryptedMessage(String message, int szyfr)
	{
		StringBuilder odszyfrowaneDane = new StringBuilder();
		String[] linie = message.split("\\|"); // Rozdzielanie po znaku potoku

		for (String linia : linie)
		{
		    if (linia.trim().isEmpty()) continue; // Ignoruj puste linie

		    try
		    {
		        String[] polaSzczytu = linia.split(";", -1);
		        // Fields beyond the ninth are dropped from the output.
		        if (polaSzczytu.length < 9) continue; // Upewnij się, że mamy wystarczająco dużo pól

		        // A non-numeric id, range, height or coordinate throws here and the catch below
		        // skips the whole record.
		        int idSzczytu = Integer.parseInt(polaSzczytu[0]);
		        int idPasma = Integer.parseInt(polaSzczytu[1]);
		        String nazwaSzczytu = polaSzczytu[2];
		        double szerokoscGeograficzna = Double.parseDouble(polaSzczytu[3]);
		        double dlugoscGeograficzna = Double.parseDouble(polaSzczytu[4]);
		        int wysokoscSzczytu = Integer.parseInt(polaSzczytu[5]);
		        String typSzczytu = polaSzczytu[6];
		        String rating = polaSzczytu[7];
		        String ekspozycja = polaSzczytu[8];

		        // Odszyfruj współrzędne
		        szerokoscGeograficzna = getDecryptedCoords(szerokoscGeograficzna, true, idPasma, wysokoscSzczytu, nazwaSzczytu);
		        // Both coordinates are decoded with the same height, range and name length; only
		        // the direction flag differs.
		        dlugoscGeograficzna = getDecryptedCoords(dlugoscGeograficzna, false, idPasma, wysokoscSzczytu, nazwaSzczytu);

		        // Dodaj odszyfrowane dane do StringBuilder
		        odszyfrowaneDane.append(idSzczytu).append(";");
		        odszyfrowaneDane.append(idPasma).append(";");
		        odszyfrowaneDane.append(nazwaSzczytu).append(";");
		        // Decoded doubles are written with Double.toString, so their text form can differ
		        // from the server's.
		        odszyfrowaneDane.append(szerokoscGeograficzna).append(";");
		        odszyfrowaneDane.append(dlugoscGeograficzna).append(";");
		        odszyfrowaneDane.append(wysokoscSzczytu).append(";");
		        odszyfrowaneDane.append(typSzczytu).append(";");
		        odszyfrowaneDane.append(rating).append(";");
		        odszyfrowaneDane.append(ekspozycja).append("\n");

		    }
		    catch (Exception ex)
		    {
		        // Nieprawidłowe linie są pomijane
		    }
		}

		return odszyfrowaneDane.toString();
	}

	/**
	 * For kierunek true, with value 49.5, height 1500, range 2 and a 6-letter name: 49500000 -
	 * 1500000 + 200 - 600 = 47999600, and divided by 1000000 this gives 47.9996.
	 */
	public static double getDecryptedCoords(double szerokosc, boolean kierunek, int idPasma, int wysokoscSzczytu, String nazwaSzczytu)
	{
		int dlNazwy = nazwaSzczytu.length();
		if (kierunek)
		{
			szerokosc = (szerokosc * 1000000) - (wysokoscSzczytu * 1000) + (idPasma * 100) - (dlNazwy * 100);			
		}
		else
		{
			// With the same inputs and kierunek false, the range term is (12000 - 2) * 100 =
			// 1199800, giving 49199200 and so 49.1992.
			szerokosc = (szerokosc * 1000000) - (wysokoscSzczytu * 1000) + ((12000 - idPasma) * 100) - (dlNazwy * 100);
		}
		// The 1000000 scale undoes the multiplication above; the height, range and name terms
		// shift the result in millionths of a degree.
		szerokosc /= 1000000.0;
		return szerokosc;
	}
}
