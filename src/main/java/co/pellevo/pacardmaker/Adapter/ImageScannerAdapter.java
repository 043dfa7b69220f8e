/*
 * Wraps MediaScannerConnection.scanFile for a single path and passes on the Uri the scanner
 * reports. No MIME type is given, so the scanner goes by the file itself.
 */
package co.pellevo.pacardmaker.Adapter;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Asks the media scanner to add a saved image to the gallery. */
public class ImageScannerAdapter {

    public interface ImageScanner {
        void onCompleted(Uri uri);
    }

    private final Context context;

    public ImageScannerAdapter(Context context) {
        this.context = context;
    }

    public void scanImage(String path, final ImageScanner imageScanner) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Called once the scan ends; the scanner reports a null Uri when the scan failed.
                imageScanner.onCompleted(uri);
            }
        });
    }
}
