package co.pellevo.hearthstone.cardmaker.Home;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * Not a test: the start command. Starts the launcher activity under Robolectric, lets it settle and
 * writes a picture of the screen to target/screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {

    @Test
    public void writeScreen() throws Exception {
        start();
        // The path is relative to the working directory, so run this from the module root, where
        // Maven makes target.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
