/*
 * Groups stateless helper methods that share no fields and need no call order. The static printers
 * write one line to standard output. Another group always throws an unchecked exception wrapping a
 * checked one, and a third compares successive wall-clock readings and prints which way time
 * moved. The rest are empty ten-step loops and methods that return a fresh Date for the current
 * instant. Each kind exists in several numbered copies with identical bodies, so editing one copy
 * leaves the others as they are.
 */
package com.galdetix.zyfdy7.tblnjmb38;

import java.util.Date;

/**
 * Declares no fields, so every instance method behaves the same on any instance and from any
 * thread.
 */
public class DemoHelper {
    /**
     * args is never read, so null or an empty array both work; println appends the platform line
     * separator, so the output is Hello followed by one newline.
     */
    public static void printHello1(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Gives the same output as printHello1; being static, it runs without a DemoHelper instance.
     */
    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello4(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello5(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello6(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello7(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello8(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello9(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello10(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello11(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Never returns normally: the checked Exception is caught at once and rethrown inside a
     * RuntimeException, so callers need no throws clause.
     */
    public void throwWrappedFailure1() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Keeps the original as the cause; RuntimeException(Throwable) takes its message from
            // cause.toString(), so getMessage() yields java.lang.Exception: Failed.
            throw new RuntimeException(e);
        }
    }

    /**
     * A caller catching RuntimeException can call getCause() to reach the Exception whose message
     * is Failed.
     */
    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes one reading and compares it with later reads of the wall clock, which can move
     * backwards when the system time is adjusted.
     */
    public void checkClockDirection1() {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the clock a second time; this is true only if the clock was set back between the
        // two reads.
        if (System.currentTimeMillis() < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            // Reached when the third reading is larger, e.g. first 1000, second 1000 (not less),
            // third 1001 (not equal).
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Counts i from 0 to 9 with an empty body; it neither sleeps nor yields and touches no state.
     */
    public void spinWait1() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * Returns a new Date set to the current time in milliseconds; Date is mutable, and a fresh
     * instance per call means one caller changing it affects no other.
     */
    public Date getCurrentDate1() {
        return new Date();
    }

    public void throwWrappedFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Prints exactly one of three lines per call, because the branches form a single if-else
     * chain.
     */
    public void checkClockDirection2() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Two calls in a row may return Dates with equal getTime() values when they fall in the same
     * millisecond, yet they are distinct objects.
     */
    public Date getCurrentDate2() {
        return new Date();
    }

    public void spinWait2() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void checkClockDirection3() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentDate3() {
        return new Date();
    }

    public Date getCurrentDate4() {
        return new Date();
    }

    public void throwWrappedFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate5() {
        return new Date();
    }

    public Date getCurrentDate6() {
        return new Date();
    }

    public void throwWrappedFailure5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The loop bound is fixed at 10 and i is local, so running time does not depend on any input.
     */
    public void spinWait3() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void spinWait4() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date getCurrentDate7() {
        return new Date();
    }

    public Date getCurrentDate8() {
        return new Date();
    }

    public void spinWait5() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date getCurrentDate9() {
        return new Date();
    }

    public void throwWrappedFailure6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinWait6() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date getCurrentDate10() {
        return new Date();
    }

    public void checkClockDirection4() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinWait7() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date getCurrentDate11() {
        return new Date();
    }

    public Date getCurrentDate12() {
        return new Date();
    }

    public void checkClockDirection5() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentDate13() {
        return new Date();
    }

    public Date getCurrentDate14() {
        return new Date();
    }

    public void checkClockDirection6() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDirection7() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentDate15() {
        return new Date();
    }

    public void throwWrappedFailure7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinWait8() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void checkClockDirection8() {
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinWait9() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public void throwWrappedFailure8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate16() {
        return new Date();
    }

    public void spinWait10() {
        for (int i = 0; i < 10; i++) {

        }
    }

    public Date getCurrentDate17() {
        return new Date();
    }

    public Date getCurrentDate18() {
        return new Date();
    }

    /**
     * Any code after a call to this method in the caller's block runs only if the RuntimeException
     * is caught there.
     */
    public void throwWrappedFailure9() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The same empty ten-step loop; no value leaves it.
     */
    public void spinWait11() {
        for (int i = 0; i < 10; i++) {

        }
    }

}
