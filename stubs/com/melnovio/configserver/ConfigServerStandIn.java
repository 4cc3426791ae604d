// Stand-in for the config server: serves registered JSON bodies and files over loopback HTTP.
package com.melnovio.configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /NAME answers what was registered under NAME (200), anything else 404.
 */
public class ConfigServerStandIn {
    private final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
    private final Map<String, Integer> hits = new HashMap<String, Integer>();
    private HttpServer server;

    public synchronized void serve(String name, String json) {
        bodies.put(name, json.getBytes(Charset.forName("UTF-8")));
    }

    public synchronized void serveFile(String name, byte[] data) {
        bodies.put(name, data);
    }

    public synchronized int getRequestCount(String name) {
        Integer n = hits.get(name);
        return n == null ? 0 : n;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring(1);
                byte[] body;
                synchronized (ConfigServerStandIn.this) {
                    body = bodies.get(name);
                    hits.put(name, getRequestCount(name) + 1);
                }
                if (body == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getBaseUrl() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
    }
}
