package com.syvovex.qew.host;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
 * part: it loads a page and says what it shows. It also stands in for the error-report upload
 * server (FTP, its address the app's setting error_report_ftp_host, 127.0.0.1:2121): each
 * uploaded file is stored in a folder (-Dhost.uploads, default target/uploads).
 */
public final class LocalWebServer {

    private final HttpServer server;
    private ServerSocket uploads;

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
            // What the app fetches from the outside sites is shown in the run.
            System.out.println("[web] " + exchange.getRequestMethod() + " " + path + " " + status);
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
        LocalWebServer web = new LocalWebServer(new File(root), Integer.getInteger("host.web.port", 8765));
        web.uploads = receiveUploads(new File(System.getProperty("host.uploads", "target/uploads")), 2121);
        return web;
    }

    public void stop() {
        server.stop(0);
        try {
            if (uploads != null) {
                uploads.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /** Accepts FTP uploads on 127.0.0.1:port into dir (USER, PASS, PASV, STOR; other commands are answered 200). */
    public static ServerSocket receiveUploads(File dir, int port) throws IOException {
        dir.mkdirs();
        ServerSocket control = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!control.isClosed()) {
                try (Socket client = control.accept()) {
                    ftpSession(client, dir);
                } catch (IOException e) {
                    // the session or the server ended
                }
            }
        }, "upload-server");
        thread.setDaemon(true);
        thread.start();
        return control;
    }

    private static void ftpSession(Socket client, File dir) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
        OutputStream out = client.getOutputStream();
        ServerSocket data = null;
        reply(out, "220 upload server ready");
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.split(" ")[0].toUpperCase();
            String arg = line.substring(Math.min(line.length(), command.length() + 1));
            if (command.equals("USER")) {
                reply(out, "331 password please");
            } else if (command.equals("PASS")) {
                reply(out, "230 logged in");
            } else if (command.equals("EPSV")) {
                reply(out, "500 not here");
            } else if (command.equals("PASV")) {
                data = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
                int p = data.getLocalPort();
                reply(out, "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")");
            } else if (command.equals("STOR") && data != null) {
                reply(out, "150 sending");
                File file = new File(dir, new File(arg).getName());
                try (Socket transfer = data.accept(); InputStream body = transfer.getInputStream()) {
                    Files.copy(body, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                data.close();
                data = null;
                System.out.println("[upload] " + file.getName() + " " + file.length() + " bytes");
                reply(out, "226 stored");
            } else if (command.equals("QUIT")) {
                reply(out, "221 bye");
                return;
            } else {
                reply(out, "200 ok");
            }
        }
    }

    private static void reply(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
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
