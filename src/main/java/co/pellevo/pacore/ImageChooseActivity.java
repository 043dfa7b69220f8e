package co.pellevo.pacore;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;

import co.pellevo.pacore.Permission.PermissionHelper;

/**
 * An activity that picks images through the cropper: the cropped image's Uri is handed to
 * onImageCropped, and permission answers go on to PermissionHelper.
 */
public abstract class ImageChooseActivity extends AppCompatActivity {

    public abstract void onImageCropped(Uri croppedImageUri);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first so fragments still get their results.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed crops are ignored, so onImageCropped sees only successful results.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            onImageCropped(CropImage.getActivityResult(data).getUri());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every answer is passed on; PermissionHelper ignores request codes other than its own.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
