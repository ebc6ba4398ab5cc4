/*
 * Screen shown once piracy is detected. It offers exit and store buttons and stops the
 * AppController and the DownloadService when it is created. When it finishes, it finishes all
 * other activities and kills its own process. SecurityGuard.startPirateActivity opens it with
 * single-top and reorder-to-front flags, so a running instance is brought forward.
 */
package com.torvibex.security;

import android.content.Intent;
import android.os.Bundle;

import com.oup.elt.olt.R;
import com.oup.elt.olt.AppController;
import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.DownloadService;

public class PirateActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pirate_activity);

        findViewById(R.id.exit).setOnClickListener(new ExitClickListener(this));
        findViewById(R.id.open_store).setOnClickListener(new OpenStoreClickListener(this));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        
        AppController.getInstance().stop();
        stopService(new Intent(this, DownloadService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates leaving for good from being covered by another window; only
        // leaving for good shuts the app down.
        if ( isFinishing() ) {
            //App may still has other activities not closed. so, we need to finish them all
            forEachActivity(new ActivityFinisher(this));
            //Now we need to kill the application process
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    
    @Override
    protected final void checkSecurity() { }
}
