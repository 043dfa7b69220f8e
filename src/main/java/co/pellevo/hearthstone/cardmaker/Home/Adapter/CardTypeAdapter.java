/*
 * Shows one cell per card type name and takes each image from assets by class and type. The list
 * passed to the parent is empty; names drives both binding and the count.
 */
package co.pellevo.hearthstone.cardmaker.Home.Adapter;

import android.content.Context;

import java.util.ArrayList;

import co.pellevo.hearthstone.cardmaker.Home.Entities.PopupItem;
import co.pellevo.pacore.Utilities.Utils;

/** The grid of card types, each shown with its frame for the current class. */
public class CardTypeAdapter extends PopupRecyclerViewAdapter {

    private final String[] names;
    private final String classType;

    public CardTypeAdapter(Context context, String[] names, String classType) {
        super(context, new ArrayList<PopupItem>());
        this.names = names;
        this.classType = classType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(names[position]);
        // Example: classType "Mage" and name "Minion" load card_type/mage/minion.png. A missing
        // asset makes Utils return null, which leaves the image empty.
        holder.img.setImageBitmap(Utils.getBitmapFromAssets(context,
                "card_type/" + classType.toLowerCase() + "/" + names[position].toLowerCase() + ".png"));
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
