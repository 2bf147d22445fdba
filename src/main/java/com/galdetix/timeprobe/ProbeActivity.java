/*
 * An Android screen whose only lifecycle work is in onCreate, which calls the framework
 * implementation and then shows a layout resource. Alongside it sit many public helpers that keep
 * no fields and share no state, so they may be called in any order, any number of times,
 * independent of the lifecycle. They fall into a few kinds: clock comparisons that print one of
 * three messages to standard output, static methods that print a greeting, empty counting loops,
 * methods returning a fresh Date for the current moment, and methods that always end by throwing
 * an unchecked exception.
 */
package com.galdetix.timeprobe;

import android.app.Activity;
import android.os.Bundle;

import com.smart.scan.R;

import java.util.Date;

/**
 * Extends the plain framework Activity. The helper methods below touch no Activity state, so they
 * would behave the same on an instance that was never started.
 */
public class ProbeActivity extends Activity {
    /**
     * Samples the system clock up to three times and prints which relation held. The first read
     * becomes the baseline and the if-condition takes a second read. The else-if takes a third
     * read only when that second read was not smaller, so the message compares start with two
     * different later samples, not one.
     */
    public void checkClockDrift01() {
        // Milliseconds since the Unix epoch from the wall clock. The system may set this clock
        // backwards, so a later read can be smaller than this one.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // Reached when the second read was at least start and the third equals it: with start
            // 1000, reads of 1000 then 1000 print this line. The clock ticks in whole
            // milliseconds, so back-to-back reads often match and this branch is common.
            System.out.println("Time stood still!");
        } else {
            // Covers every remaining case, including a third read below start after a second read
            // that was not. For example, start 1000, second read 1001 and third read 999 land
            // here.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Static and ignores args, so it can be called with null or an empty array and without an
     * Activity instance; each call prints one line.
     */
    public static void sayHello01(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockDrift02() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello02(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello03(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Counts i from 0 to 9 with an empty body, so it changes no state and returns no result; the
     * counter is local and gone on return.
     */
    public void spinLoop01() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Each call builds a new Date holding the current time in milliseconds, so callers may mutate
     * the returned object without affecting any other call's result.
     */
    public Date currentDate01() {
        return new Date();
    }

    public static void sayHello04(String[] args) {
        System.out.println("Hello");
    }

    public void spinLoop02() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop03() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate02() {
        return new Date();
    }

    public Date currentDate03() {
        return new Date();
    }

    public Date currentDate04() {
        return new Date();
    }

    public static void sayHello05(String[] args) {
        System.out.println("Hello");
    }

    public void spinLoop04() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void checkClockDrift03() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello06(String[] args) {
        System.out.println("Hello");
    }

    public Date currentDate05() {
        return new Date();
    }

    public Date currentDate06() {
        return new Date();
    }

    public void spinLoop05() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void checkClockDrift04() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift05() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello07(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockDrift06() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoop06() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop07() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void checkClockDrift07() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Never returns normally. The checked Exception is thrown and caught within the same method,
     * then rethrown wrapped in a RuntimeException, so the signature needs no throws clause and
     * callers are not forced to catch anything.
     */
    public void throwWrapped01() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The original exception becomes the cause, so getCause() on the caught
            // RuntimeException returns it with message Failed. The wrapper's own message is the
            // cause's toString(), java.lang.Exception: Failed.
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped02() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockDrift08() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift09() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift10() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello08(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockDrift11() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift12() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello09(String[] args) {
        System.out.println("Hello");
    }

    public Date currentDate07() {
        return new Date();
    }

    public void checkClockDrift13() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift14() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoop08() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop09() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwWrapped03() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockDrift15() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift16() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate08() {
        return new Date();
    }

    public static void sayHello10(String[] args) {
        System.out.println("Hello");
    }

    public Date currentDate09() {
        return new Date();
    }

    public void checkClockDrift17() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoop10() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Same wrap-and-rethrow pattern. A caller that wants to react catches RuntimeException and
     * inspects the cause, since no checked exception ever escapes.
     */
    public void throwWrapped04() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The returned Date reflects the moment of this call, so two calls in a row may differ by a
     * few milliseconds or be equal.
     */
    public Date currentDate10() {
        return new Date();
    }

    public void throwWrapped05() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockDrift18() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate11() {
        return new Date();
    }

    public Date currentDate12() {
        return new Date();
    }

    public void throwWrapped06() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped07() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs when the framework creates the screen. icicle is null on a first launch and carries
     * previously saved state when the Activity is recreated; here it is only passed on to the
     * superclass.
     */
    @Override
    public void onCreate(Bundle icicle) {
        // Must come first: the framework requires the superclass call and fails the launch with an
        // exception if it is skipped.
        super.onCreate(icicle);
        // Inflates the layout from the generated resource class and makes it the window content;
        // view lookups by id before this call would find nothing.
        setContentView(R.layout.zyfdy_7_com_galdetix_zyfdy7_xaukpoc66_activity_kbvria0);
    }
}
