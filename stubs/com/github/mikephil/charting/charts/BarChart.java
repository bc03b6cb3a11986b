// Stand-in for the chart library's BarChart: one bar per entry, scaled to the largest value, with
// its x label under it and the series' legend below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart<BarData> {

    private boolean mDrawBorders;
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    /**
     * Drag, scale and pinch-zoom are only stored in this stub, which draws a fixed view, while the
     * library's chart lets the user drag and zoom it.
     */
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDrawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * This stub draws no x or y axis, axis labels or grid lines, unlike the library's BarChart,
     * which draws its axes by default.
     */
    @Override
    protected void drawData(Canvas canvas, BarData data) {
        List<BarDataSet> sets = data.getDataSets();
        int slots = data.getXVals().size();
        float max = 0;
        for (BarDataSet set : sets) {
            for (BarEntry e : set.getYVals()) {
                slots = Math.max(slots, e.getXIndex() + 1);
                max = Math.max(max, e.getVal());
            }
        }
        float line = mPaint.getTextSize() * 1.5f;
        float top = line;
        float base = getHeight() - 2 * line;
        float slot = (float) getWidth() / slots;
        if (mDrawGridBackground) {
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(0, top, getWidth(), base, mPaint);
        }
        // Bars of several series stand side by side in their slot.
        float width = slot * 0.8f / sets.size();
        for (int s = 0; s < sets.size(); s++) {
            List<BarEntry> entries = sets.get(s).getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float left = e.getXIndex() * slot + slot * 0.1f + s * width;
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(left, top, left + width, base, mPaint);
                }
                mPaint.setColor(sets.get(s).getColor(i));
                // Negative values give empty bars here, heights running from zero up to the
                // largest value, whereas the library draws negative bars below the zero line.
                float height = max > 0 ? (base - top) * Math.max(0, e.getVal()) / max : 0;
                canvas.drawRect(left, base - height, left + width, base, mPaint);
                mPaint.setColor(data.getValueTextColor());
                canvas.drawText(data.formatValue(e.getVal()), left + width / 2, base - height - 2 * mDensity, mPaint);
            }
        }
        mPaint.setColor(Color.BLACK);
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), slot * (i + 0.5f), base + line * 0.8f, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, top, getWidth(), base, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (BarDataSet set : sets) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        getLegend().draw(canvas, mPaint, mDensity, 4 * mDensity, base + line, labels, colors);
    }
}
