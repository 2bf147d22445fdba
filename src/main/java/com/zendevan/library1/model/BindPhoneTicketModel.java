/*
 * Same shape as TokenModel: one public token string, null until assigned.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class BindPhoneTicketModel implements Serializable{

    public String token;
}
