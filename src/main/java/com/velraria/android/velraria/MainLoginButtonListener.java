package com.velraria.android.velraria;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Dims the button background to 80 on press and restores 200 on release.
 */
class MainLoginButtonListener implements View.OnTouchListener{

    MainActivity activity;
    Button button;
    MainLoginButtonListener(MainActivity a, Button b){
    	activity=a;
    	button=b;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Dim the button while it is pressed
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
        	button.getBackground().setAlpha(80);
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
        	button.getBackground().setAlpha(200);
        }
		// Returning false leaves the event unconsumed, so the layout's onClick still runs.
		return false;
	}
}
