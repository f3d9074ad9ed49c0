/*
 * Handles the NO button of the delete dialog by cancelling it, leaving the file and the list
 * untouched.
 */
package app.ui.adapters;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
   DeleteCancelListener(PopupMenuItemListener popupMenuItemListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
