/*
 * Opens the per-file popup menu anchored on a row's options icon and sends item taps to
 * PopupMenuItemListener. The adapter, holder and position kept here are the state that the menu
 * handler and the delete listeners reach back through.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.obralix.tool.audiovoicechanger.R;

class CreationMenuClickListener implements View.OnClickListener {
    final CreationListAdapter adapter;
    final CreationListAdapter.CreationViewHolder holder;
    final int position;

    CreationMenuClickListener(CreationListAdapter adapter, CreationListAdapter.CreationViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * setForceShowIcon belongs to AppCompat's restricted API, which is why this method suppresses
     * RestrictedApi.
     */
    @SuppressLint({"RestrictedApi"})
    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(this.adapter.context, this.holder.optionsButton);
        // PopupMenuItemListener matches items by their titles, so the titles in
        // creation_popup_menu must match its strings exactly.
        popupMenu.getMenuInflater().inflate(R.menu.creation_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        // Shows the menu through a helper so that item icons are displayed
        MenuPopupHelper popup = new MenuPopupHelper(this.adapter.context, (MenuBuilder) popupMenu.getMenu(), this.holder.optionsButton);
        popup.setForceShowIcon(true);
        popup.show();
    }
}
