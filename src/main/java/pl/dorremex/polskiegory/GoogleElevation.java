/*
 * Runs an elevation lookup in the background. doInBackground sends its first argument as query
 * parameters, reads the whole reply as text and reduces it to the values after each "elevation"
 * key, joined by "|". Network and parse failures come back as text in the returned string rather
 * than as exceptions.
 */
package pl.dorremex.polskiegory;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class GoogleElevation extends AsyncTask<String, Integer, String> // Pass values into AsyncTask as call
{
    protected void onPreExecute()
    {
    }

    @Override
    protected String doInBackground(String... data)
    {
        String urlResponse = "";
        String output = "";

        try
        {
            // Only data[0] is used, and it is appended to the query unencoded, so the caller
            // passes ready key=value parameters.
            String url_webserver = NetworkTask.serverUrl("https://elevation-api.example/google_api_elevation.php?" + data[0] + "&src=" + "polskiegoryapp");
            URL u = new URL(url_webserver);
            HttpURLConnection httpConnection = (HttpURLConnection) u.openConnection();
            httpConnection.setDoOutput(true);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("User-Agent","Profile/MIDP-1.0 Confirguration/CLDC-1.0");
            httpConnection.setRequestProperty("Accept_Language", "en-US");
            httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStream out = httpConnection.getOutputStream();
            byte[] bytes = data[0].getBytes();
            out.write(bytes);
            out.flush();
            out.close();

            InputStream is = httpConnection.getInputStream();

            StringBuffer sb = new StringBuffer();
            int read;

            // Each byte is cast straight to a char, so the reply is read as single-byte text and
            // multi-byte characters are not decoded.
            while ((read = is.read()) != -1)
            {
                char c = (char) read;
                sb.append(c);
            }

            urlResponse = sb.toString();
            is.close();
            httpConnection.disconnect();
        }
        catch(Exception e)
        {
            // On failure the exception text takes the reply's place, and the parsing below runs on
            // that text.
            urlResponse = e.toString();
        }

        try
        {

            while (urlResponse.indexOf("elevation") != -1)
            {
                // Takes the 7 characters that start 13 past the key, skipping its 9 letters and 4
                // more. For example, from elevation" : 1602.5, it takes "1602.5," and the comma
                // cut below leaves 1602.5.
                String sResult = urlResponse.substring(urlResponse.indexOf("elevation") + 13, urlResponse.indexOf("elevation") + 20);

                if (sResult.indexOf(",") != -1)
                {
                    sResult = sResult.substring(0,sResult.indexOf(","));
                }
                output = output + sResult + "|";
                // Dropping the text up to 13 past the key makes the next indexOf find the
                // following occurrence, so the loop ends once none remain.
                urlResponse = urlResponse.substring(urlResponse.indexOf("elevation") + 13);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // A substring past the end of the text lands here, and output becomes whatever remains
            // of the trimmed reply.
            output = urlResponse; // if json not returned print string for diagnostics
        }

        return output;
    }

}
