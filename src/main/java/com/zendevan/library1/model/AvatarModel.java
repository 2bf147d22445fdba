/*
 * Holds one boolean flag; unlike CommonEntity.avatarUrl, this avatarUrl is not a string.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class AvatarModel implements Serializable{

    /**
     * avatarUrl : true
     */

    public boolean avatarUrl;    //是否是默认头像,true是默认头像，false是非默认头像

}
