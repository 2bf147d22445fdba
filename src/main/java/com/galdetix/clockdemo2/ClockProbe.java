/*
 * Collects standalone probe methods that keep no shared state: static greeting printers, factories
 * that return a new Date, fixed-count empty loops, methods that always throw an unchecked
 * exception wrapping a checked one, and clock checks that compare repeated millisecond readings.
 * No method calls another, and none reads or writes a field. They can therefore be called in any
 * order, any number of times, and from any thread, without affecting one another except through
 * interleaved console output.
 */
package com.galdetix.clockdemo2;

import java.util.Date;

public class ClockProbe {

    /**
     * Never reads args, so any array, including null, is accepted. Output is "Hello" plus the
     * platform line separator on System.out.
     */
    public static void sayHello01(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Matches sayHello01 line for line. The ten sayHello methods differ only in name, so editing
     * one leaves the others printing as before.
     */
    public static void sayHello02(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello03(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello04(String[] args) {
        System.out.println("Hello");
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

    public static void sayHello08(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello09(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello10(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call constructs a new Date set to the current time in epoch milliseconds. Two results
     * are therefore distinct objects, and calling setTime on one does not change any other.
     */
    public Date currentDate01() {
        return new Date();
    }

    /**
     * Runs i from 0 through 9 with an empty body. It touches nothing outside the loop, so the only
     * effect is the ten iterations and the method returns nothing.
     */
    public void spinIdle01() {
        for (int i=0;i<10;i++) {

        }
    }

    /**
     * Never returns normally. The checked Exception is caught at once and rethrown as the cause of
     * a RuntimeException, so callers need no throws clause and can read "Failed" via
     * getCause().getMessage().
     */
    public void throwWrapped01() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            // Passing e as the cause keeps its stack trace. With this constructor the new
            // exception's message becomes e.toString(), giving "java.lang.Exception: Failed".
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores one wall-clock reading in start. Each condition then reads the clock again, so the
     * two comparisons may see different instants. Exactly one of the three messages prints per
     * call.
     */
    public void checkClock01() {
        long start = System.currentTimeMillis();
        // Reachable only if the system clock is set backwards between reads, because
        // currentTimeMillis follows wall time rather than a monotonic counter.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinIdle02() {
        for (int i=0;i<10;i++) {

        }
    }

    public void checkClock02() {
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
     * The catch block is the only exit and always ends in a RuntimeException, exactly as in
     * throwWrapped01.
     */
    public void throwWrapped02() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The printed line depends on clock resolution and thread scheduling, not on any argument or
     * field. Repeated calls can therefore print different messages.
     */
    public void checkClock03() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinIdle03() {
        for (int i=0;i<10;i++) {

        }
    }

    public Date currentDate02() {
        return new Date();
    }

    public void throwWrapped03() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The Date reflects the moment of the call, not of object creation. Two calls a few
     * milliseconds apart can return different getTime values.
     */
    public Date currentDate03() {
        return new Date();
    }

    public Date currentDate04() {
        return new Date();
    }

    public Date currentDate05() {
        return new Date();
    }

    public void throwWrapped04() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinIdle04() {
        for (int i=0;i<10;i++) {

        }
    }

    public void spinIdle05() {
        for (int i=0;i<10;i++) {

        }
    }

    public Date currentDate06() {
        return new Date();
    }

    /**
     * Three separate clock reads happen per call: the one stored in start, plus one per evaluated
     * condition. The else-if read is skipped when the first test succeeds.
     */
    public void checkClock04() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClock05() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrapped05() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClock06() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClock07() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrapped06() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClock08() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClock09() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrapped07() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getTime on the result gives milliseconds since the epoch in UTC. toString formats the same
     * instant in the JVM default time zone.
     */
    public Date currentDate07() {
        return new Date();
    }

    public void throwWrapped08() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClock10() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate08() {
        return new Date();
    }

    public Date currentDate09() {
        return new Date();
    }

    /**
     * Wrapping converts the checked exception so that it escapes a method with no throws clause.
     * The original Exception stays reachable through getCause.
     */
    public void throwWrapped09() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentDate10() {
        return new Date();
    }

    /**
     * Calls made in the same millisecond usually reach the equality branch. A coarser clock makes
     * "Time stood still!" more frequent, without any change to this code.
     */
    public void checkClock11() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate11() {
        return new Date();
    }

    public void throwWrapped10() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClock12() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClock13() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate12() {
        return new Date();
    }

    public void throwWrapped11() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentDate13() {
        return new Date();
    }

    public void throwWrapped12() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClock14() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate14() {
        return new Date();
    }

    public void checkClock15() {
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
     * Like the other spinIdle methods, it has no inputs or outputs. Changing its bound changes
     * only how long the call takes.
     */
    public void spinIdle06() {
        for (int i=0;i<10;i++) {

        }
    }

}
