/*
 * Carries out the popup menu's actions for one saved audio file. Delete asks for confirmation
 * through DeleteConfirmListener and DeleteCancelListener. Share sends the file and a text line to
 * a chooser. Set As Ringtone registers the file in MediaStore and makes it the default ringtone.
 * The file is found by indexing the adapter's path list with the position held in
 * CreationMenuClickListener.
 */
package app.ui.adapters;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.obralix.tool.audiovoicechanger.R;

import java.io.File;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final CreationMenuClickListener clickListener;

    PopupMenuItemListener(CreationMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String message;
        // Titles are compared exactly, case included, and a title that matches no branch does
        // nothing. The method returns true for every item, which marks the click as handled.
        if (item.getTitle().equals("Delete")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.clickListener.adapter.context);
            alertDialog.setMessage("Are you sure you want delete this?");
            alertDialog.setPositiveButton("YES", new DeleteConfirmListener(this));
            alertDialog.setNegativeButton("NO", new DeleteCancelListener(this));
            // show() does not block; the deletion happens later, in DeleteConfirmListener.
            alertDialog.show();
        }
        if (item.getTitle().equals("Share")) {
            Uri uri;
            // The text names the app and adds its store page address, built from the package name.
            message = this.clickListener.adapter.context.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + this.clickListener.adapter.context.getPackageName();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(this.clickListener.adapter.context, "com.obralix.tool.audiovoicechanger.provider", new File(this.clickListener.adapter.filePaths.get(this.clickListener.position)));
            } else {
                uri = Uri.fromFile(new File(this.clickListener.adapter.filePaths.get(this.clickListener.position)));
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // createChooser shows the app picker every time instead of using a remembered default.
            this.clickListener.adapter.context.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
        }
        if (item.getTitle().equals("Set As Ringtone")) {
            // From API 23 on, changing the default ringtone needs the user's grant on the system
            // settings screen; that screen is opened instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this.clickListener.adapter.context)) {
                this.clickListener.adapter.context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.clickListener.adapter.context.getPackageName())));
                return true;
            }
            File file = new File(this.clickListener.adapter.filePaths.get(this.clickListener.position));
            ContentValues values = new ContentValues();
            // DATA is the "_data" column, the same one the delete below matches on.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            // SIZE and DURATION are fixed constants and are not measured from this file.
            values.put(MediaStore.MediaColumns.SIZE, 215454);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.AudioColumns.DURATION, 230);
            // These flags let the entry appear as a ringtone, notification, alarm and music
            // choice.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
            // getContentUriForPath picks the internal or the external audio table from where the
            // file lives.
            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Removes any existing media entry for this file before inserting a new one
            this.clickListener.adapter.context.getContentResolver().delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
            // The new row's URI, not the file path, is what the ringtone setting stores.
            Uri ringtoneUri = this.clickListener.adapter.context.getContentResolver().insert(contentUri, values);
            // A failed insert returns null and leaves the ringtone as it was.
            if (ringtoneUri != null) {
                // Writing this setting needs the WRITE_SETTINGS grant, which is checked above on
                // API 23 and later.
                RingtoneManager.setActualDefaultRingtoneUri(this.clickListener.adapter.context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                message = "Ringtone changed";
            } else {
                message = "Ringtone not changed";
            }
            Toast.makeText(this.clickListener.adapter.context, message, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
