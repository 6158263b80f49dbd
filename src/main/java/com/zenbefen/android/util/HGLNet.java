/*
 * Downloads a URL over HTTP into a byte array, blocking the caller, and declares listener types
 * for string answers and errors.
 */
package com.zenbefen.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * Blocking GET; call it off the main thread. A status other than 200 is an IOException.
     */
    public static byte[] load(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each limit is 5 seconds; a timeout leaves load as an IOException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // getResponseCode is what sends the request; any status but 200, such as 404, fails before
        // the body is read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
