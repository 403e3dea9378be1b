package pl.dorremex.polskiegory;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the url-encoded query in data[0] to the app's server and returns the reply body. A failure
 * returns a text beginning with "Błąd".
 */
class NetworkTask extends AsyncTask<String, Integer, String> {

    private AsyncTaskCompleteListener listener;

    NetworkTask() {
    }

    NetworkTask(AsyncTaskCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * The address as the app names it, or, when the system property polskiegory.server is set
     * (e.g. http://127.0.0.1:8765), the same path on that scheme, host and port.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("polskiegory.server");
        if (server == null || server.isEmpty()) return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    @Override
    protected String doInBackground(String... data) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl("https://mountains-app.example/polskiegory.php")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(data[0].getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                reply.write(buffer, 0, read);
            }
            in.close();
            connection.disconnect();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return "Błąd połączenia z serwerem: " + e;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) listener.onTaskComplete(result);
    }
}
