/*
 * Supplies a further set of standalone routines: console greetings, empty ten-step loops, fresh
 * Date snapshots, wall-clock comparisons that report an apparent direction of time, and methods
 * that always end in an unchecked exception. The class declares no fields and none of its methods
 * calls another, so each can be invoked alone and in any order. Results vary between calls only
 * for the methods that read the clock, namely the Date builders and the comparisons; greetings,
 * loops and failures behave the same every time.
 */
package com.galdetix.sample.timing;

import java.util.Date;

public class TimingHelpers {
    /**
     * Static, so it can be called as TimingHelpers.sayHello10(args) without an instance; it prints
     * the same Hello line whether args is null, empty or full, since the body reads nothing from
     * it.
     */
    public static void sayHello10(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello11(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello12(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello13(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello14(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello15(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello16(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello17(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello18(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello19(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Returns a newly allocated Date set to the moment of construction; two calls in the same
     * millisecond can yield equal Dates that are still distinct objects, so compare them with
     * equals or getTime rather than ==.
     */
    public Date currentDate16() {
        return new Date();
    }

    /**
     * Each branch condition reads System.currentTimeMillis anew, so up to three readings are
     * taken: one stored in start, one for the less-than test and, only if that fails, one for the
     * equality test.
     */
    public void checkClock10() {
        long start = System.currentTimeMillis();
        // True only when the wall clock moved backward after start was taken, for instance through
        // a manual or synchronisation adjustment of system time.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // Printed when the third reading equals start, for example start 5000, second read
            // 5000, third read 5000.
            System.out.println("Time stood still!");
        } else {
            // Reached when the second read is not below start and the third read is above it, such
            // as start 5000, second 5000, third 5001.
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClock11() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate17() {
        return new Date();
    }

    public Date currentDate18() {
        return new Date();
    }

    /**
     * Runs ten empty iterations with i going 0 through 9; changing the bound 10 changes the count
     * one for one, and a bound of 0 or less would skip the body entirely.
     */
    public void spinLoop16() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Always ends by throwing RuntimeException, so the exception propagates out of any caller that
     * does not catch it; the original Exception with message Failed is kept as the cause.
     */
    public void throwFailure10() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrapping is needed because a checked Exception cannot leave a method that lacks a
            // throws clause; the compiler would reject a bare rethrow of e here.
            throw new RuntimeException(e);
        }
    }

    public Date currentDate19() {
        return new Date();
    }

    public Date currentDate20() {
        return new Date();
    }

    public void throwFailure11() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoop17() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate21() {
        return new Date();
    }

    public void spinLoop18() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwFailure12() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoop19() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop20() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate22() {
        return new Date();
    }

    public void checkClock12() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoop21() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate23() {
        return new Date();
    }

    public void throwFailure13() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwFailure14() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoop22() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void checkClock13() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoop23() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwFailure15() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoop24() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwFailure16() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoop25() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Allocates a new object on every call rather than reusing a shared instance, so each result
     * reflects the time of its own call.
     */
    public Date currentDate24() {
        return new Date();
    }

    public void spinLoop26() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate25() {
        return new Date();
    }

    public void spinLoop27() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate26() {
        return new Date();
    }

    public Date currentDate27() {
        return new Date();
    }

    public Date currentDate28() {
        return new Date();
    }

    public Date currentDate29() {
        return new Date();
    }

    public void checkClock14() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure17() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentDate30() {
        return new Date();
    }

    public void checkClock15() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoop28() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void checkClock16() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClock17() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate31() {
        return new Date();
    }

    public void spinLoop29() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void checkClock18() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            // Last of the clock comparisons here; it prints one line per call and, like the
            // others, leaves no trace besides that output.
            System.out.println("Ok, time still moving forward");
        }
    }
}
