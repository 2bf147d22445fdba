/*
 * Wraps a ProcessDataV4 with syncCode and fp, the same two names TicketModelV4 reads from its data
 * object.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class LoginModelV4 implements Serializable {


    /**
     * processData : {"subType":".w.appliog","step":"0","isPop":"1","skip":""}
     * syncCode :
     * fp :
     */

    public ProcessDataV4 processData;
    public String syncCode;
    public String fp;

}
