/*
 * Searches peak names across ranges 1 to 11 while the user types, and shows the matches as an HTML
 * list with wiki and map links, ordered by the sort chosen in the spinner. onCreate loads a Peaks
 * object for each range into the shared PolskieGory.peaksArray and wires up the two navigation
 * buttons, the text watcher and the spinner. Both text edits and spinner changes call search. Once
 * the query has at least 3 characters, search runs refreshSearchResults, which fills peakId with
 * encoded ids, sorts them with bubbleSort and renders the text. peakId and sortowanieSelected are
 * static, so they outlive a single screen instance.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Collator;
import java.util.Locale;

//*****************************************************************************************************************************************
//*** Wyszukiwarka szczytów zdobytych w aplikacji Polskie Góry ***************************************************************************
//*****************************************************************************************************************************************

public class Wyszukiwarka extends Activity {	
	/**
	 * Each entry encodes a peak as range*1000 + index, for example range 3, index 17 gives 3017,
	 * read back as 3017/1000 = 3 and 3017%1000 = 17. Only the first searchResultsCounter entries
	 * are valid, and an index must stay below 1000 to decode correctly.
	 */
	static int[] peakId = new int[10000];  				// pasmo*1000 + indeks szczytu w pasmie
	
	/*** Indeksy dla Spinner'a ***/
  	static int sortowanieSelected;
  
  	/*** Get the Android application context ***/
	static Context ctx;  
  
	/*** Layout ***/
	// Button
	Button buttonKolekcja;
	Button buttonPasmo;
	// Text
	EditText textWyszukiwarka;
	/**
	 * The selected position is the sort mode that bubbleSort receives.
	 */
	Spinner spinnerSortowanie;
	/**
	 * Receives the rendered HTML results and is emptied when the query is shorter than 3
	 * characters.
	 */
	TextView wyszukiwarkaWynikiTekst;
	
	/*** Advanced Layout ***/
	ArrayAdapter<String> spinnerArrayAdapter;
  
	/*** Collator ***/
	Collator collatorPl;
  
	/*** Temp vars ***/
	StringBuilder searchResultsSB;
	/**
	 * Counts the valid entries at the front of peakId; each refresh resets it to 0.
	 */
	int searchResultsCounter;
	
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.wyszukiwarka_layout);
    	setTitle("Aplikacja Polskie Góry - Wyszukiwarka szczytów");		    	    
	    
    	/*** Get application context on start ***/
    	ctx = this;	    
        
    	/*** Collator ***/
    	collatorPl = Collator.getInstance(new Locale("pl", "PL"));
	    
    	/*** Inicjalizacja szczytow dla wszystkich pasm ***/	    
		for ( int a=1; a<=11; a++ ) {
			// Fills slots 1 to 11 of the shared array, which refreshSearchResults reads; slot 0 is
			// not touched here.
			PolskieGory.peaksArray[a] = new Peaks(getApplicationContext(),a);
		}
          
	    /*** Button's - Przejscie na oczekiwane strony ***/ 
	    buttonKolekcja = (Button)findViewById(R.id.buttonKolekcja); 	    
	    buttonPasmo = (Button)findViewById(R.id.buttonPasmo);
	    
	    // Each button starts its screen and then finishes this activity through ctx, which was set
	    // to this activity above.
	    buttonKolekcja.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {	    		    		
	    		Intent redirect = new Intent(getApplicationContext(), Kolekcja.class);	
	    		startActivityForResult(redirect,0);
	    		((Activity) ctx).finish();
	    	}
	    });

	    buttonPasmo.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {	    		    		
	    		Intent redirect = new Intent(getApplicationContext(), Pasmo.class);	
	    		startActivityForResult(redirect,0);
	    		((Activity) ctx).finish();
	    	}
	    });	    
	    
	    /*** Wyszukiwarka ***/
	    textWyszukiwarka = (EditText)findViewById(R.id.textWyszukiwarka);	    
	    // Only afterTextChanged does work, so the search reruns once per edit with the final text.
	    textWyszukiwarka.addTextChangedListener(new TextWatcher() {
	    	@Override	    	
	    	public void afterTextChanged(Editable editable) {
	    		search();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}
	    	
	    });
	    
	    spinnerSortowanie = (Spinner)findViewById(R.id.spinnerSortowanie);
	    spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.pg_spinner, getResources().getStringArray(R.array.sortowanie));
	    spinnerArrayAdapter.setDropDownViewResource(R.layout.pg_spinner_dropdown);
	    spinnerSortowanie.setAdapter(spinnerArrayAdapter);
	    // Restores the sort choice kept in the static field from an earlier visit to this screen.
	    spinnerSortowanie.setSelection(Wyszukiwarka.sortowanieSelected);
	    spinnerSortowanie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {	        	
	        	Wyszukiwarka.sortowanieSelected = position;	        	
	        	// Rerunning the search applies the new order to the current query at once.
	        	search();	        	

	        	// Position 0 means no sorting, so only real sort modes show a toast, whose label
	        	// is the array entry at the same position.
	        	if ( Wyszukiwarka.sortowanieSelected > 0 ) {
	        		Toast.makeText(getApplicationContext(), "Posortowano " + getResources().getStringArray(R.array.sortowanie)[Wyszukiwarka.sortowanieSelected], Toast.LENGTH_LONG).show();
	        	}
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> adapter) {
	        }
	    });

	    wyszukiwarkaWynikiTekst = (TextView) findViewById(R.id.wyszukiwarka_wyniki_tekst);	    
	    
	}
  
	
	@Override	
	public void onStart() {
		
		super.onStart();
		
		// Finishing closes the screen when there is no peak data to search.
		if ( PolskieGory.peaksArray == null || PolskieGory.peaksArray.length == 0 ) {
			finish();
		}	
		
		/*** Czytanie z Preferences ***/ 
    	if (PolskieGory.uIntro != 1) {    	
    		PolskieGory.czytajUstawienia(ctx.getApplicationContext());
    	}			    	
	}
	

	@Override
	public void onBackPressed() {		
	    // Back always leads to PolskieGory, whichever screen opened this one.
	    Intent redirect = new Intent(getApplicationContext(), PolskieGory.class);
		startActivityForResult(redirect,0);
		finish();
	}
  
      
	/***
	 * TRIGGERS ON SEARCH EVENT (text change)  
	 ***/
	public void search() {
		// Queries shorter than 3 characters clear the results; for example "Sn" shows nothing,
		// while "Sni" starts a search.
		if ( textWyszukiwarka.getText().toString().length() >= 3 ) {	    	
	    	refreshSearchResults();
	    } else {
	    	wyszukiwarkaWynikiTekst.setText("");
	    }	    
	}
  
	
	/**
	 * Rebuilds peakId from the current query and renders the matching peaks as HTML with clickable
	 * links.
	 */
	public void refreshSearchResults() {
		int x;
		searchResultsSB = new StringBuilder();
		searchResultsCounter = 0;

	    /*** Tworzenie listy wynikow ***/
		for ( int a=1; a <= 11; a++ ) {
			// Only the first peaksCounter entries of each range hold peaks.
			for ( int b=0; b < PolskieGory.peaksArray[a].peaksCounter; b++ ) {	    			
				// A match is a case-insensitive substring found anywhere in the name, so "gór"
				// matches "Wielka Góra".
				if ( PolskieGory.peaksArray[a].peakDesc[b].toLowerCase().indexOf( textWyszukiwarka.getText().toString().toLowerCase() ) > -1 ) {
					// Peaks with an empty range string are left out even when their name matches.
					if ( PolskieGory.peaksArray[a].peakRange[b].length() > 0 ) {
						peakId[searchResultsCounter] = a*1000+b;
						searchResultsCounter++;
					}
				}
			}
		}
	    	    
		/*** Wynik do zmianny textu ***/
		searchResultsSB = new StringBuilder();
		// The header shows the full match count even when the list itself is withheld.
		searchResultsSB.append("<b>Razem wyników: " + searchResultsCounter + "</b><br/>");
	    
		// At 500 or more matches, sorting is skipped and a hint to narrow the query replaces the
		// list.
		if ( searchResultsCounter < 500 ) {
			bubbleSort(sortowanieSelected);	// 0=Bez, 1=Alfabetycznie, 2=Wysokosc, 3=Dlugosc, 4=Szerokosc
		} else {
			searchResultsSB.append("Należy zawęzić kryteria wyszukiwania<br/>");
		}
		

		// Repeating the 500 check here means that no entries are rendered when the hint was shown.
		for ( x=0; x < searchResultsCounter && searchResultsCounter < 500; x++ ) {
			// A peak with no wiki address gets a plain bold name; otherwise the name becomes a
			// link to its wiki page.
			if ( PolskieGory.peaksArray[peakId[x]/1000].peakWiki[peakId[x]%1000].length() == 0 ) {
				searchResultsSB.append("/\\ <b>"+PolskieGory.peaksArray[peakId[x]/1000].peakDesc[peakId[x]%1000]+"</b> ("+Integer.toString(PolskieGory.peaksArray[peakId[x]/1000].peakAlt[peakId[x]%1000])+" m n.p.m.)");
			} else {
				searchResultsSB.append("/\\ "+"<a href=\""+PolskieGory.peaksArray[peakId[x]/1000].peakWiki[peakId[x]%1000]+"\"><b><u>"+PolskieGory.peaksArray[peakId[x]/1000].peakDesc[peakId[x]%1000]+"</u></b></a>"+" ("+Integer.toString(PolskieGory.peaksArray[peakId[x]/1000].peakAlt[peakId[x]%1000])+" m n.p.m.)");
			}
			// Every entry gets a map link, built by PolskieGory.getMapLink from the range number
			// and the peak's coordinates.
			searchResultsSB.append(" <a href=\""+PolskieGory.getMapLink(peakId[x]/1000, PolskieGory.peaksArray[peakId[x]/1000].peakLat[peakId[x]%1000], PolskieGory.peaksArray[peakId[x]/1000].peakLng[peakId[x]%1000])+"\"><b><u>(mapa)</u></b></a>");
			
			if ( PolskieGory.peaksArray[peakId[x]/1000].peakRange[peakId[x]%1000].length() > 0 ) {				
				searchResultsSB.append(" - "+PolskieGory.peaksArray[peakId[x]/1000].peakRange[peakId[x]%1000]);
			}
			
			// isPeakReached takes the encoded id, not the in-range index.
			if ( PolskieGory.isPeakReached(peakId[x]) ) {				
				searchResultsSB.append(" - <b>zdobyty</b>");
			}

			searchResultsSB.append("<br/>");
			// peakInfo is added without escaping, so any markup in it is rendered as HTML.
			searchResultsSB.append(PolskieGory.peaksArray[peakId[x]/1000].peakInfo[peakId[x]%1000]);
			searchResultsSB.append("<br/>");
				   
		}		    
		   
		wyszukiwarkaWynikiTekst.setText( Html.fromHtml(searchResultsSB.toString()) );
		// LinkMovementMethod makes the anchors built above clickable.
		wyszukiwarkaWynikiTekst.setMovementMethod(LinkMovementMethod.getInstance());
	}		  
  
  
  

  /****
   * COLLATOR
   * compare(String source, String target)
   *     Compares the source string to the target string according to the collation rules for this Collator.
   * Returns 0 if the strings are equal. 1 if the source is greater than the target and -1 if the source is less than the target
   ***/  
  public int comparePl(String a, String b) {
	  // Uses the Polish-locale collator, so names are ordered by Polish collation rules rather
	  // than by raw character codes.
	  return collatorPl.compare(a, b); 
  }
  
	
  /*** Bubble sorting ***/
  public void bubbleSort(int sortowaneNa) {
	// Mode 0 keeps discovery order: range 1 first, then each range's peaks in index order.
	if ( sortowaneNa == 0 ) { 	// 0=Bez
	 
	} else {
		int x = searchResultsCounter;
		int y;
		int b;
			  	
		// Each pass moves the last element of the current order into place at position x, so every
		// later pass compares one pair fewer.
		while ( (--x) >= 0) {
			b = 0;
			for (y=0; y < x; y++) {
				// Alphabetical mode swaps when the left name collates after the right one, giving
				// an A to Z order.
				if ( sortowaneNa == 1 ) { 	// 1=Alfabetycznie
					if ( comparePl(PolskieGory.peaksArray[peakId[y]/1000].peakDesc[peakId[y]%1000],PolskieGory.peaksArray[peakId[y+1]/1000].peakDesc[peakId[y+1]%1000]) == 1 ) {
						int z = peakId[y];
						peakId[y] = peakId[y+1];
						peakId[y+1] = z;
						b++;
					}
				}			
				// Altitude mode swaps when the left peak is lower, so the highest comes first; for
				// example 1200 then 1600 becomes 1600 then 1200.
				if ( sortowaneNa == 2 ) { 	// 2=Wysokosc
					if ( PolskieGory.peaksArray[peakId[y]/1000].peakAlt[peakId[y]%1000] < PolskieGory.peaksArray[peakId[y+1]/1000].peakAlt[peakId[y+1]%1000] ) {
						int z = peakId[y];
						peakId[y] = peakId[y+1];
						peakId[y+1] = z;
						b++;
					}
				}			
				// Longitude mode swaps when the left value is larger, so peaks run from west to
				// east.
				if ( sortowaneNa == 3 ) { 	// 3=Dlugosc
					if ( PolskieGory.peaksArray[peakId[y]/1000].peakLng[peakId[y]%1000] > PolskieGory.peaksArray[peakId[y+1]/1000].peakLng[peakId[y+1]%1000] ) {
						int z = peakId[y];
						peakId[y] = peakId[y+1];
						peakId[y+1] = z;
						b++;
					}
				}			
				// Latitude mode swaps when the left value is smaller, so peaks run from north to
				// south.
				if ( sortowaneNa == 4 ) { 	// 4=Szerokosc
					if ( PolskieGory.peaksArray[peakId[y]/1000].peakLat[peakId[y]%1000] < PolskieGory.peaksArray[peakId[y+1]/1000].peakLat[peakId[y+1]%1000] ) {
						int z = peakId[y];
						peakId[y] = peakId[y+1];
						peakId[y+1] = z;
						b++;
					}
				}				
			}
			
			// A pass with no swaps means the list is already ordered, so the loop stops early.
			if ( b == 0 ) {
				break;
			}
			
		}
	}
  }
  
  
	/*** URL Encode ***/
	protected static String urlEncode(String url) {
    	// Percent-escapes only these eight characters and copies all others unchanged, for example
    	// "a b/c" becomes "a%20b%2Fc". An empty string gives an empty string, and a null argument
    	// throws on url.length().
    	StringBuffer encodedUrlStrB = new StringBuffer();	    		        	
     	int x;
     	
     	for ( x=0; x < url.length(); x++) {
     		switch ( url.charAt(x) ) {
     			case ' ':
     				encodedUrlStrB.append("%20");				    			
     				break;
     			case ',':
     				encodedUrlStrB.append("%2C");				    			
     				break;
     			case '-':
     				encodedUrlStrB.append("%2D");				    			
     				break;
     			case ':':
     				encodedUrlStrB.append("%3A");				    			
     				break;
     			case '<':
     				encodedUrlStrB.append("%3C");				    			
     				break;
     			case '>':
     				encodedUrlStrB.append("%3E");				    			
     				break;
     			case '|':
     				encodedUrlStrB.append("%7C");				    			
     				break;
     			case '/':
     				encodedUrlStrB.append("%2F");				    			
     				break;
     			default:
     				encodedUrlStrB.append(url.charAt(x));
     		} 
    	}
		return encodedUrlStrB.toString();
	}
  
}
