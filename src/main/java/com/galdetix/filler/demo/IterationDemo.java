/*
 * Holds five families of independent methods, each repeating one body under different numbers.
 * They return new Date objects for the current time, loop ten times doing nothing, print how later
 * clock readings compare with an earlier one, print Hello, or throw a RuntimeException wrapping a
 * checked Exception. The class has no fields, so calls share nothing and their order does not
 * matter.
 */
package com.galdetix.filler.demo;

import java.util.Date;

public class IterationDemo {

    /**
     * Each call builds a new Date from the clock at that moment; no Date is cached or reused
     * across calls.
     */
    public Date getDate1() {
        return new Date();
    }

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

    /**
     * Calling getDate1 and then getDate10 gives two separate readings; the difference of their
     * getTime() values is the elapsed milliseconds, which may be zero.
     */
    public Date getDate10() {
        return new Date();
    }

    /**
     * The loop variable counts 0, 1, ..., 9; after the tenth increment i is 10, the test fails,
     * and the method returns without a value.
     */
    public void countToTen1() {
        // i never exceeds 10, so the int counter cannot overflow.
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

    public void countToTen9() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen10() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen11() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen12() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Identical to the other countToTen methods in this class: it reads no fields, produces no
     * output and returns nothing.
     */
    public void countToTen13() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Compares a starting millisecond reading with fresh ones and prints exactly one of three
     * lines to System.out.
     */
    public void checkClockOrder1() {
        final long before = System.currentTimeMillis();
        // This first test asks whether the clock moved backward, which can happen after the system
        // wall clock is adjusted; if it did, only two reads occur and Time travelling, woo hoo!
        // prints.
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * The equality branch reads the clock a third time instead of reusing the second reading, so a
     * tick between the two later reads sends control to the forward message.
     */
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

    /**
     * Example: before = 5000; the second read, 5000, is not less; the third read, 5000, equals
     * before, so Time stood still! prints; had the third read been 5001, the last branch would
     * print.
     */
    public void checkClockOrder6() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * Static and needs no instance; prints Hello on its own line through System.out.println
     * whatever array, empty or null, is passed.
     */
    public static void printHello1(String args[]) {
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

    public static void printHello14(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello15(String args[]) {
        System.out.println("Hello");
    }

    /**
     * All sixteen printHello methods in this class print the same line, so calling several in turn
     * prints Hello once per call.
     */
    public static void printHello16(String args[]) {
        System.out.println("Hello");
    }

    /**
     * Always throws: the matching catch takes the inner throw and wraps it, so the method never
     * completes normally.
     */
    public void throwWrapped1() {
        try {
            // Exception is a checked type; raising it inside a try whose catch handles it keeps
            // the signature free of a throws clause.
            throw new Exception("Failed");
        } catch (Exception e) {
            // The wrapper's getCause() returns this Exception, whose getMessage() is Failed, while
            // the wrapper's own message is the cause's toString().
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
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped11() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped12() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // RuntimeException is unchecked, so callers may catch it but are not required to
            // declare or handle it.
            throw new RuntimeException(e);
        }
    }
}
