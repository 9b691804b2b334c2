package com.syvovex.qew.host;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the outside web sites the app opens (the help and FAQ pages): a small HTTP
 * server on this machine (127.0.0.1, port -Dhost.web.port, default 8765, the port the app's URL
 * settings in res/values/strings.xml name) that serves the files of a folder (-Dhost.web, e.g.
 * stubs/data/web; a path ending in '/' serves its index.html). fetch() is the device browser's
 * part: it loads a page and says what it shows.
 */
public final class LocalWebServer {

    private final HttpServer server;

    public LocalWebServer(File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path.endsWith("/") ? path + "index.html" : path);
            byte[] body;
            int status;
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
                status = 200;
            } else {
                body = "<html><head><title>Not found</title></head></html>".getBytes(StandardCharsets.UTF_8);
                status = 404;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Starts the server when -Dhost.web names a folder; null otherwise. */
    public static LocalWebServer startIfAsked() throws IOException {
        String root = System.getProperty("host.web", "");
        if (root.isEmpty()) {
            return null;
        }
        return new LocalWebServer(new File(root), Integer.getInteger("host.web.port", 8765));
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether the intent asks a browser to show an http page. */
    public static boolean isWebPage(Intent intent) {
        return Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                && "http".equals(intent.getData().getScheme());
    }

    /** Loads a page as a browser would and tells its address, status and title. */
    public static String fetch(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            in.close();
            Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(bytes.toString(StandardCharsets.UTF_8));
            return address + " " + status + " \"" + (title.find() ? title.group(1).trim() : "") + "\"";
        } catch (IOException e) {
            return address + " not loaded: " + e;
        }
    }
}
