/*
 * Small helpers for reading bundled assets and for converting dp to pixels. Both asset readers log
 * and return null when the file cannot be opened.
 */
package co.pellevo.pacore.Utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class Utils {

    public static Bitmap getBitmapFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("Utils", "No image in assets at " + path, e);
            return null;
        }
    }

    public static String loadJSONFromAsset(Context context, String path) {
        try (Scanner scanner = new Scanner(context.getAssets().open(path), "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole file
            // as one token. On an empty file next() throws NoSuchElementException, which is not
            // caught here.
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            Log.e("Utils", "No file in assets at " + path, e);
            return null;
        }
    }

    public static float convertDpToPixel(float dp) {
        // Uses the system display density. Example: at density 2.0, 8 dp gives 16 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
