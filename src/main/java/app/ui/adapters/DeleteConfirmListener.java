/*
 * Handles the YES button of the delete dialog. It removes the file from disk, drops its path from
 * the adapter's list, refreshes the list and shows the activity's empty view once no paths remain.
 */
package app.ui.adapters;

import android.content.DialogInterface;
import android.view.View;

import com.obralix.tool.audiovoicechanger.SplashExit.activities.S_MyCreationActivity;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PopupMenuItemListener itemListener;

    DeleteConfirmListener(PopupMenuItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(this.itemListener.clickListener.adapter.filePaths.get(this.itemListener.clickListener.position));
        if (file.exists()) {
            file.delete();
        }
        // Removing by index shifts every later path down by one. notifyDataSetChanged rebinds the
        // rows, so each one gets a listener with its new position.
        this.itemListener.clickListener.adapter.filePaths.remove(this.itemListener.clickListener.position);
        this.itemListener.clickListener.adapter.notifyDataSetChanged();
        if (this.itemListener.clickListener.adapter.filePaths.size() == 0) {
            // emptyView is a static field of the activity and is read here directly.
            S_MyCreationActivity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
