// Stand-in for the image cropper library, which no registry here serves; written from this app's
// calls. CropImageActivity, declared in the app's manifest, does the picking and cropping.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String TITLE = "title";
    static final String BUTTON_TITLE = "button_title";
    static final String SHAPE = "shape";

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result that CropImageActivity returned, or null when it returned nothing. */
    public static ActivityResult getActivityResult(Intent data) {
        // Reads the Uri from the Intent's data, whereas the library takes the result from an
        // extra.
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {

        private final Intent options = new Intent();

        /** The stand-in draws no guidelines, so this choice is not used. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            options.putExtra(TITLE, title);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            options.putExtra(SHAPE, shape);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            options.putExtra(BUTTON_TITLE, title);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(options.setClass(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
