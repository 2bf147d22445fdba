/*
 * Holds ordered type strings; getLoginType reads topTab and then footIcon, and never reads
 * showIconOrder.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class LoginPriorityModel implements Serializable{

    /**
     * topTab : ["wx","qq","phone","email"]
     * footIcon : ["wx","qq","phone","email","pwdLgn"]
     * showIconOrder : 1
     */

    public String[] topTab;
    public String[] footIcon;
    public int showIconOrder;
}
