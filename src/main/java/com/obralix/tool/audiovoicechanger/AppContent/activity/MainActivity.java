/*
 * Records microphone audio as 16-bit mono PCM and replays it through AudioEffectProcessor at one
 * of twelve preset rates, optionally over one of eight bundled sound clips, while a MediaRecorder
 * captures the microphone for saving. RecordAudioTask writes the PCM, LoadPcmTask reads it back
 * into samples and applies a preset, and ProcessAudioTask runs the processor off the UI thread.
 * execute() queues these tasks on AsyncTask's serial executor, so they run in call order.
 * CountDownTimers sized from AudioEffectProcessor.durationSeconds end playback and capture. Saving
 * puts both effect keys and the length in the file name, and a launch with "Activityflag" parses
 * that name back to replay it.
 */
package com.obralix.tool.audiovoicechanger.AppContent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.obralix.tool.audiovoicechanger.AppContent.PcmFileUtils;
import com.obralix.tool.audiovoicechanger.R;
import com.obralix.tool.audiovoicechanger.SplashExit.activities.S_ShareActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import effect.AudioEffectProcessor;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate. Toasts use it as their context, and LoadPcmTask checks
     * isFinishing() on it before dismissing its dialog.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Activity activityInstance;
    /**
     * Points at the PCM file LoadPcmTask last opened: TempFile/<recordBaseName>.pcm after a
     * recording, or pcmFile/<fileBaseName>.pcm in file mode. Being static, it keeps its value
     * across activity instances.
     */
    public static File currentPcmFile = null;

    /**
     * Loaded from R.anim.slide_down in bindViews. Its end listener makes customLayout visible.
     */
    private Animation slide;
    private String tag = "MainActivity";
    /**
     * effectTimer times a sound-clip playback (startEffectTimer) and ends in releaseAudio.
     * stopTimer times a voice-only playback (startPlayback) and ends in stopPlayback. stopPlayback
     * cancels only effectTimer, releaseAudio and startEffect cancel only stopTimer, and stopAll
     * cancels both.
     */
    private CountDownTimer effectTimer = null;
    private CountDownTimer stopTimer = null;
    /**
     * Created by recordAudio and only stopped, not released, when a recording ends, so it stays
     * non-null afterwards. The voice handlers, startEffectTimer, startPlayback and the save button
     * treat non-null as meaning a recording exists. Only stopAll and the next recordAudio release
     * and replace it.
     */
    private AudioRecord audioRecord = null;
    private ToggleButton recordToggle;
    /**
     * Each voice and sound effect has a base icon and a *_play icon. After swapToPlayPair or
     * swapToStopPair, exactly one icon of each pair is visible. The click handlers use
     * getVisibility() on these icons to decide whether a click starts anything.
     */
    private ImageView oldPersonButton, turtleSpeedButton, ladyButton, littleBoyButton, rabbitButton,
            littleGirlButton, echoButton, snailButton, ghostVoiceButton, robotButton, beeButton,
            giantButton, oldPersonPlayButton, turtleSpeedPlayButton,
            ladyPlayButton, littleBoyPlayButton, rabbitPlayButton, littleGirlPlayButton,
            echoPlayButton, snailPlayButton, ghostVoicePlayButton, robotPlayButton,
            beePlayButton, giantPlayButton, bubbleButton, fireButton, rainButton, evilButton,
            insectButton, ghostButton, cheersButton, fluteButton, bubblePlayButton, firePlayButton,
            rainPlayButton, evilPlayButton, insectPlayButton, ghostPlayButton, cheersPlayButton,
            flutePlayButton, saveButton, backButton;
    /**
     * customLayout's clicks reach onClick but match no case in either handler. seekBarLayout is
     * hidden while recording and shown again afterwards.
     */
    private LinearLayout customLayout, seekBarLayout;
    /**
     * These bars only display a preset's position. Their listeners are empty and nothing in this
     * class reads their progress, so dragging them changes no processing.
     */
    private SeekBar genderSeekBar, speedSeekBar;
    /**
     * Voice key taken from the launch file name in file mode, which LoadPcmTask passes to
     * selectEffectByKey. The initial "oldperson" applies only when file mode starts without a
     * "filename" extra.
     */
    private String defaultEffectKey = "oldperson";
    /**
     * Timestamp base of the temporary PCM, in the form yyyyMMdd_HHmmss, set by recordAudio or
     * copied from fileBaseName in file mode. LoadPcmTask and the save path both rebuild
     * TempFile/<recordBaseName>.pcm from it.
     */
    private String recordBaseName = "";
    /**
     * True whenever no recording loop is writing. The toggle clears it at record start,
     * recordAudio clears it on each successful read and sets it after the loop, and onBackPressed
     * and the save button branch on it.
     */
    private boolean isStopped = true;
    /**
     * Allows one save per recording. It is set when LoadPcmTask applies the default preset after
     * recording, or at launch in file mode, and the save button clears it before copying.
     */
    private boolean isSavePending = false;

    /**
     * Sound key last started by playEffectByKey. A *_play icon replays its clip only when its own
     * key equals this value.
     */
    private String currentEffectKey = "";
    private MediaPlayer mediaPlayer = null;
    private Chronometer chronometer = null;

    /**
     * Set by every sound-clip base click. While it is set, startEffect and applyEffectIndex clear
     * it instead of storing a new effectIndex, so the voice preset chosen earlier survives under
     * the clip.
     */
    private boolean isEffectPending = false;
    /**
     * Set when a recording starts. LoadPcmTask consumes it to apply the old-person preset once the
     * PCM is read back. onBackPressed clears it before stopping a running recording, so no preset
     * follows that stop.
     */
    private boolean isOldPersonPending = false;

    /**
     * Always set to 2 by LoadPcmTask, matching the 16-bit samples recordAudio writes.
     */
    private int bytesPerSample;
    private int sampleCount;
    private long pcmFileLength;
    private File pcmFile;
    /**
     * Holds sampleCount decoded samples plus a trailing slot left at 0 (length sampleCount + 1).
     * processAudio hands this array reference, not a copy, to audioEffect.
     */
    private short[] samples;

    /**
     * Captures the microphone into RecordFile/recordingdata.mp3 while an effect plays.
     * prepareRecorder creates it lazily, and stopPlayback or releaseAudio stops and nulls it when
     * isRecording is true.
     */
    private MediaRecorder mediaRecorder = null;
    /**
     * Gates the MediaRecorder. prepareRecorder starts it only while this is true, and stopPlayback
     * and releaseAudio stop it only while this is true and then clear it.
     */
    private boolean isRecording = true;
    /**
     * Loop condition of recordAudio's read loop on the background thread.
     * RecordAudioTask.onPreExecute sets it, and releasing the toggle clears it.
     */
    private Boolean isRecordingActive = false;
    /**
     * Last preset rate given to processAudio. Its values come from the fixed index table in
     * applyEffectIndex.
     */
    private int playbackRate;
    /**
     * Timer length in ms: AudioEffectProcessor.durationSeconds × 1000, truncated. For example,
     * 2.75f gives 2750.
     */
    private long delayMs = 0;
    /**
     * Index 0–11 of the last voice preset started while no sound clip was pending. playEffectByKey
     * reapplies it so the same voice plays under a clip.
     */
    private int effectIndex;
    /**
     * Base part of the launch file name. It is also the name of the PCM file in pcmFile/, and
     * LoadPcmTask clears it when reading that file fails.
     */
    private String fileBaseName = "";
    private String fileEffectName;
    /**
     * Sound key written after '!' in the saved name. resetButtons sets it to null, string
     * concatenation writes null as "null", and onCreate reads "null" back as meaning no sound
     * clip.
     */
    private String currentEffect;
    private File tempDir;
    /**
     * Voice key written before '!' in the saved name. Every voice click sets it, as does the
     * launch name or LoadPcmTask's default preset.
     */
    private String fileEffectKey = "";
    /**
     * Set by prepareRecorder to RecordFile/recordingdata.mp3 when it creates a recorder.
     * startEffect and the sound handlers null it, which does not affect a recorder that already
     * exists.
     */
    private String recordFilePath;
    /**
     * Recording length in ms. It comes from the launch name in file mode; otherwise the save
     * button copies it from recordedMillis.
     */
    private long durationMs;
    /**
     * isFromIntent selects file mode, replaying a saved recording, from the "Activityflag" extra;
     * starting a new recording clears it. isVoiceEffectOn is true when the launch name carries a
     * sound key other than "null".
     */
    private boolean isFromIntent, isVoiceEffectOn;
    /**
     * Never reassigned, so playEffectByKey always seeks to 0.
     */
    private int playbackPosition = 0;
    private String lastEffect;
    private File lastPcmFile;
    /**
     * True from a file-mode launch until the first startPlayback delay elapses. Meanwhile the
     * record toggle stays disabled and dimmed.
     */
    private boolean isToggleLocked = false;
    /**
     * Set by the first recording and never cleared in this class. From then on, onBackPressed
     * skips its first super.onBackPressed call.
     */
    private boolean isRecordingLocked = false;
    /**
     * Length of the last recording in ms, measured with System.nanoTime in recordAudio. The save
     * button requires more than 1000; file mode sets it to 1005 so that check passes, and the
     * toggle resets it to 0.
     */
    private int recordedMillis = 0;
    /**
     * One processor per activity, created in onCreate. processAudio loads its fields and
     * ProcessAudioTask calls run().
     */
    private AudioEffectProcessor audioEffect = null;
    /**
     * True while a sound clip drives playback. ProcessAudioTask then skips startPlayback, because
     * startEffectTimer has already started the capture and its own timer.
     */
    private boolean isSingleEffect = false;
    /**
     * Full path of the last saved .mp3, passed as the "path" extra to S_ShareActivity.
     */
    private String savedFilePath;

    /**
     * Puts the screen back into its after-recording state when onBackPressed stops a running
     * recording. The chronometer is stopped and zeroed, all voice base icons, the sliders and save
     * are shown, and all voice play icons are hidden. The sound-clip icons are left as they were.
     */
    @SuppressLint("WrongConstant")
    private void resetLayout() {

        this.isRecordingActive = false;
        this.chronometer.stop();
        this.isStopped = true;
        // Setting the base to the current elapsedRealtime makes the chronometer read 00:00.
        this.chronometer.setBase(SystemClock.elapsedRealtime());

        this.turtleSpeedButton.setVisibility(View.VISIBLE);
        this.oldPersonButton.setVisibility(View.VISIBLE);
        this.ladyButton.setVisibility(View.VISIBLE);
        this.littleBoyButton.setVisibility(View.VISIBLE);
        this.rabbitButton.setVisibility(View.VISIBLE);
        this.littleGirlButton.setVisibility(View.VISIBLE);
        this.echoButton.setVisibility(View.VISIBLE);
        this.snailButton.setVisibility(View.VISIBLE);
        this.ghostVoiceButton.setVisibility(View.VISIBLE);
        this.robotButton.setVisibility(View.VISIBLE);
        this.beeButton.setVisibility(View.VISIBLE);
        this.giantButton.setVisibility(View.VISIBLE);
        this.seekBarLayout.setVisibility(View.VISIBLE);
        this.saveButton.setVisibility(View.VISIBLE);

        this.turtleSpeedPlayButton.setVisibility(View.GONE);
        this.oldPersonPlayButton.setVisibility(View.GONE);
        this.echoPlayButton.setVisibility(View.GONE);
        this.ladyPlayButton.setVisibility(View.GONE);
        this.littleBoyPlayButton.setVisibility(View.GONE);
        this.littleGirlPlayButton.setVisibility(View.GONE);
        this.rabbitPlayButton.setVisibility(View.GONE);
        this.snailPlayButton.setVisibility(View.GONE);
        this.ghostVoicePlayButton.setVisibility(View.GONE);
        this.robotPlayButton.setVisibility(View.GONE);
        this.beePlayButton.setVisibility(View.GONE);
        this.giantPlayButton.setVisibility(View.GONE);
    }

    /**
     * Routes the toggle, chronometer, back, save, customLayout and every effect icon to onClick.
     * bindViews must have run first, otherwise these fields are null and the calls throw
     * NullPointerException.
     */
    private void setListeners() {
        this.recordToggle.setOnClickListener(this);
        this.chronometer.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.customLayout.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);


        this.bubbleButton.setOnClickListener(this);
        this.fireButton.setOnClickListener(this);
        this.rainButton.setOnClickListener(this);
        this.evilButton.setOnClickListener(this);
        this.insectButton.setOnClickListener(this);
        this.ghostButton.setOnClickListener(this);
        this.cheersButton.setOnClickListener(this);
        this.fluteButton.setOnClickListener(this);

        this.bubblePlayButton.setOnClickListener(this);
        this.firePlayButton.setOnClickListener(this);
        this.rainPlayButton.setOnClickListener(this);
        this.evilPlayButton.setOnClickListener(this);
        this.insectPlayButton.setOnClickListener(this);
        this.ghostPlayButton.setOnClickListener(this);
        this.cheersPlayButton.setOnClickListener(this);
        this.flutePlayButton.setOnClickListener(this);

        this.oldPersonButton.setOnClickListener(this);
        this.turtleSpeedButton.setOnClickListener(this);
        this.ladyButton.setOnClickListener(this);
        this.littleBoyButton.setOnClickListener(this);
        this.rabbitButton.setOnClickListener(this);
        this.littleGirlButton.setOnClickListener(this);
        this.echoButton.setOnClickListener(this);
        this.snailButton.setOnClickListener(this);
        this.ghostVoiceButton.setOnClickListener(this);
        this.robotButton.setOnClickListener(this);
        this.beeButton.setOnClickListener(this);
        this.giantButton.setOnClickListener(this);

        this.oldPersonPlayButton.setOnClickListener(this);
        this.turtleSpeedPlayButton.setOnClickListener(this);
        this.ladyPlayButton.setOnClickListener(this);
        this.littleBoyPlayButton.setOnClickListener(this);
        this.rabbitPlayButton.setOnClickListener(this);
        this.littleGirlPlayButton.setOnClickListener(this);
        this.echoPlayButton.setOnClickListener(this);
        this.snailPlayButton.setOnClickListener(this);
        this.ghostVoicePlayButton.setOnClickListener(this);
        this.robotPlayButton.setOnClickListener(this);
        this.beePlayButton.setOnClickListener(this);
        this.giantPlayButton.setOnClickListener(this);

        // Both slider listeners are empty, so a slider only shows the preset position that a voice
        // handler sets.
        this.genderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Looks up all views and creates the first MediaPlayer. That idle player only lets the
     * mediaPlayer != null checks in handleClick pass; playEffectByKey releases it and creates a
     * prepared one with MediaPlayer.create.
     */
    private void bindViews() {
        mediaPlayer=new MediaPlayer();
        this.slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        // The listener reads customLayout when the animation ends, so the field only has to be
        // assigned by then, not before this line.
        this.slide.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            @SuppressLint({"WrongConstant"})
            public void onAnimationEnd(Animation animation) {
                MainActivity.this.customLayout.setVisibility(View.VISIBLE);
            }
        });

        this.customLayout = (LinearLayout) findViewById(R.id.ll_custom_layout);

        this.saveButton = (ImageView) findViewById(R.id.audio_save);

        this.recordToggle = (ToggleButton) findViewById(R.id.togel_Btn);
        ToggleButton bubbleTypeButton = (ToggleButton) findViewById(R.id.togel_Btn_Light);

        this.chronometer = (Chronometer) findViewById(R.id.mChronometer);
        this.backButton = (ImageView) findViewById(R.id.iv_back);

        this.seekBarLayout = (LinearLayout) findViewById(R.id.ll_all_seekbar);

        this.genderSeekBar = (SeekBar) findViewById(R.id.seekBarGender);
        // Both bars have the range 0–100, and every preset places them inside it, for example bee
        // at 10 and 98.
        this.genderSeekBar.setProgress(0);
        this.genderSeekBar.setMax(100);

        this.speedSeekBar = (SeekBar) findViewById(R.id.seekBarSpeed);
        this.speedSeekBar.setProgress(0);
        this.speedSeekBar.setMax(100);

        this.oldPersonButton = (ImageView) findViewById(R.id.iv_oldperson);
        this.turtleSpeedButton = (ImageView) findViewById(R.id.iv_turtlespeed);
        this.ladyButton = (ImageView) findViewById(R.id.iv_lady);
        this.rabbitButton = (ImageView) findViewById(R.id.iv_rabbit);
        this.littleBoyButton = (ImageView) findViewById(R.id.iv_littleboy);
        this.littleGirlButton = (ImageView) findViewById(R.id.iv_littlegirl);
        this.echoButton = (ImageView) findViewById(R.id.iv_echo);
        this.snailButton = (ImageView) findViewById(R.id.iv_snail);
        this.ghostVoiceButton = (ImageView) findViewById(R.id.iv_ghost_voice);
        this.robotButton = (ImageView) findViewById(R.id.iv_robot);
        this.beeButton = (ImageView) findViewById(R.id.iv_bee);
        this.giantButton = (ImageView) findViewById(R.id.iv_giant);


        this.oldPersonPlayButton = (ImageView) findViewById(R.id.iv_oldperson_play);
        this.turtleSpeedPlayButton = (ImageView) findViewById(R.id.iv_turtlespeed_play);
        this.ladyPlayButton = (ImageView) findViewById(R.id.iv_lady_play);
        this.rabbitPlayButton = (ImageView) findViewById(R.id.iv_rabbit_play);
        this.littleBoyPlayButton = (ImageView) findViewById(R.id.iv_littleboy_play);
        this.littleGirlPlayButton = (ImageView) findViewById(R.id.iv_littlegirl_play);
        this.echoPlayButton = (ImageView) findViewById(R.id.iv_echo_play);
        this.snailPlayButton = (ImageView) findViewById(R.id.iv_snail_play);
        this.ghostVoicePlayButton = (ImageView) findViewById(R.id.iv_ghost_voice_play);
        this.robotPlayButton = (ImageView) findViewById(R.id.iv_robot_play);
        this.beePlayButton = (ImageView) findViewById(R.id.iv_bee_play);
        this.giantPlayButton = (ImageView) findViewById(R.id.iv_giant_play);

        this.bubbleButton = (ImageView) findViewById(R.id.btn_bubble);
        this.fireButton = (ImageView) findViewById(R.id.btn_fire);
        this.rainButton = (ImageView) findViewById(R.id.btn_rain);
        this.evilButton = (ImageView) findViewById(R.id.btn_evil);
        this.insectButton = (ImageView) findViewById(R.id.btn_insect);
        this.ghostButton = (ImageView) findViewById(R.id.btn_ghost);
        this.cheersButton = (ImageView) findViewById(R.id.btn_cheers);
        this.fluteButton = (ImageView) findViewById(R.id.btn_flute);

        this.bubblePlayButton = (ImageView) findViewById(R.id.btn_bubble_play);
        this.firePlayButton = (ImageView) findViewById(R.id.btn_fire_play);
        this.rainPlayButton = (ImageView) findViewById(R.id.btn_rain_play);
        this.evilPlayButton = (ImageView) findViewById(R.id.btn_evil_play);
        this.insectPlayButton = (ImageView) findViewById(R.id.btn_insect_play);
        this.ghostPlayButton = (ImageView) findViewById(R.id.btn_ghost_play);
        this.cheersPlayButton = (ImageView) findViewById(R.id.btn_cheers_play);
        this.flutePlayButton = (ImageView) findViewById(R.id.btn_flute_play);
    }

    /**
     * Full teardown used by onBackPressed. It releases the processor's AudioTrack, a playing
     * MediaPlayer, the MediaRecorder, both timers and the AudioRecord. Each resource has its own
     * try block, so a failure on one still lets the rest run.
     */
    private void stopAll() {
        try {
            if (AudioEffectProcessor.audioTrack != null) {
                AudioEffectProcessor.audioTrack.flush();
                AudioEffectProcessor.audioTrack.stop();
                AudioEffectProcessor.audioTrack.release();
                AudioEffectProcessor.audioTrack = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // Only a player that is currently playing is stopped, released and nulled. A paused or
            // completed player stays in the field untouched.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        }
        try {
            // The recorder is released directly here; unlike stopPlayback, no stop() or reset()
            // call comes first.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.effectTimer != null) {
            this.effectTimer.cancel();
        }
        if (this.stopTimer != null) {
            this.stopTimer.cancel();
        }
        try {
            // Releasing and nulling audioRecord makes later voice clicks and the save button
            // behave as if nothing had been recorded.
            if (this.audioRecord != null) {
                this.audioRecord.stop();
                this.audioRecord.release();
                this.audioRecord = null;
            }
        } catch (IllegalStateException e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Runs on RecordAudioTask's background thread and blocks until isRecordingActive turns false.
     * Each 16-bit sample is written big-endian by DataOutputStream.writeShort to
     * TempFile/<yyyyMMdd_HHmmss>.pcm, and LoadPcmTask reads it back with readShort in the same
     * byte order. The elapsed time is stored in recordedMillis.
     */
    private void recordAudio() {
        try {
            // Releases the previous AudioRecord first, so each recording opens a new one. Any
            // failure here is ignored.
            if (this.audioRecord != null) {
                this.audioRecord.stop();
                this.audioRecord.release();
                this.audioRecord = null;
            }
        } catch (Exception e) {
        }
        double nanoTime;
        int millis = 0;
        try {
            // The TempFile directory must already exist (createDirectories makes it). Otherwise
            // FileOutputStream throws and the outer catch ends the method without recording.
            this.tempDir = new File(Environment.getExternalStorageDirectory().getPath() + "/VoiceChanger/TempFile/");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date date = new Date();
            this.recordBaseName = simpleDateFormat.format(date);
            File file = new File(this.tempDir, this.recordBaseName + ".pcm");
            DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

            // The same sample rate, channel config and encoding must be passed to the AudioRecord
            // constructor below, or the buffer size will not match the stream.
            int minBufferSize = AudioRecord.getMinBufferSize(11025, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // A negative error code from getMinBufferSize makes this allocation throw
            // NegativeArraySizeException. The outer catch absorbs it, so nothing is recorded.
            short[] buffer = new short[minBufferSize];
            // The buffer is sized in shorts but getMinBufferSize returns bytes, so each read can
            // take up to twice the minimum buffer.
            this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 11025, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            long startNanos = System.nanoTime();
            if (minBufferSize > 0) {
                this.audioRecord.startRecording();
            }
            // The flag is written on the UI thread and polled here. Each read blocks until samples
            // arrive, so the loop ends within one read after the toggle is released.
            while (this.isRecordingActive) {
                int read = this.audioRecord.read(buffer, 0, minBufferSize);
                // Other negative results fall through, but the inner loop then writes nothing,
                // because i < read never holds.
                if (read != AudioRecord.ERROR_INVALID_OPERATION) {
                    this.isStopped = false;
                    for (int i = 0; i < read; i++) {
                        dataOutputStream.writeShort(buffer[i]);
                    }
                } else {
                    Log.e(this.tag, "startRecord recorging fail ");
                }
            }
            // After stop(), the AudioRecord stays in the field; it is not released.
            this.audioRecord.stop();
            this.isStopped = true;
            nanoTime = System.nanoTime() - startNanos;
            // Example: 3.4 s of recording gives about 3,400,000,000 ns elapsed and 3400 ms here.
            // The timing also includes the setup since startNanos.
            millis = (int) (nanoTime / 1000000.0d);
            this.recordedMillis = millis;
            // Closing flushes the buffered stream. LoadPcmTask is queued behind this task on the
            // serial executor, so it reads the file only after this close.
            dataOutputStream.close();
        }catch (Exception e){

        }
    }

    /**
     * Stops any current AudioTrack output, then runs the effect processor at playbackRate. index
     * is stored as effectIndex only when no effect is pending.
     */
    private void startEffect(int playbackRate, int index) {
        // Every voice preset passes through here. recordFilePath is cleared, any AudioTrack output
        // is stopped through stopPlayback, and an older stopTimer is cancelled so it cannot end
        // the new playback early. processAudio then queues the processor run with the new rate.
        if (this.recordFilePath != null) {
            this.recordFilePath = null;
        }
        try {
            if (AudioEffectProcessor.audioTrack != null) {
                // stopPlayback also cancels effectTimer, and it tears down the player and recorder
                // only while AudioEffectProcessor.isPlaying is true.
                stopPlayback();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            // Example: startEffect(8000, 2) with nothing pending sets playbackRate to 8000, queues
            // processing and stores effectIndex 2. With a sound clip pending, the same call
            // processes at 8000 but keeps the previous effectIndex.
            if (!this.isEffectPending) {
                this.playbackRate = playbackRate;
                if (this.stopTimer != null) {
                    this.stopTimer.cancel();
                }
                processAudio(this.playbackRate);
                // playEffectByKey later reads this index to reprocess the same voice under a sound
                // clip.
                this.effectIndex = index;
            } else {
                this.playbackRate = playbackRate;
                if (this.stopTimer != null) {
                    this.stopTimer.cancel();
                }
                processAudio(this.playbackRate);
                this.isEffectPending = false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Requests a native banner ad with the ad unit id in R.string.fb_banner_native. When it
     * arrives, the ad is shown in the s_ad_unit_fb_banner_native layout inside adContainer. The
     * cv_native_ad card is hidden on error and shown on load.
     */
    private void loadBannerAd(final Context context, final NativeAdLayout adContainer) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, getString(R.string.fb_banner_native));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("diversity", "onError: " + adError.getErrorMessage());
                MainActivity.this.findViewById(R.id.cv_native_ad).setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("divrsity", "onAdLoaded: " + ad);
                MainActivity.this.findViewById(R.id.cv_native_ad).setVisibility(View.VISIBLE);
                // The identity check ties the callback to this request's ad object. unregisterView
                // drops any views registered earlier before the new ones are bound.
                if (nativeBannerAd != null && nativeBannerAd == ad) {
                    nativeBannerAd.unregisterView();
                    LinearLayout nativeAdView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.s_ad_unit_fb_banner_native, adContainer, false);
                    // removeAllViews leaves only the freshly inflated ad view in the container.
                    adContainer.removeAllViews();
                    adContainer.addView(nativeAdView);
                    RelativeLayout nativeAdChoicesContainer = (RelativeLayout) nativeAdView.findViewById(R.id.ad_choices_container);
                    // AdOptionsView supplies the ad's choices control, inserted at position 0 of
                    // its own container.
                    AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, adContainer);
                    nativeAdChoicesContainer.removeAllViews();
                    nativeAdChoicesContainer.addView(adOptionsView, 0);
                    TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                    AdIconView nativeAdIconView = (AdIconView) nativeAdView.findViewById(R.id.native_icon_view);
                    Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                    nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                    // INVISIBLE keeps the layout space of a missing call-to-action button.
                    nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                    nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                    sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                    List<View> arrayList = new ArrayList<>();
                    arrayList.add(nativeAdTitle);
                    arrayList.add(nativeAdCallToAction);
                    // Only the title and the call-to-action are registered as clickable views,
                    // together with the icon view.
                    nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, arrayList);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Handles the eight sound-clip icons, calling stopPlayback first in every case. A base icon
     * sets isEffectPending and starts PlayEffectTask when that icon is visible and a MediaPlayer
     * exists. A *_play icon replays only when its key is currentEffectKey and
     * audioEffect.isEffectActive() is false. Unknown ids fall to the default case and do nothing,
     * which is why onClick can pass any view here.
     */
    @SuppressLint({"WrongConstant"})
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bubble:
                stopPlayback();
                this.isSingleEffect = true;
                // In recording mode recordFilePath is also cleared. Both paths then set
                // isEffectPending and test the same icon and player conditions.
                if (!this.isFromIntent && this.audioRecord != null) {
                    if (this.recordFilePath != null) {
                        this.recordFilePath = null;
                    }
                    this.isEffectPending = true;
                    // A null mediaPlayer, as left by stopAll or shareRecording, makes the click
                    // end after only the flags are set.
                    if (this.bubbleButton.getVisibility() == View.VISIBLE && this.mediaPlayer != null) {
                        new PlayEffectTask("bubble").execute();
                        return;
                    }
                    return;
                }
                this.isEffectPending = true;
                if (this.bubbleButton.getVisibility() == View.VISIBLE && this.mediaPlayer != null) {
                    new PlayEffectTask("bubble").execute();
                    return;
                }
                return;
            case R.id.btn_bubble_play:
                stopPlayback();
                this.isSingleEffect = true;
                if (this.bubblePlayButton.getVisibility() == View.VISIBLE) {
                    // swapToStopPair resets every icon and then keeps this *_play icon shown with
                    // its base icon hidden.
                    swapToStopPair(this.bubbleButton, this.bubblePlayButton);
                    if ("bubble".equals(this.currentEffectKey) && !this.audioEffect.isEffectActive() && this.mediaPlayer != null) {
                        new PlayEffectTask("bubble").execute();
                        return;
                    }
                    return;
                }
                return;
            // Same flow as bubble for the cheers clip. The MainActivity.this fields used here are
            // the same fields as this.
            case R.id.btn_cheers:
                stopPlayback();
                this.isSingleEffect = true;
                if (!MainActivity.this.isFromIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.isEffectPending = true;
                    if (MainActivity.this.cheersButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("cheers").execute();
                        return;
                    }
                    return;
                }
                MainActivity.this.isEffectPending = true;
                if (MainActivity.this.cheersButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("cheers").execute();
                }
                return;

            case R.id.btn_cheers_play:
                stopPlayback();
                this.isSingleEffect = true;
                if (this.cheersPlayButton.getVisibility() == View.VISIBLE) {
                    swapToStopPair(this.cheersButton, this.cheersPlayButton);
                    if ("cheers".equals(this.currentEffectKey) && !this.audioEffect.isEffectActive() && this.mediaPlayer != null) {
                        new PlayEffectTask("cheers").execute();
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_evil:
                stopPlayback();
                this.isSingleEffect = true;
                if (!MainActivity.this.isFromIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.isEffectPending = true;
                    if (evilButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("evil").execute();
                        return;
                    }
                    return;
                }
                MainActivity.this.isEffectPending = true;
                if (MainActivity.this.evilButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("evil").execute();
                }
                return;

            case R.id.btn_evil_play:
                stopPlayback();
                // This case sets isSingleEffect to false, but playEffectByKey sets it back to true
                // for "evil" when the clip starts.
                this.isSingleEffect = false;
                if (this.evilPlayButton.getVisibility() == View.VISIBLE) {
                    swapToStopPair(this.evilButton, this.evilPlayButton);
                    if ("evil".equals(this.currentEffectKey) && !this.audioEffect.isEffectActive() && this.mediaPlayer != null) {
                        new PlayEffectTask("evil").execute();
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_fire:
                stopPlayback();
                this.isSingleEffect = true;
                if (!MainActivity.this.isFromIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.isEffectPending = true;
                    if (MainActivity.this.fireButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("fire").execute();
                        return;
                    }
                    return;
                }
                MainActivity.this.isEffectPending = true;
                if (MainActivity.this.fireButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("fire").execute();
                }
                return;

            case R.id.btn_fire_play:
                stopPlayback();
                this.isSingleEffect = true;
                if (this.firePlayButton.getVisibility() == View.VISIBLE) {
                    swapToStopPair(this.fireButton, this.firePlayButton);
                    if ("fire".equals(this.currentEffectKey) && !this.audioEffect.isEffectActive() && this.mediaPlayer != null) {
                        new PlayEffectTask("fire").execute();
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_flute:
                stopPlayback();
                this.isSingleEffect = true;
                if (!MainActivity.this.isFromIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.isEffectPending = true;
                    if (MainActivity.this.fluteButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("flute").execute();
                        return;
                    }
                    return;
                }
                MainActivity.this.isEffectPending = true;
                if (MainActivity.this.fluteButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("flute").execute();
                }
                return;

            case R.id.btn_flute_play:
                stopPlayback();
                this.isSingleEffect = true;
                if (this.flutePlayButton.getVisibility() == View.VISIBLE) {
                    swapToStopPair(this.fluteButton, this.flutePlayButton);
                    if ("flute".equals(this.currentEffectKey) && !this.audioEffect.isEffectActive() && this.mediaPlayer != null) {
                        new PlayEffectTask("flute").execute();
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_ghost:
                stopPlayback();
                this.isSingleEffect = true;
                if (!MainActivity.this.isFromIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.isEffectPending = true;
                    if (MainActivity.this.ghostButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("ghost").execute();
                        return;
                    }
                    return;
                }
                MainActivity.this.isEffectPending = true;
                if (MainActivity.this.ghostButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("ghost").execute();
                }

                return;

            case R.id.btn_ghost_play:
                stopPlayback();
                this.isSingleEffect = true;
                if (this.ghostPlayButton.getVisibility() == View.VISIBLE) {
                    swapToStopPair(this.ghostButton, this.ghostPlayButton);
                    if ("ghost".equals(this.currentEffectKey) && !this.audioEffect.isEffectActive() && this.mediaPlayer != null) {
                        new PlayEffectTask("ghost").execute();
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_insect:
                stopPlayback();
                this.isSingleEffect = true;
                if (!MainActivity.this.isFromIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.isEffectPending = true;
                    if (MainActivity.this.insectButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("insect").execute();
                        return;
                    }
                    return;
                }
                MainActivity.this.isEffectPending = true;
                if (MainActivity.this.insectButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("insect").execute();
                }
                return;

            case R.id.btn_insect_play:
                stopPlayback();
                this.isSingleEffect = true;
                if (this.insectPlayButton.getVisibility() == View.VISIBLE) {
                    swapToStopPair(this.insectButton, this.insectPlayButton);
                    if ("insect".equals(this.currentEffectKey) && !this.audioEffect.isEffectActive() && this.mediaPlayer != null) {
                        new PlayEffectTask("insect").execute();
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_rain:
                stopPlayback();
                this.isSingleEffect = true;
                if (!MainActivity.this.isFromIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.isEffectPending = true;
                    if (MainActivity.this.rainButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("rain").execute();
                        return;
                    }
                    return;
                }
                MainActivity.this.isEffectPending = true;
                if (MainActivity.this.rainButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("rain").execute();
                }
                return;

            case R.id.btn_rain_play:
                stopPlayback();
                this.isSingleEffect = true;
                if (this.rainPlayButton.getVisibility() == View.VISIBLE) {
                    swapToStopPair(this.rainButton, this.rainPlayButton);
                    if ("rain".equals(this.currentEffectKey) && !this.audioEffect.isEffectActive() && this.mediaPlayer != null) {
                        new PlayEffectTask("rain").execute();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Creates the MediaRecorder once and reuses it until stopPlayback or releaseAudio nulls it; it
     * starts only when both start and isRecording are true. Every capture targets the same
     * RecordFile/recordingdata.mp3, which the save button later renames. Failures in prepare() or
     * start(), including start on a recorder that is already running, are only logged.
     */
    private void prepareRecorder(boolean start) {
        if (this.mediaRecorder == null) {
            this.mediaRecorder = new MediaRecorder();
            this.recordFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + "recordingdata" + ".mp3";
            this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // HE_AAC needs API 16 (JELLY_BEAN); older devices use plain AAC.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            } else {
                this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            this.mediaRecorder.setOutputFile(this.recordFilePath);
        }
        if (start && this.isRecording) {
            try {
                this.mediaRecorder.prepare();
                this.mediaRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the voice-effect buttons. For a fresh recording it applies the rate and index
     * preset and sets the slider positions. In file mode it only swaps the icons.
     */
    @SuppressLint({"WrongConstant"})
    private void handleEffectClick(View view) {
        // Every non-default case stops playback, sets isSingleEffect false, stores the voice key
        // in fileEffectKey and calls resetButtons. Because resetButtons nulls currentEffect,
        // picking a voice drops any sound clip from the next saved name. The rate and index
        // presets are bee 47000/8, echo 25000/11, ghostvoice 5100/3, giant 30000/9, lady 16000/6,
        // littleboy 15000/7, littlegirl 19000/0, oldperson 8000/2, rabbit 22000/1, robot 9000/5,
        // snail 7000/10 and turtle 6000/4.
        switch (view.getId()) {
            case R.id.iv_bee:

                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "bee";
                resetButtons();


                if (this.isFromIntent) {
                    if (this.beeButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.beeButton, this.beePlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.beeButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.beeButton, this.beePlayButton);
                    // startEffect runs before the sliders move. The sliders only display values,
                    // so this order does not affect the sound.
                    startEffect(47000, 8);
                    this.genderSeekBar.setProgress(10);
                    this.speedSeekBar.setProgress(98);

                    return;
                } else {
                    return;
                }

            case R.id.iv_bee_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "bee";
                resetButtons();


                if (this.beePlayButton.getVisibility() == View.VISIBLE) {
                    // Clicking the shown *_play icon puts every icon back in its base state.
                    // fileEffectKey still becomes "bee", so a later save names this voice.
                    swapToPlayPair(this.beePlayButton, this.beeButton);
                    return;
                }
                return;

            case R.id.iv_echo:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "echo";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.echoButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.echoButton, this.echoPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.echoButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.echoButton, this.echoPlayButton);
                    // echo uses index 11, the last entry in applyEffectIndex's table.
                    startEffect(25000, 11);
                    this.genderSeekBar.setProgress(40);
                    this.speedSeekBar.setProgress(38);

                    return;
                } else {
                    return;
                }

            case R.id.iv_echo_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "echo";
                resetButtons();

                if (this.echoPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.echoPlayButton, this.echoButton);
                    return;
                }
                return;

            case R.id.iv_ghost_voice:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "ghostvoice";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.ghostVoiceButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.ghostVoiceButton, this.ghostVoicePlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.ghostVoiceButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.ghostVoiceButton, this.ghostVoicePlayButton);
                    // ghostvoice uses 5100, the lowest rate in the table.
                    startEffect(5100, 3);
                    this.genderSeekBar.setProgress(30);
                    this.speedSeekBar.setProgress(20);

                    return;
                } else {
                    return;
                }

            case R.id.iv_ghost_voice_play:

                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "ghostvoice";
                resetButtons();

                if (this.ghostVoicePlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.ghostVoicePlayButton, this.ghostVoiceButton);
                    return;
                }
                return;

            case R.id.iv_giant:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "giant";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.giantButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.giantButton, this.giantPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.giantButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.giantButton, this.giantPlayButton);
                    startEffect(30000, 9);
                    this.genderSeekBar.setProgress(50);
                    this.speedSeekBar.setProgress(85);

                    return;
                } else {
                    return;
                }

            case R.id.iv_giant_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "giant";
                resetButtons();

                if (this.giantPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.giantPlayButton, this.giantButton);
                    return;
                }
                return;

            case R.id.iv_lady:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "lady";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.ladyButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.ladyButton, this.ladyPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.ladyButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.ladyButton, this.ladyPlayButton);
                    startEffect(16000, 6);
                    this.genderSeekBar.setProgress(80);
                    this.speedSeekBar.setProgress(65);

                    return;
                } else {
                    return;
                }

            case R.id.iv_lady_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "lady";
                resetButtons();

                if (this.ladyPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.ladyPlayButton, this.ladyButton);
                    return;
                }
                return;

            case R.id.iv_littleboy:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "littleboy";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.littleBoyButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.littleBoyButton, this.littleBoyPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.littleBoyButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.littleBoyButton, this.littleBoyPlayButton);
                    startEffect(15000, 7);
                    this.genderSeekBar.setProgress(40);
                    this.speedSeekBar.setProgress(30);

                    return;
                } else {
                    return;
                }

            case R.id.iv_littleboy_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "littleboy";
                resetButtons();

                if (this.littleBoyPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.littleBoyPlayButton, this.littleBoyButton);
                    return;
                }
                return;

            case R.id.iv_littlegirl:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "littlegirl";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.littleGirlButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.littleGirlButton, this.littleGirlPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.littleGirlButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.littleGirlButton, this.littleGirlPlayButton);
                    // littlegirl maps to index 0 in applyEffectIndex's table.
                    startEffect(19000, 0);
                    this.genderSeekBar.setProgress(90);
                    this.speedSeekBar.setProgress(30);

                    return;
                } else {
                    return;
                }

            case R.id.iv_littlegirl_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "littlegirl";
                resetButtons();

                if (this.littleGirlPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.littleGirlPlayButton, this.littleGirlButton);
                    return;
                }
                return;

            case R.id.iv_oldperson:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "oldperson";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.oldPersonButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.oldPersonButton, this.oldPersonPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.oldPersonButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.oldPersonButton, this.oldPersonPlayButton);
                    startEffect(8000, 2);
                    this.genderSeekBar.setProgress(20);
                    this.speedSeekBar.setProgress(30);

                    return;
                } else {
                    return;
                }

            case R.id.iv_oldperson_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "oldperson";
                resetButtons();

                if (this.oldPersonPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.oldPersonPlayButton, this.oldPersonButton);
                    return;
                }
                return;

            case R.id.iv_rabbit:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "rabbit";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.rabbitButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.rabbitButton, this.rabbitPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.rabbitButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.rabbitButton, this.rabbitPlayButton);
                    startEffect(22000, 1);
                    this.genderSeekBar.setProgress(50);
                    this.speedSeekBar.setProgress(90);

                    return;
                } else {
                    return;
                }

            case R.id.iv_rabbit_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "rabbit";
                resetButtons();

                if (this.rabbitPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.rabbitPlayButton, this.rabbitButton);
                    return;
                }
                return;

            case R.id.iv_robot:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "robot";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.robotButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.robotButton, this.robotPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.robotButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.robotButton, this.robotPlayButton);
                    startEffect(9000, 5);
                    this.genderSeekBar.setProgress(30);
                    this.speedSeekBar.setProgress(40);

                    return;
                } else {
                    return;
                }

            case R.id.iv_robot_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "robot";
                resetButtons();

                if (this.robotPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.robotPlayButton, this.robotButton);
                    return;
                }
                return;

            case R.id.iv_snail:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "snail";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.snailButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.snailButton, this.snailPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.snailButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.snailButton, this.snailPlayButton);
                    // snail moves the speed bar to its minimum, 0.
                    startEffect(7000, 10);
                    this.genderSeekBar.setProgress(15);
                    this.speedSeekBar.setProgress(0);

                    return;
                } else {
                    return;
                }

            case R.id.iv_snail_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "snail";
                resetButtons();

                if (this.snailPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.snailPlayButton, this.snailButton);
                    return;
                }
                return;

            case R.id.iv_turtlespeed:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "turtle";
                resetButtons();

                if (this.isFromIntent) {
                    if (this.turtleSpeedButton.getVisibility() == View.VISIBLE) {
                        swapToPlayPair(this.turtleSpeedButton, this.turtleSpeedPlayButton);
                        return;
                    }
                    return;
                } else if (this.audioRecord != null && this.turtleSpeedButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.turtleSpeedButton, this.turtleSpeedPlayButton);
                    startEffect(6000, 4);
                    this.genderSeekBar.setProgress(20);
                    this.speedSeekBar.setProgress(5);

                    return;
                } else {
                    return;
                }

            case R.id.iv_turtlespeed_play:
                stopPlayback();
                this.isSingleEffect = false;
                this.fileEffectKey = "turtle";
                resetButtons();

                if (this.turtleSpeedPlayButton.getVisibility() == View.VISIBLE) {
                    swapToPlayPair(this.turtleSpeedPlayButton, this.turtleSpeedButton);
                    return;
                }
                return;
            default:
                return;
        }


    }

    /**
     * Maps a voice-effect key stored in a file name to its button pair and preset. An unknown key
     * does nothing.
     */
    private void selectEffectByKey(String effectKey) {
        // The rate and index pairs here must match handleEffectClick and applyEffectIndex.
        // Unlike the click handlers, some cases leave the speed bar unchanged.
        switch (effectKey) {
            // Unlike handleEffectClick, this makes no isFromIntent or audioRecord check, so
            // LoadPcmTask's file-mode call always starts processing the loaded samples.
            // fileEffectKey is not set here, because onCreate has already taken it from the name.
            case "oldperson":
                this.isSingleEffect = false;
                swapToPlayPair(this.oldPersonButton, this.oldPersonPlayButton);
                startEffect(8000, 2);
                this.genderSeekBar.setProgress(20);
                return;
            case "turtle":
                this.isSingleEffect = false;
                swapToPlayPair(this.turtleSpeedButton, this.turtleSpeedPlayButton);
                startEffect(6000, 4);
                this.genderSeekBar.setProgress(20);
                this.speedSeekBar.setProgress(5);
                return;
            case "ghostvoice":
                this.isSingleEffect = false;
                swapToPlayPair(this.ghostVoiceButton, this.ghostVoicePlayButton);
                startEffect(5100, 3);
                this.genderSeekBar.setProgress(30);
                this.speedSeekBar.setProgress(20);
                return;
            case "robot":
                this.isSingleEffect = false;
                swapToPlayPair(this.robotButton, this.robotPlayButton);
                startEffect(9000, 5);
                this.genderSeekBar.setProgress(30);
                return;
            case "lady":
                this.isSingleEffect = false;
                swapToPlayPair(this.ladyButton, this.ladyPlayButton);
                startEffect(16000, 6);
                this.genderSeekBar.setProgress(80);
                return;
            case "rabbit":
                this.isSingleEffect = false;
                swapToPlayPair(this.rabbitButton, this.rabbitPlayButton);
                startEffect(22000, 1);
                this.genderSeekBar.setProgress(50);
                return;
            // littleboy and littlegirl move neither bar, so both keep their previous positions.
            case "littleboy":
                this.isSingleEffect = false;
                swapToPlayPair(this.littleBoyButton, this.littleBoyPlayButton);
                startEffect(15000, 7);
                return;
            case "littlegirl":
                this.isSingleEffect = false;
                swapToPlayPair(this.littleGirlButton, this.littleGirlPlayButton);
                startEffect(19000, 0);
                return;
            case "bee":
                this.isSingleEffect = false;
                swapToPlayPair(this.beeButton, this.beePlayButton);
                startEffect(47000, 8);
                this.genderSeekBar.setProgress(10);
                return;
            case "giant":
                this.isSingleEffect = false;
                swapToPlayPair(this.giantButton, this.giantPlayButton);
                startEffect(30000, 9);
                this.genderSeekBar.setProgress(50);
                return;
            case "echo":
                this.isSingleEffect = false;
                swapToPlayPair(this.echoButton, this.echoPlayButton);
                startEffect(25000, 11);
                this.genderSeekBar.setProgress(40);
                return;
            case "snail":
                this.isSingleEffect = false;
                swapToPlayPair(this.snailButton, this.snailPlayButton);
                startEffect(7000, 10);
                this.genderSeekBar.setProgress(15);
                this.speedSeekBar.setProgress(0);
                return;
            default:
                return;
        }
    }

    /**
     * Returns all eight sound icons to their base state and nulls currentEffect; voice icons are
     * not touched. Voice handlers call it so a newly chosen voice is saved with "null" as its
     * sound part. playEffectByKey calls it before setting currentEffect again.
     */
    @SuppressLint({"WrongConstant"})
    private void resetButtons() {
        this.currentEffect = null;
        this.bubbleButton.setVisibility(View.VISIBLE);
        this.fireButton.setVisibility(View.VISIBLE);
        this.rainButton.setVisibility(View.VISIBLE);
        this.evilButton.setVisibility(View.VISIBLE);
        this.insectButton.setVisibility(View.VISIBLE);
        this.ghostButton.setVisibility(View.VISIBLE);
        this.cheersButton.setVisibility(View.VISIBLE);
        this.fluteButton.setVisibility(View.VISIBLE);

        this.bubblePlayButton.setVisibility(View.GONE);
        this.firePlayButton.setVisibility(View.GONE);
        this.rainPlayButton.setVisibility(View.GONE);
        this.evilPlayButton.setVisibility(View.GONE);
        this.insectPlayButton.setVisibility(View.GONE);
        this.ghostPlayButton.setVisibility(View.GONE);
        this.cheersPlayButton.setVisibility(View.GONE);
        this.flutePlayButton.setVisibility(View.GONE);
    }

    /**
     * Starts the microphone capture and an effectTimer of delayMs for a clip started by
     * playEffectByKey. When the timer finishes, releaseAudio stops the clip, the AudioTrack and
     * the capture. Each tick calls mediaPlayer.start() again. MediaPlayer restarts a completed
     * clip from the beginning, so a short clip repeats until the timer ends, while start() on a
     * playing player has no effect.
     */
    @SuppressLint({"WrongConstant"})
    private void startEffectTimer() {


        // File mode needs no AudioRecord, because its samples come from a saved PCM file.
        // Recording mode without one only shows a toast.
        if (this.isFromIntent) {
            this.isRecording = true;
            prepareRecorder(true);
            Log.e(this.tag, "CallEffect 2");
            if (this.effectTimer != null) {
                this.effectTimer.cancel();
            }
            // durationSeconds is read when the timer is created, before the ProcessAudioTask
            // queued by applyEffectIndex has run, so it holds whatever the processor last stored
            // there. For example, 4.2f gives a 4200 ms timer.
            this.delayMs = (long) (AudioEffectProcessor.durationSeconds * 1000.0f);
            this.effectTimer = new CountDownTimer(this.delayMs, 1) {
                public void onFinish() {
                    releaseAudio();
                    AudioEffectProcessor.isPlaying = false;
                }

                public void onTick(long j) {
                    try {
                        // A null player is replaced by a new one with no data source, which cannot
                        // play. Any exception from start() is only logged.
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else if (this.audioRecord == null) {
            Toast.makeText(activityInstance, "Please record first", Toast.LENGTH_SHORT).show();
        } else {
            if (this.effectTimer != null) {
                this.effectTimer.cancel();
            }
            this.isRecording = true;
            prepareRecorder(true);
            Log.e(this.tag, "CallEffect 2");
            try {
                this.delayMs = (long) (AudioEffectProcessor.durationSeconds * 1000.0f);
                this.effectTimer = new CountDownTimer(this.delayMs, 1) {
                    public void onFinish() {
                        Log.e("onFinish: ", "EffectPlaying finish");
                        releaseAudio();
                        AudioEffectProcessor.isPlaying = false;
                    }

                    public void onTick(long j) {
                        try {
                            if (mediaPlayer == null) {
                                mediaPlayer = new MediaPlayer();
                            }
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Like resetButtons, but it also re-enables customLayout and leaves currentEffect unchanged.
     * shareRecording calls it when customLayout is visible.
     */
    @SuppressLint({"WrongConstant"})
    private void showMainButtons() {
        this.bubbleButton.setVisibility(View.VISIBLE);
        this.fireButton.setVisibility(View.VISIBLE);
        this.rainButton.setVisibility(View.VISIBLE);
        this.evilButton.setVisibility(View.VISIBLE);
        this.insectButton.setVisibility(View.VISIBLE);
        this.ghostButton.setVisibility(View.VISIBLE);
        this.cheersButton.setVisibility(View.VISIBLE);
        this.fluteButton.setVisibility(View.VISIBLE);

        this.bubblePlayButton.setVisibility(View.GONE);
        this.firePlayButton.setVisibility(View.GONE);
        this.rainPlayButton.setVisibility(View.GONE);
        this.evilPlayButton.setVisibility(View.GONE);
        this.insectPlayButton.setVisibility(View.GONE);
        this.ghostPlayButton.setVisibility(View.GONE);
        this.cheersPlayButton.setVisibility(View.GONE);
        this.flutePlayButton.setVisibility(View.GONE);
        this.customLayout.setEnabled(true);
    }

    /**
     * mkdirs creates missing parent folders and returns false without error when a folder already
     * exists, so repeated launches change nothing. recordAudio, prepareRecorder and the save path
     * write into these three folders without creating them.
     */
    private void createDirectories() {
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile").mkdirs();
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/pcmFile").mkdirs();
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/TempFile").mkdirs();
    }

    /**
     * Resets every voice and sound icon to its base state, then hides hiddenButton and shows
     * showPlayButton. Voice handlers call it as (base, play) to mark a selection and as (play,
     * base) to clear one; the second form leaves every icon in its base state.
     */
    @SuppressLint("WrongConstant")
    public void swapToPlayPair(View hiddenButton, View showPlayButton) {
        this.oldPersonButton.setVisibility(View.VISIBLE);
        this.turtleSpeedButton.setVisibility(View.VISIBLE);
        this.echoButton.setVisibility(View.VISIBLE);
        this.ladyButton.setVisibility(View.VISIBLE);
        this.littleBoyButton.setVisibility(View.VISIBLE);
        this.littleGirlButton.setVisibility(View.VISIBLE);
        this.rabbitButton.setVisibility(View.VISIBLE);
        this.snailButton.setVisibility(View.VISIBLE);
        this.ghostVoiceButton.setVisibility(View.VISIBLE);
        this.robotButton.setVisibility(View.VISIBLE);
        this.beeButton.setVisibility(View.VISIBLE);
        this.giantButton.setVisibility(View.VISIBLE);


        this.bubbleButton.setVisibility(View.VISIBLE);
        this.fireButton.setVisibility(View.VISIBLE);
        this.rainButton.setVisibility(View.VISIBLE);
        this.evilButton.setVisibility(View.VISIBLE);
        this.insectButton.setVisibility(View.VISIBLE);
        this.ghostButton.setVisibility(View.VISIBLE);
        this.cheersButton.setVisibility(View.VISIBLE);
        this.fluteButton.setVisibility(View.VISIBLE);

        this.bubblePlayButton.setVisibility(View.GONE);
        this.firePlayButton.setVisibility(View.GONE);
        this.rainPlayButton.setVisibility(View.GONE);
        this.evilPlayButton.setVisibility(View.GONE);
        this.insectPlayButton.setVisibility(View.GONE);
        this.ghostPlayButton.setVisibility(View.GONE);
        this.cheersPlayButton.setVisibility(View.GONE);
        this.flutePlayButton.setVisibility(View.GONE);

        this.oldPersonPlayButton.setVisibility(View.GONE);
        this.turtleSpeedPlayButton.setVisibility(View.GONE);
        this.echoPlayButton.setVisibility(View.GONE);
        this.ladyPlayButton.setVisibility(View.GONE);
        this.littleBoyPlayButton.setVisibility(View.GONE);
        this.littleGirlPlayButton.setVisibility(View.GONE);
        this.rabbitPlayButton.setVisibility(View.GONE);
        this.snailPlayButton.setVisibility(View.GONE);
        this.ghostVoicePlayButton.setVisibility(View.GONE);
        this.robotPlayButton.setVisibility(View.GONE);
        this.beePlayButton.setVisibility(View.GONE);
        this.giantPlayButton.setVisibility(View.GONE);

        hiddenButton.setVisibility(View.GONE);
        showPlayButton.setVisibility(View.VISIBLE);
    }

    /**
     * Produces the same visibility as swapToPlayPair. The sound-clip code calls it as (base, play)
     * so the chosen clip shows its *_play icon.
     */
    @SuppressLint({"WrongConstant"})
    public void swapToStopPair(View hiddenButton, View showPlayButton) {

        this.oldPersonButton.setVisibility(View.VISIBLE);
        this.turtleSpeedButton.setVisibility(View.VISIBLE);
        this.echoButton.setVisibility(View.VISIBLE);
        this.ladyButton.setVisibility(View.VISIBLE);
        this.littleBoyButton.setVisibility(View.VISIBLE);
        this.littleGirlButton.setVisibility(View.VISIBLE);
        this.rabbitButton.setVisibility(View.VISIBLE);
        this.snailButton.setVisibility(View.VISIBLE);
        this.ghostVoiceButton.setVisibility(View.VISIBLE);
        this.robotButton.setVisibility(View.VISIBLE);
        this.beeButton.setVisibility(View.VISIBLE);
        this.giantButton.setVisibility(View.VISIBLE);

        this.bubbleButton.setVisibility(View.VISIBLE);
        this.fireButton.setVisibility(View.VISIBLE);
        this.rainButton.setVisibility(View.VISIBLE);
        this.evilButton.setVisibility(View.VISIBLE);
        this.insectButton.setVisibility(View.VISIBLE);
        this.ghostButton.setVisibility(View.VISIBLE);
        this.cheersButton.setVisibility(View.VISIBLE);
        this.fluteButton.setVisibility(View.VISIBLE);

        this.bubblePlayButton.setVisibility(View.GONE);
        this.firePlayButton.setVisibility(View.GONE);
        this.rainPlayButton.setVisibility(View.GONE);
        this.evilPlayButton.setVisibility(View.GONE);
        this.insectPlayButton.setVisibility(View.GONE);
        this.ghostPlayButton.setVisibility(View.GONE);
        this.cheersPlayButton.setVisibility(View.GONE);
        this.flutePlayButton.setVisibility(View.GONE);

        this.oldPersonPlayButton.setVisibility(View.GONE);
        this.turtleSpeedPlayButton.setVisibility(View.GONE);
        this.echoPlayButton.setVisibility(View.GONE);
        this.ladyPlayButton.setVisibility(View.GONE);
        this.littleBoyPlayButton.setVisibility(View.GONE);
        this.littleGirlPlayButton.setVisibility(View.GONE);
        this.rabbitPlayButton.setVisibility(View.GONE);
        this.snailPlayButton.setVisibility(View.GONE);
        this.ghostVoicePlayButton.setVisibility(View.GONE);
        this.robotPlayButton.setVisibility(View.GONE);
        this.beePlayButton.setVisibility(View.GONE);
        this.giantPlayButton.setVisibility(View.GONE);

        hiddenButton.setVisibility(View.GONE);
        showPlayButton.setVisibility(View.VISIBLE);
    }


    /**
     * Runs on the UI thread from PlayEffectTask.onPostExecute, after releaseAudio. It loads the
     * key's clip into a fresh MediaPlayer and starts it. applyEffectIndex(effectIndex) then
     * reprocesses the stored voice preset under the clip, and startEffectTimer bounds both.
     * Example: key "rain" with effectIndex 6 plays R.raw.rain and reprocesses at 16000.
     */
    public void playEffectByKey(String effectKey) {
        resetButtons();
        // The player in the field is replaced below, so it is released first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        switch (effectKey) {
            // any key not listed below falls back to the bubble sound
            default:
            case "bubble":
                Log.e(tag, "buuble click");
                isSingleEffect = true;
                swapToStopPair(bubbleButton, bubblePlayButton);
                currentEffect = "bubble";
                currentEffectKey = "bubble";
                mediaPlayer = MediaPlayer.create(this, R.raw.bubble);
                break;
            case "rain":
                isSingleEffect = true;
                swapToStopPair(rainButton, rainPlayButton);
                currentEffect = "rain";
                currentEffectKey = "rain";
                mediaPlayer = MediaPlayer.create(this, R.raw.rain);
                break;
            case "fire":
                isSingleEffect = true;
                swapToStopPair(fireButton, firePlayButton);
                currentEffect = "fire";
                currentEffectKey = "fire";
                mediaPlayer = MediaPlayer.create(this, R.raw.fire);
                break;
            case "evil":
                isSingleEffect = true;
                swapToStopPair(evilButton, evilPlayButton);
                currentEffect = "evil";
                currentEffectKey = "evil";
                mediaPlayer = MediaPlayer.create(this, R.raw.evil);
                break;
            case "ghost":
                isSingleEffect = true;
                swapToStopPair(ghostButton, ghostPlayButton);
                currentEffect = "ghost";
                currentEffectKey = "ghost";
                mediaPlayer = MediaPlayer.create(this, R.raw.ghost);
                break;
            case "insect":
                isSingleEffect = true;
                swapToStopPair(insectButton, insectPlayButton);
                currentEffect = "insect";
                currentEffectKey = "insect";
                mediaPlayer = MediaPlayer.create(this, R.raw.insect);
                break;
            // flute and cheers leave isSingleEffect unchanged, so whether ProcessAudioTask also
            // calls startPlayback depends on the value the caller left.
            case "flute":
                swapToStopPair(fluteButton, flutePlayButton);
                currentEffect = "flute";
                currentEffectKey = "flute";
                mediaPlayer = MediaPlayer.create(this, R.raw.flute);
                break;
            case "cheers":
                swapToStopPair(cheersButton, cheersPlayButton);
                currentEffect = "cheers";
                currentEffectKey = "cheers";
                swapToStopPair(cheersButton, cheersPlayButton);
                mediaPlayer = MediaPlayer.create(this, R.raw.cheers);
                break;
        }

        // MediaPlayer.create returns null when the resource cannot be loaded, and this call then
        // throws NullPointerException.
        mediaPlayer.seekTo(playbackPosition);
        mediaPlayer.start();
        // The isEffectPending flag set by the sound click makes applyEffectIndex reuse effectIndex
        // without storing it, and clears the flag.
        applyEffectIndex(effectIndex);
        startEffectTimer();
    }

    /**
     * Copies the rate, sampleCount and the samples reference into audioEffect on the UI thread,
     * then queues ProcessAudioTask, so the values are in place before run() starts. If two calls
     * queue two runs, a run that starts later sees the fields last written.
     */
    public void processAudio(int playbackRate) {
        this.audioEffect.playbackRate = playbackRate;
        this.audioEffect.sampleCount = this.sampleCount;
        this.audioEffect.samples = this.samples;
        new ProcessAudioTask().execute();
    }

    /**
     * Maps an effect index to its playback rate and reruns processing. A pending effect only
     * clears the flag. Otherwise the index is also remembered.
     */
    public void applyEffectIndex(int index) {
        // The table matches the startEffect presets: index 8 gives 47000 (bee) and 10 gives 7000
        // (snail). With a clip pending, an index outside 0–11 only clears the flag and processes
        // nothing.
        if (this.isEffectPending) {
            switch (index) {
                case 0:
                    this.playbackRate = 19000;
                    break;
                case 1:
                    this.playbackRate = 22000;
                    break;
                case 2:
                    this.playbackRate = 8000;
                    break;
                case 3:
                    this.playbackRate = 5100;
                    break;
                case 4:
                    this.playbackRate = 6000;
                    break;
                case 5:
                    this.playbackRate = 9000;
                    break;
                case 6:
                    this.playbackRate = 16000;
                    break;
                case 7:
                    this.playbackRate = 15000;
                    break;
                case 8:
                    this.playbackRate = 47000;
                    break;
                case 9:
                    this.playbackRate = 30000;
                    break;
                case 10:
                    this.playbackRate = 7000;
                    break;
                case 11:
                    this.playbackRate = 25000;
                    break;
                default:
                    this.isEffectPending = false;
                    return;
            }
            processAudio(this.playbackRate);
            this.isEffectPending = false;
            return;
        }
        Log.e(this.tag, "onClick:flag false ");
        switch (index) {
            case 0:
                this.playbackRate = 19000;
                processAudio(this.playbackRate);
                this.effectIndex = 0;
                return;
            case 1:
                this.playbackRate = 22000;
                processAudio(this.playbackRate);
                this.effectIndex = 1;
                return;
            case 2:
                this.playbackRate = 8000;
                processAudio(this.playbackRate);
                this.effectIndex = 2;
                return;
            case 3:
                this.playbackRate = 5100;
                processAudio(this.playbackRate);
                this.effectIndex = 3;
                return;
            case 4:
                this.playbackRate = 6000;
                processAudio(this.playbackRate);
                this.effectIndex = 4;
                return;
            case 5:
                this.playbackRate = 9000;
                processAudio(this.playbackRate);
                this.effectIndex = 5;
                return;
            case 6:
                this.playbackRate = 16000;
                processAudio(this.playbackRate);
                this.effectIndex = 6;
                return;
            case 7:
                this.playbackRate = 15000;
                processAudio(this.playbackRate);
                this.effectIndex = 7;
                return;
            case 8:
                this.playbackRate = 47000;
                processAudio(this.playbackRate);
                this.effectIndex = 8;
                return;
            case 9:
                this.playbackRate = 30000;
                processAudio(this.playbackRate);
                this.effectIndex = 9;
                return;
            case 10:
                this.playbackRate = 7000;
                processAudio(this.playbackRate);
                this.effectIndex = 10;
                return;
            case 11:
                this.playbackRate = 25000;
                processAudio(this.playbackRate);
                this.effectIndex = 11;
                return;
            default:
                return;
        }
    }

    /**
     * Before any recording, isRecordingLocked is false, so back is passed on at once and the rest
     * still runs. In file mode, stopAll runs and back is passed on. In recording mode, back passes
     * on after a finished recording (isStopped). A recording that is still running is stopped
     * through the toggle and resetLayout instead, and the activity stays open.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onBackPressed() {
        if (!this.isRecordingLocked) {
            super.onBackPressed();
        }
        // isFromIntent is copied before it is cleared, so the branch below still sees the launch
        // mode.
        boolean isFromIntent = this.isFromIntent;
        stopAll();

        if (isFromIntent) {
            this.isFromIntent = false;
            super.onBackPressed();
        } else {
            try {
                this.isFromIntent = false;
                if (this.isStopped) {
                    super.onBackPressed();
                } else {
                    AudioEffectProcessor.isPlaying = false;
                    this.isRecording = false;
                    this.isOldPersonPending = false;
                    // performClick switches the toggle to unchecked and calls onClick, which takes
                    // the stop branch: it clears isRecordingActive to end the read loop and queues
                    // LoadPcmTask. isOldPersonPending was cleared just before, so no preset starts
                    // afterwards.
                    this.recordToggle.performClick();
                    resetLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both calls only request a garbage collection, which the runtime may ignore.
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Save, back and the record toggle are handled here; every other id goes to both
     * handleEffectClick and handleClick. Each of those ignores ids it does not know, so a view is
     * acted on by at most one of them.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_save:
                final Timer timer = new Timer();
                // recordedMillis must be above 1000: 1000 is refused and 1001 is accepted.
                if (this.recordedMillis <= 1000) {
                    Toast.makeText(activityInstance, "Recording must be atleast 00:01 second.", Toast.LENGTH_SHORT).show();
                } else {
                    // A save needs an AudioRecord from a recording in this activity, a stopped
                    // recording loop (isStopped) and a pending save.
                    if (this.audioRecord != null) {
                        if (this.isStopped) {
                            // The two branches run the same steps and differ only in the
                            // AudioEffectProcessor.isPlaying test, so together they cover every
                            // case where isSavePending is true.
                            if (AudioEffectProcessor.isPlaying && this.isSavePending) {

                                this.isSavePending = false;
                                // file is the capture that prepareRecorder wrote. It is renamed
                                // rather than copied, so the next capture writes a new
                                // recordingdata.mp3.
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + "recordingdata" + ".mp3");
                                String audioFilename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                File tempAudioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/TempFile/" + recordBaseName + ".pcm");
                                File newRecordedAudio;
                                try {
                                    // The PCM copy gets the same timestamp as the .mp3 name. That
                                    // is how file mode later finds pcmFile/<base>.pcm from the
                                    // part of the name before '#'.
                                    PcmFileUtils.copy(tempAudioFile, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/pcmFile/" + audioFilename + ".pcm"));
                                    this.durationMs = recordedMillis;
                                    // Example: fileEffectKey "robot", currentEffect null and 4200
                                    // ms give <timestamp>#robot!null_4200.mp3, which onCreate
                                    // later splits back into the base, "robot", "null" and 4200.
                                    newRecordedAudio = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + audioFilename + "#" + fileEffectKey + "!" + currentEffect + "_" + this.durationMs + ".mp3");
                                    savedFilePath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + audioFilename + "#" + fileEffectKey + "!" + currentEffect + "_" + this.durationMs + ".mp3";
                                } catch (IOException e4) {
                                    e4.printStackTrace();
                                    this.recordToggle.setEnabled(true);
                                    // For this view id both handlers reach their default case, so
                                    // these two calls change nothing.
                                    handleEffectClick(view);
                                    handleClick(view);
                                    newRecordedAudio = null;
                                }

                                if (newRecordedAudio != null) {
                                    try {
                                        // renameTo signals failure by returning false, and that
                                        // result is not checked, so the success toast and sharing
                                        // follow either way.
                                        file.renameTo(newRecordedAudio);
                                    } catch (Exception e) {
                                    }
                                    Toast.makeText(activityInstance, "Save Successfully", Toast.LENGTH_SHORT).show();
                                    shareRecording();
                                    return;
                                }
                                this.recordToggle.setEnabled(true);

                            } else if (this.isSavePending && !AudioEffectProcessor.isPlaying) {
                                this.isSavePending = false;
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + "recordingdata" + ".mp3");
                                String audioFilename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                File tempAudioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/TempFile/" + this.recordBaseName + ".pcm");
                                File newRecordedAudio;
                                try {
                                    PcmFileUtils.copy(tempAudioFile, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/pcmFile/" + audioFilename + ".pcm"));
                                    this.durationMs = this.recordedMillis;
                                    newRecordedAudio = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + audioFilename + "#" + this.fileEffectKey + "!" + this.currentEffect + "_" + this.durationMs + ".mp3");
                                    savedFilePath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + audioFilename + "#" + fileEffectKey + "!" + currentEffect + "_" + this.durationMs + ".mp3";
                                } catch (IOException e5) {
                                    e5.printStackTrace();
                                    this.recordToggle.setEnabled(true);
                                    handleEffectClick(view);
                                    handleClick(view);
                                    newRecordedAudio = null;
                                }
                                if (newRecordedAudio != null) {
                                    try {
                                        file.renameTo(newRecordedAudio);
                                    } catch (Exception e) {
                                    }
                                    Toast.makeText(activityInstance, "Save Successfully", Toast.LENGTH_SHORT).show();
                                    shareRecording();
                                    return;
                                }
                                this.recordToggle.setEnabled(true);
                            }
                            // Reached when no save is pending, and also after a failed copy,
                            // because those paths fall out of the if chain without returning.
                            Toast.makeText(activityInstance, "Already save", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activityInstance, "Please stop audio", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activityInstance, "Record first", Toast.LENGTH_SHORT).show();
                    }
                }
                handleEffectClick(view);
                handleClick(view);
                return;
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.togel_Btn:
                // Unchecked means a recording has just been stopped. LoadPcmTask is queued behind
                // RecordAudioTask, and the flag cleared below ends the read loop, so the PCM is
                // read only after it has been closed.
                if (!this.recordToggle.isChecked()) {
                    Log.e(this.tag, "onClick: togel_Btn Else");
                    new LoadPcmTask().execute();
                    this.isRecordingActive = false;
                    this.chronometer.setVisibility(View.VISIBLE);
                    this.oldPersonButton.setVisibility(View.VISIBLE);
                    this.turtleSpeedButton.setVisibility(View.VISIBLE);
                    this.ladyButton.setVisibility(View.VISIBLE);
                    this.littleBoyButton.setVisibility(View.VISIBLE);
                    this.rabbitButton.setVisibility(View.VISIBLE);
                    this.littleGirlButton.setVisibility(View.VISIBLE);
                    this.echoButton.setVisibility(View.VISIBLE);
                    this.snailButton.setVisibility(View.VISIBLE);
                    this.ghostVoiceButton.setVisibility(View.VISIBLE);
                    this.robotButton.setVisibility(View.VISIBLE);
                    this.beeButton.setVisibility(View.VISIBLE);
                    this.giantButton.setVisibility(View.VISIBLE);
                    this.seekBarLayout.setVisibility(View.VISIBLE);
                    this.saveButton.setVisibility(View.VISIBLE);
                    this.chronometer.stop();
                    Log.e(this.tag, "click out--> ");
                    return;
                }
                // Starting a recording: the counter resets, playback stops, and the flags below
                // put the activity in recording mode with isFromIntent false and the old-person
                // preset pending for LoadPcmTask.
                this.recordedMillis = 0;
                Log.e(this.tag, "onClick: togel_Btn IF");
                this.chronometer.setVisibility(View.VISIBLE);
                this.saveButton.setVisibility(View.GONE);
                this.seekBarLayout.setVisibility(View.INVISIBLE);
                this.chronometer.setBase(SystemClock.elapsedRealtime());
                this.chronometer.start();
                if (AudioEffectProcessor.audioTrack != null) {
                    stopPlayback();
                }
                this.isRecordingActive = false;
                // Because isPlaying is set true here, the next stopPlayback tears down the track,
                // player and recorder even if nothing has played since.
                AudioEffectProcessor.isPlaying = true;
                this.isRecording = true;
                this.isFromIntent = false;
                this.isOldPersonPending = true;
                this.isRecordingLocked = true;
                this.isStopped = false;
                // RecordAudioTask.onPreExecute sets isRecordingActive to true synchronously inside
                // execute(), replacing the false written above.
                new RecordAudioTask().execute();
                return;
            default:
                handleEffectClick(view);
                handleClick(view);
                return;
        }

    }

    /**
     * Called before each new effect. It cancels effectTimer, and only while
     * AudioEffectProcessor.isPlaying is true it releases the AudioTrack, stops and releases the
     * MediaPlayer and, if isRecording, stops the capture. The released player is left in the
     * field, not nulled.
     */
    private void stopPlayback() {
        if (this.effectTimer != null) {
            this.effectTimer.cancel();
        }

        if (AudioEffectProcessor.isPlaying) {
            try {
                if (AudioEffectProcessor.audioTrack != null) {
                    AudioEffectProcessor.audioTrack.flush();
                    AudioEffectProcessor.audioTrack.stop();
                    AudioEffectProcessor.audioTrack.release();
                    AudioEffectProcessor.audioTrack = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.release();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                if (this.isRecording) {
                    // stop() finalizes the captured file; reset() and release() then free the
                    // recorder, and nulling it makes prepareRecorder build a new one next time.
                    if (this.mediaRecorder != null) {
                        this.mediaRecorder.stop();
                        this.mediaRecorder.reset();
                        this.mediaRecorder.release();
                        this.mediaRecorder = null;
                    }
                    this.isRecording = false;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            AudioEffectProcessor.isPlaying = false;
        }
    }

    /**
     * Used when a clip ends or is about to change. It cancels stopTimer, releases the AudioTrack
     * while playing, replaces a playing MediaPlayer with a new idle one so handleClick's non-null
     * checks keep passing, and stops the capture if isRecording. It runs from effectTimer.onFinish
     * on the UI thread and from PlayEffectTask's background thread.
     */
    private void releaseAudio() {
        if (this.stopTimer != null) {
            this.stopTimer.cancel();
        }
        try {
            if (this.audioEffect != null && AudioEffectProcessor.isPlaying) {
                if (AudioEffectProcessor.audioTrack != null) {
                    AudioEffectProcessor.audioTrack.flush();
                    AudioEffectProcessor.audioTrack.stop();
                    AudioEffectProcessor.audioTrack.release();
                    AudioEffectProcessor.audioTrack = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With a null mediaPlayer this line throws, and the catch moves on to the recorder
            // step.
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
                this.mediaPlayer = new MediaPlayer();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            if (this.isRecording) {
                if (this.mediaRecorder != null) {
                    this.mediaRecorder.stop();
                    this.mediaRecorder.reset();
                    this.mediaRecorder.release();
                    this.mediaRecorder = null;
                }
                this.isRecording = false;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        AudioEffectProcessor.isPlaying = false;
    }

    /**
     * Called by ProcessAudioTask when no sound clip drives playback. It starts the microphone
     * capture and a stopTimer of delayMs whose onFinish runs stopPlayback, ending the capture. In
     * recording mode nothing happens without an AudioRecord.
     */
    private void startPlayback() {
        try {
            if (this.isFromIntent) {
                this.isRecording = true;
                prepareRecorder(true);
                try {
                    this.delayMs = (long) (AudioEffectProcessor.durationSeconds * 1000.0f);
                    // isToggleLocked is true only on the first playback after a file-mode launch.
                    // The Runnable, and also the timer's finish, clear it, so later playbacks
                    // leave the toggle alone.
                    if (this.isToggleLocked) {
                        this.recordToggle.setAlpha(0.1f);
                        this.recordToggle.setEnabled(false);
                        // new Handler() binds to the calling thread's Looper. This code runs from
                        // onPostExecute on the UI thread, so the re-enable also runs there,
                        // delayMs later.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                MainActivity.this.recordToggle.setEnabled(true);
                                MainActivity.this.recordToggle.setAlpha(1.0f);
                                MainActivity.this.isToggleLocked = false;
                            }
                        }, this.delayMs);
                    }
                    // onTick is empty and only onFinish acts, so the 1 ms interval does not change
                    // the behavior.
                    this.stopTimer = new CountDownTimer(this.delayMs, 1) {
                        public void onFinish() {
                            stopPlayback();
                            isToggleLocked = false;
                            AudioEffectProcessor.isPlaying = false;
                        }

                        public void onTick(long j) {
                        }
                    }.start();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (this.audioRecord == null) {
            } else {
                this.isRecording = true;
                prepareRecorder(true);
                try {
                    this.delayMs = (long) (AudioEffectProcessor.durationSeconds * 1000.0f);
                    this.stopTimer = new CountDownTimer(this.delayMs, 1) {
                        public void onFinish() {
                            stopPlayback();
                            AudioEffectProcessor.isPlaying = false;
                        }

                        public void onTick(long j) {
                        }
                    }.start();
                } catch (Exception e22) {
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * bindViews must come before setListeners, and createDirectories before any recording. With
     * "Activityflag" true, the toggle is locked, the launch name is parsed, the chronometer shows
     * the saved length, and LoadPcmTask loads pcmFile/<base>.pcm and applies the effects named in
     * the file name.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ll_activity_main);
        activityInstance = this;
        loadBannerAd(this, (NativeAdLayout) findViewById(R.id.native_banner_ad_container));

        audioEffect = new AudioEffectProcessor();
        bindViews();
        setListeners();

        // An empty VmPolicy replaces the previous one, so no VM-level StrictMode checks apply in
        // this process from here on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        createDirectories();

        Intent intent = getIntent();
        this.isFromIntent = intent.getBooleanExtra("Activityflag", false);
        if (this.isFromIntent) {
            this.isRecording = true;
            this.recordToggle.setAlpha(0.1f);
            this.recordToggle.setEnabled(false);
            this.isToggleLocked = true;

            String filenameWithEffectInfo = intent.getStringExtra("filename");

            // file name format: <base>#<voiceEffectKey>!<soundEffect>_<durationMs>
            if (filenameWithEffectInfo != null) {

                // Example: "rec#lady!rain_4200" gives fileBaseName "rec", voice key "lady", sound
                // key "rain" and durationMs 4200. Only the part after '!' is split on '_', so
                // underscores in the base do not interfere. A missing separator makes the indexing
                // throw ArrayIndexOutOfBoundsException, and a non-numeric length makes parseLong
                // throw NumberFormatException; onCreate catches neither.
                String[] filestr = filenameWithEffectInfo.split("#");
                this.fileBaseName = filestr[0];

                String[] key_value = filestr[1].split("!");
                this.defaultEffectKey = key_value[0];

                this.fileEffectKey = defaultEffectKey;

                String[] name_duration = key_value[1].split("_");
                this.fileEffectName = name_duration[0];

                this.currentEffect = fileEffectName;

                // A null currentEffect was written as the text "null" when saving, so this test
                // recognises a recording saved without a sound clip.
                if (name_duration[0].equalsIgnoreCase("null")) {
                    Log.e(tag, "voiceeffectflag else condition--> ");
                    isVoiceEffectOn = false;
                } else {
                    Log.e(tag, "voiceeffectflag if condition--> ");
                    isVoiceEffectOn = true;
                }

                this.durationMs = Long.parseLong(name_duration[1]);
            }

            // 1005 lies just above the save threshold of 1000, so the save button's length check
            // passes for a loaded file.
            this.recordedMillis = 1005;
            this.isSavePending = true;

            // durationMs passes through int, so a length beyond Integer.MAX_VALUE ms would make
            // parseInt throw. Formatting in GMT avoids a local time-zone offset: 65000 ms shows
            // "01:05", and mm wraps after 59 minutes, so 3,600,000 ms shows "00:00".
            int time = Integer.parseInt(String.valueOf(durationMs));
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            Date date = new Date(time);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            String dateFormatted = formatter.format(date);

            this.chronometer.setText(dateFormatted + "");

            new LoadPcmTask().execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy: ", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called right after a successful save. It resets the sound icons if customLayout is shown,
     * stops processor and player output, and opens S_ShareActivity with the saved path.
     * FLAG_ACTIVITY_SINGLE_TOP reuses an S_ShareActivity already at the top of the task instead of
     * stacking a new one. Afterwards mediaPlayer may be null, which makes handleClick skip
     * sound-clip starts.
     */
    @SuppressLint({"WrongConstant"})
    public void shareRecording() {
        if ((this.customLayout.getVisibility() == View.VISIBLE)) {
            showMainButtons();
        }

        if (this.audioEffect != null) {
            if (AudioEffectProcessor.isPlaying && AudioEffectProcessor.audioTrack != null) {
                AudioEffectProcessor.audioTrack.flush();
                AudioEffectProcessor.audioTrack.stop();
                AudioEffectProcessor.audioTrack.release();
                AudioEffectProcessor.audioTrack = null;
            }
        }
        // A player that stopPlayback has already released throws on isPlaying().
        try {
            if (null != this.mediaPlayer && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MainActivity.this, S_ShareActivity.class);
        intent.putExtra("path", savedFilePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * Shows a non-cancelable wait dialog, runs releaseAudio off the UI thread, then starts the
     * clip with playEffectByKey on the UI thread and dismisses the dialog. The dialog is built in
     * the constructor, and every caller creates this task on the UI thread.
     */
    private class PlayEffectTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        private String effectKey;

        public PlayEffectTask(String effectKey) {
            this.effectKey = effectKey;
            this.progressDialog = new ProgressDialog(MainActivity.this);
        }

        protected Void doInBackground(Void... voidArr) {

            // releaseAudio runs on the background thread here. It cancels stopTimer and, if a clip
            // is playing, swaps in a new MediaPlayer, which playEffectByKey then releases and
            // replaces.
            releaseAudio();
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            playEffectByKey(this.effectKey);
            this.progressDialog.dismiss();
        }

        protected void onPreExecute() {
            super.onPreExecute();

            this.progressDialog.setMessage("\tPlease wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }


    /**
     * Runs recordAudio in the background. onPreExecute sets isRecordingActive on the UI thread
     * before doInBackground starts, so the loop condition is true on entry. Nothing happens on
     * completion; the LoadPcmTask queued by the toggle does the follow-up work.
     */
    private class RecordAudioTask extends AsyncTask<Void, Void, Void> {

        private RecordAudioTask() {
        }

        protected Void doInBackground(Void... voidArr) {
            recordAudio();
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            isRecordingActive = true;
        }
    }

    /**
     * Runs audioEffect.run() off the UI thread with the fields processAudio set. For voice-only
     * playback it then calls startPlayback to start the capture and stopTimer. With a sound clip,
     * isSingleEffect is true and startEffectTimer has already done that.
     */
    private class ProcessAudioTask extends AsyncTask<Void, Void, Void> {

        private ProcessAudioTask() {
        }

        protected Void doInBackground(Void... voidArr) {
            // run() sees playbackRate, sampleCount and samples as the last processAudio call
            // before it started left them.
            audioEffect.run();
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isSingleEffect) {
                startPlayback();
            }

        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Reads the PCM for the current mode into samples, then applies an effect. In file mode that
     * is the voice key from the launch name, plus its sound clip when one is named; after a new
     * recording it is the old-person preset. Example: a 44100-byte file gives sampleCount 22050,
     * two seconds at 11025 Hz, and an array of length 22051.
     */
    private class LoadPcmTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        private LoadPcmTask() {
        }

        protected Void doInBackground(Void... voidArr) {
            if (isFromIntent) {
                recordBaseName = fileBaseName;
                pcmFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/VoiceChanger/pcmFile/" + recordBaseName + ".pcm");
                currentPcmFile = pcmFile;
                pcmFileLength = pcmFile.length();
                lastPcmFile = pcmFile;
                bytesPerSample = 2;
                // An odd byte count drops the last byte: a 7-byte file gives 3 samples. A missing
                // file has length 0, so sampleCount is 0 and the array has one slot; opening it
                // then throws and is caught below.
                sampleCount = (int) (pcmFile.length() / ((long) bytesPerSample));
                samples = new short[(sampleCount + 1)];
                try {
                    int samplesRead = 0;
                    DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(pcmFile)));
                    // Reads exactly sampleCount shorts, so EOF is never hit on a complete file.
                    while (samplesRead < sampleCount) {
                        samples[samplesRead] = dis.readShort();
                        samplesRead++;
                    }
                    dis.close();
                } catch (Exception e3) {
                    // On a read failure fileBaseName is cleared, but the partly filled samples
                    // array is still used by the preset applied in onPostExecute.
                    fileBaseName = "";
                }
            } else {
                pcmFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/VoiceChanger/TempFile/" + recordBaseName + ".pcm");
                currentPcmFile = pcmFile;
                pcmFileLength = pcmFile.length();
                lastPcmFile = pcmFile;
                bytesPerSample = 2;
                sampleCount = (int) (pcmFile.length() / ((long) bytesPerSample));
                samples = new short[(sampleCount + 1)];
                try {
                    int samplesRead = 0;
                    DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(pcmFile)));
                    while (samplesRead < sampleCount) {
                        samples[samplesRead] = dis.readShort();
                        samplesRead++;
                    }
                    dis.close();
                } catch (Exception e) {
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("REC", "onPostExecute:1 ");
            if (isFromIntent) {

                // PlayEffectTask is queued first and selectEffectByKey runs synchronously right
                // after, so effectIndex already holds this key's index when the task later reaches
                // playEffectByKey and applyEffectIndex. isVoiceEffectOn is then cleared, so the
                // clip is replayed this way only once.
                if (isVoiceEffectOn) {
                    new PlayEffectTask(fileEffectName).execute();
                    selectEffectByKey(defaultEffectKey);
                    isVoiceEffectOn = false;
                } else {
                    selectEffectByKey(defaultEffectKey);
                }
            } else {

                // isOldPersonPending is consumed here so the default preset is applied once per
                // recording, and isSavePending then allows one save of it.
                if (isOldPersonPending) {
                    isSingleEffect = false;
                    isOldPersonPending = false;
                    fileEffectKey = "oldperson";
                    swapToPlayPair(oldPersonButton, oldPersonPlayButton);
                    lastEffect = "oldperson";
                    startEffect(8000, 2);
                    genderSeekBar.setProgress(20);
                    speedSeekBar.setProgress(30);
                    isSavePending = true;
                }

            }
            // Dismissing is skipped once the activity is finishing.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                if (!activityInstance.isFinishing()) {
                    this.progressDialog.dismiss();
                }
            }

        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(MainActivity.this);
            this.progressDialog.setMessage("\tPlease wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();

        }
    }


}
