package com.mobile.auth.gatewayauth.model;

/** Stand-in (carrier one-tap SDK): the masked number and the carrier's protocol. */
public class LoginPhoneInfo {
    private final String phoneNumber;
    private final String protocolName;
    private final String protocolUrl;

    public LoginPhoneInfo(String phoneNumber, String protocolName, String protocolUrl) {
        this.phoneNumber = phoneNumber;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    @Override
    public String toString() {
        return "LoginPhoneInfo{phoneNumber=" + phoneNumber + ", protocolName=" + protocolName + "}";
    }
}
