/*
 * Stand-in for the maker's battery gauge widget, which cannot be had: a plain view that draws the
 * battery body filled to the current value (0-100) with the value as text.
 */
package dis.android.widgets.controls.gauge;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BatteryIndicatorGauge extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private int value;

    public BatteryIndicatorGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(2, 2, w - 2, h - 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(value > 20 ? Color.GREEN : Color.RED);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            canvas.drawRect(4, h - 4 - (h - 8) * value / 100f, w - 4, h - 4, paint);
        } else {
            canvas.drawRect(4, 4, 4 + (w - 8) * value / 100f, h - 4, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(w, h) / 4);
        canvas.drawText(value + "%", w / 2, h / 2, paint);
    }
}
