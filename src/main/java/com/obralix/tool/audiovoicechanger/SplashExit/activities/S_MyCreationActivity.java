package com.obralix.tool.audiovoicechanger.SplashExit.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.audiovoicechanger.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.adapters.CreationListAdapter;

/**
 * Lists the saved recordings, the .mp3 files in VoiceChanger/RecordFile, or the empty view when
 * there are none.
 */
public class S_MyCreationActivity extends AppCompatActivity {
    /**
     * Shown when the list is empty; the delete action shows it after removing the last row.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static View emptyView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_mycreation);
        // Set before the adapter is built, so deleting a row can reach the view through this
        // static field.
        emptyView = findViewById(R.id.tv_empty);

        ArrayList<String> filePaths = new ArrayList<>();
        // listFiles() returns null when the folder does not exist yet or cannot be read; the check
        // below covers that.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile").listFiles();
        if (files != null) {
            // File compares by path, so rows run in name order; saved names start with their time
            // stamp, so the oldest comes first.
            Arrays.sort(files);
            for (File file : files) {
                // recordingdata.mp3 is the take being recorded, not a saved one.
                if (file.getName().endsWith(".mp3") && !file.getName().equals("recordingdata.mp3")) {
                    filePaths.add(file.getAbsolutePath());
                }
            }
        }
        RecyclerView creationList = (RecyclerView) findViewById(R.id.rv_creations);
        creationList.setLayoutManager(new LinearLayoutManager(this));
        creationList.setAdapter(new CreationListAdapter(this, filePaths));
        emptyView.setVisibility(filePaths.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
