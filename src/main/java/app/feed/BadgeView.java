/*
 * Draws a filled badge shape with centred text, where the numeric shape field picks the shape. The
 * view draws at whatever size its parent measures. The constructor builds a text paint and a
 * background paint and sets wrap-content frame layout params. onDraw reapplies textSize on every
 * draw, so a new size shows on the next draw.
 */
package app.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BadgeView extends View {
    // 1 circle, 2 rectangle, 3 ellipse, 4 rounded rectangle, 5 square
    public int shape = 1;

    public int textColor = Color.WHITE;

    public int badgeColor = Color.RED;

    public String badgeCount = "";

    /**
     * Read only in the constructor, after field initializers have run, so the badge sits right and
     * top in a FrameLayout parent; later changes are not applied.
     */
    public int gravity = Gravity.RIGHT | Gravity.TOP;

    public Paint textPaint;

    public Paint backgroundPaint;

    public boolean visible = false;

    public int offsetX = 0;

    public int offsetY = 0;

    /**
     * Initializers run after super(context), so getContext() works here; at density 3.0 this gives
     * 36 px. onDraw hands it to textPaint.
     */
    public int textSize = dpToPx(12);

    public BadgeView(Context context) {
        super(context);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paints copy textColor and badgeColor once, at construction.
        textPaint.setColor(textColor);
        textPaint.setStyle(Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(badgeColor);
        backgroundPaint.setStyle(Style.FILL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 12 dp at density 1.5 gives
     * 18.5, truncated to 18; at density 2.625 it gives 32.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public String getBadgeCount() {
        return badgeCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(textSize);
        RectF rect = new RectF(0, 0, this.getMeasuredWidth(),
                this.getMeasuredHeight());
        FontMetrics fontMetrics = textPaint.getFontMetrics();
        // This is the height of the text box. A baseline at this height / 2 - descent + view
        // height / 2 centres the text vertically. Example: ascent -30 and descent 8 give 38, so
        // the baseline lands 11 px below the centre and the glyphs span 19 px on each side.
        float baseLineHeight = fontMetrics.descent - fontMetrics.ascent;

        // Shape values outside 1 to 5 draw nothing, and an empty badgeCount draws the shape alone.
        switch (shape) {
            case 1: // circle
                // The smaller side sets the radius, so the circle fits the view.
                float radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2f;

                // Example: a 60 by 40 view gives radius 20, centred at (30, 20).
                canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f,
                        radius, backgroundPaint);
                canvas.drawText(badgeCount, getMeasuredWidth() / 2f,
                        baseLineHeight / 2 - fontMetrics.descent + getMeasuredHeight() / 2f,
                        textPaint);
                break;
            case 2: // rectangle
                canvas.drawRect(rect, backgroundPaint);
                canvas.drawText(badgeCount, getMeasuredWidth() / 2f,
                        baseLineHeight / 2 - fontMetrics.descent + getMeasuredHeight() / 2f,
                        textPaint);
                break;
            case 3: // ellipse
                canvas.drawOval(rect, backgroundPaint);
                canvas.drawText(badgeCount, getMeasuredWidth() / 2f,
                        baseLineHeight / 2 - fontMetrics.descent + getMeasuredHeight() / 2f,
                        textPaint);
                break;
            case 4: // rounded rectangle
                // The corner radius is 5 dp, which is 15 px at density 3.
                canvas.drawRoundRect(rect, dpToPx(5), dpToPx(5), backgroundPaint);
                canvas.drawText(badgeCount, getMeasuredWidth() / 2f,
                        baseLineHeight / 2 - fontMetrics.descent + getMeasuredHeight() / 2f,
                        textPaint);
                break;
            case 5: // square
                // The smaller side sets the square, which sits at the top-left,
                // not centred.
                int side = Math.min(getMeasuredHeight(), getMeasuredWidth());
                radius = side;
                canvas.drawRect(new RectF(0, 0, radius, radius), backgroundPaint);
                // The text is centred in the square, not in the view.
                canvas.drawText(badgeCount, radius / 2,
                        baseLineHeight / 2 - fontMetrics.descent + radius / 2,
                        textPaint);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size comes from View's default handling of the parent's specs, not from the text or
        // textSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
