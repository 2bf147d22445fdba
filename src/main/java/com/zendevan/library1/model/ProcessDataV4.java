/*
 * Four string fields; step and isPop are strings, so values like "0" compare as text.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class ProcessDataV4 implements Serializable{

    /**
     * subType : .w.appliog
     * step : 0
     * isPop : 1
     * skip :
     */

    public String subType;
    public String step;
    public String isPop;
    public String skip;
}
