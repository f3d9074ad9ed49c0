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

/**
 * Runs the Delete, Share and Set As Ringtone actions, matched by menu title, so titles must stay
 * in step with the menu resource.
 */
class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final CreationMenuClickListener clickListener;

    PopupMenuItemListener(CreationMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String myToastMessage;
        // Delete only asks for confirmation here; the file is removed in DeleteConfirmListener.
        if (item.getTitle().equals("Delete")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.clickListener.adapter.context);
            alertDialog.setMessage("Are you sure you want delete this?");
            alertDialog.setPositiveButton("YES", new DeleteConfirmListener(this));
            alertDialog.setNegativeButton("NO", new DeleteCancelListener(this));
            alertDialog.show();
        }
        if (item.getTitle().equals("Share")) {
            Uri uri;
            myToastMessage = this.clickListener.adapter.context.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + this.clickListener.adapter.context.getPackageName();
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("audio/*");
            shareIntent.putExtra("android.intent.extra.TEXT", myToastMessage);
            // Content URI from API 23 on; this check differs from the API 24 one used for
            // playback.
            if (Build.VERSION.SDK_INT >= 23) {
                uri = FileProvider.getUriForFile(this.clickListener.adapter.context, "com.obralix.tool.audiovoicechanger.provider", new File(this.clickListener.adapter.filePaths.get(this.clickListener.position)));
            } else {
                uri = Uri.fromFile(new File(this.clickListener.adapter.filePaths.get(this.clickListener.position)));
            }
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            this.clickListener.adapter.context.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
        }
        if (item.getTitle().equals("Set As Ringtone")) {
            // From API 23 on, changing the default ringtone needs the user's grant on the system
            // settings screen; that screen is opened instead.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this.clickListener.adapter.context)) {
                this.clickListener.adapter.context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.clickListener.adapter.context.getPackageName())));
                return true;
            }
            File k = new File(this.clickListener.adapter.filePaths.get(this.clickListener.position));
            ContentValues values = new ContentValues();
            values.put("_data", k.getAbsolutePath());
            values.put("title", new File(this.clickListener.adapter.filePaths.get(this.clickListener.position)).getName());
            // The size and duration values are constants, not read from the file.
            values.put("_size", Integer.valueOf(215454));
            values.put("mime_type", "audio/*");
            values.put("duration", Integer.valueOf(230));
            values.put("is_ringtone", Boolean.valueOf(true));
            values.put("is_notification", Boolean.valueOf(true));
            values.put("is_alarm", Boolean.valueOf(true));
            values.put("is_music", Boolean.valueOf(true));
            Uri uri = Uri.parse(this.clickListener.adapter.filePaths.get(this.clickListener.position));
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            // Removes any existing media entry for this file before inserting a new one
            this.clickListener.adapter.context.getContentResolver().delete(newUri, "_data=?", new String[]{k.getAbsolutePath()});
            Uri newUri2 = this.clickListener.adapter.context.getContentResolver().insert(newUri, values);
            // Type 1 is RingtoneManager.TYPE_RINGTONE. A failed insert returns null and leaves
            // the ringtone as it was.
            if (newUri2 != null) {
                RingtoneManager.setActualDefaultRingtoneUri(this.clickListener.adapter.context, 1, newUri2);
                myToastMessage = "Ringtone changed";
            } else {
                myToastMessage = "Ringtone not changed";
            }
            Toast.makeText(this.clickListener.adapter.context, myToastMessage, 0).show();
        }
        return true;
    }
}
