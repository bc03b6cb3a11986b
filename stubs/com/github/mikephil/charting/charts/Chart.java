// Stand-in for the chart library's Chart base: a View that keeps its data, legend and texts, and
// draws the no-data text while there is nothing to show.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class Chart<T extends ChartData<? extends DataSet<?>>> extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final Legend mLegend = new Legend();
    private T mData;
    private String mDescription = "";
    private float mDescriptionTextSize = 9f;
    private String mNoDataText = "No chart data";
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDescriptionTextSize(float size) {
        mDescriptionTextSize = size;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    /**
     * The flag is only stored; this stub handles no touch at all, unlike the library, whose charts
     * react to taps and gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Redraws at once and ignores the duration, where the library animates the chart over the
     * given time.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDensity);
        if (!hasEntries()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            float y = getHeight() / 2f;
            canvas.drawText(mNoDataText, getWidth() / 2f, y, mPaint);
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, y + mPaint.getTextSize() * 1.5f, mPaint);
            }
            return;
        }
        drawData(canvas, mData);
        if (mDescription != null && !mDescription.isEmpty()) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setTextSize(mDescriptionTextSize * mDensity);
            canvas.drawText(mDescription, getWidth() - 4 * mDensity, getHeight() - 4 * mDensity, mPaint);
        }
    }

    private boolean hasEntries() {
        if (mData != null) {
            for (DataSet<?> set : mData.getDataSets()) {
                if (set.getEntryCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws data that holds at least one entry. */
    protected abstract void drawData(Canvas canvas, T data);
}
