package co.pellevo.pacore.Utilities;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class JsonToObjectList {

    /** Reads a JSON array into a list, for example getArray(json, CardData[].class). */
    public static <T> List<T> getArray(String json, Class<T[]> arrayClass) {
        // The list is fixed-size and backed by the array; add and remove throw.
        return Arrays.asList(new Gson().fromJson(json, arrayClass));
    }
}
