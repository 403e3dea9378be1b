/*
 * Shows the page at the static wikiURL in a WebView and, on Back, opens the screen picked by the
 * static wikiBackTo, so callers must set both fields before starting this activity. The WebView is
 * built in onStart and becomes the whole content view, and link clicks keep loading inside it.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Wiki extends Activity{
	/*** 1=Mapa, 2=Kolekcja, 3=KoronaGor, 4=Pasmo ***/
	static int wikiBackTo;
	static String wikiURL;
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setTitle("Aplikacja Polskie Góry - Wikipedia");		    	    		
	}
	  
		 
	@Override
	public void onStart() {
		super.onStart();
		
		// Because this runs in onStart rather than onCreate, a new WebView replaces the content
		// and reloads wikiURL each time the screen comes back to the foreground.
		WebView wiki = new WebView(getApplicationContext());
		
		WebSettings webSettings = wiki.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setAllowFileAccess(false);
	    
	    wiki.loadUrl(wikiURL);
	    wiki.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {                
	            	view.loadUrl(url);
	                return true;
	            }
	        });
	    
	    // Render the view
	    setContentView(wiki); 
	}

 
		 
	@Override
	public void onBackPressed() {
		Intent redirect = new Intent(getApplicationContext(), PolskieGory.class);
		switch ( wikiBackTo ) {
	            case 1:
	            	redirect = new Intent(getApplicationContext(), Mapa.class);
	            	break;
	            case 2:
	            	redirect = new Intent(getApplicationContext(), Kolekcja.class);
	            	break;
	            case 3:
	            	redirect = new Intent(getApplicationContext(), KoronaGorPolski.class);
	            	break;
	            case 4:
	            	redirect = new Intent(getApplicationContext(), Pasmo.class);
	            	break;
	        }
		startActivityForResult(redirect,0);
		// Finishing after starting the target keeps this page out of the back stack, so Back never
		// returns to it.
		finish();
	}
	

	@Override
	public void onPause() {
		super.onPause();		
	}
	  
	
	@Override
	public void onStop() {
		super.onStop();		
	}
  
}
