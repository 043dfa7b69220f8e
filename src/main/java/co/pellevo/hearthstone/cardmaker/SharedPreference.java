/*
 * Stores card lists as JSON strings in the private "cards" preferences file, one string per key.
 * addCard reads the whole list, appends one card and writes the full list back with apply, so the
 * disk write happens in the background.
 */
package co.pellevo.hearthstone.cardmaker;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import co.pellevo.hearthstone.cardmaker.Home.Entities.CardData;
import co.pellevo.pacore.Utilities.JsonToObjectList;

/** Keeps a list of cards under each key, as JSON in the app's preferences. */
public class SharedPreference {

    private final SharedPreferences preferences;

    public SharedPreference(Context context) {
        preferences = context.getSharedPreferences("cards", Context.MODE_PRIVATE);
    }

    public void addCard(CardData cardData, String key) {
        List<CardData> cards = getCards(key);
        cards.add(cardData);
        preferences.edit().putString(key, new Gson().toJson(cards)).apply();
    }

    public List<CardData> getCards(String key) {
        // A missing key reads as "[]", an empty list. Copying into an ArrayList makes the result
        // growable. Arrays.asList in JsonToObjectList gives a fixed-size list, which addCard could
        // not add to.
        return new ArrayList<>(JsonToObjectList.getArray(preferences.getString(key, "[]"), CardData[].class));
    }
}
