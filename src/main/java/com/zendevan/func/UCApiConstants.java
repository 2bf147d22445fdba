/*
 * Integer codes for the operation type (bind or change) and the bound target (email or phone).
 */
package com.zendevan.func;

public interface UCApiConstants {
    int Type_Bind = 1; //绑定
    int Type_Edit = 2; //变更，（更换手机号/邮箱）
    int BIND_EMAIL = 1;
    int BIND_PHONE = 2;
}
