// Stand-in for the chart library's PercentFormatter: writes a value as a percentage.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
