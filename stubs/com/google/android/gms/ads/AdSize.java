// Stand-in for the Google Mobile Ads banner sizes, which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    /** A smart banner is 32dp high on screens up to 400dp high, 50dp up to 720dp, else 90dp. */
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeight = metrics.heightPixels / metrics.density;
        int height = screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90;
        return Math.round(height * metrics.density);
    }
}
