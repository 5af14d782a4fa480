/*
 * Sends one JSON POST, with a ten-second connect timeout and a ten-second read timeout, and
 * returns the response body as text. It answers an empty string for any non-200 status or any
 * exception, so callers never have a failure thrown at them.
 */
package com.cs.sdk;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * POSTs the JSON body in the given encoding and answers the response body, or "" when the
     * request fails.
     */
    public static String sendPostMessage(String url, JSONObject body, String encoding) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=" + encoding);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(encoding));
            out.close();
            // Only 200 counts: a 201 or 204 also gives "". So does an unknown encoding name, which
            // throws at getBytes before this line and is caught below.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e("sendPostMessage " + url + " >> " + conn.getResponseCode());
                return "";
            }
            InputStream in = conn.getInputStream();
            return FileUtil.read(in, encoding);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return "";
        } finally {
            if (conn != null) {
                // Runs on every path, including the early returns.
                conn.disconnect();
            }
        }
    }
}
