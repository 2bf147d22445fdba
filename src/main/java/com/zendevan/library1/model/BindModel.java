/*
 * Serializable holder with one public field, a nickname string.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class BindModel implements Serializable {


    /**
     * nickname : 用户昵称
     */

    public String nickname;
}
