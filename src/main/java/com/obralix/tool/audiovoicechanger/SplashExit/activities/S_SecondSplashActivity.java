/*
 * Second splash screen. It shows the app cards in a three-column grid and routes its two buttons
 * through one shared onClick: one to MainActivity and the other to S_MyCreationActivity with the
 * saved recordings. Back does not close this screen; it starts S_ExitActivity. From there Yes ends
 * the task's activities, and No finishes only the exit screen and returns here.
 */
package com.obralix.tool.audiovoicechanger.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.audiovoicechanger.AppContent.activity.MainActivity;
import com.obralix.tool.audiovoicechanger.R;

import app.ui.adapters.SecondSplashListAdapter;
import model.AppItem;

/**
 * Shows the app cards and opens the recorder or the saved recordings; back asks to exit.
 */
public class S_SecondSplashActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_second_splash);

        RecyclerView appList = (RecyclerView) findViewById(R.id.rv_apps);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        appList.setAdapter(new SecondSplashListAdapter(this, AppItem.loadAll(this)));

        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_my_creation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than btn_start opens the saved list, so only the two buttons registered
        // above should use this listener.
        if (view.getId() == R.id.btn_start) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, S_MyCreationActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity stays open beneath the exit prompt.
        startActivity(new Intent(this, S_ExitActivity.class));
    }
}
