/*
 * Post-save screen driven by the path extra: it keeps that file, shows its name, and offers share
 * or reopen. Sharing wraps the file in a content URI from the app's FileProvider authority and
 * grants read access to whichever app the chooser picks. Reopening hands MainActivity the
 * Activityflag extra and the file name without its extension.
 */
package com.obralix.tool.audiovoicechanger.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.obralix.tool.audiovoicechanger.AppContent.activity.MainActivity;
import com.obralix.tool.audiovoicechanger.R;

import java.io.File;

/**
 * Shown after a save: names the saved file, shares it, or reopens it in the recorder.
 */
public class S_ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private File savedFile;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_share);
        // A missing path extra makes getStringExtra return null, and the File constructor then
        // throws NullPointerException, so callers must always supply it.
        this.savedFile = new File(getIntent().getStringExtra("path"));
        ((TextView) findViewById(R.id.tv_file_name)).setText(this.savedFile.getName());
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority's provider.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.obralix.tool.audiovoicechanger.provider", this.savedFile));
            // Without this flag the receiving app could not open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share audio using"));
        } else {
            // MainActivity's file mode parses <time>#<voice>!<sound>_<ms>, the name without ".mp3".
            String name = this.savedFile.getName();
            Intent editIntent = new Intent(this, MainActivity.class);
            editIntent.putExtra("Activityflag", true);
            // Assumes the saved name ends in .mp3: the last four characters are cut, so
            // x#robot!null_4500.mp3 becomes x#robot!null_4500.
            editIntent.putExtra("filename", name.substring(0, name.length() - ".mp3".length()));
            startActivity(editIntent);
        }
    }
}
