package co.pellevo.pacore.Utilities;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Resizes view trees in place.
 */
public class Scale {

    /**
     * Multiplies the fixed size, margins, padding and text size of a view and all views below it
     * by scale. Sizes such as match_parent and wrap_content stay as they are. depth is the level
     * below the first view.
     */
    public static void scaleViewAndChildren(View view, float scale, int depth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only positive sizes scale; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay. For example,
        // width 100 at scale 1.5 becomes 150.
        if (params.width > 0) {
            // The compound assignment truncates back to int: 7 * 1.5 = 10.5 becomes 10.
            params.width *= scale;
        }
        if (params.height > 0) {
            params.height *= scale;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.leftMargin *= scale;
            margins.topMargin *= scale;
            margins.rightMargin *= scale;
            margins.bottomMargin *= scale;
        }
        // Setting the params again makes the view lay out with the new sizes.
        view.setLayoutParams(params);
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in pixels, so the unit must be PX; the default SP unit would apply
            // the font scale a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are scaled after their parent, each once per call.
                scaleViewAndChildren(group.getChildAt(i), scale, depth + 1);
            }
        }
    }
}
