/*
 * Shows drawer entries in list_item rows, each with its title and icon.
 */
package co.pellevo.hearthstone.cardmaker.Home.Navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import co.pellevo.hearthstone.cardmaker.R;

public class NavDrawerListAdapter extends ArrayAdapter<NavDrawerItem> {

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        super(context, R.layout.list_item, R.id.name, navDrawerItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or reuses the row and writes toString() into R.id.name.
        // NavDrawerItem does not override toString, so the title is set again after that.
        View view = super.getView(position, convertView, parent);
        NavDrawerItem item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getTitle());
        ((ImageView) view.findViewById(R.id.img)).setImageResource(item.getIcon());
        return view;
    }
}
