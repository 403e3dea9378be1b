// Stand-in for the app's web backend and for the elevation service, which can't be had here.
// A single-file program: java stubs/server/PolskieGoryServer.java PORT [DATA_DIR (default stubs/server)]
// It listens on 127.0.0.1 and answers, from the files in DATA_DIR (default: this folder), the
// queries the app sends: database version, peaks and topography, login and the collection of
// reached peaks, ads and their statistics, and elevations. Collections and statistics live in
// memory for the run.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class PolskieGoryServer {

    /** Metres lost per km away from a peak: the terrain is the highest cone of all peaks. */
    static final double SLOPE = 220;
    static final double GROUND = 150;
    static final double STEP_KM = 0.25;

    record Peak(int range, String name, double lat, double lng, int alt, String info, String subRange, String wiki) {}
    record User(int id, String name, String email, String passwordHash) {}

    static Path dir;
    static String database = "0|||";
    static final List<Peak> peaks = new ArrayList<>();
    static final List<User> users = new ArrayList<>();
    static final Map<Integer, Integer> adsByRange = new HashMap<>();
    static final Map<Integer, Set<Integer>> collections = new HashMap<>();
    static final List<String> adStats = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        dir = Paths.get(args.length > 1 ? args[1] : "stubs/server");
        load();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("PolskieGoryServer: http://127.0.0.1:" + server.getLocalPort() + " (" + peaks.size() + " peaks)");
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void load() throws IOException {
        for (String line : Files.readAllLines(dir.resolve("peaks.txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("=")) database = line.substring(1);
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("=")) continue;
            String[] f = line.split(";", -1);
            peaks.add(new Peak(Integer.parseInt(f[0]), f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]),
                    Integer.parseInt(f[4]), f[5], f[6], f[7]));
        }
        for (String line : Files.readAllLines(dir.resolve("users.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(";", -1);
            users.add(new User(Integer.parseInt(f[0]), f[1], f[2], f[3]));
        }
        for (String line : Files.readAllLines(dir.resolve("ads.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(";");
            adsByRange.put(Integer.parseInt(f[0]), Integer.parseInt(f[1]));
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = readLine(in).split(" ");
            if (request.length < 2) return;
            int length = 0;
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            String target = request[1];
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : body;
            byte[] reply;
            String type = "text/plain; charset=utf-8";
            int status = 200;
            if (path.startsWith("/ads/") && Files.isRegularFile(dir.resolve("ads").resolve(Paths.get(path).getFileName().toString()))) {
                reply = Files.readAllBytes(dir.resolve("ads").resolve(Paths.get(path).getFileName().toString()));
                type = "image/jpeg";
            } else if (path.endsWith("/google_api_elevation.php")) {
                reply = elevation(form(query).getOrDefault("locations", "")).getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else if (path.endsWith("/polskiegory.php")) {
                reply = answer(form(query)).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                reply = "Nie znaleziono".getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(reply);
            out.flush();
        } catch (Exception e) {
            System.err.println("PolskieGoryServer: " + e);
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) if (c != '\r') line.write(c);
        return line.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return values;
    }

    static String answer(Map<String, String> q) {
        String operation = q.getOrDefault("operation", "");
        switch (operation) {
            case "QV": return database;
            case "PD": case "PU": return peakRecords();
            case "TD": case "TU": return topoRecords();
            case "ADD": {
                Integer ad = adsByRange.get(parseInt(q.get("run")));
                return ad == null ? "" : Integer.toString(ad);
            }
            case "ADS": adStats.add(q.getOrDefault("adstat", "")); return "";
            case "SU": return "";
            default: break;
        }
        User user = login(q.getOrDefault("rcid", ""), q.getOrDefault("password", ""));
        if (user == null) return "Autoryzacja nieudana";
        Set<Integer> reached;
        synchronized (collections) {
            reached = collections.computeIfAbsent(user.id(), k -> new TreeSet<>());
        }
        switch (operation) {
            case "D": return Integer.toString(user.id());
            case "PE": {
                StringBuilder s = new StringBuilder();
                synchronized (collections) { for (int id : reached) s.append(id).append('|'); }
                return s.toString();
            }
            case "PI": {
                synchronized (collections) {
                    for (String id : q.getOrDefault("peaks", "").split("\\|")) if (!id.isEmpty()) reached.add(Integer.parseInt(id.trim()));
                }
                return "";
            }
            default: return "Nieznana operacja";
        }
    }

    static int parseInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return -1; }
    }

    static User login(String who, String passwordHash) {
        for (User u : users) {
            if ((u.name().equalsIgnoreCase(who) || u.email().equalsIgnoreCase(who)) && u.passwordHash().equals(passwordHash)) return u;
        }
        return null;
    }

    /**
     * Peaks as "id;range;name;lat;lng;alt;info;subrange;wiki" records separated by '|', the id
     * being range * 1000 + the peak's place in its range (the app's own peak ids), with the
     * coordinates in the protocol's form, the inverse of PobieranieBazy.getDecryptedCoords.
     */
    static String peakRecords() {
        StringBuilder s = new StringBuilder();
        int[] place = new int[12];
        for (Peak p : peaks) {
            int n = p.range();
            double lat = (p.lat() * 1000000 + p.alt() * 1000 - n * 100 + p.name().length() * 100) / 1000000.0;
            double lng = (p.lng() * 1000000 + p.alt() * 1000 - (12000 - n) * 100 + p.name().length() * 100) / 1000000.0;
            s.append(n * 1000 + place[n]++).append(';').append(n).append(';').append(p.name()).append(';')
                    .append(String.format(Locale.ROOT, "%.7f;%.7f;", lat, lng)).append(p.alt()).append(';')
                    .append(p.info()).append(';').append(p.subRange()).append(';').append(p.wiki()).append('|');
        }
        return s.toString();
    }

    /**
     * For every peak, in the order of peakRecords: "range;id;p0;p1;p2;p3", profile k running along
     * the bearing k*45 degrees, index m at (12 - m) * 0.25 km from the peak (index 0 towards the
     * bearing, 12 at the peak).
     */
    static String topoRecords() {
        StringBuilder s = new StringBuilder();
        int[] place = new int[12];
        for (Peak p : peaks) {
            s.append(p.range()).append(';').append(p.range() * 1000 + place[p.range()]++);
            for (int k = 0; k < 4; k++) {
                s.append(';');
                for (int m = 0; m < 25; m++) {
                    double km = (12 - m) * STEP_KM;
                    double lat = p.lat() + km / 111.0 * Math.cos(Math.toRadians(k * 45));
                    double lng = p.lng() + km / 111.0 * Math.sin(Math.toRadians(k * 45)) / Math.cos(Math.toRadians(p.lat()));
                    s.append(m > 0 ? "," : "").append(m == 12 ? p.alt() : (int) Math.round(terrain(lat, lng)));
                }
            }
            s.append('|');
        }
        return s.toString();
    }

    /** Height in metres: the highest cone of all peaks above the ground level. */
    static double terrain(double lat, double lng) {
        double h = GROUND;
        for (Peak p : peaks) {
            double dy = (lat - p.lat()) * 111.0;
            double dx = (lng - p.lng()) * 111.0 * Math.cos(Math.toRadians(lat));
            h = Math.max(h, p.alt() - SLOPE * Math.sqrt(dx * dx + dy * dy));
        }
        return h;
    }

    /** The elevation service's JSON: one "elevation" entry per "lat,lng" of the '|'-separated list. */
    static String elevation(String locations) {
        // Heights follow the cone model of terrain(), not measured ground as a real elevation
        // service gives, and the status is always OK.
        StringJoiner results = new StringJoiner(",\n", "{\n   \"results\" : [\n", "\n   ],\n   \"status\" : \"OK\"\n}\n");
        for (String location : locations.split("\\|")) {
            String[] ll = location.split(",");
            if (ll.length < 2) continue;
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            results.add(String.format(Locale.ROOT, "      {\n         \"elevation\" : %.1f,\n         \"location\" : { \"lat\" : %.6f, \"lng\" : %.6f }\n      }",
                    terrain(lat, lng), lat, lng));
        }
        return results.toString();
    }
}
