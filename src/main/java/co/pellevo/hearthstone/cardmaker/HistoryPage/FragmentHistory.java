/*
 * Lists the cards stored under the key "CARD" and hands a tapped one to MainActivity.
 * onViewCreated reads the list once into the cards field and gives that same list to the adapter.
 * A row's position is therefore also its index in cards, which onListItemClick relies on. Each row
 * shows the card's name and loads its exported image with Glide.
 */
package co.pellevo.hearthstone.cardmaker.HistoryPage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import co.pellevo.hearthstone.cardmaker.Home.Entities.CardData;
import co.pellevo.hearthstone.cardmaker.Home.MainActivity;
import co.pellevo.hearthstone.cardmaker.R;
import co.pellevo.hearthstone.cardmaker.SharedPreference;

/** The saved cards, each with its saved image and name; a pick opens it in a new editor. */
public class FragmentHistory extends ListFragment {

    /**
     * Set in onViewCreated; onListItemClick reads it by position, so it must be the list the
     * adapter was built from.
     */
    private List<CardData> cards;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        // A clickable root takes taps on empty space, so they do not fall through to views beneath
        // the fragment.
        view.setClickable(true);
        cards = new SharedPreference(getContext()).getCards("CARD");
        setListAdapter(new ArrayAdapter<CardData>(getContext(), R.layout.list_item, R.id.name, cards) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses list_item and writes toString() into R.id.name.
                // CardData does not override toString, so the next line replaces that text with
                // the card name.
                View item = super.getView(position, convertView, parent);
                ((TextView) item.findViewById(R.id.name)).setText(getItem(position).getCardName());
                Glide.with(getContext()).load(getItem(position).getCardExportUrl())
                        .into((ImageView) item.findViewById(R.id.img));
                return item;
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // CardData is Serializable, which lets the whole card go as the "card" extra.
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("card", cards.get(position)));
    }
}
