package co.pellevo.pacardmaker.Model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

/** Checks and dialogs that every card maker app runs. */
public class DefaultFunction {

    private final Activity activity;

    public DefaultFunction(Activity activity) {
        this.activity = activity;
    }

    /** Closes the app when it runs under any package name but its own. */
    public void checkPackageName(String packageName) {
        if (!activity.getPackageName().equals(packageName)) {
            // Finishes only this activity.
            activity.finish();
        }
    }

    /** Counts launches, and asks for a rating on the fifth launch and every fifth after it. */
    public void rateApp() {
        SharedPreferences preferences = activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        // The count is stored before the check. Launches 5, 10 and 15 ask; launches 1 to 4 and 6
        // to 9 do not.
        int launches = preferences.getInt("launches", 0) + 1;
        preferences.edit().putInt("launches", launches).apply();
        if (launches % 5 == 0) {
            ask("Rate this app", "Do you like making cards? Please rate the app.", "Rate", openOwnStore);
        }
    }

    /** Offers the store page when the remote version code is above the installed one. */
    public void checkCodeVersion(int versionCode) {
        try {
            // Only a strictly higher remote code asks; an equal or lower one stays silent.
            if (versionCode > activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode) {
                ask("Update", "A new version of the app is available.", "Update", openOwnStore);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DefaultFunction", "No installed version to compare", e);
        }
    }

    public void confirmExit() {
        ask("Exit", "Do you want to exit?", "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    /**
     * Opens the store's web address with whichever app handles it, the store app or a browser.
     */
    public void openStore(String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Reads activity on click, not when built, so it sees the value the constructor assigns after
     * the field initializers have run.
     */
    private final DialogInterface.OnClickListener openOwnStore = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openStore(activity.getPackageName());
        }
    };

    /**
     * "No" has no listener, so it only dismisses the dialog.
     */
    private void ask(String title, String message, String yes, DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(yes, onYes).setNegativeButton("No", null).show();
    }
}
