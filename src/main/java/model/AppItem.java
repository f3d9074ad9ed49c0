package model;

import android.content.Context;
import android.content.res.Resources;

import com.obralix.tool.audiovoicechanger.R;

import java.util.ArrayList;

/**
 * One app card: its name, its store link and the address of its icon.
 */
public class AppItem {
    private final String name;
    private final String link;
    private final String icon;

    public AppItem(String name, String link, String icon) {
        this.name = name;
        this.link = link;
        this.icon = icon;
    }

    /**
     * Reads the cards shipped in res/values/app_cards.xml; entry i of each array makes card i.
     */
    public static ArrayList<AppItem> loadAll(Context context) {
        Resources resources = context.getResources();
        String[] names = resources.getStringArray(R.array.app_card_names);
        String[] links = resources.getStringArray(R.array.app_card_links);
        String[] icons = resources.getStringArray(R.array.app_card_icons);
        ArrayList<AppItem> items = new ArrayList<>();
        // The count comes from names: a shorter links or icons array throws
        // ArrayIndexOutOfBoundsException, and extra entries are ignored.
        for (int i = 0; i < names.length; i++) {
            items.add(new AppItem(names[i], links[i], icons[i]));
        }
        return items;
    }

    public String getName() {
        return this.name;
    }

    public String getLink() {
        return this.link;
    }

    public String getIcon() {
        return this.icon;
    }
}
