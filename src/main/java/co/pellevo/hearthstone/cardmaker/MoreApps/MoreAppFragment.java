/*
 * Parses MainActivity.moreApps on each onViewCreated into two lists built in step, names for the
 * rows and ids for the taps. Index i in one list matches index i in the other. A tap passes the
 * matching id to DefaultFunction.openStore.
 */
package co.pellevo.hearthstone.cardmaker.MoreApps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import co.pellevo.hearthstone.cardmaker.Home.MainActivity;
import co.pellevo.pacardmaker.Model.DefaultFunction;

/**
 * The apps named by the remote config value moreApps, a JSON array of {"name", "id"} objects;
 * a tap opens the app's store page.
 */
public class MoreAppFragment extends ListFragment {

    /**
     * Kept in the same order as the row names, so a row's position is its index here.
     */
    private final List<String> ids = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);
        // Local, because only the adapter needs the names; ids outlives this method for the click
        // handler.
        List<String> names = new ArrayList<>();
        // A JSONException ends parsing at the entry that failed, and the entries read before it
        // are still shown.
        try {
            JSONArray apps = new JSONArray(MainActivity.moreApps);
            for (int i = 0; i < apps.length(); i++) {
                names.add(apps.getJSONObject(i).getString("name"));
                ids.add(apps.getJSONObject(i).getString("id"));
            }
        } catch (JSONException e) {
            Log.e("MoreAppFragment", "moreApps is not a list of apps", e);
        }
        setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        new DefaultFunction(getActivity()).openStore(ids.get(position));
    }
}
