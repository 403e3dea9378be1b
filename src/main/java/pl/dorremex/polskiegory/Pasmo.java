/*
 * Lists the peaks of one mountain range as HTML text, with a range picker, a sort picker and
 * paging in blocks of 250 entries. Range and sort choices, the page counter, the position and the
 * loaded Peaks object are static fields shared by onCreate, the listeners and refreshPasmoTekst.
 * Each change of range or sort resets the page counter and calls refreshPasmoTekst to rebuild the
 * list. Range 0 means the range around the current position, taken from Peaks.getRangeId, or range
 * 11 when the position sums to zero.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Collator;
import java.util.Locale;

public class Pasmo extends Activity {

	static int pasmoSelected = PolskieGory.uPasmo;
	static int sortowanieSelected = 0;
	static double actualLatitude = 0.0;
	static double actualLongitude = 0.0;
	static int showMoreCounter;
	static int showMoreMin;
	static int showMoreMax;
	/**
	 * Display order: peakId[k] is the index into the Peaks arrays of the k-th listed peak, and
	 * only the first peaksCounter slots are used.
	 */
	static int[] peakId = new int[1000];
	static StringBuilder pasmoString;
	static String[] rangeDesc;
	static TextView pasmoNag;
	static TextView pasmoOpis;
	static TextView pasmoTekst;
	static Context ctx;
	Collator collatorPl;
	static Peaks peaks;
	static int showMoreInterval = 250;
	
	Spinner spinnerPasmo;
	ArrayAdapter<String> spinnerArrayAdapter;
	Button buttonKolekcja;
	Button buttonWyszukiwarka;
	Button buttonPokazWiecej;
	Button buttonIdzWDol;
	Button buttonIdzDoGory;
	Spinner spinnerSortowanie;

	public void onBackPressed () {
		Intent intent = new Intent(getApplicationContext(), PolskieGory.class);
		startActivityForResult(intent, 0);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pasmo_layout);
		setTitle("Aplikacja Polskie G\u00f3ry - Szczyty w pa\u015bmie");
		ctx = this;
		collatorPl = Collator.getInstance(new Locale("pl", "PL"));
		rangeDesc = getResources().getStringArray(R.array.pasmaOpisy);
		// A latitude plus longitude sum of zero counts as no known position, so range 0 falls back
		// to range 11; the range listener repeats the same choice.
		if (pasmoSelected == 0 && (actualLatitude + actualLongitude != 0.0)) {
			peaks = new Peaks(getApplicationContext(), Peaks.getRangeId(actualLatitude, actualLongitude));
		} else if (pasmoSelected == 0) {
			peaks = new Peaks(getApplicationContext(), 11);
		}	else {
			peaks = new Peaks(getApplicationContext(), pasmoSelected);
		}
		spinnerPasmo = (Spinner) findViewById(R.id.spinnerPasmo);
		spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.pasma));
        spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
        spinnerPasmo.setAdapter(spinnerArrayAdapter);
        spinnerPasmo.setSelection(pasmoSelected);
        spinnerPasmo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        		pasmoSelected = position;
        		// A new range starts again from the first page, because refreshPasmoTekst discards
        		// the old text only when the counter is 0.
        		showMoreCounter = 0;
                if (pasmoSelected == 0 && actualLatitude + actualLongitude != 0.0) {
                	peaks = new Peaks(getApplicationContext(), Peaks.getRangeId(actualLatitude, actualLongitude));
                } else if (pasmoSelected == 0) {
                	peaks = new Peaks(getApplicationContext(), 11);
                }	else {
        			peaks = new Peaks(getApplicationContext(), pasmoSelected);
        		}
                refreshPasmoTekst();
            }
        	@Override
        	public void onNothingSelected(AdapterView<?> parent) {
        	}
        });
        
    spinnerSortowanie = (Spinner) findViewById(R.id.spinnerSortowanie);
    spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.sortowanie));
        spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
        spinnerSortowanie.setAdapter(spinnerArrayAdapter);
        spinnerSortowanie.setSelection(sortowanieSelected);
        spinnerSortowanie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        		sortowanieSelected = position;
        		showMoreCounter = 0;
      		  refreshPasmoTekst();
      		  // Position 0 is the unsorted order, so it shows no toast.
      		  if (sortowanieSelected > 0) Toast.makeText(getApplicationContext(), "Posortowano " + getResources().getStringArray(R.array.sortowanie)[sortowanieSelected], Toast.LENGTH_LONG).show();
        	}
        	
        	@Override
        	public void onNothingSelected(AdapterView<?> parent) {
        	}
        });
        
        buttonKolekcja = (Button) findViewById(R.id.buttonKolekcja);
        buttonWyszukiwarka = (Button) findViewById(R.id.buttonWyszukiwarka);
        buttonKolekcja.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent(getApplicationContext(), Kolekcja.class);
        		// ctx holds this activity, so the cast lets the listener finish the current screen
        		// after the next one is started.
        		startActivityForResult(intent, 0);
        		((Activity) ctx).finish();
        	}
        });
        buttonWyszukiwarka.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent(getApplicationContext(), Wyszukiwarka.class);
        		startActivityForResult(intent, 0);
        		((Activity) ctx).finish();
        	}
        });
        
        buttonPokazWiecej = (Button) findViewById(R.id.buttonPokazWiecej);
        buttonPokazWiecej.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Moves to the next block; with the counter above 0, refreshPasmoTekst appends to
        		// the existing text instead of starting over.
        		showMoreCounter += 1;
        		refreshPasmoTekst();
        	}
        });
        
        buttonIdzWDol = (Button) findViewById(R.id.buttonIdzWDol);
        buttonIdzWDol.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		buttonIdzDoGory.requestFocus();
        	}
        });
        
        buttonIdzDoGory = (Button) findViewById(R.id.buttonIdzDoGory);
        buttonIdzDoGory.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Going to the top first drops any extra loaded blocks, so only the first page
        		// remains before focus moves.
        		if(showMoreCounter > 0) {
        			showMoreCounter = 0;
        			refreshPasmoTekst();
        		}
        		buttonIdzWDol.requestFocus();
        	}
        });
	}
	
	public void onStart() {
		super.onStart();
		if (PolskieGory.uIntro != 1) PolskieGory.czytajUstawienia(ctx.getApplicationContext()); // Wazne + Wczytywanie ustawien
		showMoreCounter = 0;
		refreshPasmoTekst();
		
		// Without focusableInTouchMode, requestFocus has no effect on these buttons while the
		// screen is in touch mode.
		buttonIdzDoGory.setFocusableInTouchMode(true);
        buttonIdzWDol.setFocusableInTouchMode(true);
        buttonIdzWDol.requestFocus();
	}
	
	public void refreshPasmoTekst() {
		// Page 0 starts a fresh string, and later pages append to the text built by earlier calls,
		// so the counter must advance 0, 1, 2 in order.
		if (showMoreCounter == 0) pasmoString = new StringBuilder();
		// The order is rebuilt and re-sorted on every call, so each new page follows the same
		// order as the blocks already shown.
		for(int i=0;i<peaks.peaksCounter;i++) peakId[i] = i;
		bubbleSort(sortowanieSelected);
		// With 600 peaks, counter 0 lists 0..250 and counter 1 lists 250..500; counter 2 gives
		// 500..750, clipped to 600, and hides the button. With exactly 500 peaks, counter 1 keeps
		// the button, and one more press adds nothing and then hides it.
		showMoreMin = showMoreInterval * showMoreCounter;
		showMoreMax = showMoreInterval * (showMoreCounter + 1);
		if (showMoreMax > peaks.peaksCounter) {
			showMoreMax = peaks.peaksCounter;
			buttonPokazWiecej.setVisibility(View.GONE);
		} else {
			buttonPokazWiecej.setVisibility(View.VISIBLE);
		}
		for (int i = showMoreMin; i < showMoreMax; i++) {
			// A peak with a wiki address gets a link on its name; otherwise the name is only bold.
			if (peaks.peakWiki[peakId[i]].length() == 0) {
				pasmoString.append("/\\ <b>" + peaks.peakDesc[peakId[i]] + "</b> (" + Integer.toString(peaks.peakAlt[peakId[i]]) + " m n.p.m.)");
			}	else {
				pasmoString.append("/\\ <a href=\"" + peaks.peakWiki[peakId[i]] + "\"><b><u>" + peaks.peakDesc[peakId[i]] + "</u></b></a> (" + Integer.toString(peaks.peakAlt[peakId[i]]) + " m n.p.m.)");
			}
			pasmoString.append(" <a href=\"" + PolskieGory.getMapLink(peaks.getRangeId(), peaks.peakLat[peakId[i]], peaks.peakLng[peakId[i]]) + "\"><b><u>(mapa)</u></b></a>");
			if (peaks.peakRange[peakId[i]].length() > 0)  pasmoString.append(" - " + peaks.peakRange[peakId[i]]);
			// Reached peaks are keyed by range id times 1000 plus the peak index, so range 3,
			// index 42 gives 3042.
			if (PolskieGory.isPeakReached(peaks.getRangeId() * 1000 + peakId[i])) pasmoString.append(" - <b>zdobyty</b>");
			pasmoString.append("<br/>");
			pasmoString.append(peaks.peakInfo[peakId[i]] + "<br/>");
		}
		pasmoNag = (TextView) findViewById(R.id.pasmo_nag);
		pasmoOpis = (TextView) findViewById(R.id.pasmo_opis);
		pasmoTekst = (TextView) findViewById(R.id.pasmo_tekst);
		// showMoreMax is the number of entries now in the list, since every earlier block is still
		// in the text.
		pasmoNag.setText(peaks.rangeName + " (wszystkie: " + peaks.peaksCounter + ", na li\u015bcie: " + showMoreMax + ")");
		// rangeDesc is indexed by range id, so the pasmaOpisy array needs an entry for every id.
		pasmoOpis.setText(rangeDesc[peaks.getRangeId()]);
		pasmoTekst.setText(Html.fromHtml(pasmoString.toString()));
		// LinkMovementMethod makes the wiki and map links in the text clickable.
		pasmoTekst.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	public int comparePl(String s1, String s2) {
		// 1 - s1 > s2
		// -1 - s1 < s2
		return collatorPl.compare(s1, s2);
	}
	
	/**
	 * Sorts only peakId and leaves the Peaks arrays untouched. Mode 1 sorts by name in Polish
	 * collation, 2 by altitude highest first, 3 by longitude west to east, 4 by latitude north to
	 * south, and 0 keeps the data order. Strict comparisons keep equal values in place, and a pass
	 * without swaps ends the sort early.
	 */
	public void bubbleSort(int mode) {
		if (mode == 0) return;
	    int out, in, swapped;
	    for (out = peaks.peaksCounter-1; out >= 0; out--) {
	    	swapped = 0;
	      for (in = 0; in < out; in++) {
	    	if (mode == 1) {
	        	String name1 =  peaks.peakDesc[peakId[in]];
	        	String name2 =  peaks.peakDesc[peakId[in+1]];
	    		if (comparePl(name1, name2) == 1) {
	    		   int temp = peakId[in];
	    		   peakId[in] = peakId[in+1];
	    		   peakId[in+1] = temp;
	    		   swapped = 1;
	    		}
	    	}
	    	if (mode == 2) {
	    		if ( peaks.peakAlt[peakId[in]] < peaks.peakAlt[peakId[in+1]] ) {
	    		   int temp = peakId[in];
	    		   peakId[in] = peakId[in+1];
	    		   peakId[in+1] = temp;
	    		   swapped = 1;
	    		}
	    	}
	    	if (mode == 3) {
	    		if ( peaks.peakLng[peakId[in]] > peaks.peakLng[peakId[in+1]] ) {
	    		   int temp = peakId[in];
	    		   peakId[in] = peakId[in+1];
	    		   peakId[in+1] = temp;
	    		   swapped = 1;
	    		}
	    	}
	    	if (mode == 4) {
	    		if ( peaks.peakLat[peakId[in]] < peaks.peakLat[peakId[in+1]] ) {
	    		   int temp = peakId[in];
	    		   peakId[in] = peakId[in+1];
	    		   peakId[in+1] = temp;
	    		   swapped = 1;
	    		}
	    	}
	      }
	      if (swapped == 0) return;
	    }
	 }
}
