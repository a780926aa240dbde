package com.lorbeto.ui.fragment;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorbeto.host.Phone;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

/** A computer's browser at the phone's PC address, as the PC tests use it. */
final class PcBrowser {
    final String base;

    /** Starts the phone on this loopback address and opens its PC page with its hotspot. */
    PcBrowser(String address, Phone phone) throws Exception {
        System.setProperty("lorbeto.address", address);
        base = "http://" + address + ":31085";
        Phone.boot();
        phone.launch();
        for (String command : new String[] {"click skip", "click Tap here to connect with a friend", "click Open drawer",
                "click Connect PC", "click ap_open", "wait 2000"}) {
            phone.run(command);
        }
    }

    /** Opens the phone's address and waits while the phone's user answers (Accept or Cancel). */
    JSONObject ask(Phone phone, String answer) throws Exception {
        assertTrue(get("/").contains("fetch('/verify')"));
        CompletableFuture<String> verdict = CompletableFuture.supplyAsync(() -> get("/verify"));
        phone.run("wait 1000");
        assertTrue(phone.screen(), phone.screen().contains("wants to connect to this phone."));
        phone.run("click " + answer);
        return JSON.parseObject(verdict.get());
    }

    /** Polls the phone's channel until a message holding the given text comes; all that came. */
    String awaitMessage(String channel, String text) {
        String messages = "";
        for (int i = 0; i < 5; i++) {
            messages += get(channel);
            if (messages.contains(text)) {
                return messages;
            }
        }
        throw new AssertionError("no " + text + " on the channel: " + messages);
    }

    String get(String path) {
        try (InputStream in = new URL(base + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String post(String path, String type, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", type);
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
