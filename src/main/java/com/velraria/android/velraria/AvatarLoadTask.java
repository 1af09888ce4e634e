/*
 * Downloads one avatar image on a background thread and shows it in the navigation drawer header's
 * image view. doInBackground hands the execute arguments to fetchAvatar, which builds the URL from
 * the first argument and decodes the response body into a Bitmap. onPostExecute then passes that
 * Bitmap to showAvatar on the UI thread. A failure in either step prints the stack trace and calls
 * AppUtils.showServerError.
 */
package com.velraria.android.velraria;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;

class AvatarLoadTask extends AsyncTask {

    final NavDrawer activity;

    AvatarLoadTask(NavDrawer activity) {
        this.activity = activity;
    }

    protected Bitmap fetchAvatar(String... urls) {
        HttpURLConnection urlConnection = null;
        // Only urls[0] is read, and it is appended to the avatar base path as given. For example,
        // "a.png" gives the base path followed by "a.png".
        String uri = "https://www.examplehost.example/img/avatars/" + urls[0];

        try {
            URL url = new URL(uri);
            urlConnection = (HttpURLConnection) url.openConnection();
            // This will download image to Bitmap
            return BitmapFactory.decodeStream(urlConnection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showServerError(activity.getApplicationContext());
        } finally {
            // Runs after the decoded Bitmap is returned as well as after an exception, so the
            // connection is released on both paths.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only when the download or decode threw. showAvatar then passes null on to
        // setImageBitmap.
        return null;
    }

    protected void showAvatar(Bitmap image) {
        try {
            // The drawer view is looked up again and stored back into the activity's shared
            // navigationView field before the header is read.
            activity.navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
            View header = activity.navigationView.getHeaderView(0);
            ImageView imageView = (ImageView) header.findViewById(R.id.imageView);
            imageView.setImageBitmap(image);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showServerError(activity.getApplicationContext());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchAvatar((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showAvatar((Bitmap) result);
    }

}
