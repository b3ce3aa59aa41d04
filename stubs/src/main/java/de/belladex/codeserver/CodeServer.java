/*
 * Stand-in for the game's code server (promotion codes), which cannot be had: a small HTTP server
 * on this machine that keeps the codes its operator gives it and redeems each once.
 * POST /redeemcode/code.php (a=code, b=game version, c=MD5 of a+b, d=purchase flags): the code's
 * reward ("adfree", "style<n>", "background<n>" or another word the game redeems), or "invalid"
 * for an unknown, already redeemed or wrongly hashed code.
 * Start: java de.belladex.codeserver.CodeServer [port] [code=reward ...]
 */
package de.belladex.codeserver;

import com.sun.net.httpserver.HttpServer;

import de.belladex.hasi.SingletonAbstract;
import de.belladex.scoreserver.ScoreServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CodeServer {

    public static final int DEFAULT_PORT = 8096;

    public final Map<String, String> codes = new HashMap<>();
    public final Set<String> redeemed = new HashSet<>();
    public final HttpServer server;

    public CodeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/redeemcode/code.php", e -> ScoreServer.answer(e, redeem(ScoreServer.form(e))));
    }

    public static void main(String[] args) throws IOException {
        CodeServer s = new CodeServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            if (pair.length == 2) s.addCode(pair[0], pair[1]);
        }
        s.start();
        System.out.println("code server stand-in on http://127.0.0.1:" + s.getPort());
    }

    public synchronized void addCode(String code, String reward) {
        codes.put(code.toLowerCase(Locale.US), reward);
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

    synchronized String redeem(Map<String, String> f) {
        String code = f.getOrDefault("a", ""), version = f.getOrDefault("b", "");
        if (!SingletonAbstract.getHash(code + version).equals(f.getOrDefault("c", "")) || !codes.containsKey(code) || redeemed.contains(code)) {
            return "invalid";
        }
        redeemed.add(code);
        return codes.get(code);
    }
}
