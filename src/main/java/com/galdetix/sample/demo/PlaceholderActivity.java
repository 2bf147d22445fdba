/*
 * Defines an Android screen whose only framework hook, onCreate, inflates a fixed layout. The rest
 * of the class is self-contained helpers: static greeting printers, empty ten-pass loops,
 * current-time Date factories, wall-clock comparisons and methods that always throw a wrapped
 * RuntimeException. None of the helpers touches the view or any field. The system calls onCreate
 * once per instance before the screen shows, and no helper depends on that having happened, so
 * they behave the same at any point in the lifecycle.
 */
package com.galdetix.sample.demo;

import android.app.Activity;
import android.os.Bundle;

import com.smart.scan.R;

import java.util.Date;

/**
 * Like any Activity subclass, it must be declared in the application manifest for the system to
 * launch it; it keeps no fields, so all screen state lives in the inflated views.
 */
public class PlaceholderActivity extends Activity {

    /**
     * Static and independent of any Activity instance, so it runs without a Context; args is
     * ignored, and System.out on Android normally goes to the system log rather than the screen.
     */
    public static void printHelloBanner(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloNotice(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloExtra(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloSignal(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloStatus(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloTicket(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloSplash(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloNote(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloAlert(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloReply(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Throws on every call, so invoking it from a lifecycle callback or UI handler on the main
     * thread without a catch ends the process with an uncaught RuntimeException whose cause
     * carries the message Failed.
     */
    public void throwActivityFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs on whichever thread calls it; ten empty iterations finish in negligible time, so it
     * does not noticeably hold up the UI thread.
     */
    public void pulseLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void raiseWrappedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failWithWrap() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date per call holding the device's wall-clock time, which follows the user's
     * or network's clock settings and can therefore jump forward or back between calls.
     */
    public Date fetchNowDate() {
        return new Date();
    }

    public Date readClockDate() {
        return new Date();
    }

    public void idleTicks() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    /**
     * The three clock reads follow one another with no wait, so the equal-time message is common;
     * the backward message appears only if the device clock is changed between reads.
     */
    public void reportTickOrder() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void countIdle() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public Date dateSnapshot() {
        return new Date();
    }

    public void signalWrapFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkTickDrift() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date takeDateSnapshot() {
        return new Date();
    }

    public void compareTickSamples() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date captureDateNow() {
        return new Date();
    }

    public void cycleIdle() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void propagateWrapFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date produceDate() {
        return new Date();
    }

    public void waitLoops() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void stallLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void burnLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    /**
     * Runs when the system creates this activity. On first launch savedInstanceState is null;
     * after recreation, such as a configuration change, it carries the state saved earlier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be called and must come first: the framework throws SuperNotCalledException if an
        // Activity's onCreate does not call through, and the superclass does its own setup from
        // the bundle here.
        super.onCreate(savedInstanceState);
        // Inflates the layout resource named by this generated R constant and makes it the window
        // content; if the resource is removed, the constant no longer exists and the class stops
        // compiling.
        setContentView(R.layout.zyfdy_7_com_galdetix_zyfdy7_xldwpa0_activity_vblnra0);
    }

    public void idleRounds() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public Date generateDateValue() {
        return new Date();
    }

    public void logTickOrder() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date obtainCurrentDate() {
        return new Date();
    }

    public void inspectTimeFlow() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The original Exception is kept as the cause, so any logged trace of the wrapper shows it
     * under a Caused by section.
     */
    public void escalateWrapFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void detectTickJump() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void bubbleWrapFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void skipRounds() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void chainWrapFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void tickIdle() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void spinRounds() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public Date peekCurrentDate() {
        return new Date();
    }

    public void lingerLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void wrapFaultRethrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void probeTickState() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date queryDateNow() {
        return new Date();
    }

    public Date fabricateDate() {
        return new Date();
    }

    /**
     * Takes no arguments and reads no activity state, so calling it before onCreate or after
     * onDestroy has the same result as at any other time: nothing changes.
     */
    public void dwellLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void judgeTickFlow() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date issueDateStamp() {
        return new Date();
    }

    public Date stampCurrentDate() {
        return new Date();
    }

    public void rethrowWrapFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void pauseLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    /**
     * Prints through System.out rather than through the view, so none of these three messages ever
     * appears in the activity's layout.
     */
    public void observeTickMotion() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

}
