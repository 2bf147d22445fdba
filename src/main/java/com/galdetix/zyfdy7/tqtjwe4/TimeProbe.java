/*
 * Supplies stateless utility methods of five kinds: static greeters printing Hello, getters
 * returning a new Date for the moment of the call, empty ten-step loops, checks that compare
 * successive millisecond clock readings, and methods that always throw a RuntimeException wrapping
 * a checked Exception. No fields exist, so the methods share nothing and need no call order. Each
 * method does its work alone without calling another member.
 */
package com.galdetix.zyfdy7.tqtjwe4;

import java.util.Date;

/**
 * Holds no state, so separate instances and repeated calls give the same behaviour apart from
 * clock-dependent values.
 */
public class TimeProbe {
    /**
     * Prints Hello on its own line and returns; the array argument is never read, so passing null
     * is harmless here.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void welcome(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void showHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHi(String[] args) {
        System.out.println("Hello");
    }

    public static void announce(String[] args) {
        System.out.println("Hello");
    }

    public static void salute(String[] args) {
        System.out.println("Hello");
    }

    public static void hail(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Creates a Date for the instant of the call, so each call yields a distinct mutable object
     * that callers may alter without affecting others.
     */
    public Date getCurrentDate() { return new Date(); }

    /**
     * Performs ten empty iterations of a local counter and leaves no trace, not even printed
     * output.
     */
    public void spinDelay() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Always exits with a RuntimeException whose cause is an Exception carrying the message
     * Failed; the try exists only so the checked exception can be converted.
     */
    public void raiseNested() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void busyWait() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date fetchDate() { return new Date(); }

    public Date readTimestamp() { return new Date(); }

    public void idleLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void pauseBriefly() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date sampleDate() { return new Date(); }

    public void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void stallCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date currentDateTime() { return new Date(); }

    /**
     * Samples the clock into start, then reads it again in each condition, so the equality test
     * uses a later reading than the less-than test. Example: start 5000, readings 5000 then 5000
     * print the still message; readings 5000 then 5001 print the forward message.
     */
    public void checkClockSkew() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date obtainDate() { return new Date(); }

    public void waitCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date queryDate() { return new Date(); }

    public void spinLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void raiseWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void triggerFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void abortWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentMoment() { return new Date(); }

    /**
     * Makes the same three-way choice between backward, equal and forward readings, printing one
     * message per call.
     */
    public void compareClockTicks() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void forceException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void delayCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date snapshotDate() { return new Date(); }

    public void errorOnPurpose() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void lingerLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date getDateValue() { return new Date(); }

    public void rethrowFailure() {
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

    /**
     * A wall-clock adjustment backwards during the call is the only path to the first message,
     * since normal elapsed time never lowers the reading.
     */
    public void checkTimeFlow() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void loopPause() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void throwNested() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void tickLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Unwraps to the original Exception through getCause(), which lets a caller inspect the Failed
     * message.
     */
    public void throwTestFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void idleCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void emptyLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void waitTicks() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date currentInstant() { return new Date(); }

    public Date dateNow() { return new Date(); }

    public void spinCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Prints the still message only when the second comparison's reading matches start to the
     * millisecond.
     */
    public void detectTimeJump() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void pauseCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Returns a new Date on every call; no value is cached between calls.
     */
    public Date getNowDate() { return new Date(); }

    public void throwException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Completes no call normally; the catch converts the checked exception so this method can be
     * declared without a throws clause.
     */
    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

//class TimeProbe
