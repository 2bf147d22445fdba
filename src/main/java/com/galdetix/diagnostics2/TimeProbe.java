/*
 * Supplies clock checks, current-time factories, counting loops with empty bodies, failure methods
 * that wrap a checked exception, and static greeting printers. Methods in each numbered group
 * share one body, so they behave alike. No fields are declared, so calls share no state and need
 * no order. Results depend only on the system clock at call time, apart from the fixed greeting
 * and the fixed exception message.
 */
package com.galdetix.diagnostics2;

import java.util.Date;

/**
 * Created through the default constructor; an instance carries no data, so one instance can serve
 * every call.
 */
public class TimeProbe {

    /**
     * Prints exactly one verdict line from up to three clock readings; which line prints depends
     * on timing, not on input.
     */
    public void checkClockOrder1() {
        // Only this first reading is kept; each of the following tests reads the clock anew.
        long t1 = System.currentTimeMillis();
        // True only if the clock went back between the two calls, which currentTimeMillis() allows
        // because it follows the adjustable system clock.
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            // Requires the third reading to equal t1, e.g. t1 = 1200, readings 1200 and 1200;
            // calls within the same millisecond often give this.
            System.out.println("Time stood still!");
        } else {
            // Every third reading that is not t1 reaches this line, lower ones included: t1 =
            // 1200, then 1200, then 1199 prints here.
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockOrder8() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockOrder3() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockOrder4() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockOrder5() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockOrder6() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockOrder7() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockOrder2() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Each call returns a new Date for the current instant, with millisecond precision.
     */
    public Date newTimestamp1() {
        // The constructor with no arguments reads the current time itself, so no clock value needs
        // to be passed in.
        return new Date();
    }

    public Date newTimestamp2() {
        return new Date();
    }

    public Date newTimestamp3() {
        return new Date();
    }

    public Date newTimestamp4() {
        return new Date();
    }

    public Date newTimestamp5() {
        return new Date();
    }

    public Date newTimestamp6() {
        return new Date();
    }

    public Date newTimestamp7() {
        return new Date();
    }

    public Date newTimestamp8() {
        return new Date();
    }

    public Date newTimestamp9() {
        return new Date();
    }

    public Date newTimestamp10() {
        return new Date();
    }

    public Date newTimestamp11() {
        return new Date();
    }

    /**
     * Last of the twelve timestamp copies; each returned Date is a separate mutable object owned
     * by the caller.
     */
    public Date newTimestamp12() {
        return new Date();
    }

    /**
     * Spins ten times, from i = 0 to i = 9, doing nothing per step; it returns no value and
     * changes no state.
     */
    public void idleLoop1() {
        // The bound is a constant, so the iteration count never varies with input or state.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop4() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop5() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop6() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop7() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop8() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Always throws; the RuntimeException it throws has an Exception with message "Failed" as its
     * cause.
     */
    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            // The wrapper's message is the cause's toString(), so logs show "java.lang.Exception:
            // Failed" unless the cause is inspected.
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure3() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure4() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure5() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure6() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure7() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure8() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure9() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static and independent of args, so it prints "Hello" once whatever array, or null, is
     * passed.
     */
    public static void printHello1(String[] args) {
        System.out.println("Hello");
    }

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

    public static void printHello12(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello13(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello14(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello15(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello16(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello17(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello18(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello19(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello20(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello21(String[] args) {
        // Last of the twenty-one greeting copies here; like the others, it writes only to
        // System.out and returns nothing.
        System.out.println("Hello");
    }

}
