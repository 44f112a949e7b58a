package com.solvatra.riyadussalihin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The splash layout stays up for two seconds, then MainActivity is started
                    // from this background thread.
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally, so an interrupted sleep still opens MainActivity, unless
                    // the user has left the splash, which finishes it.
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    if (!isFinishing()) {
                        startActivity(i);
                    }
                }
            }
        };
        splashThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause drops the splash from the back stack once MainActivity covers it.
        finish();
    }

}
