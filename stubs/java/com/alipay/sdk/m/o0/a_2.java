package com.alipay.sdk.m.o0;

/**
 * Stand-in for a callback type of the Alipay SDK (not served by any registry), named as the app
 * refers to it. app.device.DeviceIds only takes it as a parameter and calls nothing on it.
 */
public interface a_2 {
}
