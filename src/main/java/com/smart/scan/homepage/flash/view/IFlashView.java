/*
 * Operations the splash screen offers: leave for the main screen, or try to show the guide and
 * report whether it was shown.
 */
package com.smart.scan.homepage.flash.view;

public interface IFlashView {

    void gotoMainActivity();

    boolean addSampleGuide();
}
