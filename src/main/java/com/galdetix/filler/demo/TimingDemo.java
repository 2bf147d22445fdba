/*
 * Holds five repeated families of stateless methods: Date getters for the current time, empty
 * ten-pass loops, clock-order checks that print one of three messages, static Hello printers, and
 * methods that throw a RuntimeException wrapping a checked Exception. Within a family every body
 * is identical. There are no fields, so no call affects another and no call order is required.
 */
package com.galdetix.filler.demo;

import java.util.Date;

public class TimingDemo {

    /**
     * Reads the current time into a newly allocated Date, so the value reflects the instant of the
     * call rather than the instant the class was loaded.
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
     * Results from different getters are independent objects; before and after order them by their
     * millisecond values.
     */
    public Date getDate10() {
        return new Date();
    }

    /**
     * Executes the loop ten times, for i = 0 to 9, with nothing inside, so the only work is the
     * comparisons and increments.
     */
    public void countToTen1() {
        // The pass count follows the bound one for one: i < n gives n passes, and n <= 0 gives
        // none.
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

    public void countToTen13() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen14() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen15() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen16() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen17() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Like the other seventeen countToTen methods, it depends on no other method and on no call
     * order.
     */
    public void countToTen18() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Prints which way the clock appeared to move between a first reading and the readings taken
     * after it.
     */
    public void checkClockOrder1() {
        // Stored once so both later comparisons measure against one reference instant.
        final long before = System.currentTimeMillis();
        // The equality reading is taken only after this less-than test fails, so a call costs two
        // clock reads when time moved backward and three otherwise.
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

    /**
     * Example: before = 2000; the second read, 2001, is not less; the third read, 2001, is not
     * equal, so Ok, time still moving forward prints.
     */
    public void checkClockOrder7() {
        final long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * Prints Hello through System.out.println, which appends the line separator; the args array
     * has no bearing on the output.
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

    /**
     * Each printHello call produces exactly one line, and all thirteen printHello methods in this
     * class print the same text.
     */
    public static void printHello13(String args[]) {
        System.out.println("Hello");
    }

    /**
     * Ends only by throwing a RuntimeException that wraps a checked Exception with message Failed.
     */
    public void throwWrapped1() {
        try {
            // Thrown and caught within the same method, so the checked type never escapes
            // undeclared.
            throw new Exception("Failed");
        } catch (Exception e) {
            // Passing e to the constructor keeps it as the cause, so a printed stack trace shows
            // the wrapper followed by a Caused by section for the original.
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
            // No path skips this throw, so a call to throwWrapped9 acts like a throw statement at
            // the call site.
            throw new RuntimeException(e);
        }
    }
}
