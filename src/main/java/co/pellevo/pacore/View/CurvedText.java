/*
 * Draws one string centred along a quadratic curve that spans the view's width. It strokes the
 * text in black first and then fills it in white on top, so only the outer part of the stroke
 * shows as an outline. bend, chosen by card type, sets how high the middle of the curve rises.
 */
package co.pellevo.pacore.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

/**
 * A card name drawn along a curve across the view's width, white with a dark outline. Minions
 * bend the most and spells less; the other card types are almost flat.
 */
public class CurvedText extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float scaleRatio;
    private final float bend;
    private String text = "";

    public CurvedText(Context context, float scaleRatio, String cardType) {
        super(context);
        this.scaleRatio = scaleRatio;
        // Any type other than "minion" or "spell", null included, gets the flattest bend.
        bend = "minion".equals(cardType) ? 0.6f : "spell".equals(cardType) ? 0.35f : 0.1f;
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Belwe-bd-bt-bold.ttf"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * textSize is in pixels; invalidate redraws with the new text.
     */
    public void setTextOnPath(String text, float textSize) {
        this.text = text;
        paint.setTextSize(textSize);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float baseline = getHeight() * 0.8f;
        path.reset();
        path.moveTo(0, baseline);
        // Ends sit at 80% of the height, and the control point is raised by bend times twice the
        // height. Example: height 100 with a minion gives baseline 80 and control y -40, so the
        // curve peaks at y 20.
        path.quadTo(width / 2, baseline - getHeight() * bend * 2, width, baseline);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width grows with scaleRatio, 4 px at ratio 1. The stroke is drawn before the
        // fill so the white covers its inner half.
        paint.setStrokeWidth(4 * scaleRatio);
        paint.setColor(Color.BLACK);
        canvas.drawTextOnPath(text, path, 0, 0, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawTextOnPath(text, path, 0, 0, paint);
    }
}
