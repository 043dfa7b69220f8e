/*
 * Binds PopupItem entries to list_item cells of an icon and a name. A click on any cell goes to
 * one listener, which can be set or replaced at any time. Subclasses reuse the view holder and
 * click wiring, and reach context through the protected field.
 */
package co.pellevo.hearthstone.cardmaker.Home.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import co.pellevo.hearthstone.cardmaker.Home.Entities.PopupItem;
import co.pellevo.hearthstone.cardmaker.R;

/**
 * The grid of a popup: an icon and a name for each item. The click listener is set on each item's
 * root view, so the caller can ask the RecyclerView for the clicked view's position.
 */
public class PopupRecyclerViewAdapter extends RecyclerView.Adapter<PopupRecyclerViewAdapter.ViewHolder> {

    protected final Context context;
    private final ArrayList<PopupItem> items;
    /**
     * Null until setItemClick is called. It is read at click time, so a listener set after the
     * cells exist still takes effect.
     */
    private View.OnClickListener itemClick;

    public PopupRecyclerViewAdapter(Context context, ArrayList<PopupItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClick(View.OnClickListener itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        // The wrapper looks up itemClick on each click instead of capturing it. Cells created
        // before setItemClick therefore use the newest listener, and a null listener makes taps do
        // nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onClick(v);
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getImg is used as a drawable resource id.
        holder.img.setImageResource(items.get(position).getImg());
        holder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the icon and name views once per inflated cell, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
