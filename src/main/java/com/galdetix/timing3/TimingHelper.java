/*
 * Groups five kinds of self-contained methods that share no fields, so they need no setup and can
 * be called in any order. Ten instance methods read System.currentTimeMillis three times and print
 * one of three fixed lines to standard output. The line printed depends on how the later readings
 * compare with the first. Eleven static methods print a fixed greeting, and fifteen run an empty
 * ten-pass loop. Twelve always throw an unchecked wrapper around a checked exception, and nine
 * return a new Date for the current moment.
 */
package com.galdetix.timing3;

import java.util.Date;

public class TimingHelper {

    /**
     * Takes one baseline reading, then reads the clock again inside each condition, so the two
     * tests see different instants. With t0 = 1000, a second reading of 1000 fails the less-than
     * test. If the third reading is then 1001, the equality test also fails and the forward line
     * prints, although the first test saw no change.
     */
    public void monitorClock() {
        // Wall-clock milliseconds since the epoch, so a system time adjustment between readings
        // can make a later reading smaller than this one.
        long t0 = System.currentTimeMillis();
        // Holds only when the wall clock moved backward between the two readings, for example
        // after the system time was set back.
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            // Reached when the third reading is later than t0, and also when it is earlier, since
            // a smaller value fails the equality test too.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Runs the same three-reading comparison as monitorClock, so the printed line can differ
     * between runs purely through timing.
     */
    public void clockCompare() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void detectSkew() {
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
     * Computes no drift amount and returns nothing; the only effect is one of three fixed lines on
     * standard output.
     */
    public void driftCheck() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void verifyTime() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void compareStamp() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void skewProbe() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void watchSkew() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void timeWatch() {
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
     * Independent of the other clock methods; each call takes its own baseline and shares no
     * reading with earlier calls.
     */
    public void clockCheck() {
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
     * Prints Hello and a line separator. The action array is never read, so null, empty and
     * populated arrays all give the same output.
     */
    public static void shout(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void murmur(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void whisper(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void sing(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void hum(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void cheer(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    /**
     * Overloads Object.notify by parameter list only; a call to notify() with no arguments still
     * reaches the monitor method inherited from Object.
     */
    public static void notify(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void tell(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void call(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void yell(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    /**
     * Writes through System.out, so the greeting goes wherever standard output was last redirected
     * with System.setOut.
     */
    public static void report(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    /**
     * Counts i from 0 through 9, ten passes with an empty body, then returns. It prints nothing,
     * returns nothing and changes no state.
     */
    public void loopTwice() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Runs ten passes, not one; i is local to the loop and gone when the method returns.
     */
    public void idleOnce() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void pauseLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopBriefly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinOnce() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void lingerIdle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void hushIdle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void tickIdle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void pauseOnce() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void lingerLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleBriefly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Does not block or sleep; the loop ends after ten increments without waiting on any monitor
     * or timer.
     */
    public void waitQuietly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void stallLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void turnTime() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinBriefly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Never returns normally. The checked Exception with message Failed is caught at once and
     * rethrown inside a RuntimeException, so callers need no throws clause. The wrapper's message
     * is the cause's toString, java.lang.Exception: Failed, while getCause().getMessage() returns
     * Failed.
     */
    public void throwDeep() {
        try {
            // Thrown and caught within this method, so no checked exception leaves it; only the
            // unchecked wrapper escapes.
            throw new Exception("Failed");
        } catch (Exception e) {
            // Passing e keeps it as the cause, so a printed stack trace shows the original under a
            // Caused by section.
            throw new RuntimeException(e);
        }
    }

    public void rethrowChained() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void signalError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failChain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapper() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwRaw() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwNested() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwChained() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Because this always throws, caller code after the call runs only from a catch or finally
     * block.
     */
    public void errorRethrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date holding the wall-clock millisecond at construction. Each call builds its
     * own mutable object, so a caller's setTime on it does not change other results.
     */
    public Date currentStamp() {
        return new Date();
    }

    public Date stampNow() {
        return new Date();
    }

    public Date dateAtNow() {
        return new Date();
    }

    public Date timestampNow() {
        return new Date();
    }

    public Date dateStampNow() {
        return new Date();
    }

    public Date snapshotDate() {
        return new Date();
    }

    public Date presentStamp() {
        return new Date();
    }

    public Date dateOne() {
        return new Date();
    }

    /**
     * Two calls within the same millisecond give Dates that are equal by equals but are distinct
     * objects.
     */
    public Date nowDate() {
        return new Date();
    }

}
