/*
 * Serializable holder for a single public token string.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class TokenModel implements Serializable{

    public String token;
}
