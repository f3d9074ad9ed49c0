/*
 * Tests the share screen that opens for one saved recording; each test builds it from an intent
 * whose "path" extra points at a file that setUp writes to the emulated external storage. Storage,
 * the FileProvider root cache and the static playback fields of AudioEffectProcessor are reset
 * before every test. The tests then check the file-name label, the send intent placed in a
 * chooser, and the edit button reopening the recording in MainActivity, where its PCM data has to
 * reach an AudioTrack.
 */
package com.obralix.tool.audiovoicechanger.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obralix.tool.audiovoicechanger.AppContent.activity.MainActivity;
import com.obralix.tool.audiovoicechanger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import effect.AudioEffectProcessor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class S_ShareActivityTest {
    private static final String NAME = "20260101_120000#robot!null_1500";
    private File saved;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots for the process; each test here has a storage folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // These are static, so playback state from an earlier test would otherwise carry into this
        // one.
        AudioEffectProcessor.isPlaying = false;
        AudioEffectProcessor.audioTrack = null;
        File voiceChanger = new File(Environment.getExternalStorageDirectory(), "VoiceChanger");
        new File(voiceChanger, "RecordFile").mkdirs();
        new File(voiceChanger, "pcmFile").mkdirs();
        saved = new File(voiceChanger, "RecordFile/" + NAME + ".mp3");
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        // The PCM file is named after the part of NAME before '#', and the edit test needs it to
        // exist so that something can be played.
        Files.write(new File(voiceChanger, "pcmFile/20260101_120000.pcm").toPath(), new byte[]{0, 1, 0, 2});
    }

    private S_ShareActivity open() {
        Intent intent = new Intent().putExtra("path", saved.getAbsolutePath());
        // setup() drives the activity through create, start and resume, so its views are laid out
        // and its listeners are set before any click.
        return Robolectric.buildActivity(S_ShareActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSavedFileName() {
        S_ShareActivity activity = open();
        assertEquals(NAME + ".mp3", ((TextView) activity.findViewById(R.id.tv_file_name)).getText().toString());
    }

    @Test
    public void shareSendsTheFileInAChooser() {
        S_ShareActivity activity = open();
        activity.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // Uri.encode escapes the '#' and '!' in the file name, and the path segments follow the
        // VoiceChanger/RecordFile layout made in setUp.
        assertEquals(Uri.parse("content://com.obralix.tool.audiovoicechanger.provider/VoiceChanger/RecordFile/" + Uri.encode(NAME + ".mp3")),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void editReopensTheRecordingInTheRecorder() throws Exception {
        List<Integer> rates = Collections.synchronizedList(new ArrayList<Integer>());
        // Records the sample rate of every audio write; the list is synchronized because the
        // listener may run off the test thread.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> rates.add(format.getSampleRate()));
        S_ShareActivity activity = open();
        activity.findViewById(R.id.btn_edit).performClick();

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), edit.getComponent().getClassName());
        MainActivity recorder = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        assertEquals("00:01", ((Chronometer) recorder.findViewById(R.id.mChronometer)).getText().toString());
        // Playback starts asynchronously, so this polls the main looper at most 250 times, 20 ms
        // apart (about 5 s), stopping at the first recorded write.
        for (int i = 0; i < 250 && rates.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(rates.contains(9000));
    }
}
