/*
 * Groups standalone helpers that print a fixed greeting, return fresh Date objects for the current
 * moment, run empty counting loops, compare successive wall-clock readings, or throw a wrapped
 * exception. The class has no fields, so no method shares state with another and they can be
 * called in any order and from any number of instances. The static greeters ignore their array
 * argument. The instance methods take no input and depend only on the system clock, or on nothing
 * at all.
 */
package com.galdetix.zyfdy7.tqtjwe4;

import java.util.Date;

/**
 * Declares no fields and no constructor beyond the default one, so every instance behaves
 * identically and none holds anything between calls.
 */
public class TimeMonitor {
    /**
     * Ignores args entirely, whether it is null, empty or filled, and prints Hello plus the
     * platform line separator to standard output; each static greeter in this class does exactly
     * this.
     */
    public static void sayHi(String[] args) {
        System.out.println("Hello");
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void hiThere(String[] args) {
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

    public static void hail(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Builds a new Date from the clock at the moment of the call, so two calls a few milliseconds
     * apart return distinct objects whose values can differ. Date is mutable, so a caller changing
     * the returned object has no effect on later calls. Every Date-returning method in this class
     * follows this pattern.
     */
    public Date getCurrentDate() { return new Date(); }

    public static void notify(String[] args) {
        System.out.println("Hello");
    }

    public Date fetchDate() { return new Date(); }

    public static void broadcast(String[] args) {
        System.out.println("Hello");
    }

    public Date readTimestamp() { return new Date(); }

    /**
     * Counts i from 0 up to 9 with an empty body, touching no field and producing no result or
     * output; the same holds for each loop method below.
     */
    public void spinDelay() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date sampleDate() { return new Date(); }

    /**
     * Takes one clock reading, then each branch condition reads the clock again, so up to three
     * readings happen per call. Example: start is 1000; the first test reads 1000, so it is not
     * smaller; the second reads 1001, so it is not equal; the else branch prints the forward
     * message. System.currentTimeMillis follows the wall clock, so a system time adjustment
     * between readings can make the first branch fire.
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

    public Date currentDateTime() { return new Date(); }

    public void busyWait() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void idleLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void pauseBriefly() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date queryDate() { return new Date(); }

    public Date obtainDate() { return new Date(); }

    public void stallCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date peekDate() { return new Date(); }

    public void waitCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Throws a checked Exception with the message Failed and catches it at once, rethrowing it as
     * the cause of a RuntimeException. The method therefore needs no throws clause, every call
     * ends abruptly, and getCause() on the thrown exception returns the original one.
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

    /**
     * Performs the same three-way comparison of successive millisecond readings as checkClockSkew,
     * printing exactly one of the three messages per call.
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

    public void burnCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void delayCycles() {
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

    public void lingerLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Prints exactly one line per call; which line depends only on how the clock moved between the
     * start reading and the later readings in the conditions.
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

    /**
     * Ends every call with an unchecked exception wrapping a checked one, so callers see a
     * RuntimeException and not an Exception.
     */
    public void triggerFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Compares readings at millisecond resolution, so two readings within the same millisecond
     * count as equal and produce the still message.
     */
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

    public void loopPause() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void tickLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Its catch block covers only the exception thrown inside its own try, so nothing from a
     * caller is ever swallowed here.
     */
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

    /**
     * Chooses the backward message only if a later reading is below start, which requires the wall
     * clock to be set back while the method runs.
     */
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

    public void emptyLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void idleCycles() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date snapshotDate() { return new Date(); }

    public void checkTimeTick() {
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
     * Returns nothing; the outcome exists only as printed text on standard output.
     */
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

    /**
     * Returns the current time; callers wanting one shared timestamp must keep a single result
     * instead of calling again.
     */
    public Date getDateValue() { return new Date(); }

    public void errorOnPurpose() {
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

    /**
     * Wraps the locally created Exception and rethrows it, leaving the message Failed reachable
     * through the cause.
     */
    public void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockDrift() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentInstant() { return new Date(); }

    /**
     * Any elapsed millisecond between start and the conditions' readings leads to the forward
     * message, which is the usual result on a busy machine.
     */
    public void compareClockTime() {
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

    /**
     * Never returns normally; code placed after a call to it in the same block only runs if the
     * caller catches the RuntimeException.
     */
    public void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

//class TimeMonitor
