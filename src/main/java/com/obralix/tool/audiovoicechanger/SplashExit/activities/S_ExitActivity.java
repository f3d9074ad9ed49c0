/*
 * Confirms leaving the app. The layout shows a horizontal row of app cards from AppItem.loadAll,
 * bound through ExitListAdapter, and both buttons report to this activity's own onClick. Yes calls
 * finishAffinity, which ends this activity and the activities below it in the task that share its
 * affinity. Any other click only finishes this screen, which returns to the one that started it.
 */
package com.obralix.tool.audiovoicechanger.SplashExit.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.audiovoicechanger.R;

import app.ui.adapters.ExitListAdapter;
import model.AppItem;

/**
 * Asks before leaving, under a horizontal row of app cards: Yes closes the app, No goes back.
 */
public class S_ExitActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_exit);

        RecyclerView appList = (RecyclerView) findViewById(R.id.rv_apps);
        appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        appList.setAdapter(new ExitListAdapter(this, AppItem.loadAll(this)));

        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any view other than btn_yes counts as No, so a newly registered clickable view would
        // also just close the screen.
        if (view.getId() == R.id.btn_yes) {
            finishAffinity();
        } else {
            finish();
        }
    }
}
