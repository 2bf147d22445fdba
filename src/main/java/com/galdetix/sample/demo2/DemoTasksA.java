/*
 * Gathers small, independent routines: static printers of a fixed greeting, empty counting loops,
 * checks of which way the wall clock moved between reads, methods that wrap a checked exception in
 * an unchecked one, and factories returning the current time as a Date. No method calls another,
 * and the class keeps no fields, so there is no shared state and calls may come in any order.
 * Results leave only through standard output, a thrown RuntimeException, or a returned Date.
 */
package com.galdetix.sample.demo2;

import java.util.Date;

/**
 * Having no fields, one instance serves as well as any other; the instance methods read only the
 * system clock and their locals.
 */
public class DemoTasksA {
    /**
     * The args parameter is never read, so a null or empty array changes nothing; each call prints
     * one line.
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

    /**
     * Same output whatever args holds; the text goes to System.out, so it appears wherever that
     * stream is directed.
     */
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

    /**
     * Runs i from 0 through 9 with an empty body; nothing is read or written outside the loop, so
     * the only effect is the time it takes.
     */
    public void spinLoop1() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    /**
     * Compares up to two further clock reads against a first one and prints which of three
     * outcomes it saw; nothing is returned.
     */
    public void checkTimeDirection1() {
        // Every later comparison is made against this first reading, in milliseconds since the
        // epoch.
        long then = System.currentTimeMillis();
        // System.currentTimeMillis follows the wall clock, which can be set backwards, so a later
        // read can be smaller than then and reach this branch.
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            // The test above is a fresh, third read, not the value checked before it: with then at
            // 1000, a second read of 1000 skips the first branch, and a third read of 1001 fails
            // this test and skips this line.
            System.out.println("Time stood still!");
        } else {
            // Reached when the third read differs from then, which includes a read below then if
            // the clock moved back between the second and third reads.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Never returns normally; every call ends by throwing a RuntimeException.
     */
    public void throwWrapped1() {
        try {
            // The checked Exception is thrown inside the try, so the catch below always receives
            // this same object.
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            // Wrapping in an unchecked RuntimeException lets the method omit a throws clause;
            // getCause() returns the original, and the wrapper's message becomes
            // java.lang.Exception: Failed.
            throw new RuntimeException(ex);
        }
    }

    public void throwWrapped2() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrapped3() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void checkTimeDirection2() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoop2() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void checkTimeDirection3() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoop3() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void spinLoop4() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    /**
     * Returns a new Date holding the time of the call to the millisecond; Date is mutable, and a
     * fresh one per call means changing one caller's result leaves other results untouched.
     */
    public Date currentDate1() {
        Date current = new java.util.Date();
        return current;
    }

    public Date currentDate2() {
        Date current = new java.util.Date();
        return current;
    }

    public void spinLoop5() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void checkTimeDirection4() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate3() {
        Date current = new java.util.Date();
        return current;
    }

    public Date currentDate4() {
        Date current = new java.util.Date();
        return current;
    }

    public Date currentDate5() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * A caller sees only an unchecked exception here; to reach the original Exception it must call
     * getCause() on what it catches.
     */
    public void throwWrapped4() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void spinLoop6() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void spinLoop7() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void spinLoop8() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    /**
     * When all reads fall within one millisecond, the first test fails and the second passes,
     * printing the middle message.
     */
    public void checkTimeDirection5() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Each call allocates its own Date; two calls can return equal times if they fall in the same
     * millisecond.
     */
    public Date currentDate6() {
        Date current = new java.util.Date();
        return current;
    }

    public void throwWrapped5() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate7() {
        Date current = new java.util.Date();
        return current;
    }

    public void throwWrapped7() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrapped6() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void spinLoop9() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void throwWrapped8() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void spinLoop10() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void checkTimeDirection6() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeDirection7() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The returned Date is not kept by the class, so the caller owns it outright.
     */
    public Date currentDate8() {
        Date current = new java.util.Date();
        return current;
    }

    public void throwWrapped9() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate9() {
        Date current = new java.util.Date();
        return current;
    }

    public Date currentDate10() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * The catch clause handles Exception, the type thrown just above, so the wrap always happens;
     * there is no other way out of the try.
     */
    public void throwWrapped10() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrapped11() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void checkTimeDirection8() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeDirection9() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Because the cause is chained, a stack trace of the thrown RuntimeException also prints the
     * original Exception's trace under Caused by.
     */
    public void throwWrapped12() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The loop bound is the literal 10, so the work done never depends on input or state.
     */
    public void spinLoop11() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }
}
