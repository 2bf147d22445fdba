/*
 * Holds the same kinds of independent routines as its sibling classes: greeting printers that
 * ignore their arguments, fixed ten-step empty loops, clock-direction checks that print one of
 * three messages, exception-wrapping methods that always throw, and methods returning a new Date
 * for the current moment. None of them calls another or touches a field, so each call stands alone
 * and the order between calls does not matter. The only outside resources used are System.out and
 * the system clock.
 */
package com.galdetix.sample.demo2;

import java.util.Date;

/**
 * No constructor is declared, so the default no-argument one applies; the instance methods depend
 * only on locals and the system clock.
 */
public class DemoTasksB {
    /**
     * Prints a single Hello line; the argument array is neither read nor checked, so passing null
     * works the same.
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
     * Each static printer writes through System.out.println, which appends the line separator
     * after Hello.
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

    /**
     * Called on the class itself; neither an instance nor the argument contents affect what is
     * printed.
     */
    public static void printHello13(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The empty body means only the counter changes, and it lives on the stack of this call alone.
     */
    public void spinLoop1() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    /**
     * Each call builds a Date from the current time in milliseconds and hands that new object to
     * the caller.
     */
    public Date currentDate1() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * Takes a baseline reading, then decides among backwards, unchanged, or forwards by further
     * reads, printing one message.
     */
    public void checkTimeDirection1() {
        long then = System.currentTimeMillis();
        // A smaller second read means the clock was moved back after then was taken, which a wall
        // clock permits.
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            // Comes from a separate read: with then at 2000, a second read of 2000 and a third
            // read of 2000 print this, while a third read of 2001 would not.
            System.out.println("Time stood still!");
        } else {
            // Covers every third read other than then, both larger and, after a backwards clock
            // change, smaller.
            System.out.println("Ok, time still moving forward");
        }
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

    public Date currentDate2() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * Always terminates by throwing; callers that catch RuntimeException receive a wrapper whose
     * cause is the Exception built inside.
     */
    public void throwWrapped1() {
        try {
            // The message Failed is fixed, so every wrapped cause carries the same text.
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            // The single-argument RuntimeException constructor sets the cause and derives the
            // message from it, giving java.lang.Exception: Failed.
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate3() {
        Date current = new java.util.Date();
        return current;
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

    /**
     * The loop ends when i reaches 10; with no body there is nothing for a caller to observe
     * besides elapsed time.
     */
    public void spinLoop4() {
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

    public void throwWrapped4() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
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
     * Date keeps milliseconds since the epoch; the value reflects the moment of construction, not
     * of later use.
     */
    public Date currentDate4() {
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

    public void spinLoop5() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public Date currentDate5() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * The try block cannot complete normally, since its last statement throws; control always
     * passes to the catch.
     */
    public void throwWrapped5() {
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

    public Date currentDate6() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * Two or three clock reads occur per call: the third is skipped when the second is already
     * below then.
     */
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
     * No field caches the Date, so repeated calls return distinct objects even when their times
     * match.
     */
    public Date currentDate7() {
        Date current = new java.util.Date();
        return current;
    }

    public Date currentDate8() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * Returns normally in every case; there is no input that can change the ten iterations.
     */
    public void spinLoop7() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public Date currentDate9() {
        Date current = new java.util.Date();
        return current;
    }

    public void throwWrapped8() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrapped9() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate10() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * Converts the checked failure to an unchecked one, so callers compile without catching or
     * declaring anything.
     */
    public void throwWrapped10() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate11() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * The same fixed-count empty loop; changing the bound alters only how long the call takes.
     */
    public void spinLoop8() {
        for (int i = 0; i < 10; i++) {
            // Do nothing
        }
    }

    public Date currentDate12() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * A stack trace of the thrown wrapper lists the inner Exception under Caused by, since the
     * cause is chained.
     */
    public void throwWrapped11() {
        try {
            Exception e = new Exception("Failed");
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate13() {
        Date current = new java.util.Date();
        return current;
    }

    /**
     * Each call allocates; a caller that mutates the result with setTime affects only its own
     * object.
     */
    public Date currentDate14() {
        Date current = new java.util.Date();
        return current;
    }

    public void checkTimeDirection10() {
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
     * Output depends only on clock readings during the call, never on earlier calls or any
     * instance state.
     */
    public void checkTimeDirection11() {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
