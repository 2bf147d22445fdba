/*
 * Holds five kinds of standalone probes, each exercising one basic runtime behaviour: static
 * printers that write a fixed greeting, loops that count to ten with an empty body, clock checks
 * that compare successive wall-clock readings and print a verdict, failure methods that always
 * throw a wrapped exception, and factories returning a fresh Date. The class has no fields, so no
 * method reads or changes shared state. The methods can be called in any order, from any instance
 * or, for the static ones, with no instance at all.
 */
package com.galdetix.timing;

import java.util.Date;

public class TimingProbeOne {
    /**
     * The array parameter is never read, so a null, empty or populated array prints the same
     * single line; although the signature resembles a main method, the name keeps the JVM from
     * using it as an entry point.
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

    /**
     * The counter runs 0 through 9 over an empty body, so the loop yields no output, no return
     * value and no change to any object.
     */
    public void idleLoopOne() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopTwo() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopThree() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopFour() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    /**
     * Reads the wall clock three separate times rather than comparing one later reading in both
     * tests, so the verdict depends on two different readings; since currentTimeMillis follows the
     * system clock, an adjustment can make a later reading smaller, which is the only way the
     * first branch fires.
     */
    public void checkClockOne() {
        // Only this first reading is kept; each later test takes its own fresh reading against it.
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockTwo() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockThree() {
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
     * Always exits by throwing: the checked Exception is caught at once and rethrown as an
     * unchecked RuntimeException, so the method needs no throws clause while callers still see the
     * original as the cause.
     */
    public void throwFailureOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // The RuntimeException(Throwable) constructor takes its message from the cause's
            // toString, so a caller sees java.lang.Exception: Failed and getCause returns the
            // exception created above.
            throw new RuntimeException(ex);
        }
    }

    public void throwFailureTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Each call constructs a new Date holding the current time in milliseconds, so calls never
     * share an object and mutating one result leaves later results untouched.
     */
    public Date currentDateOne() {
        return new Date();
    }

    public void idleLoopFive() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopSix() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwFailureFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Uses the same three-reading comparison; when all three calls land in one millisecond the
     * stood-still line prints, and a tick before the third reading gives the forward line.
     */
    public void checkClockFour() {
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

    public void checkClockFive() {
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

    public void throwFailureFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void idleLoopEight() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureSix() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDateThree() {
        return new Date();
    }

    public Date currentDateFour() {
        return new Date();
    }

    public void idleLoopNine() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureSeven() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwFailureEight() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDateFive() {
        return new Date();
    }

    public void idleLoopTen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public Date currentDateSix() {
        return new Date();
    }

    public void checkClockSix() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailureNine() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDateSeven() {
        return new Date();
    }

    public void idleLoopEleven() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void idleLoopTwelve() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    /**
     * Control never reaches the end of this method normally; a caller that wants to continue must
     * catch RuntimeException, whose cause carries the message Failed.
     */
    public void throwFailureTen() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDateEight() {
        return new Date();
    }

    public void idleLoopThirteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void throwFailureEleven() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void idleLoopFourteen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    public void checkClockSeven() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailureTwelve() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwFailureThirteen() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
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

    public void idleLoopSeventeen() {
        for (int ix = 0; ix < 10; ix++) {}
    }

    /**
     * A later reading below the stored one prints the travelling line, an equal third reading
     * prints the stood-still line, and anything else prints the forward line.
     */
    public void checkClockEight() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
