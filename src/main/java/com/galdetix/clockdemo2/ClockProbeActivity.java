/*
 * Defines an Android Activity whose only lifecycle work happens in onCreate, which inflates a
 * layout as the screen content. The other methods are public helpers following the same patterns
 * as the probe class: greeting printers, Date factories, empty loops, wrapped-exception throwers
 * and clock comparisons. No fields are declared, so the helpers share no state with each other or
 * with the lifecycle. They can run before or after onCreate with the same result.
 */
package com.galdetix.clockdemo2;

import android.app.Activity;
import android.os.Bundle;

import com.smart.scan.R;

import java.util.Date;

/**
 * Android can launch this subclass only if it is declared in the application manifest, as with
 * every Activity.
 */
public class ClockProbeActivity extends Activity {

    /**
     * Being static, it can be called without an Activity instance or a running lifecycle. args is
     * never read, so null is accepted.
     */
    public static void sayHelloAct01(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAct02(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAct03(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAct04(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAct05(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAct06(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAct07(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAct08(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAct09(String[] args) {
        System.out.println("Hello");
    }

    /**
     * On Android, System.out is routed to logcat under the System.out tag, so these messages
     * appear there rather than on a screen. The three clock reads follow the same pattern as the
     * probe class.
     */
    public void activityClock01() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Always throws. If called from a lifecycle or UI callback without a surrounding catch, the
     * RuntimeException propagates uncaught and terminates the app process.
     */
    public void activityThrow01() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a fresh Date on each call. Storing it in a field and mutating it later would not
     * affect other returned instances.
     */
    public Date activityDate01() {
        return new Date();
    }

    /**
     * Ten empty iterations with no side effect. Calling it on the main thread costs only the loop
     * itself.
     */
    public void activitySpin01() {
        for (int i=0;i<10;i++) {

        }
    }

    public Date activityDate02() {
        return new Date();
    }

    public void activityThrow02() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void activitySpin02() {
        for (int i=0;i<10;i++) {

        }
    }

    public void activitySpin03() {
        for (int i=0;i<10;i++) {

        }
    }

    public void activityClock02() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void activityClock03() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date activityDate03() {
        return new Date();
    }

    public void activitySpin04() {
        for (int i=0;i<10;i++) {

        }
    }

    public Date activityDate04() {
        return new Date();
    }

    public void activitySpin05() {
        for (int i=0;i<10;i++) {

        }
    }

    public void activityClock04() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void activitySpin06() {
        for (int i=0;i<10;i++) {

        }
    }

    public Date activityDate05() {
        return new Date();
    }

    public void activityClock05() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void activitySpin07() {
        for (int i=0;i<10;i++) {

        }
    }

    public void activitySpin08() {
        for (int i=0;i<10;i++) {

        }
    }

    public void activitySpin09() {
        for (int i=0;i<10;i++) {

        }
    }

    public Date activityDate06() {
        return new Date();
    }

    public void activityThrow03() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date activityDate07() {
        return new Date();
    }

    public void activityClock06() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void activityThrow04() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date activityDate08() {
        return new Date();
    }

    /**
     * Invoked by the framework when the activity is created. savedInstanceState is null on a fresh
     * launch and holds saved state after recreation. It is passed to super unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before other setup: Android throws SuperNotCalledException when an Activity's
        // onCreate skips the superclass call.
        super.onCreate(savedInstanceState);
        // Inflates the layout from the R class imported from com.smart.scan and sets it as the
        // window content. findViewById can locate its views only after this call.
        setContentView(R.layout.zyfdy_7_com_galdetix_zyfdy7_vvvpqpd93_activity_bgqxba0);
    }

    /**
     * Does not depend on onCreate having run, since it uses only the system clock and standard
     * output.
     */
    public void activityClock07() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void activitySpin10() {
        for (int i=0;i<10;i++) {

        }
    }

    public void activitySpin11() {
        for (int i=0;i<10;i++) {

        }
    }

    public void activityClock08() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void activityThrow05() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void activitySpin12() {
        for (int i=0;i<10;i++) {

        }
    }

    public void activitySpin13() {
        for (int i=0;i<10;i++) {

        }
    }

    public Date activityDate09() {
        return new Date();
    }

    public void activityThrow06() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Never completes normally; any caller that needs to continue must catch RuntimeException and
     * can read "Failed" from getCause().getMessage().
     */
    public void activityThrow07() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void activityThrow08() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void activityThrow09() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date activityDate10() {
        return new Date();
    }

    public void activitySpin14() {
        for (int i=0;i<10;i++) {

        }
    }

    public Date activityDate11() {
        return new Date();
    }

    /**
     * Its behavior matches every other activitySpin method; the loop variable is local and
     * discarded on return.
     */
    public void activitySpin15() {
        for (int i=0;i<10;i++) {

        }
    }

    public void activityThrow10() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void activityClock09() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void activitySpin16() {
        for (int i=0;i<10;i++) {

        }
    }

    /**
     * If the device time is changed backwards during the call, the first branch can print.
     * Otherwise the outcome is "stood still" or "moving forward", depending on whether the second
     * re-read lands in the same millisecond as start.
     */
    public void activityClock10() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The RuntimeException message is the wrapped exception's toString. Logging the outer
     * exception therefore already shows "java.lang.Exception: Failed".
     */
    public void activityThrow11() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
}
