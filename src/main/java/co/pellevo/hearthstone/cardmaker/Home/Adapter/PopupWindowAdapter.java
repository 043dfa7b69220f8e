package co.pellevo.hearthstone.cardmaker.Home.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The plain text list of the race and rarity popups. */
public class PopupWindowAdapter extends ArrayAdapter<String> {

    public PopupWindowAdapter(Context context, String[] items) {
        // One text row per string, in the platform's single-line layout.
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
