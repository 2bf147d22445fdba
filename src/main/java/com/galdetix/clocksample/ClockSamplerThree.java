/*
 * Holds a set of self-contained methods with no fields and no shared state. Each method does one
 * of five things: reads System.currentTimeMillis repeatedly and prints one of three lines
 * depending on how the readings compare, runs a ten-step empty loop, returns a new Date, prints
 * Hello, or throws a RuntimeException wrapping a checked Exception. None of them calls another, so
 * no call order is required.
 */
package com.galdetix.clocksample;

import java.util.Date;

public class ClockSamplerThree {

    /**
     * Static, so it needs no ClockSamplerThree instance; the arguments array is never read, and
     * the printed text cannot vary.
     */
    public static void printHelloOne(String[] arguments) {
        System.out.println("Hello");
    }

    /**
     * Reads the current time once, at construction of the Date, so the value is fixed at the
     * moment of the call and does not advance afterwards.
     */
    public Date currentDateOne() {
        return new Date();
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

    /**
     * The bound is the constant 10 and i is local, so the iteration count cannot change between
     * calls or overflow.
     */
    public void spinLoopOne() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public static void printHelloFive(String[] arguments) {
        System.out.println("Hello");
    }

    public void spinLoopTwo() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public Date currentDateTwo() {
        return new Date();
    }

    public void spinLoopThree() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public Date currentDateThree() {
        return new Date();
    }

    public static void printHelloSix(String[] arguments) {
        System.out.println("Hello");
    }

    /**
     * Behaves the same on every call: it throws, so it is only useful where a caller is expected
     * to handle or observe an unchecked failure.
     */
    public void failWithWrapOne() {
        try {
            // The message Failed is attached to this inner exception, not to the RuntimeException
            // that leaves the method.
            throw new Exception("Failed");
        } catch (Exception ex) {
            // Passing ex as the cause preserves its stack trace, so a printed trace shows both the
            // wrapper and a Caused by section for the inner exception.
            throw new RuntimeException(ex);
        }

    }

    public Date currentDateFour() {
        return new Date();
    }

    public static void printHelloSeven(String[] arguments) {
        System.out.println("Hello");
    }

    public Date currentDateFive() {
        return new Date();
    }

    /**
     * Compares a base timestamp with later clock reads to report whether time went backward,
     * appeared not to move, or advanced. It returns nothing, so the result is visible only on
     * standard output.
     */
    public void checkClockOrderOne() {
        // Millisecond resolution means two reads taken close together often return the same value,
        // which is what makes the equal case reachable at all.
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            // Printed only when the first comparison read is strictly less than start, which needs
            // the wall clock to have been moved back between the two reads.
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // Depends on a second separate read equalling start. If the first read was 1005 and
            // start 1005, but this read is 1006, the equal branch is skipped.
            System.out.println("Time stood still!");
        } else {
            // The fallback for every case the two tests above reject, including the first read
            // equal to start followed by a later read that differs.
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHelloEight(String[] arguments) {
        System.out.println("Hello");
    }

    public void failWithWrapTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public void failWithWrapThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public static void printHelloNine(String[] arguments) {
        System.out.println("Hello");
    }

    /**
     * Same clock comparison as checkClockOrderOne; the method depends on no instance data, so
     * results differ between calls only through clock timing.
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

    public Date currentDateSix() {
        return new Date();
    }

    public Date currentDateSeven() {
        return new Date();
    }

    /**
     * Has no side effects and returns nothing; removing a call to it changes no observable state
     * of the program.
     */
    public void spinLoopFour() {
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

    public void spinLoopFive() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    /**
     * The returned Date is not shared or cached; each call allocates a new object that the caller
     * then owns.
     */
    public Date currentDateEight() {
        return new Date();
    }

    public Date currentDateNine() {
        return new Date();
    }

    public Date currentDateTen() {
        return new Date();
    }

    public void spinLoopSix() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public void failWithWrapFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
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

    public Date currentDateEleven() {
        return new Date();
    }

    public void spinLoopSeven() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public Date currentDateTwelve() {
        return new Date();
    }

    public Date currentDateThirteen() {
        return new Date();
    }

    /**
     * Up to three calls to System.currentTimeMillis happen per invocation; the third is skipped
     * when the less-than test succeeds.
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

    /**
     * Any caller must either catch RuntimeException or let it propagate; the compiler does not
     * require a throws declaration because the thrown type is unchecked.
     */
    public void failWithWrapFive() {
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

    public void spinLoopEight() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    public void spinLoopNine() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    /**
     * Two Dates from successive calls compare with before and after by their millisecond values,
     * so the later call is never before the earlier unless the wall clock was set back.
     */
    public Date currentDateFourteen() {
        return new Date();
    }

    public Date currentDateFifteen() {
        return new Date();
    }

    public void failWithWrapSix() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public Date currentDateSixteen() {
        return new Date();
    }

    public Date currentDateSeventeen() {
        return new Date();
    }

    public void failWithWrapSeven() {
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

    public void failWithWrapEight() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    public void spinLoopEleven() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

    /**
     * Output ordering across threads is not coordinated here; concurrent calls may interleave
     * their lines in any order on System.out.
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

    /**
     * The inner exception exists only to be wrapped; the caller sees a RuntimeException whose
     * getCause returns an Exception with message Failed.
     */
    public void failWithWrapNine() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Returns after ten iterations of an empty body; it allocates nothing and reads no clock.
     */
    public void spinLoopTwelve() {
        for (int i = 0; i < 10; i++) {
            // nothing
        }
    }

}
