/*
 * Checks NetworkTask against the local test server, against a closed port, and for the URL
 * rewriting driven by the polskiegory.server system property. Each test sets or clears that
 * JVM-wide property itself before relying on it, so the order the tests run in does not change
 * their results.
 */
package pl.dorremex.polskiegory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkTaskTest {

    /**
     * Encodes the query with PobieranieBazy.urlEncode, runs NetworkTask and blocks for its reply
     * for up to 10 s. A task that never answers fails the test with TimeoutException.
     */
    private static String ask(String query) throws Exception {
        return new NetworkTask().execute(PobieranieBazy.urlEncode(query)).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void queryReachesTheServerNamedBySystemProperty() throws Exception {
        StandIn.server();
        assertEquals("3|2026-12-01|1|Baza szczytów Polskich Gór", ask("operation=QV&lang=PL&rcid=PolskieGory&version=26.61"));
    }

    @Test
    public void failedConnectionGivesErrorText() throws Exception {
        int port;
        // Binding port 0 takes a free port, and closing it at once leaves nothing listening there,
        // so the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("polskiegory.server", "http://127.0.0.1:" + port);
        assertTrue(ask("operation=QV").startsWith("Błąd"));
    }

    @Test
    public void propertyReplacesOnlySchemeHostAndPort() {
        System.clearProperty("polskiegory.server");
        assertEquals("https://elevation-api.example/a.php?x=1", NetworkTask.serverUrl("https://elevation-api.example/a.php?x=1"));
        System.setProperty("polskiegory.server", "http://127.0.0.1:8765");
        assertEquals("http://127.0.0.1:8765/ads/ad007.jpg", NetworkTask.serverUrl("https://mountains-app.example/ads/ad007.jpg"));
    }
}
