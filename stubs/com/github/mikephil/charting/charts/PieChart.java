// Stand-in for the chart library's PieChart: one slice per entry, sized by its value, in its data
// set's colour, with a hole when enabled and the slice names as a legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean mHoleColorTransparent;
    private float mHoleRadius = 50f;
    /**
     * Stored only: this stub draws no translucent circle around the hole, unlike the library.
     */
    private float mTransparentCircleRadius = 55f;
    /**
     * Stored only: this stub has no centre text at all, whatever the flag says.
     */
    private boolean mDrawCenterText = true;
    private boolean mDrawHoleEnabled = true;
    private float mRotationAngle = 270f;
    /**
     * Stored only: the pie cannot be turned by touch here, as it can in the library.
     */
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHoleColorTransparent(boolean transparent) {
        mHoleColorTransparent = transparent;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHoleEnabled = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float degrees) {
        mRotationAngle = degrees;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Values are labelled as their share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float total = 0;
        for (Entry e : entries) {
            total += e.getVal();
        }
        boolean legendRight = getLegend().getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
        float line = mPaint.getTextSize() * 1.5f;
        float width = legendRight ? getWidth() * 0.7f : getWidth();
        float height = legendRight ? getHeight() : getHeight() - 2 * line;
        float cx = width / 2, cy = height / 2;
        float radius = Math.min(width, height) / 2 - 4 * mDensity;
        // With a hole the slices are arcs of a ring from the hole's edge to the outer edge.
        float inner = mDrawHoleEnabled ? radius * mHoleRadius / 100 : 0;
        float ring = (radius + inner) / 2;
        RectF oval = mDrawHoleEnabled ? new RectF(cx - ring, cy - ring, cx + ring, cy + ring)
                : new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStrokeWidth(radius - inner);
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? 360f * entries.get(i).getVal() / total : 0;
            mPaint.setColor(set.getColor(i));
            mPaint.setStyle(mDrawHoleEnabled ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawArc(oval, angle, sweep, !mDrawHoleEnabled, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            if (sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                float at = mDrawHoleEnabled ? ring : radius * 0.6f;
                float value = mUsePercentValues ? entries.get(i).getVal() / total * 100 : entries.get(i).getVal();
                mPaint.setColor(data.getValueTextColor());
                mPaint.setTextSize(data.getValueTextSize() * mDensity);
                canvas.drawText(data.formatValue(value), cx + at * (float) Math.cos(middle),
                        cy + at * (float) Math.sin(middle), mPaint);
            }
            angle += sweep;
        }
        if (mDrawHoleEnabled && !mHoleColorTransparent) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, inner, mPaint);
        }
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.LEFT);
        getLegend().draw(canvas, mPaint, mDensity, legendRight ? width : 4 * mDensity,
                legendRight ? cy - entries.size() * line / 2 : height + line / 2, data.getXVals(), set.getColors());
    }
}
