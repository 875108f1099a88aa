/*
 * Image span that centers its drawable vertically on the line. getSize widens the line's font
 * metrics around the drawable's height, and draw places the drawable midway between the line's top
 * and bottom.
 */
package evtenia.net.mobile.chinamobile.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan
{

    public CenteredImageSpan(Drawable drawable)
    {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, android.graphics.Paint.FontMetricsInt fm)
    {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if(fm != null)
        {
            android.graphics.Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            int fontHeight = paintMetrics.bottom - paintMetrics.top;
            int drawableHeight = rect.bottom - rect.top;
            // Example: a 40px drawable with a 20px font gives descent 20-5=15 and ascent 20+5=25,
            // so the line spans 40px, raised by a quarter of the font height.
            int descent = drawableHeight / 2 - fontHeight / 4;
            int ascent = drawableHeight / 2 + fontHeight / 4;
            fm.ascent = -ascent;
            fm.top = -ascent;
            fm.bottom = descent;
            fm.descent = descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable drawable = getDrawable();
        canvas.save();
        int offset = (bottom - top - drawable.getBounds().bottom) / 2;
        canvas.translate(x, top + offset);
        drawable.draw(canvas);
        canvas.restore();
    }
}
