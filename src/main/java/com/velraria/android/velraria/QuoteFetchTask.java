/*
 * Fetches a quote and shows it in a Snackbar on the drawer header. On the background thread,
 * fetchQuote sends a GET to the quotes endpoint. It reads the body character by character into the
 * static NavDrawer.quoteReply and returns that field. On the UI thread, showQuote parses the text
 * as JSON and displays its "quote" string. Because the body is held in a static field, it is
 * shared by every task instance.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class QuoteFetchTask extends AsyncTask {

    final NavDrawer activity;

    QuoteFetchTask(NavDrawer activity) {
        this.activity = activity;
    }

    protected String fetchQuote(String... urls) {
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL("https://www.examplehost.example/api.php?action=quotes");
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = urlConnection.getInputStream();
            // Get the input stream characters
            InputStreamReader isw = new InputStreamReader(in);
            // The body goes into the shared static NavDrawer.quoteReply. It is reset first so text from
            // an earlier call does not remain.
            NavDrawer.quoteReply = "";
            // read() returns -1 at end of stream. Each character is kept before the next read, so
            // the last character is appended before the loop exits.
            int datum = isw.read();
            while (datum != -1) {
                char current = (char) datum;
                datum = isw.read();
                // Each append creates a new String, so a body of n characters builds n
                // intermediate strings.
                NavDrawer.quoteReply += current;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showServerError(activity.getApplicationContext());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // If the connection fails before the reset above, the previous call's reply is still in
        // the field and is returned, so the last quote is shown again. If it fails partway through
        // reading, the partial text is returned and showQuote's JSON parse reports the error.
        return NavDrawer.quoteReply;
    }

    protected void showQuote(String result) {
        try {
            JSONObject response = new JSONObject(result);
            String quote = response.getString("quote");
            activity.navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
            // The Snackbar is anchored to the header view; its "Action" button has no listener
            // attached.
            Snackbar.make(activity.navigationView.getHeaderView(0), quote, Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showServerError(activity.getApplicationContext());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchQuote((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showQuote((String) result);
    }

}
