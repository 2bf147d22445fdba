/*
 * Four public fields: an isDefaultAvatar flag and the url, nickname and thirdType strings.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public boolean isDefaultAvatar;
    public String url;
    public String nickname;
    public String thirdType;
}
