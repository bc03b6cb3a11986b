// Stand-in for the chart library's Legend: the key of colours and labels drawn beside a chart.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class Legend {

    /**
     * This stub has only two of the library's legend positions, and LegendForm lacks the library's
     * LINE form.
     */
    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT }

    public enum LegendForm { SQUARE, CIRCLE }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private int mTextColor = Color.BLACK;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    /**
     * Draws one form and label per non-empty label from (x, y), in a column when right of the chart,
     * else in a row. Sizes are in dp.
     */
    public void draw(Canvas canvas, Paint paint, float density, float x, float y,
                     List<String> labels, List<Integer> colors) {
        float form = mFormSize * density;
        float line = Math.max(form, paint.getTextSize()) + mYEntrySpace * density;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            if (label == null || label.isEmpty()) {
                continue;
            }
            paint.setColor(colors.get(i % colors.size()));
            if (mForm == LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, y + line / 2, form / 2, paint);
            } else {
                canvas.drawRect(x, y + (line - form) / 2, x + form, y + (line + form) / 2, paint);
            }
            paint.setColor(mTextColor);
            float textX = x + form + mXEntrySpace * density / 2;
            canvas.drawText(label, textX, y + line / 2 - (paint.ascent() + paint.descent()) / 2, paint);
            if (mPosition == LegendPosition.RIGHT_OF_CHART) {
                y += line;
            } else {
                x = textX + paint.measureText(label) + mXEntrySpace * density;
            }
        }
    }
}
