/*
 * Provides stateless probe methods that each exercise one basic behaviour of the Java runtime:
 * printing a fixed line, running an empty ten-step loop, comparing wall-clock readings, throwing a
 * wrapped checked exception, or creating a Date for the current instant. The methods share no
 * fields and never call each other, so each call stands alone and needs no prior setup. The clock
 * checks and printers write to System.out, the failure methods end by throwing, and the date
 * methods return a new object per call.
 */
package com.galdetix.timing;

import java.util.Date;

public class TimingProbeThree {
    /**
     * Static and independent of any instance; the argument is ignored entirely, so passing null
     * cannot cause an exception here and the output is always the single word Hello.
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

    /**
     * The Date is built at the moment of the call, so two results compare in the order the wall
     * clock reported, not necessarily the order the calls were made if the clock was set back in
     * between.
     */
    public Date currentDateOne() {
        return new Date();
    }

    /**
     * Prints exactly one of three lines per call, chosen from up to three currentTimeMillis
     * readings taken back to back inside this method.
     */
    public void clockCheckOne() {
        // The reference reading; the later calls are not cached, so each comparison below can see
        // a different current time.
        long nowMillis = System.currentTimeMillis();
        // True only if the system clock moved backwards between the two calls, since
        // currentTimeMillis reports wall-clock time rather than a monotonic count.
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The loop variable is local and the body empty, so repeated or concurrent calls share nothing
     * and leave no trace.
     */
    public void idleLoopOne() {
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

    public void idleLoopTwo() {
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

    public void idleLoopThree() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopFour() {
        for (int ix = 0; ix < 10; ix++) {}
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

    public Date currentDateTwo() {
        return new Date();
    }

    /**
     * The try block cannot complete normally and the catch always rethrows, so every call ends in
     * a RuntimeException.
     */
    public void throwFailureOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // Wrapping keeps the original Exception as the cause, so its stack trace and the
            // message Failed stay reachable through getCause.
            throw new RuntimeException(ex);
        }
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

    public void throwFailureTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void idleLoopSeven() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public Date currentDateThree() {
        return new Date();
    }

    public void throwFailureThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void idleLoopEight() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwFailureFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void idleLoopNine() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public Date currentDateFour() {
        return new Date();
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

    public void idleLoopTen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopEleven() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopTwelve() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopThirteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureEight() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwFailureNine() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDateFive() {
        return new Date();
    }

    public Date currentDateSix() {
        return new Date();
    }

    public void idleLoopFourteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public Date currentDateSeven() {
        return new Date();
    }

    public void throwFailureTen() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Same decision order as every clock check: backwards first, then equal, then forward by
     * default, so a reading that moved forward never reaches the first two lines.
     */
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

    public Date currentDateEight() {
        return new Date();
    }

    public void idleLoopFifteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public Date currentDateNine() {
        return new Date();
    }

    public void idleLoopSixteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public Date currentDateTen() {
        return new Date();
    }

    public void idleLoopSeventeen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopEighteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    /**
     * Each branch is a single println, so a call writes exactly one line regardless of which
     * readings occur.
     */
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

    /**
     * Runs ten iterations with no side effect, so calling it changes nothing another method could
     * observe.
     */
    public void idleLoopNineteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopTwenty() {
        for (int ix = 0; ix < 10; ix++) {}
    }
}
