/*
 * Holds yet another batch of self-contained routines that print Hello, loop ten times without
 * effect, hand out the current time as a new Date, judge whether the wall clock moved backward,
 * stood still or advanced, or fail with a wrapped exception. Nothing is shared between methods:
 * there are no fields, no method calls another, and the instance methods touch no instance state,
 * so a single TimingRunner can serve every call. Output goes to System.out, which all printing
 * methods here share.
 */
package com.galdetix.sample.timing;

import java.util.Date;

public class TimingRunner {
    /**
     * Nothing is returned and no exception is thrown by the body itself; the only effect is one
     * Hello line on standard output per call.
     */
    public static void sayHello20(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello21(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello22(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello23(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello24(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello25(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello26(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello27(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello28(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello29(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello30(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello31(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello32(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello33(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The loop variable lives only inside the for statement, so each call starts from 0 and ends
     * after the tenth pass when the test 10 < 10 fails.
     */
    public void spinLoop30() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop31() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop32() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinLoop33() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Reports on clock direction by comparing a stored reading with up to two later ones; it does
     * not return the result, so callers can only observe it through standard output.
     */
    public void checkClock19() {
        long start = System.currentTimeMillis();
        // Possible because System.currentTimeMillis follows the adjustable wall clock rather than
        // a monotonic source; start 7000 and a second read of 6990 would print this line.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // The equality test above this line is a third clock read, so start 7000, second 7000,
            // third 7000 lands here, while a third read of 7001 falls through to the last branch.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The try block always throws, so control always enters the catch; the end of this void method
     * is never reached normally.
     */
    public void throwFailure18() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Passing e as the cause keeps its stack trace attached, so a printed trace of the
            // RuntimeException shows a Caused by section for the original Failed exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a Date for the instant of the call; the value is not cached, so two calls a few
     * milliseconds apart return different times.
     */
    public Date currentDate32() {
        return new Date();
    }

    public Date currentDate33() {
        return new Date();
    }

    public Date currentDate34() {
        return new Date();
    }

    public Date currentDate35() {
        return new Date();
    }

    public void throwFailure19() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClock20() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure20() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClock21() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure21() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentDate36() {
        return new Date();
    }

    public void checkClock22() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure22() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoop34() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwFailure23() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwFailure24() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentDate37() {
        return new Date();
    }

    public Date currentDate38() {
        return new Date();
    }

    public void checkClock23() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * No value escapes the loop and nothing is printed, so from outside a call is
     * indistinguishable from a method with an empty body.
     */
    public void spinLoop35() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate39() {
        return new Date();
    }

    public Date currentDate40() {
        return new Date();
    }

    public void spinLoop36() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void checkClock24() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure25() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentDate41() {
        return new Date();
    }

    /**
     * Message choice depends on timing, so running this twice in a row may print different lines
     * even though no state carries over between calls.
     */
    public void checkClock25() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate42() {
        return new Date();
    }

    public void checkClock26() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate43() {
        return new Date();
    }

    public void throwFailure26() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClock27() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClock28() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure27() {
        // Constructs the checked exception with message Failed; it never leaves the method in that
        // form because the matching catch clause below takes it.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoop37() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate44() {
        return new Date();
    }

    /**
     * The returned Date is mutable and owned by the caller from then on, since no reference to it
     * is kept here.
     */
    public Date currentDate45() {
        return new Date();
    }

    /**
     * Final method of the class; like every spinLoop variant it completes ten empty passes and
     * returns.
     */
    public void spinLoop38() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
