/*
 * Holds the QQ and WeChat binding entries. Either may be null, and the checks treat null as
 * unbound.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

/**
 * The "thirdInfo" of members/thirdInfo: the bound QQ and WeChat accounts.
 */
public class ThirdNickName implements Serializable {
    public ThirdAccount qq;
    public ThirdAccount weixin;

    /**
     * True when either entry is present, even if neither is bound.
     */
    public boolean isValid() {
        return qq != null || weixin != null;
    }

    public boolean qqBind() {
        return qq != null && qq.isBind();
    }

    public boolean wxBind() {
        return weixin != null && weixin.isBind();
    }

    @Override
    public String toString() {
        return "ThirdNickName{qq=" + qq + ", weixin=" + weixin + '}';
    }

    public static class ThirdAccount implements Serializable {
        public String nickname;
        public int bind;

        public boolean isBind() {
            // Only bind == 1 counts as bound; 0 or any other value means unbound.
            return bind == 1;
        }

        @Override
        public String toString() {
            return "{nickname='" + nickname + "', bind=" + bind + '}';
        }
    }
}
