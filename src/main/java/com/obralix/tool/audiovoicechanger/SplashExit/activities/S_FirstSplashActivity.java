/*
 * Launch screen. It requests microphone and storage permissions as soon as it is created, shows
 * the app cards in a four-column grid, and moves to S_SecondSplashActivity when start is tapped.
 * The permission request is asynchronous and no result callback is overridden here, so the start
 * button works whether or not anything is granted, and request code 1 is never read by this class.
 */
package com.obralix.tool.audiovoicechanger.SplashExit.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.audiovoicechanger.R;

import app.ui.adapters.SplashListAdapter;
import model.AppItem;

/**
 * The app's start: asks for the permissions that recording needs, shows the app cards and leads
 * on to the second splash.
 */
public class S_FirstSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_first_splash);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        RecyclerView appList = (RecyclerView) findViewById(R.id.rv_apps);
        appList.setLayoutManager(new GridLayoutManager(this, 4));
        appList.setAdapter(new SplashListAdapter(this, AppItem.loadAll(this)));

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This splash is not finished, so it stays on the back stack below the second
                // splash until something like finishAffinity clears it.
                startActivity(new Intent(S_FirstSplashActivity.this, S_SecondSplashActivity.class));
            }
        });
    }
}
