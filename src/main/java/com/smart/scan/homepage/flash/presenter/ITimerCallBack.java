/*
 * Single-method callback invoked when a timer runs out.
 */
package com.smart.scan.homepage.flash.presenter;

public interface ITimerCallBack {

    void timeFinish();
}
