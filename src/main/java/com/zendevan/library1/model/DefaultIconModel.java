/*
 * Holds two public strings, wx and qq, both null until assigned.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class DefaultIconModel implements Serializable {

    /**
     * wx :
     * qq :
     */

    public String wx;
    public String qq;
}
