/*
 * Downloads the file named by the first URL argument on a background thread into the app
 * directory, using the last path segment as the file name, then registers the saved file with the
 * media store as a JPEG image. The result string is empty on success. Otherwise it names the
 * failure (a bad URL, an empty file name or the exception text), so callers tell outcomes apart by
 * the string.
 */
package pl.dorremex.polskiegory;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetworkDownloadTask extends AsyncTask<String, Integer, String> {
	Context ctx;

	NetworkDownloadTask(Context c) {
		this.ctx = c;
	}

	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			URL url = new URL(urls[0]);
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			int length = connection.getContentLength();
            String filename = "";
            // The name is the text after the last slash, so a URL ending in /x.jpg saves x.jpg,
            // while one ending in a slash gives an empty name and returns before any stream is
            // opened.
            int i = url.toString().lastIndexOf('/');
			if (i >= 0) filename = url.toString().substring(i+1);
            if (filename.equals("")) return "FileNotFoundException";
            
			int totalDownloaded = 0;
			int bytesDownloaded = 0;
			int newPerc = 0;
			int percent = (length) / 1024;
			// Download file
			BufferedInputStream in = new BufferedInputStream(
					connection.getInputStream());
			File fileToSave = new File(PolskieGory.getAppDir(ctx) + filename);
			FileOutputStream outStream = new FileOutputStream(fileToSave, false);
			// Unknown or empty content length still needs a usable buffer
			int bufferSize = length > 0 ? Math.min(length, 8192) : 8192;
			BufferedOutputStream out = new BufferedOutputStream(outStream, bufferSize);

			// Each read fills at most bufferSize bytes: a 3000-byte file uses a 3000-byte buffer,
			// and anything larger or of unknown length uses 8192.
			byte[] buffer = new byte[bufferSize];
			while (!isInterrupted()) {
				// read returns -1 at end of stream, which ends the loop; an I/O error instead
				// leaves through the exception handlers.
				bytesDownloaded = in.read(buffer, 0, buffer.length);
				if (bytesDownloaded < 0) {
					break;
				}
				out.write(buffer, 0, bytesDownloaded);
				totalDownloaded += bytesDownloaded;
				newPerc = totalDownloaded / 1024;
			}
			// Closing the buffered stream first flushes its remaining bytes, so the file is
			// complete before the media store entry points at it.
			out.close();
			outStream.close();
			in.close();
			
			if (filename != "") {
				try {
					ContentValues values = new ContentValues();
			        values.put(MediaStore.Images.ImageColumns.DATA, PolskieGory.getAppDir(this.ctx) + filename);
			        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
			        this.ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} catch (Exception e) {}
			}
	        
			if (!isInterrupted()) {

				return "";

			} else {
				// delete incomplete file
				fileToSave.delete();
				return "Ad download canceled";
			}

		} catch (MalformedURLException e1) {
			return "MalformedURLException";
		} catch (FileNotFoundException e2) {
			return e2.toString();
		} catch (Exception e3) {
			return e3.toString();
		}
	}

	public boolean isInterrupted() {
		return false;
	}
}
