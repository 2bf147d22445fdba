/*
 * A plain Java class with no Android dependency that carries the same kinds of stateless helpers
 * as the activity in the same package. These are clock comparisons printing one of three messages,
 * static greeting printers, empty counting loops, fresh Date factories and methods that always
 * throw an unchecked exception. It holds no fields, so instances are interchangeable and the
 * methods may run in any order or concurrently without sharing data. Only the console output they
 * produce interleaves.
 */
package com.galdetix.timeprobe;

import java.util.Date;

/**
 * Has only the implicit no-argument constructor; the instance methods need an object, while the
 * greeting methods are static and need none.
 */
public class TimeProbe {
    /**
     * Takes a baseline reading, then compares two further reads with it. The if-condition reads
     * once, and the else-if reads again only if that first comparison failed. Start 500 with later
     * reads 500 and 500 prints the standing-still line; reads 500 and 502 print the forward line.
     */
    public void checkClockDrift01() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            // Also printed when the third read is smaller than start, because the else-if tests
            // only for equality and this branch takes everything else.
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift02() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Needs no instance and reads nothing from args, so any array, empty or null, gives the same
     * single Hello line on standard output.
     */
    public static void sayHello01(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello02(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello03(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello04(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same logic as the first clock check. Each read goes to the live clock, so repeated calls can
     * print different messages without any input changing.
     */
    public void checkClockDrift03() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello05(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello06(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello07(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockDrift04() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift05() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift06() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Output goes through System.out, which is shared by the whole process, so lines from
     * concurrent callers may interleave.
     */
    public static void sayHello08(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello09(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockDrift07() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello10(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello11(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello12(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello13(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello14(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello15(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockDrift08() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift09() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift10() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift11() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift12() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Nothing is returned, so the outcome is visible only in the printed text; a caller cannot
     * branch on which message appeared.
     */
    public void checkClockDrift13() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) { // clock has drifted backwards
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Iterates ten times, with i running 0 through 9, doing nothing in the body; it has no
     * parameters, fields or return value to observe.
     */
    public void spinLoop01() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop02() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop03() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop04() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop05() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop06() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop07() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * The loop bound is the constant 10 and the counter is local, so every call does the same work
     * and cannot overflow.
     */
    public void spinLoop08() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop09() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Returns a newly constructed Date stamped at the time of the call. Date is mutable, so
     * handing out a fresh object means one caller's setTime cannot alter what another caller got.
     */
    public Date currentDate01() {
        return new Date();
    }

    public Date currentDate02() {
        return new Date();
    }

    public Date currentDate03() {
        return new Date();
    }

    public Date currentDate04() {
        return new Date();
    }

    public Date currentDate05() {
        return new Date();
    }

    public Date currentDate06() {
        return new Date();
    }

    public Date currentDate07() {
        return new Date();
    }

    public Date currentDate08() {
        return new Date();
    }

    public Date currentDate09() {
        return new Date();
    }

    public Date currentDate10() {
        return new Date();
    }

    public Date currentDate11() {
        return new Date();
    }

    public Date currentDate12() {
        return new Date();
    }

    /**
     * Same factory behaviour with no caching, so the result is never older than the call itself.
     */
    public Date currentDate13() {
        return new Date();
    }

    public Date currentDate14() {
        return new Date();
    }

    /**
     * Always completes by throwing. The try block throws a checked Exception that the catch below
     * intercepts at once and replaces with an unchecked one, so the method needs no throws clause.
     */
    public void throwWrapped01() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Passing e as the cause keeps the original message Failed and its stack trace
            // reachable through getCause(), while the wrapper's message becomes
            // java.lang.Exception: Failed.
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped02() {
        try {
            // The message string is fixed, so every call produces the same cause text regardless
            // of state.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped03() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped04() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped05() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same behaviour again; any statement placed after a call to it in the caller runs only if the
     * caller catches the RuntimeException.
     */
    public void throwWrapped06() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
