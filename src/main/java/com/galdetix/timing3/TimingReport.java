/*
 * Holds methods that share no fields and need no order of calls. Eight instance methods print one
 * of three fixed lines from how two fresh System.currentTimeMillis readings compare with a
 * baseline. Eighteen static methods print a fixed greeting, and thirteen loop ten times with an
 * empty body. Nine return a new Date for now, and nine always throw a RuntimeException wrapping a
 * checked Exception whose message is Failed.
 */
package com.galdetix.timing3;

import java.util.Date;

public class TimingReport {

    /**
     * Three separate clock reads decide the output. With t0 = 2000, a second read of 2000 fails
     * less-than, and a third read of 2000 passes equality, so the stood-still line prints.
     */
    public void skewWatch() {
        long t0 = System.currentTimeMillis();
        // True only if the wall clock was set back between the baseline and this read.
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Depends on wall-clock readings, which can step backward on a system time change, so the
     * less-than branch is reachable.
     */
    public void verifyMonotonic() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkSkew() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void compareTime() {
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
     * Checks only the order of readings, not their accuracy; a wrong but steady system clock still
     * prints the forward or stood-still line.
     */
    public void verifyWallClock() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void monitorClock() {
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
     * Adds no delay beyond three clock reads and one println; its run time is set by those calls.
     */
    public void burnTime() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void skewCheck() {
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
     * Prints Hello with a line separator; action is never read, so any array, empty or null, gives
     * the same result.
     */
    public static void salute(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void welcome(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    /**
     * Writes only to System.out and returns nothing, so callers have no value to check afterward.
     */
    public static void announce(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void bow(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void nod(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void beckon(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void signal(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void ping(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void chime(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void toast(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void greet(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void hail(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void sayHi(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    /**
     * Identical behaviour to the other greeting methods; output follows any earlier redirection
     * with System.setOut.
     */
    public static void shout(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void cheer(String[] action) {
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

    /**
     * Increments i from 0 to 9 with an empty body, ten passes, then returns with no output and no
     * state change.
     */
    public void spinQuietly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleSpin() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void stallBriefly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Runs the same ten-pass loop as the other idle methods; i is a local that does not survive
     * the call.
     */
    public void doNothing() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopQuietly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleTurns() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void restBriefly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void tickIdle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void restLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void pauseTicks() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Does not sleep or wait on a monitor; the loop ends after ten increments.
     */
    public void waitBriefly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinBriefly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Returns a new Date set to the wall-clock millisecond at construction; the caller owns the
     * mutable result.
     */
    public Date nowInstant() {
        return new Date();
    }

    public Date nowStamp() {
        return new Date();
    }

    public Date dateValue() {
        return new Date();
    }

    public Date nowValue() {
        return new Date();
    }

    public Date timeNow() {
        return new Date();
    }

    /**
     * Each call reads the clock again, so two results taken apart differ by the elapsed
     * milliseconds, and calls within one millisecond compare equal.
     */
    public Date readNow() {
        return new Date();
    }

    public Date dateStamp() {
        return new Date();
    }

    public Date clockDate() {
        return new Date();
    }

    /**
     * Date stores only epoch milliseconds and no zone. Its toString formats with the JVM default
     * time zone at the time of the call.
     */
    public Date zonedDate() {
        return new Date();
    }

    /**
     * Always throws. The checked Exception is caught at once and wrapped, so no throws clause is
     * needed and the cause is kept.
     */
    public void throwWrapper() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The wrapper's getMessage() gives java.lang.Exception: Failed, from the cause's
            // toString, and getCause().getMessage() gives Failed.
            throw new RuntimeException(e);
        }
    }

    public void rethrowWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Throws rather than ending the process; System.exit is not called, so the JVM keeps running
     * if a caller catches the exception.
     */
    public void exitWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void propagateError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseWrapped() {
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

    public void errorRethrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Control never reaches the end of the method; the catch block's throw is the only way out.
     */
    public void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
