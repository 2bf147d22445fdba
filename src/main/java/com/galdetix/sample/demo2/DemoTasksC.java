/*
 * Provides self-contained routines that print a fixed Hello line, spin through an empty ten-step
 * loop, report whether successive wall-clock reads went backwards, stayed equal, or advanced,
 * throw a checked Exception wrapped as a RuntimeException, or return the current time as a new
 * Date. Each method works alone with only locals, System.out, and the system clock, so there is no
 * shared state and no required order of calls.
 */
package com.galdetix.sample.demo2;

import java.util.Date;

/**
 * Has no fields and declares no constructor; instance methods use only locals and the clock, so
 * separate instances behave identically.
 */
public class DemoTasksC {
    /**
     * Ignores args entirely; null, empty, or populated arrays all yield the same single Hello
     * line.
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
     * Static and free of state, so repeated calls each print one more line and nothing else.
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

    /**
     * Writes to whatever stream System.out currently refers to, so redirecting it with
     * System.setOut moves this output.
     */
    public static void printHello12(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Prints one message chosen by comparing follow-up clock reads to an initial one; returns
     * nothing.
     */
    public void checkTimeDirection1() {
        // then is the baseline in milliseconds; it is read once and never updated.
        long then = System.currentTimeMillis();
        // A backwards step of the wall clock between the two reads, such as a manual time change,
        // lands here.
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            // Needs the third read to match then exactly: with then at 3000, a second read of 3000
            // and a third of 3001 skip this and print the forward message.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Executes ten empty iterations and returns; no value escapes the method.
     */
    public void spinLoop1() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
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

    /**
     * Creates and throws a checked Exception, catches it at once, and rethrows it wrapped, so
     * every call exits with a RuntimeException.
     */
    public void throwWrapped1() {
        try {
            Exception e = new Exception("Failed");
            // Thrown within the try, so control jumps straight to the catch with this object.
            throw e;
        } catch (Exception ex) {
            // The original becomes the cause; callers unwrap it with getCause() if they need the
            // checked type.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns a fresh mutable Date stamped at construction; nothing in the class retains it.
     */
    public Date currentDate1() {
        Date current = new java.util.Date();
        return current;
    }

    public Date currentDate2() {
        Date current = new java.util.Date();
        return current;
    }

    public void spinLoop2() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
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

    public void throwWrapped2() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void spinLoop5() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void spinLoop6() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    /**
     * Two calls in the same millisecond return Dates that are equal by equals() yet are different
     * objects.
     */
    public Date currentDate3() {
        Date current = new java.util.Date();
        return current;
    }

    public void throwWrapped3() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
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

    /**
     * No throws clause is needed because only an unchecked exception leaves the method.
     */
    public void throwWrapped4() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate4() {
        Date current = new java.util.Date();
        return current;
    }

    public Date currentDate5() {
        Date current = new java.util.Date();
        return current;
    }

    public Date currentDate6() {
        Date current = new java.util.Date();
        return current;
    }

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

    public Date currentDate7() {
        Date current = new java.util.Date();
        return current;
    }

    public void spinLoop7() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public Date currentDate8() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * The else branch also covers a third read below then, if the clock moved back after the
     * second read.
     */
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

    public void spinLoop8() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public Date currentDate9() {
        Date current = new java.util.Date();
        return current;
    }

    public void spinLoop9() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void throwWrapped5() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The loop bound is fixed at 10, so no argument or field can lengthen or skip it.
     */
    public void spinLoop10() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public Date currentDate10() {
        Date current = new java.util.Date();
        return current;
    }

    public void spinLoop11() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void spinLoop12() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void spinLoop13() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void spinLoop14() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    /**
     * Nothing is read before or after the loop; i starts at 0 and stops once it equals 10.
     */
    public void spinLoop15() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    /**
     * The caller owns the returned Date; changing it does not affect later calls.
     */
    public Date currentDate11() {
        Date current = new java.util.Date();
        return current;
    }

    public void spinLoop16() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public void spinLoop17() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public Date currentDate12() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * The wrapper's message is the cause's toString, here java.lang.Exception: Failed.
     */
    public void throwWrapped6() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrapped7() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Every call follows the same path: build, throw, catch, wrap, throw again.
     */
    public void throwWrapped8() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Like every counting loop here, it only consumes time and has no output.
     */
    public void spinLoop18() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }
}
