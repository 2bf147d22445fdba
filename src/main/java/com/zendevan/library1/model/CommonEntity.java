/*
 * Holds two public strings, avatarUrl and token, both null until assigned.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class CommonEntity implements Serializable {

    public String avatarUrl;
    public String token;
}
