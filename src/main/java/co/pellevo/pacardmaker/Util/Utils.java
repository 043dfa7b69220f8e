package co.pellevo.pacardmaker.Util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Utils {

    /** Sends a saved image to the share chooser. */
    public static void ShareImage(Activity activity, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // Matches the PNG files written by SaveToStorageUtil.
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // The chooser is shown every time, even when one app could handle the share.
        activity.startActivity(Intent.createChooser(share, "Share card"));
    }

    /** Opens a saved image in an image viewer. */
    public static void gotoImage(Activity activity, String path) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        activity.startActivity(view);
    }
}
