/*
 * start must run before account or any request, since it loads the shared accounts array from the
 * data file, with {host} replaced by the server's own address, and answer changes that same array
 * under the class lock. handle sends /img/ files raw and wraps every other answer as {"data":
 * ...}; any failure, unknown path or unknown id gives a 404 with no body. The index lists the
 * accounts filtered by the sort_id, type_id and except_site_id query parameters.
 */
package stubs;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the news app's backend API, which cannot be had here: an HTTP server on localhost, started
 * in-process by the run command and the tests, serving the accounts of stubs/data.json and the images of
 * stubs/ (/img/). Subscribing changes an account's state and fans count; an unknown id gets 404.
 */
public class ApiServer {

    private static HttpServer server;
    private static JSONArray accounts;

    /** Starts anew on that port with the accounts in the state the data file gives. */
    public static synchronized void start(int port) throws Exception {
        stop();
        String text = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
        accounts = new JSONObject(text.replace("{host}", "http://localhost:" + port)).getJSONArray("accounts");
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The account with that site_id, or null. */
    public static synchronized JSONObject account(String id) {
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.optJSONObject(i).optString("site_id").equals(id)) {
                return accounts.optJSONObject(i);
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) {
        try (OutputStream out = exchange.getResponseBody()) {
            Uri uri = Uri.parse(exchange.getRequestURI().toString());
            byte[] body;
            if (uri.getPath().startsWith("/img/")) {
                body = Files.readAllBytes(Paths.get("stubs", uri.getLastPathSegment()));
            } else {
                Object data = answer(uri);
                if (data == null) {
                    throw new IllegalArgumentException("not found");
                }
                body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(404, -1);
            } catch (Exception ignored) {
                // the client has gone
            }
        }
    }

    /** The "data" of the answer, or null for an unknown path or id. */
    private static synchronized Object answer(Uri uri) throws Exception {
        String path = uri.getPath();
        if (path.startsWith("/subscribe/detail/")) {
            return account(uri.getLastPathSegment());
        }
        if (path.equals("/subscribe/create") || path.equals("/subscribe/delete")) {
            JSONObject account = account(uri.getQueryParameter("site_id"));
            String state = path.endsWith("create") ? "1" : "0";
            if (account != null && !state.equals(account.getString("is_subscribe"))) {
                account.put("is_subscribe", state).put("fans_num", String.valueOf(account.getInt("fans_num") + (state.equals("1") ? 1 : -1)));
            }
            return account == null ? null : new JSONObject().put("is_subscribe", state).put("fans_num", account.get("fans_num"));
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            JSONArray columns = account.getJSONArray("columns");
            if (path.equals("/subscribe/columns") && account.getString("site_id").equals(uri.getQueryParameter("site_id"))) {
                return columns;
            }
            for (int j = 0; path.equals("/subscribe/contents") && j < columns.length(); j++) {
                if (columns.getJSONObject(j).getString("id").equals(uri.getQueryParameter("column_id"))) {
                    return columns.getJSONObject(j).optJSONArray("contents");
                }
            }
            if (matches(account, uri, "sort_id") && matches(account, uri, "type_id")
                    && !account.getString("site_id").equals(uri.getQueryParameter("except_site_id"))) {
                list.put(account);
            }
        }
        return path.equals("/subscribe/index") ? list : null;
    }

    private static boolean matches(JSONObject account, Uri uri, String key) {
        String wanted = uri.getQueryParameter(key);
        return wanted == null || wanted.equals(account.optString(key));
    }
}
