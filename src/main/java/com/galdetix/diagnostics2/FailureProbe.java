/*
 * Groups five kinds of small self-contained routines: methods that always fail with a wrapped
 * exception, methods that compare clock readings and print a verdict, factories for the current
 * time as a Date, loops that only count, and static methods that print a greeting. Within each
 * kind the numbered copies have the same body, so any copy behaves like any other. The class has
 * no fields, so the methods share no state and need no order of calls. Each method reads at most
 * the system clock and writes at most to standard output.
 */
package com.galdetix.diagnostics2;

import java.util.Date;

/**
 * With no declared constructor, only the default no-argument one exists; one instance can serve
 * every instance method, since none of them changes the object.
 */
public class FailureProbe {

    /**
     * Never returns normally: every call ends in a RuntimeException whose getCause() is an
     * Exception with message "Failed", so a caller wanting the original failure has to unwrap it.
     */
    public void throwWrappedFailure1() {
        try {
            // The checked exception thrown here goes straight to the catch block below; no
            // statement after it in the try could run.
            throw new Exception("Failed");

        } catch (Exception e) {
            // The unchecked wrapper lets the method leave out a throws clause; the wrapper's own
            // message becomes the cause's toString(), which reads "java.lang.Exception: Failed".
            throw new RuntimeException(e);
        }
    }

    /**
     * The body matches throwWrappedFailure1, so the caller sees the same wrapped failure, but an
     * edit to one copy does not carry over to the others.
     */
    public void throwWrappedFailure10() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure12() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure14() {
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

    public void throwWrappedFailure8() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure13() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure2() {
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

    public void throwWrappedFailure7() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A catch clause that expects a checked Exception will not see this failure directly, because
     * the thrown type is RuntimeException; catch that type or Exception instead.
     */
    public void throwWrappedFailure6() {
        try {
            throw new Exception("Failed");

        } catch (Exception e) {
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

    public void throwWrappedFailure5() {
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

    /**
     * Reads the wall clock up to three times and prints exactly one of three lines; the result
     * depends on timing, so repeated calls may print different messages.
     */
    public void checkClockOrder1() {
        // t1 is the only stored reading; each later test calls currentTimeMillis() again instead
        // of reusing a second value.
        long t1 = System.currentTimeMillis();
        // A smaller reading can occur because currentTimeMillis() follows the system clock, which
        // can be set back between calls.
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            // Reached only when the second reading is not below t1 and the third equals it, e.g.
            // t1 = 5000, then 5000 and 5000; with millisecond resolution this is common for calls
            // made close together.
            System.out.println("Time stood still!");
        } else {
            // Taken whenever the third reading differs from t1, even if it is lower: t1 = 5000,
            // second 5000, third 4999 lands here.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same three-reading logic as checkClockOrder1.
     */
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

    /**
     * Each call allocates a new Date set to the current time in milliseconds; because Date is
     * mutable, changing the returned object affects no other call's result.
     */
    public Date newTimestamp1() {
        return new Date();
    }

    public Date newTimestamp3() {
        return new Date();
    }

    public Date newTimestamp5() {
        return new Date();
    }

    public Date newTimestamp9() {
        return new Date();
    }

    public Date newTimestamp2() {
        return new Date();
    }

    public Date newTimestamp7() {
        return new Date();
    }

    public Date newTimestamp6() {
        return new Date();
    }

    public Date newTimestamp10() {
        return new Date();
    }

    public Date newTimestamp8() {
        return new Date();
    }

    public Date newTimestamp4() {
        return new Date();
    }

    /**
     * Runs an empty body ten times, for i from 0 to 9, and returns; it touches no state, so its
     * only effect is the time it takes.
     */
    public void idleLoop1() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop5() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop6() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop4() {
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
     * Same ten-step empty loop; i is local and gone when the method returns.
     */
    public void idleLoop10() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop9() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop12() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop11() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void idleLoop13() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Ignores args, so null or an empty array changes nothing; it writes "Hello" and a line
     * separator to System.out. Its name is not main, so the JVM will not start a program here.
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

    /**
     * Static like the other greeting copies, so it needs no instance.
     */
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
        // Last of the thirteen greeting copies in this class; output goes to whatever stream
        // System.out currently points to.
        System.out.println("Hello");
    }

}
