/*
 * Probes the JVM wall clock and the console through small stateless methods of five kinds. Some
 * compare successive System.currentTimeMillis readings and print one of three lines, some run an
 * empty counted loop, some return a new java.util.Date, some print Hello, and some throw a wrapped
 * exception. The class declares no fields, so no state is shared and calls may come in any order
 * from any instance. No method calls another method of the class.
 */
package com.galdetix.clocksample;

import java.util.Date;

public class ClockSampler {

    /**
     * Takes one clock reading as a base, then reads the clock again for each test. The three-way
     * outcome depends on how many milliseconds pass between reads, and the only effect is one line
     * written to standard output.
     */
    public void checkClockOrderOne() {
        long start = System.currentTimeMillis();

        // System.currentTimeMillis follows the wall clock, which the operating system can set
        // back, so a later read below start is possible and lands here.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // The equality test makes its own clock read, separate from the one above. With start
            // at 1000, a first read of 1000 fails the less-than test; a second read of 1000 then
            // prints this line, while a second read of 1001 falls to the else.
            System.out.println("Time stood still!");
        } else {
            // Reached whenever the first read is not below start and the second read differs from
            // start, which includes a second read that has moved backward.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Counts i from 0 to 9 with an empty body, touching no fields and producing no output, so
     * callers observe no result from it beyond the time it takes.
     */
    public void spinLoopOne() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    /**
     * Uses the same clock comparison as checkClockOrderOne and never touches the instance, so
     * every ClockSampler object behaves identically here.
     */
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
     * Returns a newly constructed Date set to the current time in milliseconds. Date is mutable
     * and each call makes its own object, so a caller changing it with setTime affects no other
     * caller.
     */
    public Date currentDateOne() {
        return new Date();
    }

    /**
     * Static and ignores arguments, so null or an empty array behaves the same. Its parameter list
     * matches main, but the JVM only launches a method named main, so this runs only when called
     * directly.
     */
    public static void printHelloOne(String[] arguments) {
        System.out.println("Hello");
    }

    public void spinLoopTwo() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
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

    public static void printHelloTwo(String[] arguments) {
        System.out.println("Hello");
    }

    public static void printHelloThree(String[] arguments) {
        System.out.println("Hello");
    }

    public static void printHelloFour(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateTwo() {
        return new Date();
    }

    public void spinLoopThree() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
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

    public static void printHelloFive(String[] arguments) {
        System.out.println("Hello");
    }

    public void spinLoopFour() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public static void printHelloSix(String[] arguments) {
        System.out.println("Hello");
    }

    /**
     * Never returns normally: every path ends in an unchecked RuntimeException, so code after a
     * call to it is not reached.
     */
    public void failWithWrapOne() {
        try {
            // The checked Exception is thrown and caught within this method, which is why the
            // signature needs no throws clause.
            throw new Exception("Failed");
        } catch (Exception ex) {
            // Wrapping keeps the original as the cause. getCause().getMessage() yields Failed, and
            // the wrapper's own message becomes the cause's toString, java.lang.Exception: Failed.
            throw new RuntimeException(ex);
        }

    }

    /**
     * Prints exactly one line per call; which line depends on elapsed milliseconds, so repeated
     * calls can print different lines.
     */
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

    public static void printHelloSeven(String[] arguments) {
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

    public static void printHelloEight(String[] arguments) {
        System.out.println("Hello");
    }

    /**
     * Two calls within the same millisecond return Date objects that are equal by equals but are
     * distinct objects, so == between them is false.
     */
    public Date currentDateThree() {
        return new Date();
    }

    public void failWithWrapTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Issues up to three clock reads: one for start, one for the less-than test, and one for the
     * equality test only when the less-than test fails.
     */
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

    public Date currentDateFour() {
        return new Date();
    }

    public void spinLoopSeven() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public void failWithWrapThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // Thrown from inside the catch block, so this try does not catch it again and it
            // propagates to the caller.
            throw new RuntimeException(ex);
        }

    }

    public void checkClockOrderEight() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoopEight() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public static void printHelloNine(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateFive() {
        return new Date();
    }

    public void failWithWrapFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public static void printHelloTen(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateSix() {
        return new Date();
    }

    public void failWithWrapFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * println appends the platform line separator and writes to whatever stream System.out
     * currently refers to, including one installed with System.setOut.
     */
    public void checkClockOrderNine() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoopNine() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public Date currentDateSeven() {
        return new Date();
    }

    public void failWithWrapSix() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public void spinLoopTen() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public Date currentDateEight() {
        return new Date();
    }

    public void failWithWrapSeven() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public void checkClockOrderTen() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoopEleven() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public static void printHelloEleven(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateNine() {
        return new Date();
    }

    public static void printHelloTwelve(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateTen() {
        return new Date();
    }

    public void checkClockOrderEleven() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHelloThirteen(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateEleven() {
        return new Date();
    }

    public static void printHelloFourteen(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateTwelve() {
        return new Date();
    }

    public Date currentDateThirteen() {
        return new Date();
    }

    /**
     * Date stores milliseconds since the epoch in UTC; a time zone only comes into play when the
     * value is formatted or printed.
     */
    public Date currentDateFourteen() {
        return new Date();
    }

}
