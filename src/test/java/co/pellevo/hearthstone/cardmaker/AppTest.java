package co.pellevo.hearthstone.cardmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Starts the app as the launcher does: the activity that answers the manifest's MAIN/LAUNCHER intent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<? extends Activity> controller;

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent extras) throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(activity, launch).setup();
        settle();
        return (T) controller.get();
    }

    /** Runs what the main thread has queued, including what background loads post to it. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
