/*
 * Wraps one ThirdNickName value in the field thirdInfo.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class ThirdInfoModel implements Serializable {

    public ThirdNickName thirdInfo;

}
