/*
 * Encodes a map of fields as a URL-encoded form body, posts it to the given URL and reads the
 * whole reply into a UTF-8 string. The app's tasks call post from doInBackground on a worker
 * thread and hand the string to a JSON parse in onPostExecute.
 */
package com.velraria.android.velraria;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the vars as an HTTP form POST and gives back the reply's body. A request that fails gives
 * back an empty string, which the callers' JSON parse rejects.
 */
class ApiClient {

    static String post(String url, HashMap<String, String> vars) {
        HttpURLConnection urlConnection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are joined with '&' only between entries, so a single var gives "a=1" with no
            // trailing separator. The order is the HashMap's iteration order, not the order of the
            // put calls.
            for (Map.Entry<String, String> var : vars.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Both key and value are encoded, so a password such as "a&b=c" is sent as
                // "a%26b%3Dc" and cannot split into extra fields.
                form.append(URLEncoder.encode(var.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(var.getValue(), "UTF-8"));
            }
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is written and the stream closed before the reply is read, so the whole
            // form is sent first.
            OutputStream out = urlConnection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            // HttpURLConnection throws an IOException here for an error status of 400 or above, so
            // such replies also end in the catch and give back the empty string.
            InputStream in = urlConnection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads at most 4096 bytes per call until read returns -1 at the end of the stream. A
            // 10000-byte reply therefore takes at least three reads.
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on both the success and the failure path, so the connection is released either
            // way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
