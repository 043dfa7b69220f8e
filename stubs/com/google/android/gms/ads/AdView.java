// Stand-in for the Google Mobile Ads banner view, which no registry here serves. There is no ad
// service: no ad ever loads, and the view shows only its own label in the banner area.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
