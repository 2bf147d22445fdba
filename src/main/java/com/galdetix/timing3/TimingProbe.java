/*
 * Collects independent methods with no fields or shared state, so no call order or setup is
 * needed. Seven instance methods compare a baseline System.currentTimeMillis reading with two
 * later readings and print one of three fixed lines. Thirteen static methods print a fixed
 * greeting, and sixteen run an empty loop of ten passes. Twelve return a fresh Date for the
 * current moment, and nine always throw a RuntimeException wrapping a checked Exception.
 */
package com.galdetix.timing3;

import java.util.Date;

public class TimingProbe {

    /**
     * The two conditions each take a new reading, so the branch depends on three instants. With t0
     * = 500, a second reading of 501 fails the less-than test. A third reading of 501 then fails
     * equality, and the forward line prints.
     */
    public void timeTravelCheck() {
        long t0 = System.currentTimeMillis();
        // Taken only if the wall clock stepped backward after t0 was read, since readings in order
        // never decrease otherwise.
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

    public void timestampProbe() {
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
     * Reads wall-clock time, which the operating system may step back, so the less-than branch can
     * be taken here.
     */
    public void monotonicCheck() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void clockDrift() {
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
     * Measures no gap size; nothing is returned and the outcome is visible only on standard
     * output.
     */
    public void gapCheck() {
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
     * Prints Hello and a line separator regardless of the action array, which is never read; null
     * is accepted too.
     */
    public static void hail(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void salute(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    public static void welcome(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    /**
     * Output goes through System.out, so concurrent callers may interleave whole lines with other
     * output.
     */
    public static void sayHello(String[] action) {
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

    public static void wave(String[] action) {
        String state = "Hello";
        System.out.println(state);
    }

    /**
     * Ten empty passes with i from 0 to 9. It never calls Thread.sleep, so no measurable delay is
     * intended by the loop itself.
     */
    public void sleepLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void stallBriefly() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void doze() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void pause() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void hold() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void waitIdle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Has the same ten-pass empty loop as the other idle methods; it returns no value and leaves
     * no state behind.
     */
    public void idle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void tick() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void nap() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spin() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void stall() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void linger() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * i stops at 10 because the test is strictly less than, giving passes for 0 through 9.
     */
    public void countTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Returns after the loop with no side effects, so calling it any number of times changes
     * nothing observable.
     */
    public void rest() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Builds a new Date from the current wall-clock millisecond. The result is mutable and owned
     * by the caller.
     */
    public Date timestamp() {
        return new Date();
    }

    public Date nowDate() {
        return new Date();
    }

    /**
     * Holds the current instant, not midnight. Date carries no time zone, so the calendar day it
     * shows depends on the zone used to format it.
     */
    public Date today() {
        return new Date();
    }

    public Date currentDate() {
        return new Date();
    }

    public Date dateNow() {
        return new Date();
    }

    public Date fetchDate() {
        return new Date();
    }

    public Date currentMoment() {
        return new Date();
    }

    public Date snapshot() {
        return new Date();
    }

    public Date moment() {
        return new Date();
    }

    public Date instant() {
        return new Date();
    }

    public Date nowTime() {
        return new Date();
    }

    /**
     * Each call allocates a separate object, so comparing two results with == is false even when
     * their times match.
     */
    public Date presentDate() {
        return new Date();
    }

    /**
     * Always throws. The local checked Exception is caught and wrapped, so callers see only
     * RuntimeException and need no throws clause.
     */
    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The wrapper's message becomes java.lang.Exception: Failed, taken from the cause's
            // toString, and getCause() returns the caught exception.
            throw new RuntimeException(e);
        }
    }

    public void forceFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseError() {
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

    /**
     * Only throws; it does not stop the thread or the JVM, and a caller's catch of
     * RuntimeException resumes normally.
     */
    public void abort() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void errorOut() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failRethrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The catch matches Exception, so the throw just above always lands in it, and the wrapped
     * form is what escapes.
     */
    public void throwUnchecked() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
