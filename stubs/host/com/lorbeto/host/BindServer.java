// Stand-in part: a small working replacement of the PC bind server, the outside service that the
// app's QR scanner (CaptureFragment) calls at a fixed host, which can't be had here. Not part of the
// app. It runs on this machine at MachineSettings.bindHost() (loopback port lorbeto.bind.port).
// A computer's browser opens its page, which shows a new code as a QR image; the phone scans the
// code and calls /authserv/bindme.php?hashcode=<code>&bindaddr=<the phone's address>, which it
// records; the page then asks /authserv/bindme.php?hashcode=<code> for that address and opens the
// phone's own pages there.
package com.lorbeto.host;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class BindServer {
    /** Each code a phone bound, with the address it gave. */
    private final Map<String, String> addresses = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    public BindServer(String hostAndPort) throws IOException {
        String[] parts = hostAndPort.split(":");
        server = HttpServer.create(new InetSocketAddress(parts[0], Integer.parseInt(parts[1])), 0);
        server.createContext("/authserv/bindme.php", this::bind);
        server.createContext("/authserv/qrcode.png", this::qrCode);
        server.createContext("/", this::page);
    }

    public static void main(String[] args) throws IOException {
        BindServer bind = new BindServer(MachineSettings.bindHost());
        bind.start();
        System.out.println("bind server on http://" + MachineSettings.bindHost() + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** With bindaddr: the phone binds the code to its address. Without: the PC asks for it. */
    private void bind(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String code = query.get("hashcode");
        String address = query.get("bindaddr");
        if (code == null || code.isEmpty()) {
            answer(exchange, 400, "text/plain", "no hashcode".getBytes(StandardCharsets.UTF_8));
        } else if (address != null) {
            addresses.put(code, address);
            System.out.println("bound " + code + " to " + address);
            answer(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else if (addresses.containsKey(code)) {
            answer(exchange, 200, "text/plain", addresses.get(code).getBytes(StandardCharsets.UTF_8));
        } else {
            answer(exchange, 404, "text/plain", "not bound yet".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void qrCode(HttpExchange exchange) throws IOException {
        String code = query(exchange).get("hashcode");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(code == null ? "" : code, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            answer(exchange, 200, "image/png", png.toByteArray());
        } catch (WriterException | IllegalArgumentException e) {
            answer(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The PC's page: a new code as a QR image, then the phone's pages once the phone bound it. */
    private void page(HttpExchange exchange) throws IOException {
        String code = UUID.randomUUID().toString().substring(0, 8);
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Connect a phone</title></head><body>\n"
                + "<h1>Connect a phone</h1>\n"
                + "<p>On the phone, open Connect PC, tap Scan QR code and point the camera at this code.</p>\n"
                + "<img src=\"/authserv/qrcode.png?hashcode=" + code + "\" alt=\"" + code + "\">\n"
                + "<p>Code: <span id=\"code\">" + code + "</span></p>\n<p id=\"state\">Waiting for the phone...</p>\n"
                + "<script>\nfunction ask() {\n"
                + "    fetch('/authserv/bindme.php?hashcode=" + code + "').then(function (response) {\n"
                + "        return response.ok ? response.text() : '';\n"
                + "    }).then(function (address) {\n"
                + "        if (address) { location.href = 'http://' + address + '/'; } else { setTimeout(ask, 1000); }\n"
                + "    }, function () { setTimeout(ask, 1000); });\n"
                + "}\nask();\n</script>\n</body></html>\n";
        answer(exchange, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameAndValue[0], "UTF-8"),
                    nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], "UTF-8") : "");
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
