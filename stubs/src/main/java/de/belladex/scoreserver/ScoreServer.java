/*
 * Stand-in for the game's score server, which cannot be had: a small HTTP server on this machine
 * that keeps the submitted scores in memory and answers the game's requests from them.
 * POST /pointsv3/score-get-position.php (a=score, l=country, v=version): "global#country#globalVersion#countryVersion"
 * POST /pointsv3/set_score.php (a, b=checksum, d=name, l, s, v, pv, pcv): "ok", "noname" (no name) or "nok" (bad data)
 * POST /pointsv3/get-list.php (l=country or empty for all): lines "rank. name (points)"
 * The checksum is stored as sent, not checked. Start: java de.belladex.scoreserver.ScoreServer [port]
 */
package de.belladex.scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {

    public static final int DEFAULT_PORT = 8095;
    public static final int LIST_SIZE = 100;

    public static final class Entry {
        public final int points;
        public final String name, country, version, platform, checksum;

        public Entry(int points, String name, String country, String version, String platform, String checksum) {
            this.points = points;
            this.name = name;
            this.country = country;
            this.version = version;
            this.platform = platform;
            this.checksum = checksum;
        }
    }

    public final List<Entry> entries = new ArrayList<>();
    public final HttpServer server;

    public ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pointsv3/score-get-position.php", e -> answer(e, position(form(e))));
        server.createContext("/pointsv3/set_score.php", e -> answer(e, submit(form(e))));
        server.createContext("/pointsv3/get-list.php", e -> answer(e, list(form(e))));
    }

    public static void main(String[] args) throws IOException {
        ScoreServer s = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        s.start();
        System.out.println("score server stand-in on http://127.0.0.1:" + s.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    synchronized String position(Map<String, String> f) {
        int points;
        try {
            points = Integer.parseInt(f.getOrDefault("a", ""));
        } catch (NumberFormatException ex) {
            return "nok";
        }
        String country = f.getOrDefault("l", ""), version = f.getOrDefault("v", "");
        int global = 1, inCountry = 1, globalVersion = 1, countryVersion = 1;
        for (Entry e : entries) {
            if (e.points > points) {
                global++;
                if (e.country.equals(country)) inCountry++;
                if (e.version.equals(version)) globalVersion++;
                if (e.country.equals(country) && e.version.equals(version)) countryVersion++;
            }
        }
        return global + "#" + inCountry + "#" + globalVersion + "#" + countryVersion;
    }

    synchronized String submit(Map<String, String> f) {
        String name = f.getOrDefault("d", "");
        if (name.isEmpty() || name.equals("noname")) {
            return "noname";
        }
        int points;
        try {
            points = Integer.parseInt(f.getOrDefault("a", ""));
        } catch (NumberFormatException ex) {
            return "nok";
        }
        if (f.getOrDefault("b", "").isEmpty()) {
            return "nok";
        }
        entries.add(new Entry(points, name, f.getOrDefault("l", ""), f.getOrDefault("v", ""), f.getOrDefault("s", ""), f.get("b")));
        return "ok";
    }

    synchronized String list(Map<String, String> f) {
        String country = f.getOrDefault("l", "");
        List<Entry> sorted = new ArrayList<>();
        for (Entry e : entries) {
            if (country.isEmpty() || e.country.equals(country)) sorted.add(e);
        }
        sorted.sort((x, y) -> Integer.compare(y.points, x.points));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < sorted.size() && i < LIST_SIZE; i++) {
            Entry e = sorted.get(i);
            text.append(i + 1).append(". ").append(e.name).append(" (").append(e.points)
                    .append(country.isEmpty() ? ", " + e.country : "").append(")\n");
        }
        return text.toString();
    }

    public static Map<String, String> form(HttpExchange e) throws IOException {
        String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                f.put(pair.substring(0, split), URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    public static void answer(HttpExchange e, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }
}
