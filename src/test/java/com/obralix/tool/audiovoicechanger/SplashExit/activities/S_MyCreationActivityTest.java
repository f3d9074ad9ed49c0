/*
 * Robolectric tests of S_MyCreationActivity and its list rows: listing, playing, deleting, sharing
 * and setting a recording as ringtone. Each test writes three-byte .mp3 files into
 * VoiceChanger/RecordFile, opens the activity, and picks items from a row's options popup by
 * title. Files are expected to leave the app as content URIs under the app's FileProvider
 * authority. Ringtone tests register fake providers under the media authority to capture or refuse
 * inserts, and switch the WRITE_SETTINGS app-op to reach the settings-grant path.
 */
package com.obralix.tool.audiovoicechanger.SplashExit.activities;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.audiovoicechanger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class S_MyCreationActivityTest {
    /**
     * Names sort with FIRST before SECOND, so the sorted listing shows FIRST at position 0.
     */
    private static final String FIRST = "20260101_120000#robot!null_4500.mp3";
    private static final String SECOND = "20260102_120000#bee!rain_2100.mp3";
    private File recordFile;

    /** The media store as an app that targets SDK 28 sees it: rows keep the _data path they are given. */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Static so that the test can read what the registered provider instance stored.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the row count, so the first insert returns the given URI with /1 appended.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Removes rows whose _data equals the first selection argument; the selection text is
            // ignored, and the reply is 1 or 0 however many rows matched.
            return rows.removeIf(row -> selectionArgs[0].equals(row.getAsString("_data"))) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No query support; every query returns null.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A media store that takes no new rows, as a newer system may answer a legacy insert. */
    public static class RefusingMediaStore extends LegacyMediaStore {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null for every insert drives the failure path that the second ringtone
            // test checks.
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots for the process; each test here has a storage folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, hence setAccessible before it is read.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        recordFile = new File(Environment.getExternalStorageDirectory(), "VoiceChanger/RecordFile");
        // mkdirs so that files can be written before the activity lists the folder.
        recordFile.mkdirs();
    }

    private S_MyCreationActivity openWith(String... names) throws Exception {
        for (String name : names) {
            // Contents do not matter to the list; three bytes make each file non-empty.
            Files.write(new File(recordFile, name).toPath(), new byte[]{1, 2, 3});
        }
        S_MyCreationActivity activity = Robolectric.buildActivity(S_MyCreationActivity.class).setup().get();
        // Idles so that layout and posted work finish before rows are looked up.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static View row(S_MyCreationActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_creations);
        // Throws NullPointerException if that position has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(S_MyCreationActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.txt_audio_name)).getText().toString();
    }

    private static void chooseFromMenu(S_MyCreationActivity activity, int position, String title) {
        // The options icon opens a PopupWindow; its ListView is searched and each item whose label
        // equals title is clicked.
        row(activity, position).findViewById(R.id.ic_Options).performClick();
        shadowOf(getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Uri contentUri(String name) {
        // Expected URI: provider authority, the VoiceChanger/RecordFile path and the encoded name,
        // so # becomes %23.
        return Uri.parse("content://com.obralix.tool.audiovoicechanger.provider/VoiceChanger/RecordFile/" + Uri.encode(name));
    }

    @Test
    public void listsTheSavedRecordingsOrTheEmptyView() throws Exception {
        S_MyCreationActivity activity = openWith(FIRST, SECOND);
        assertEquals(FIRST, name(activity, 0));
        assertEquals(SECOND, name(activity, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());

        // Removing both files and opening again gives an empty folder.
        new File(recordFile, FIRST).delete();
        new File(recordFile, SECOND).delete();
        S_MyCreationActivity empty = openWith();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void tappingARowPlaysItsFile() throws Exception {
        S_MyCreationActivity activity = openWith(FIRST);
        row(activity, 0).performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        assertEquals(contentUri(FIRST), view.getData());
    }

    @Test
    public void deleteAsksAndRemovesTheFileOnlyOnYes() throws Exception {
        S_MyCreationActivity activity = openWith(FIRST);
        chooseFromMenu(activity, 0, "Delete");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want delete this?", shadowOf(dialog).getMessage().toString());
        // No must keep both the file and its row.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(new File(recordFile, FIRST).exists());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());

        chooseFromMenu(activity, 0, "Delete");
        // Yes must remove the file and the row, and show the empty view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(new File(recordFile, FIRST).exists());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_creations)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void shareSendsTheFileInAChooser() throws Exception {
        S_MyCreationActivity activity = openWith(FIRST);
        chooseFromMenu(activity, 0, "Share");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(contentUri(FIRST), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share text must begin with Voice Changer.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Voice Changer"));
    }

    @Test
    public void setAsRingtoneMakesTheFileTheDefaultRingtone() throws Exception {
        // Registered before the activity opens, so the ringtone insert lands in rows.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        S_MyCreationActivity activity = openWith(FIRST);
        chooseFromMenu(activity, 0, "Set As Ringtone");

        assertEquals("Ringtone changed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LegacyMediaStore.rows.size());
        // The stored row carries the file's absolute path in _data and has is_ringtone set.
        assertEquals(new File(recordFile, FIRST).getAbsolutePath(), LegacyMediaStore.rows.get(0).getAsString("_data"));
        assertTrue(LegacyMediaStore.rows.get(0).getAsBoolean("is_ringtone"));
        // The system ringtone setting must then point at the inserted row's URI.
        assertEquals(Uri.parse("content://media/internal/audio/media/1"),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void setAsRingtoneAsksForTheSettingsGrantAndReportsAFailedInsert() throws Exception {
        S_MyCreationActivity activity = openWith(FIRST);
        // MODE_ERRORED for WRITE_SETTINGS denies changing system settings, so the action must open
        // the grant screen and show no toast.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        chooseFromMenu(activity, 0, "Set As Ringtone");
        Intent grant = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), grant.getData());
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the grant allowed, a store that refuses the insert must give the failure toast and
        // leave no default ringtone.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        chooseFromMenu(activity, 0, "Set As Ringtone");
        assertEquals("Ringtone not changed", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }
}
