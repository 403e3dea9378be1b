/*
 * Shows a web panorama for the position and heading held in the static fields, built when the
 * activity starts in a WebView that fills the screen; back returns to the main PolskieGory
 * activity.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Panorama extends Activity {

	static double actualLatitude = 0.0;
	static double actualLongitude = 0.0;
	static int heading = 0;
	static int leftBound = 0;
	static int rightBound = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A 60-degree window centred on the heading: heading 10 gives 340..40 and heading 350
		// gives 320..20, so a wrapped window has leftBound greater than rightBound.
		leftBound = heading - 30;
		rightBound = heading + 30;
		// wrap the bounds into the 0..359 degree range
		if (leftBound < 0) {
			leftBound += 360;
		}
		if (rightBound >= 360) {
			rightBound -= 360;
		}	
		final String panoramaURL = "https://mountains.example/panorama.php?lon=" + actualLongitude + "&lat=" + actualLatitude + "&heading=" + heading + "&left_bound=" + leftBound + "&right_bound=" + rightBound;
        WebView webViewPanorama = new WebView(this.getApplicationContext());
        WebSettings webSettings = webViewPanorama.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
		webViewPanorama.loadUrl(panoramaURL);
		// Returning true after loading the URL keeps followed links inside this WebView instead of
		// passing them to another app.
		webViewPanorama.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
        setContentView(webViewPanorama);
	}
	
	public void onBackPressed () {
		Intent intent = new Intent(getApplicationContext(), PolskieGory.class);
		startActivityForResult(intent, 0);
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
