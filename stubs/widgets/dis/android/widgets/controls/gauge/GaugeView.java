/*
 * Stand-in for the maker's gauge widget, which cannot be had: a plain view that draws an arc
 * filled to the target value (0-100) with the value as text.
 */
package dis.android.widgets.controls.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GaugeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetValue(float value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(8, 8, size - 8, size - 8);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(Color.BLUE);
        canvas.drawArc(oval, 135, 270 * value / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 5);
        canvas.drawText(Math.round(value) + "%", size / 2, size / 2, paint);
    }
}
