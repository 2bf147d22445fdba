/*
 * Provides independent methods that exercise the system clock, the console and exception wrapping,
 * with no fields and nothing passed between them. Clock methods take a base reading from
 * System.currentTimeMillis, then compare fresh reads against it to choose one of three messages.
 * Other methods run an empty ten-iteration loop, return a new Date, print Hello, or throw a
 * RuntimeException carrying a checked Exception as its cause.
 */
package com.galdetix.clocksample;

import java.util.Date;

public class ClockSamplerTwo {

    /**
     * Iterates ten times, i running from 0 to 9 and stopping when i reaches 10, with nothing
     * executed per step.
     */
    public void spinLoopOne() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    /**
     * Classifies the passage of time between a stored reading and later reads into three printed
     * outcomes; the same timing can give different outcomes on different runs.
     */
    public void checkClockOrderOne() {
        // The base reading is taken once and kept in a local, so each call of the method starts a
        // new comparison from scratch.
        long start = System.currentTimeMillis();

        // The left side here is a new clock read, not a stored value, so it can differ from the
        // value the next test reads.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // Requires the read made by the equality test to equal start exactly, which happens
            // when it falls within the same millisecond as the base reading.
            System.out.println("Time stood still!");
        } else {
            // Covers any read that is neither below start on the first test nor equal to start on
            // the second, for example start 2000, first read 2000, second read 2003.
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoopTwo() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    /**
     * Throws on every call, so tests calling it must expect RuntimeException, for example with an
     * assertion that checks for a thrown exception.
     */
    public void failWithWrapOne() {
        try {
            // Created and thrown within the try, so the catch below always runs and the checked
            // exception never reaches the caller directly.
            throw new Exception("Failed");
        } catch (Exception ex) {
            // Using the cause constructor sets the wrapper message to the cause's toString, giving
            // java.lang.Exception: Failed as getMessage on the wrapper.
            throw new RuntimeException(ex);
        }

    }

    public void spinLoopThree() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public void checkClockOrderTwo() {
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
     * Each call returns a new Date holding the time of the call, so storing it keeps that moment
     * even as the clock moves on.
     */
    public Date currentDateOne() {
        return new Date();
    }

    public void checkClockOrderThree() {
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
     * Writes Hello followed by the line separator; the static modifier lets it be called as
     * ClockSamplerTwo.printHelloOne without creating an object.
     */
    public static void printHelloOne(String[] arguments) {
        System.out.println("Hello");
    }

    public void spinLoopFour() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public Date currentDateTwo() {
        return new Date();
    }

    public void checkClockOrderFour() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHelloTwo(String[] arguments) {
        System.out.println("Hello");
    }

    public void spinLoopFive() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public void spinLoopSix() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    /**
     * Needs no setup or prior calls; any instance can run it at any time with the same logic.
     */
    public void checkClockOrderFive() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoopSeven() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public void spinLoopEight() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public static void printHelloThree(String[] arguments) {
        System.out.println("Hello");
    }

    public void failWithWrapTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public static void printHelloFour(String[] arguments) {
        System.out.println("Hello");
    }

    public void failWithWrapThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public static void printHelloFive(String[] arguments) {
        System.out.println("Hello");
    }

    /**
     * Unwinds out of the method through the catch block, so a finally-free caller stack sees the
     * RuntimeException immediately.
     */
    public void failWithWrapFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public void checkClockOrderSix() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHelloSix(String[] arguments) {
        System.out.println("Hello");
    }

    public void checkClockOrderSeven() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void failWithWrapFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public void spinLoopNine() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public void spinLoopTen() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public static void printHelloSeven(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateThree() {
        return new Date();
    }

    public void failWithWrapSix() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public static void printHelloEight(String[] arguments) {
        System.out.println("Hello");
    }

    /**
     * A null return is not possible here, because new either yields an object or throws.
     */
    public Date currentDateFour() {
        return new Date();
    }

    public void spinLoopEleven() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public void spinLoopTwelve() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public static void printHelloNine(String[] arguments) {
        System.out.println("Hello");
    }

    public void failWithWrapSeven() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public static void printHelloTen(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateFive() {
        return new Date();
    }

    /**
     * The original exception object is reachable from the wrapper through getCause, so no
     * information from it is lost by wrapping.
     */
    public void failWithWrapEight() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public static void printHelloEleven(String[] arguments) {
        System.out.println("Hello");
    }

    public void spinLoopThirteen() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public Date currentDateSix() {
        return new Date();
    }

    public void failWithWrapNine() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public static void printHelloTwelve(String[] arguments) {
        System.out.println("Hello");
    }

    /**
     * Reads no input and writes no output, so calling it any number of times leaves program state
     * exactly as before.
     */
    public void spinLoopFourteen() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public void spinLoopFifteen() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public Date currentDateSeven() {
        return new Date();
    }

    public Date currentDateEight() {
        return new Date();
    }

    public Date currentDateNine() {
        return new Date();
    }

    public Date currentDateTen() {
        return new Date();
    }

    public Date currentDateEleven() {
        return new Date();
    }

    /**
     * Every path through this method ends in the throw inside the catch; there is no code path
     * that returns.
     */
    public void failWithWrapTen() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public Date currentDateTwelve() {
        return new Date();
    }

    /**
     * Like each other loop method here, its cost is fixed at ten empty iterations regardless of
     * instance or caller.
     */
    public void spinLoopSixteen() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

}
