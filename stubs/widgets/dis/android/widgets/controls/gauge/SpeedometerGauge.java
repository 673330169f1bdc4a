/*
 * Stand-in for the maker's speedometer widget, which cannot be had: a plain view that draws the
 * coloured ranges, the labelled major ticks and a needle at the current speed.
 */
package dis.android.widgets.controls.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpeedometerGauge extends View {

    public interface LabelConverter {
        String getLabelFor(double progress, double maxProgress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<double[]> ranges = new ArrayList<>();
    private LabelConverter labelConverter;
    private double maxSpeed = 100;
    private double majorTickStep = 10;
    private int minorTicks;
    private double speed;

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMajorTickStep(double majorTickStep) {
        this.majorTickStep = majorTickStep;
    }

    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
    }

    public void addColoredRange(double begin, double end, int color) {
        ranges.add(new double[]{begin, end, color});
        invalidate();
    }

    public void setSpeed(double speed) {
        this.speed = Math.max(0, Math.min(maxSpeed, speed));
        invalidate();
    }

    private float angle(double value) {
        return (float) (180 + 180 * value / maxSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth() / 2f, getHeight()) - 16;
        float cx = getWidth() / 2f, cy = r + 8;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(16);
        for (double[] range : ranges) {
            paint.setColor((int) range[2]);
            canvas.drawArc(oval, angle(range[0]), angle(range[1]) - angle(range[0]), false, paint);
        }
        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 8);
        double step = majorTickStep / (minorTicks + 1);
        for (double v = 0; v <= maxSpeed; v += step) {
            double a = Math.toRadians(angle(v));
            float len = Math.abs(v % majorTickStep) < 1e-9 ? 24 : 12;
            canvas.drawLine(cx + (float) Math.cos(a) * (r - 8), cy + (float) Math.sin(a) * (r - 8),
                    cx + (float) Math.cos(a) * (r - 8 - len), cy + (float) Math.sin(a) * (r - 8 - len), paint);
            if (len == 24 && labelConverter != null) {
                canvas.drawText(labelConverter.getLabelFor(v, maxSpeed),
                        cx + (float) Math.cos(a) * (r - 48), cy + (float) Math.sin(a) * (r - 48), paint);
            }
        }
        double a = Math.toRadians(angle(speed));
        paint.setStrokeWidth(6);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * (r - 24), cy + (float) Math.sin(a) * (r - 24), paint);
    }
}
