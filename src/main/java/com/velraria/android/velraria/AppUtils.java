/*
 * Static helpers that the screens and tasks call around each request. They check for a network
 * before a task starts and show dialogs or toasts when a request fails. They end the session by
 * clearing the saved preferences when the server refuses a token. They also post a shell-expiry
 * notification, gated by a threshold saved in the same "velraRiaPref" store that LoginTask writes.
 */
package com.velraria.android.velraria;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.velraria.android.velraria.model.Account;

/**
 * Helpers shared by the activities, fragments and tasks: network state, messages, the end of a
 * session and the shell expiry notification.
 */
class AppUtils {

    /**
     * getActiveNetworkInfo returns null when no network is active, so both "none" and "not
     * connected" give false and callers show the dialog instead of starting a task.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    static void showNoNetworkDialog(Context context) {
        // Needs a context that can host a window, such as an activity. The OK button has no
        // listener, so it only dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("No network");
        alertDialog.setMessage("There is no network connection. Please enable your internet connection.");
        alertDialog.setPositiveButton("OK", null);
        alertDialog.create().show();
    }

    /**
     * Posted to the main thread, so the worker threads of the tasks may call it too.
     */
    static void showServerError(final Context context) {
        // The toast appears once the main thread has finished its current work, not at the moment
        // of the call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showMessage(context, "The server could not be reached or answered wrongly. Please try again later.");
            }
        });
    }

    static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The session is over: the saved session is cleared and the login form opens.
     */
    static void logoutUnauthorized(Context context) {
        // clear removes every key in velraRiaPref, not only the session keys, so a saved notiHours
        // is reset as well. commit writes synchronously, so MainActivity reads the cleared state
        // when it starts.
        SharedPreferences.Editor editor = context.getSharedPreferences("velraRiaPref", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        showMessage(context, "Hmm, seems like your session is out. Please login again.");
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets the application context that the tasks pass start an activity. CLEAR_TASK
        // drops the existing back stack, so Back cannot return to the logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Posts a notification of the hours left on the account's free shell when they are within the
     * saved "notiHours".
     */
    static void notifyShellExpiring(Context context, Context notificationContext, Account account) {
        // With no saved value the threshold is 0, so only an account with 0 or fewer hours is
        // notified. With notiHours 24, an account with 30 hours returns early and one with 24
        // hours gets the notification.
        int notiHours = context.getSharedPreferences("velraRiaPref", Context.MODE_PRIVATE).getInt("notiHours", 0);
        if (account.getShellHours() > notiHours) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) notificationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O (API 26) on. On older versions the
        // builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("shell_expiry",
                    "Shell expiry", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationContext, "shell_expiry")
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("Free shell expiring")
                .setContentText("Your free shell expires in " + account.getShellHours() + " hours.");
        // The fixed id 1 makes each new expiry notification replace the previous one instead of
        // stacking.
        notificationManager.notify(1, builder.build());
    }

    /**
     * LoginTask sends this name as the device. A manufacturer "Maker" and model "Phone" give
     * "Maker Phone", which is why HomeTest matches the rows by their endings.
     */
    static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
