package com.zalrilix.syairgurusekumpul;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Splash_Activity extends Activity {
    // Set the duration of the splash screen
    private static final long SPLASH_SCREEN_DELAY = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
    	requestWindowFeature(Window.FEATURE_NO_TITLE);        
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
      
        // The wait runs on a background thread so the splash layout stays responsive.
        new Thread() {

            @Override
            public void run() {
                try {
                    // Wait for the splash duration in 100 ms steps

                	int waited = 0;

                	// Sleeps twenty times at 100 ms each to total SPLASH_SCREEN_DELAY.
                	while(waited < SPLASH_SCREEN_DELAY) {
                		sleep(100);
                		waited += 100;
                	}

                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Runs from finally, so MainActivity opens even if the wait is interrupted,
                    // but not once back has closed the splash.
                    if (!isFinishing()) {
                        Intent intent = new Intent(getApplicationContext(),
                                MainActivity.class);
                        startActivity(intent);
                    }
                    // Removes the splash from the back stack.
                    finish();
                }

            }
        }.start();

    }

}
