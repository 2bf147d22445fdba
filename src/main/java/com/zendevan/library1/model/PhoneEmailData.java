/*
 * Read-only holder with getters only; it is Serializable, so it can be put into an Intent or
 * Bundle extra.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

/**
 * members/findPwdType data: the masked phone and email bound to an account, and its user name.
 */
public class PhoneEmailData implements Serializable {
    private String phone;
    private String email;
    private String username;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }
}
