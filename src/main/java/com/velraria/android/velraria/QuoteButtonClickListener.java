/*
 * When clicked, starts a QuoteFetchTask if AppUtils.isNetworkAvailable reports a connection, and
 * otherwise shows AppUtils' no-network dialog.
 */
package com.velraria.android.velraria;

import android.view.View;

class QuoteButtonClickListener implements View.OnClickListener {

    final NavDrawer activity;

    QuoteButtonClickListener(NavDrawer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(activity)) {
            new QuoteFetchTask(this.activity).execute(new String[0]);
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }

}
