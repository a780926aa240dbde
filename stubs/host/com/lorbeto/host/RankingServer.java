// Stand-in part: the ranking servers that the app calls for its top-ten list and its recommended
// apps, which can't be had here. Not part of the app. It answers on MachineSettings.rankingServer()
// (this machine's loopback address, port lorbeto.ranking.port) from a data file that it reads
// again at every request, so a change to the file shows at the app's next load:
//   GET /top10/            the data file's "top10" array (an, category, apk_url, img, pkg)
//   GET /mobile/recommend  its "recommend" array (name, size, icon_path, apk_path)
//   GET /icons/<name>      a file of the "icons" folder beside the data file
// An icon address in the data file that starts with "/" is answered as an address on this server.
// The data file is lorbeto.ranking.data (default stubs/host/ranking/ranking.json). Start it with
//   mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.lorbeto.host.RankingServer
package com.lorbeto.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class RankingServer {
    private final File data;
    private final HttpServer server;

    public RankingServer(File data) throws IOException {
        this.data = data;
        String[] hostAndPort = MachineSettings.rankingServer().split(":");
        server = HttpServer.create(new InetSocketAddress(hostAndPort[0], Integer.parseInt(hostAndPort[1])), 0);
        server.createContext("/top10/", exchange -> answer(exchange, () -> list("top10", "img")));
        server.createContext("/mobile/recommend", exchange -> answer(exchange, () -> list("recommend", "icon_path")));
        server.createContext("/icons/", exchange -> answer(exchange, () -> icon(exchange)));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        File data = new File(System.getProperty("lorbeto.ranking.data", "stubs/host/ranking/ranking.json"));
        new RankingServer(data);
        System.out.println("ranking server on http://" + MachineSettings.rankingServer() + " serving " + data);
    }

    public void stop() {
        server.stop(0);
    }

    /** One array of the data file, its relative icon addresses made addresses on this server. */
    private byte[] list(String name, String iconKey) throws IOException {
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        JsonArray items = new JsonParser().parse(text).getAsJsonObject().getAsJsonArray(name);
        for (JsonElement item : items) {
            JsonObject app = item.getAsJsonObject();
            if (app.has(iconKey) && app.get(iconKey).getAsString().startsWith("/")) {
                app.addProperty(iconKey, "http://" + MachineSettings.rankingServer() + app.get(iconKey).getAsString());
            }
        }
        return items.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] icon(HttpExchange exchange) throws IOException {
        File icon = new File(new File(data.getAbsoluteFile().getParentFile(), "icons"),
                new File(exchange.getRequestURI().getPath()).getName());
        return icon.isFile() ? Files.readAllBytes(icon.toPath()) : null;
    }

    private interface Body {
        byte[] read() throws IOException;
    }

    /** 200 with the body, or 404 when there is none; a data file that can't be read is a 500. */
    private static void answer(HttpExchange exchange, Body body) throws IOException {
        byte[] bytes;
        try {
            bytes = body.read();
        } catch (IOException | RuntimeException e) {
            System.err.println("ranking server: " + e);
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
