/*
 * Holds the string codes that select line or height AR measurement.
 */
package com.lib.service_armeasure;

public @interface IArMeasureType {

    /**
     * AR测量:测量线段
     */
    public static final String MEASURE_LINE = "0";

    /**
     * AR测量:测量身高
     */
    public static final String MEASURE_HEIGHT = "1";

}
