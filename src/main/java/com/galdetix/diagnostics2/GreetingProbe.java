/*
 * Holds static methods that print a fixed greeting, together with instance methods that compare
 * clock readings, return the current time as a Date, run a counting loop with no body, or always
 * fail with a wrapped exception. Copies of the same kind are numbered and their bodies are the
 * same, so any one stands for the rest. The class declares no fields, so no state passes between
 * calls, and the methods may be called in any order, or concurrently, without affecting one
 * another. Effects are limited to reading the system clock, writing to standard output and
 * throwing.
 */
package com.galdetix.diagnostics2;

import java.util.Date;

/**
 * Only the default constructor exists; the static greeting methods need no instance, while the
 * other methods need one but do not use it.
 */
public class GreetingProbe {

    /**
     * The args parameter is never read, so any array, including null, gives the same single
     * "Hello" line.
     */
    public static void printHello1(String[] args) {
        // println appends the platform line separator, so each call adds exactly one line to the
        // output.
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

    /**
     * Last of the twenty greeting copies here; the name is not main, so the JVM never calls it as
     * an entry point.
     */
    public static void printHello20(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Prints one of three messages depending on how later clock readings compare with t1; timing
     * decides the branch, so output is not repeatable.
     */
    public void checkClockOrder1() {
        // Later tests call currentTimeMillis() again rather than comparing against one stored
        // second value.
        long t1 = System.currentTimeMillis();
        // This reading can fall below t1 if the system clock is moved back, since
        // currentTimeMillis() reports wall-clock time.
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            // Needs the third reading to equal t1 exactly; with t1 = 8000 and readings 8000, 8000
            // this line prints.
            System.out.println("Time stood still!");
        } else {
            // Any third reading other than t1 ends here, including one below it: t1 = 8000, then
            // 8000, then 7999 prints the forward message.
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
     * Returns a fresh Date holding the current time to the millisecond; two quick calls can hold
     * equal values but are still different objects.
     */
    public Date newTimestamp1() {
        return new Date();
    }

    /**
     * Always completes by throwing a RuntimeException that carries the original Exception as its
     * cause.
     */
    public void throwWrappedFailure1() {
        try {
            // Control moves directly to the catch block; this throw never leaves the method as it
            // is.
            throw new Exception("Failed");

        } catch (Exception e) {
            // Wrapping turns the checked failure into an unchecked one, so callers need no throws
            // clause; the original is available through getCause().
            throw new RuntimeException(e);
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

    /**
     * Counts i from 0 to 9 with an empty body and then returns, without reading or writing any
     * field.
     */
    public void idleLoop1() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void idleLoop3() {
        for (int i = 0; i < 10; i++) {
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

    public void idleLoop4() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Same as newTimestamp1: one new Date per call, reflecting the clock at the moment of the
     * call.
     */
    public Date newTimestamp2() {
        return new Date();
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

    public void throwWrappedFailure5() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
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

    public Date newTimestamp3() {
        return new Date();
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

    public void idleLoop8() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop9() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Same three-reading clock check as checkClockOrder1; each comparison uses its own fresh
     * reading.
     */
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

    public void checkClockOrder9() {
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
     * Like the other failure copies, it never returns normally, so code placed after a call to it
     * is reached only through a catch.
     */
    public void throwWrappedFailure10() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure11() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void idleLoop10() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop11() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop12() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date newTimestamp4() {
        return new Date();
    }

    public Date newTimestamp5() {
        // Last timestamp copy in this class; the returned Date is owned by the caller, since
        // nothing here keeps a reference to it.
        return new Date();
    }

}
