/*
 * Pairs a ProcessDataV4 with a boolean status, the same nesting LoginModelV4 uses.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class ProcessDataV4Model  implements Serializable{

    /**
     * processData : {"subType":".qy.googleplay","step":"0","isPop":"","skip":""}
     * status : 0
     */

    public ProcessDataV4 processData;
    public boolean status;

}
