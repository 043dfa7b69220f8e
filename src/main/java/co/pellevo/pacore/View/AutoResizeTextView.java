/*
 * Fits the text to the view on every layout by shrinking the size one pixel at a time. maxTextSize
 * holds the size last set through the constructor or setTextSize, and the search always starts
 * there. onLayout applies its result through super.setTextSize, so the starting size is not
 * overwritten.
 */
package co.pellevo.pacore.View;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A TextView whose text shrinks from its set size until it fits, down to a minimum size. */
public class AutoResizeTextView extends TextView {

    /**
     * In pixels, as getTextSize returns it.
     */
    private float maxTextSize;
    /**
     * Compared directly with pixel sizes. It defaults to 0, so without setMinTextSize the text can
     * shrink all the way to 0.
     */
    private float minTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Records the newly set size as the size to try first.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the view has a real size there is nothing to fit.
        if (width <= 0 || height <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: max 40, min 20, and the text first fits at 36. Sizes 40, 39, 38, 37 and 36 are
        // tried, and 36 is kept. If nothing fits, Math.max stops at 20. If max is not above min,
        // the loop never runs and max is used.
        while (size > minTextSize) {
            paint.setTextSize(size);
            if (new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight() <= height) {
                break;
            }
            size = Math.max(minTextSize, size - 1);
        }
        // Goes through super so maxTextSize keeps the size to start from on the next layout.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
