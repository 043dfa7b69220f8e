package co.pellevo.pacardmaker.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes images as PNG files into the app's folder in the public Pictures storage. */
public class SaveToStorageUtil {

    /** Saves under a generated name that no other file in the folder has; returns its path. */
    public static String save(Bitmap bitmap, Context context) {
        try {
            // createTempFile makes a unique file named card_, then random characters, then .png,
            // and creates it empty before the PNG is written over it. Nothing deletes it
            // afterwards.
            return write(bitmap, File.createTempFile("card_", ".png", folder(context)));
        } catch (IOException e) {
            Log.e("SaveToStorageUtil", "Could not save the image", e);
            // A failure gives an empty path instead of an exception.
            return "";
        }
    }

    /** Saves as fileName.png, replacing an older file of that name; returns its path. */
    public static String save(Bitmap bitmap, String fileName, Context context) {
        try {
            return write(bitmap, new File(folder(context), fileName + ".png"));
        } catch (IOException e) {
            Log.e("SaveToStorageUtil", "Could not save " + fileName, e);
            return "";
        }
    }

    private static File folder(Context context) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        // mkdirs also returns false when the folder already exists; a real failure shows up as an
        // IOException when the file is written.
        folder.mkdirs();
        return folder;
    }

    private static String write(Bitmap bitmap, File file) throws IOException {
        // The stream closes even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
