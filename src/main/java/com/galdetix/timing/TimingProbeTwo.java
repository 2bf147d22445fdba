/*
 * Collects independent probe methods that each demonstrate one simple runtime effect: writing a
 * fixed greeting, spinning through an empty loop, judging whether the wall clock moved, raising a
 * wrapped exception, or returning the current time as a Date. With no fields and no calls between
 * methods, no state carries from one call to the next and the order of calls never matters. Output
 * goes to System.out, failures surface as unchecked exceptions, and every date method yields a
 * newly created object.
 */
package com.galdetix.timing;

import java.util.Date;

public class TimingProbeTwo {
    /**
     * The String array is accepted but never touched, so its length or nullness makes no
     * difference; each call writes Hello followed by a line separator.
     */
    public static void printHelloOne(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloTwo(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloThree(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloFour(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloFive(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloSix(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloSeven(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloEight(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloNine(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloTen(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloEleven(String[] array) {
        System.out.println("Hello");
    }

    /**
     * The verdict comes from comparing a stored reading with two more taken inside the conditions,
     * so the result reflects timing within this method only.
     */
    public void clockCheckOne() {
        // Captured once in milliseconds since the epoch; later tests call currentTimeMillis again
        // instead of reusing a second stored value.
        long nowMillis = System.currentTimeMillis();
        // Only a clock adjustment between calls can make this fresh value smaller, because
        // currentTimeMillis tracks the system clock and is not guaranteed to rise steadily.
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Returns a distinct mutable Date per call, so callers can change their copy without affecting
     * results handed to others.
     */
    public Date currentDateOne() {
        return new Date();
    }

    /**
     * Iterates ix from 0 to 9 and discards it; nothing is printed, returned or stored.
     */
    public void idleLoopOne() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopTwo() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void clockCheckTwo() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDateTwo() {
        return new Date();
    }

    public void idleLoopThree() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void clockCheckThree() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void clockCheckFour() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Never returns normally: the checked Exception is converted into an unchecked one so callers
     * need no throws declaration but must catch RuntimeException to continue.
     */
    public void throwFailureOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // The RuntimeException built from a cause uses the cause's toString as its message,
            // giving java.lang.Exception: Failed, with the original available via getCause.
            throw new RuntimeException(ex);
        }
    }

    public Date currentDateThree() {
        return new Date();
    }

    public void idleLoopFour() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopFive() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopSix() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void clockCheckFive() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void clockCheckSix() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void clockCheckSeven() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void idleLoopSeven() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    /**
     * Successive calls produce separate Date objects whose times differ only if the clock advanced
     * between them, so two results may still compare equal.
     */
    public Date currentDateFour() {
        return new Date();
    }

    public Date currentDateFive() {
        return new Date();
    }

    public void idleLoopEight() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public Date currentDateSix() {
        return new Date();
    }

    public void throwFailureTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void idleLoopNine() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDateSeven() {
        return new Date();
    }

    public void idleLoopTen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void clockCheckEight() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDateEight() {
        return new Date();
    }

    public void idleLoopEleven() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDateNine() {
        return new Date();
    }

    public void throwFailureFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDateTen() {
        return new Date();
    }

    public Date currentDateEleven() {
        return new Date();
    }

    public void idleLoopTwelve() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopThirteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureSix() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwFailureSeven() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Behaves the same on any instance because no instance state is read; the three comparisons
     * run in a fixed order and stop at the first that matches.
     */
    public void clockCheckNine() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDateTwelve() {
        return new Date();
    }

    public void idleLoopFourteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureEight() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void idleLoopFifteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    /**
     * When consecutive calls fall in the same millisecond the stood-still line prints; a tick
     * before the third reading gives the forward line instead.
     */
    public void clockCheckTen() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The empty body means each call performs only the counter updates and comparisons, leaving
     * all objects and output unchanged.
     */
    public void idleLoopSixteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }
}
