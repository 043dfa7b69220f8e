// Stand-in for the image cropper library's activity, which no registry here serves. It lets the
// user pick an image, shows it under the given title, and on the menu item of the given button
// title crops the largest centred square (an oval inside it for CropShape.OVAL) into a PNG file in
// the cache folder, whose Uri it returns.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE = 1;
    private ImageView preview;
    private Bitmap picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = new ImageView(this);
        setContentView(preview);
        setTitle(getIntent().getCharSequenceExtra(CropImage.TITLE));
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                picked = null;
            }
        }
        if (picked == null) {
            finish();
        } else {
            preview.setImageBitmap(picked);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(getIntent().getCharSequenceExtra(CropImage.BUTTON_TITLE)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always crops the largest centred square, with no way to adjust it, unlike the library's
        // activity, where the user moves and resizes the crop window before cropping.
        int side = Math.min(picked.getWidth(), picked.getHeight());
        Bitmap cropped = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
        if (getIntent().getSerializableExtra(CropImage.SHAPE) == CropImageView.CropShape.OVAL) {
            Bitmap oval = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(oval).drawOval(0, 0, side, side, paint);
            cropped = oval;
        }
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saves as PNG, while the library's activity saves as JPEG unless it is told
            // otherwise.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
        return true;
    }
}
