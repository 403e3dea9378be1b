/*
 * Lets the user pick one image through the system chooser, decodes it into
 * PolskieGory.panorunaBackgroundImg and then opens either Ustawienia or PolskieGory, depending on
 * the static redirectToSettings. A button click calls openGallery. The picker's answer arrives in
 * onActivityResult, which first asks getPathFromURI for a file path, then opens and decodes the
 * image and redirects. Back uses the same redirect rule. The static showInfo helper can be called
 * from any context to show a themed dialog with a message about the photo.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.InputStream;

// *****************************************************************************************************************************************
// *** Wybor nowego zdjecia jako tapety w Aplikacji Polskie Góry ***************************************************************************
// *****************************************************************************************************************************************


public class WyborZdjecia extends Activity {
	/**
	 * Callers set this before starting the screen; it picks the return target both after a
	 * successful pick and on Back.
	 */
	static boolean redirectToSettings;
	/**
	 * Holds the last picked image: a file URI when a path could be resolved, otherwise the content
	 * URI the picker returned.
	 */
	static Uri selectedImageUri;	
	private Button pickImageButton;
	/**
	 * Ties the chooser request to the check in onActivityResult.
	 */
	private static final int PICK_IMAGE_REQUEST = 1;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.wybor_zdjecia_layout);
	    setTitle("Aplikacja Polskie Góry - Wybór zdjęcia");		    	    	    
		
	    pickImageButton = (Button)findViewById(R.id.pickImageButton);
	    
	    pickImageButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            openGallery();
	        }
	    });	      
	}
	
	
	private void openGallery() {		
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);        
        
		// setFlags replaces any flags already on the intent with the read-grant flag alone.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);		
		startActivityForResult(Intent.createChooser(intent, "Wybierz zdjęcie"), PICK_IMAGE_REQUEST);        
    }
	    
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other result code does nothing, so the user stays on this
        // screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST) {
                try {
                	// If the picture fails to open, the catch below logs it and skips the
                	// redirect, so the user stays on this screen.
                	selectedImageUri = data.getData();                
                	String fileName = getPathFromURI(selectedImageUri);
                	
                	if ( fileName != null ) {
                		selectedImageUri = Uri.fromFile(new File(fileName));
                	} 

                	/*** Update tapety w PolskieGory ***/
                	InputStream imageStream = getContentResolver().openInputStream(selectedImageUri);
                	// BitmapFactory.decodeStream returns null for data it cannot decode, and that
                	// null is stored as the background.
                	PolskieGory.panorunaBackgroundImg = BitmapFactory.decodeStream(imageStream);
                	imageStream.close();

	        	    Intent redirect = new Intent(getApplicationContext(), PolskieGory.class);
	        	    if ( redirectToSettings ) {
	        	    	redirect = new Intent(getApplicationContext(), Ustawienia.class);
	        	    }
	        	    
		        	// The target screen is started first and this one is finished after, so Back
		        	// from the target does not return here.
		        	startActivityForResult(redirect,0);
		            finish();        	    
                } catch (Exception e) {
                	Log.e("FileSelectorActivity", "File select error", e);
                }
            }
        }

    }
    
    
    /***** Pobranie path znajdujacego sie w URI *****/
    public String getPathFromURI(Uri contentUri) {
    	// Returns the file path from the media DATA column of the first row, or null when the
    	// query throws or yields no row.
    	String fileName = null;    	
    	
    	String[] proj = { MediaStore.Images.Media.DATA };
    	Cursor cursor = null;
    	try {
    		cursor = getContentResolver().query(contentUri, proj, null, null, null);
    		// An empty cursor, or a provider without the DATA column, leaves fileName null. The
    		// caller then falls back to the content URI.
    		if ( cursor != null && cursor.moveToFirst() ) {
    			int imgCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
    			fileName = cursor.getString(imgCol);
    		}
    	} catch (Exception e) {
    	} finally {
    		// The finally block closes the cursor on every path, including when the query or the
    		// column lookup throws.
    		if (cursor != null) cursor.close();
    	}

    	return fileName;
    }
    
    
	@Override	
	public void onBackPressed() {
	    // This mirrors the redirect after a successful pick, so Back and a successful pick lead to
	    // the same screen.
	    Intent redirect = new Intent(getApplicationContext(), PolskieGory.class);
	    if ( redirectToSettings ) {
	    	redirect = new Intent(getApplicationContext(), Ustawienia.class);
	    }
    	
    	startActivityForResult(redirect,0);
        finish();
	}	
	
    
	/*** Uruchomienie okna z informacja o zdjeciu ***/

	public static void showInfo(Context ctx,String msg) {		
		// Any exception while building or showing the dialog is swallowed, so nothing appears and
		// the caller is not told.
		try {
    		// Wrapping ctx in a ContextThemeWrapper applies the polskiegory_alert style to the
    		// dialog.
    		final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.polskiegory_alert)).create();
	    	alertDialog.setTitle("Informacja o zdjęciu");    	
	    	alertDialog.setMessage(msg);    		
	    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {	    		
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {		    				
	    			// The OK button only hides the dialog.
	    			alertDialog.hide();
	    		}		    		
	    	});
	    	alertDialog.setIcon(R.drawable.polskiegory_launcher);
	    	alertDialog.show();			
			
		} catch (Exception e) {}  
	}
	
	
	
}
