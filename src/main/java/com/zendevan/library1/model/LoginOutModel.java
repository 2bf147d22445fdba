/*
 * Holds one boolean status, which is false until assigned.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class LoginOutModel  implements Serializable {

    /**
     * status : 1
     *  0:失败,1:成功
     */

    public boolean status;
}
