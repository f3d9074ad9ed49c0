/*
 * Robolectric tests of MainActivity, the recorder screen, run against shadowed audio devices.
 * setUp feeds a generated microphone signal through ShadowAudioRecord and copies each sample into
 * fedTake. It records every AudioTrack write with its sample rate in played, and collects each
 * MediaPlayer created so clips can be found by raw resource. Tests then drive the activity through
 * its views and check files under VoiceChanger, toasts, started intents and view visibilities.
 * Recording and playback finish off the test thread, so waitUntil polls while idling the main
 * looper.
 */
package com.obralix.tool.audiovoicechanger.AppContent.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obralix.tool.audiovoicechanger.R;
import com.obralix.tool.audiovoicechanger.SplashExit.activities.S_ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import effect.AudioEffectProcessor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The microphone's samples as recordAudio writes them: big-endian 16-bit. */
    private final ByteArrayOutputStream fedTake = new ByteArrayOutputStream();
    /**
     * Counted so a test can tell whether the recorder is still reading from the microphone.
     */
    private final AtomicInteger micReads = new AtomicInteger();
    /** Each take played through an AudioTrack: its rate and its little-endian bytes. */
    private final List<Object[]> played = Collections.synchronizedList(new ArrayList<Object[]>());
    /**
     * Synchronized because the create listener may run on a thread other than the test's.
     */
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
    private File voiceChanger;

    @Before
    public void setUp() {
        // AudioEffectProcessor keeps these in statics, so a previous test's track and flag would
        // otherwise carry into this one.
        AudioEffectProcessor.isPlaying = false;
        AudioEffectProcessor.audioTrack = null;
        // Every file check below resolves under this folder on the shadowed external storage.
        voiceChanger = new File(Environment.getExternalStorageDirectory(), "VoiceChanger");
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                // Small reads, so that a take ends soon after the toggle goes off.
                size = Math.min(size, 441);
                try {
                    // Sleeps as long as the samples would take at 11025 Hz, so 441 samples cost 40
                    // ms and a take's length follows how long the toggle stays on.
                    Thread.sleep(size * 1000L / 11025);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                for (int i = 0; i < size; i++) {
                    // Each sample is 37 times the bytes fed so far, truncated to 16 bits, so the
                    // signal is known exactly: the first three samples are 0, 74 and 148.
                    short sample = (short) (fedTake.size() * 37);
                    data[offset + i] = sample;
                    // write(int) keeps only the low eight bits of its argument, so these two calls
                    // append the high byte and then the low byte.
                    fedTake.write(sample >> 8);
                    fedTake.write(sample);
                }
                micReads.incrementAndGet();
                return size;
            }
        });
        // Each entry is {sample rate, written bytes}; lastRate and lastPlayedBytes read the newest
        // one.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(new Object[]{format.getSampleRate(), data}));
        // Every media source reports an 800 ms duration with no preparation delay, so advancing
        // the shadow clock two seconds lets a clip reach its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        // Players are kept in creation order, which clip relies on to return the newest one for a
        // resource.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static MainActivity open(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so views are ready for clicks
        // on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about ten seconds), running main-looper tasks each
        // round so that results posted back from worker threads become visible.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition never held within the limit.
        assertTrue(condition.getAsBoolean());
    }

    /** Records for about the given time; the take is then loaded and played as an old person. */
    private void record(MainActivity activity, long millis) throws InterruptedException {
        ToggleButton toggle = activity.findViewById(R.id.togel_Btn);
        toggle.performClick();
        Thread.sleep(millis);
        toggle.performClick();
        // The wait ends only once the first AudioTrack write arrives, which is the sign that the
        // stopped take was loaded and played.
        waitUntil(() -> !played.isEmpty());
    }

    private int lastRate() {
        return (Integer) played.get(played.size() - 1)[0];
    }

    private byte[] lastPlayedBytes() {
        return (byte[]) played.get(played.size() - 1)[1];
    }

    private static byte[] littleEndian(byte[] bigEndian) {
        byte[] swapped = new byte[bigEndian.length];
        // Swaps each byte pair, so {0,1,0,2} becomes {1,0,2,0}; with an odd length the last byte
        // stays zero.
        for (int i = 0; i + 1 < bigEndian.length; i += 2) {
            swapped[i] = bigEndian[i + 1];
            swapped[i + 1] = bigEndian[i];
        }
        return swapped;
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private ShadowMediaPlayer clip(int rawId) {
        ShadowMediaPlayer found = null;
        for (ShadowMediaPlayer player : players) {
            // Keeps overwriting, so the most recently created player for that resource wins; null
            // if none was made.
            found = player.getSourceResId() == rawId ? player : found;
        }
        return found;
    }

    /**
     * Expects one .pcm take named with eight digits, an underscore and six digits, holding exactly
     * the fed bytes. It is played at 8000 Hz with the same samples in little-endian order.
     */
    @Test
    public void recordKeepsTheTakeAndPlaysItAsAnOldPerson() throws Exception {
        MainActivity activity = open(new Intent());
        record(activity, 600);

        File[] takes = new File(voiceChanger, "TempFile").listFiles();
        assertEquals(1, takes.length);
        assertTrue(takes[0].getName().matches("\\d{8}_\\d{6}\\.pcm"));
        assertArrayEquals(fedTake.toByteArray(), Files.readAllBytes(takes[0].toPath()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_robot));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_all_seekbar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.audio_save));
        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_oldperson_play));
        assertEquals(8000, lastRate());
        assertArrayEquals(littleEndian(fedTake.toByteArray()), lastPlayedBytes());
    }

    @Test
    public void eachVoiceButtonPlaysTheTakeAtItsPresetAndItsTwinSwapsBack() throws Exception {
        // Each row holds the voice button, its twin play button, and the AudioTrack rate that
        // voice must use.
        int[][] presets = {
                {R.id.iv_turtlespeed, R.id.iv_turtlespeed_play, 6000}, {R.id.iv_lady, R.id.iv_lady_play, 16000},
                {R.id.iv_littleboy, R.id.iv_littleboy_play, 15000}, {R.id.iv_rabbit, R.id.iv_rabbit_play, 22000},
                {R.id.iv_littlegirl, R.id.iv_littlegirl_play, 19000}, {R.id.iv_echo, R.id.iv_echo_play, 25000},
                {R.id.iv_snail, R.id.iv_snail_play, 7000}, {R.id.iv_ghost_voice, R.id.iv_ghost_voice_play, 5100},
                {R.id.iv_robot, R.id.iv_robot_play, 9000}, {R.id.iv_bee, R.id.iv_bee_play, 47000},
                {R.id.iv_giant, R.id.iv_giant_play, 30000}, {R.id.iv_oldperson, R.id.iv_oldperson_play, 8000}};
        MainActivity activity = open(new Intent());
        record(activity, 300);

        for (int[] preset : presets) {
            // Cleared before each click so that waitUntil sees only this voice's write.
            played.clear();
            activity.findViewById(preset[0]).performClick();
            waitUntil(() -> !played.isEmpty());
            assertEquals(preset[2], lastRate());
            // A voice click hides its button and shows its twin; clicking the twin must restore
            // the pair.
            assertEquals(View.GONE, visibility(activity, preset[0]));
            assertEquals(View.VISIBLE, visibility(activity, preset[1]));

            activity.findViewById(preset[1]).performClick();
            assertEquals(View.VISIBLE, visibility(activity, preset[0]));
            assertEquals(View.GONE, visibility(activity, preset[1]));
        }
    }

    @Test
    public void soundButtonPlaysItsClipWithTheVoiceAndItsTwinStopsOrReplaysIt() throws Exception {
        MainActivity activity = open(new Intent());
        record(activity, 300);
        activity.findViewById(R.id.iv_bee).performClick();
        // The bee voice at 47000 Hz is chosen first so the bubble click can be shown to replay
        // that same rate.
        waitUntil(() -> lastRate() == 47000);

        played.clear();
        activity.findViewById(R.id.btn_bubble).performClick();
        waitUntil(() -> !played.isEmpty() && clip(R.raw.bubble) != null);
        assertEquals(47000, lastRate());
        assertTrue(clip(R.raw.bubble).isReallyPlaying());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_bubble_play));

        // Held so the stop can be shown to pause this same player rather than replace it.
        ShadowMediaPlayer firstClip = clip(R.raw.bubble);
        activity.findViewById(R.id.btn_bubble_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(firstClip.isReallyPlaying());
        // The twin is expected to stop the voice too, leaving the shared track reference null.
        assertNull(AudioEffectProcessor.audioTrack);
        assertSame(firstClip, clip(R.raw.bubble));

        // Advances the shadow clock past the 800 ms clip length set in setUp before replaying.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        played.clear();
        activity.findViewById(R.id.btn_bubble_play).performClick();
        // Replaying must create a new player rather than restart the stopped one.
        waitUntil(() -> !played.isEmpty() && clip(R.raw.bubble) != firstClip);
        assertTrue(clip(R.raw.bubble).isReallyPlaying());
    }

    @Test
    public void saveRenamesTheRecordingKeepsItsTakeAndOpensTheShareScreen() throws Exception {
        MainActivity activity = open(new Intent());
        // 1300 ms passes the rule that a take must exceed one second, which a 300 ms take fails in
        // the refusal test.
        record(activity, 1300);
        File recording = new File(voiceChanger, "RecordFile/recordingdata.mp3");
        // Written after recording so that save has a file to rename; its three bytes show that the
        // content moves unchanged.
        Files.write(recording.toPath(), new byte[]{1, 2, 3});

        activity.findViewById(R.id.audio_save).performClick();

        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(voiceChanger, "RecordFile").listFiles();
        assertEquals(1, saved.length);
        // Expected name: take timestamp, #, voice, !, sound (null when none), an underscore and at
        // least four digits of length in milliseconds.
        assertTrue(saved[0].getName().matches("(\\d{8}_\\d{6})#oldperson!null_\\d{4,}\\.mp3"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
        // The first fifteen characters are the timestamp: eight digits, an underscore and six
        // digits.
        String time = saved[0].getName().substring(0, 15);
        File take = new File(voiceChanger, "TempFile").listFiles()[0];
        // The temp take must be copied to pcmFile under that timestamp so that the recording can
        // be reopened later.
        assertArrayEquals(Files.readAllBytes(take.toPath()), Files.readAllBytes(new File(voiceChanger, "pcmFile/" + time + ".pcm").toPath()));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(S_ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("path"));
    }

    private void recordWithBubble(MainActivity activity) throws Exception {
        record(activity, 1300);
        activity.findViewById(R.id.btn_bubble).performClick();
        // Waits until the clip plays and AudioEffectProcessor flags playback, so a following save
        // runs while both are active.
        waitUntil(() -> clip(R.raw.bubble) != null && clip(R.raw.bubble).isReallyPlaying() && AudioEffectProcessor.isPlaying);
        // The clip acts as on a device: a call on it once released throws IllegalStateException.
        clip(R.raw.bubble).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    /** Saves; recordingdata.mp3 stands for the recorder's output. */
    private void save(MainActivity activity) throws Exception {
        ShadowToast.reset();
        Files.write(new File(voiceChanger, "RecordFile/recordingdata.mp3").toPath(), new byte[]{1, 2, 3});
        activity.findViewById(R.id.audio_save).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAfterTheClipWasStoppedOrWhileItPlaysAndThenLeave() throws Exception {
        MainActivity activity = open(new Intent());
        recordWithBubble(activity);
        played.clear();
        // Choosing another voice is expected to stop the clip, which covers save after a stopped
        // clip; the second round saves while the clip still plays.
        activity.findViewById(R.id.iv_robot).performClick();
        waitUntil(() -> !played.isEmpty());
        assertFalse(clip(R.raw.bubble).isReallyPlaying());
        save(activity);

        recordWithBubble(activity);
        save(activity);
        assertEquals(2, new File(voiceChanger, "RecordFile").listFiles().length);
        // With no take running, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveRefusesNoTakeAndATakeOfOneSecondOrLess() throws Exception {
        MainActivity activity = open(new Intent());
        // With nothing recorded, save shows the same minimum-length toast as for a short take.
        activity.findViewById(R.id.audio_save).performClick();
        assertEquals("Recording must be atleast 00:01 second.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        record(activity, 300);
        activity.findViewById(R.id.audio_save).performClick();
        assertEquals("Recording must be atleast 00:01 second.", ShadowToast.getTextOfLatestToast());
        // A refused save must not open the share screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A saved recording: pcmFile/20260101_120000.pcm holding the given big-endian samples. */
    private Intent savedRecording(String voiceAndSound, byte[] take) throws Exception {
        // Files.write does not create parent folders, so pcmFile is made first.
        new File(voiceChanger, "pcmFile").mkdirs();
        Files.write(new File(voiceChanger, "pcmFile/20260101_120000.pcm").toPath(), take);
        // The filename has the saved form without .mp3 and a length of 4500, which the chronometer
        // shows as 00:04.
        return new Intent().putExtra("Activityflag", true).putExtra("filename", "20260101_120000#" + voiceAndSound + "_4500");
    }

    @Test
    public void reopenShowsTheLengthAndPlaysTheSavedVoiceAndSound() throws Exception {
        // Four big-endian samples, 1, 2, 3 and 256; playback must match their little-endian swap.
        byte[] take = {0, 1, 0, 2, 0, 3, 1, 0};
        MainActivity activity = open(savedRecording("robot!bubble", take));

        assertEquals("00:04", ((Chronometer) activity.findViewById(R.id.mChronometer)).getText().toString());
        waitUntil(() -> !played.isEmpty() && clip(R.raw.bubble) != null);
        assertEquals(9000, lastRate());
        assertArrayEquals(littleEndian(take), lastPlayedBytes());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_bubble_play));
    }

    @Test
    public void saveOnAReopenedRecordingWithoutANewTakeAsksForOne() throws Exception {
        MainActivity activity = open(savedRecording("oldperson!null", new byte[]{0, 1}));
        waitUntil(() -> !played.isEmpty());
        // With sound null, no bubble player is created.
        assertNull(clip(R.raw.bubble));

        activity.findViewById(R.id.audio_save).performClick();
        // A reopened recording has no fresh take, so save asks for one instead of checking the
        // length.
        assertEquals("Record first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsARunningTakeAndOtherwiseLeaves() throws Exception {
        MainActivity activity = open(new Intent());
        ToggleButton toggle = activity.findViewById(R.id.togel_Btn);
        toggle.performClick();
        // Waits until the shadow microphone has been read, so the recording thread is known to be
        // running.
        waitUntil(() -> micReads.get() > 0);

        // Back while recording must stop the take and keep the activity open.
        activity.onBackPressed();
        Thread.sleep(1000);
        int reads = micReads.get();
        Thread.sleep(1000);
        // Two read counts taken a second apart must match, showing that the recorder stopped
        // reading.
        assertEquals(reads, micReads.get());
        assertFalse(toggle.isChecked());
        assertFalse(activity.isFinishing());

        MainActivity idle = open(new Intent());
        idle.onBackPressed();
        assertTrue(idle.isFinishing());
        assertFalse(((ToggleButton) idle.findViewById(R.id.togel_Btn)).isChecked());
    }

    @Test
    public void bannerShowsTheLoadedAd() {
        MainActivity activity = open(new Intent());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.cv_native_ad));
        ViewGroup container = activity.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, container.getChildCount());
        // The banner card must be visible, hold exactly one ad view, and show the loaded ad's
        // title.
        assertEquals("Placeholder advertiser", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
    }

    /** MainActivity built with an empty banner placement id in its strings. */
    public static class NoPlacementActivity extends MainActivity {
        /**
         * Cached so that every getResources call returns the same wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Wraps the real assets, metrics and configuration and changes only
                // fb_banner_native, which it returns as an empty string.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.fb_banner_native ? "" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void bannerHidesWithoutAPlacementId() {
        MainActivity activity = Robolectric.buildActivity(NoPlacementActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Without a placement id the banner card must be hidden.
        assertEquals(View.GONE, visibility(activity, R.id.cv_native_ad));
    }
}
