/*
 * Offers self-contained static and instance methods with no fields between them: greeters that
 * print Hello, getters returning a new Date for the current moment, ten-step empty loops,
 * wall-clock comparisons that print one of three messages, and methods that always throw a
 * RuntimeException wrapping an Exception. No method calls another or relies on a prior call, so
 * any order works. The only outside inputs are the system clock and standard output.
 */
package com.galdetix.zyfdy7.tqtjwe4;

import java.util.Date;

/**
 * Keeps no fields, so instances are interchangeable and nothing is carried between method calls.
 */
public class TimeSampler {
    /**
     * Writes Hello with a line separator to standard output whatever args holds, including null;
     * the other static greeters behave the same way.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHi(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void showHello(String[] args) {
        System.out.println("Hello");
    }

    public static void displayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void announce(String[] args) {
        System.out.println("Hello");
    }

    public static void salute(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Returns a fresh Date set to the time of the call. Repeated calls give separate objects, so
     * mutating one never changes a value returned earlier or later.
     */
    public Date getCurrentDate() { return new Date(); }

    /**
     * Stores one millisecond reading, then takes a new reading in each condition. Example: start
     * 2000, first condition reads 1999 after a clock step back and prints the travelling message;
     * reading 2000 then 2000 prints the still message; reading 2000 then 2001 prints the forward
     * message.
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

    /**
     * Iterates i from 0 through 9 with no body, returning without output or effect on state.
     */
    public void spinDelay() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date fetchDate() { return new Date(); }

    /**
     * Converts a locally thrown checked Exception into a RuntimeException with that exception as
     * cause, so every call terminates by throwing.
     */
    public void failWithWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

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

    public void busyWait() {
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

    public Date readTimestamp() { return new Date(); }

    public void triggerFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void idleLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void abortWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void forceException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date sampleDate() { return new Date(); }

    public void pauseBriefly() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Prints exactly one of three messages; the result is not returned, so callers cannot branch
     * on it.
     */
    public void verifyClockOrder() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void stallCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void waitCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date currentDateTime() { return new Date(); }

    public void errorOnPurpose() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Throws unconditionally; callers must treat any call as an exit unless they catch
     * RuntimeException.
     */
    public void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void wrapFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void validateClockStep() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void measureClockDrift() {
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

    public void throwTestFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void compareTicksNow() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date queryDate() { return new Date(); }

    public void burnCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void inspectClockJump() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void delayCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date peekDate() { return new Date(); }

    /**
     * Two comparisons use two different readings, so the chosen message reflects timing across
     * both, not a single snapshot.
     */
    public void checkTimeMonotonic() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date snapshotDate() { return new Date(); }

    public Date getDateValue() { return new Date(); }

    public Date currentInstant() { return new Date(); }

    public void watchClockChanges() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date dateNow() { return new Date(); }

    public Date getNowDate() { return new Date(); }

    public void lingerLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Each call gives its own Date at millisecond precision, matching the clock at the moment of
     * construction.
     */
    public Date getTimeStamp() { return new Date(); }

    public void loopPause() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Reads the system clock through the Date constructor, so its value follows wall-clock
     * adjustments as currentTimeMillis does.
     */
    public Date getSystemDate() { return new Date(); }

    public void tickLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void idleCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Finishes after ten counter steps with nothing observable, no output and no returned value.
     */
    public void emptyLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }
}

//class TimeSampler
