/*
 * Returns current-time dates, runs empty ten-pass loops, reports the order of successive
 * System.currentTimeMillis readings, prints Hello, and throws a RuntimeException wrapping a
 * checked Exception. Each of these five method families repeats one body under different numeric
 * suffixes. The class has no fields, so no state is shared and the methods may be called in any
 * order.
 */
package com.galdetix.filler.demo;

import java.util.Date;

public class ClockDemo {

    /**
     * Returns a new Date set to the current wall-clock time, in milliseconds since the epoch,
     * taken when the object is constructed.
     */
    public Date getDate1() {
        // A new instance per call matters because Date is mutable: if a caller runs setTime on its
        // copy, no other caller's value changes.
        return new Date();
    }

    /**
     * Two calls in the same millisecond give dates equal under equals and compareTo yet distinct
     * as objects, so compare them with equals, not ==.
     */
    public Date getDate2() {
        return new Date();
    }

    public Date getDate3() {
        return new Date();
    }

    public Date getDate4() {
        return new Date();
    }

    public Date getDate5() {
        return new Date();
    }

    public Date getDate6() {
        return new Date();
    }

    public Date getDate7() {
        return new Date();
    }

    public Date getDate8() {
        return new Date();
    }

    public Date getDate9() {
        return new Date();
    }

    public Date getDate10() {
        return new Date();
    }

    public Date getDate11() {
        return new Date();
    }

    public Date getDate12() {
        return new Date();
    }

    public Date getDate13() {
        return new Date();
    }

    /**
     * Runs i from 0 through 9, ten passes, with an empty body, so it returns nothing, touches no
     * state, and its only effect is the time spent.
     */
    public void countToTen1() {
        // The bound is exclusive: with i < 10 the last pass has i = 9, and the loop exits when i
        // reaches 10; i is scoped to the loop and gone afterward.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen4() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen5() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen6() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen7() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen8() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Prints one of three messages by comparing a first clock reading with later ones;
     * System.currentTimeMillis follows the system wall clock, which can be set back, so the first
     * branch is reachable.
     */
    public void checkClockOrder1() {
        // before is read once and held final, so both later comparisons measure against the same
        // starting instant.
        final long before = System.currentTimeMillis();
        // Each condition takes its own fresh reading, and the equality test reads again only if
        // this test fails. Example: before = 1000, second read 1000 (not less), third read 1001
        // (not equal), so the forward message prints even though the second read matched.
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder2() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder3() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder4() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder5() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder6() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder7() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder8() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder9() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder10() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder11() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder12() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOrder13() {
        // Output depends on clock resolution: when successive reads usually fall in the same
        // millisecond, Time stood still! is the usual result.
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * Static, so it runs without an instance; writes Hello and the line separator to System.out,
     * and the output is the same for any args, null included.
     */
    public static void printHello1(String args[]) {
        // String args[] is the C-style form of String[] args; both declare the same parameter
        // type.
        System.out.println("Hello");
    }

    public static void printHello2(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello3(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello4(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello5(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello6(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello7(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello8(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello9(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello10(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello11(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello12(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello13(String args[]) {
        System.out.println("Hello");
    }

    /**
     * Never returns normally: the try block always throws and the catch always rethrows, so every
     * call ends in a RuntimeException whose getCause() is an Exception with message Failed.
     */
    public void throwWrapped1() {
        try {
            // A checked Exception is thrown here and caught just below, so the method needs no
            // throws clause.
            throw new Exception("Failed");
        } catch (Exception e) {
            // RuntimeException(Throwable) keeps e as its cause and uses cause.toString() as its
            // own message, giving java.lang.Exception: Failed; callers that need the original must
            // go through getCause().
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped9() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped10() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // As in every throwWrapped method, this rethrow is the only way out, so code after a
            // call to this method in the caller never runs.
            throw new RuntimeException(e);
        }
    }
}
