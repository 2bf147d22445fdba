/*
 * Checks, by printing, whether the wall clock moves forward between back-to-back reads, offered
 * through many instance methods that share the same comparison body. Next to these are helpers
 * shaped like those in the activity: static Hello printers, new-Date getters, empty ten-pass loops
 * and methods that throw a wrapped exception. The class has no fields, so each method is
 * independent and none needs another to run first. Results go only to standard output or, for the
 * throwing methods, to the caller as an unchecked exception.
 */
package com.galdetix.clockdemo;

import java.util.Date;

/**
 * OS 时间单调递增测试
 */
public class ClockDemo {

    /**
     * args is never read, so null, empty or long arrays all behave alike and the call just prints
     * Hello on its own line.
     */
    public static void printMessage(String[] args) {
    	System.out.println("Hello");
    }

    public static void printLine(String[] args) {
    	System.out.println("Hello");
    }

    public static void printTag(String[] args) {
    	System.out.println("Hello");
    }

    public static void printSignal(String[] args) {
    	System.out.println("Hello");
    }

    public static void printPing(String[] args) {
    	System.out.println("Hello");
    }

    public static void printStamp(String[] args) {
    	System.out.println("Hello");
    }

    public static void printHeader(String[] args) {
    	System.out.println("Hello");
    }

    /**
     * Samples the wall clock into t1 and compares later reads with it; currentTimeMillis has
     * millisecond granularity, so reads this close together can return the same value and reach
     * the equal branch.
     */
    public void checkClockOrder() {
        // t1 is the baseline; it is read once and never updated, so every branch compares against
        // this single sample.
        long t1 = System.currentTimeMillis();

        // A fresh read smaller than t1 means the system clock was set back between the two calls,
        // because currentTimeMillis follows wall time rather than a monotonic source.
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            // The equality test uses a third read, so a tick between the second and third reads
            // skips this message: t1 = 5000, second read 5000, third read 5001, and the forward
            // message prints.
            System.out.println("Time stood still!");
        } else {
            // Reached whenever the third read differs from t1, which is normally because it is
            // later; a backward jump between the second and third reads also ends here, and the
            // size of any gap is not reported.
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockTick() {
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
     * A fixed ten-pass loop with no body: it does no work per pass and changes no state.
     */
    public void spinDelay() {
        for (int i = 0; i < 10; i++) {}
    }

    public void compareClockNow() {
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
     * Returns a newly built Date holding the current time; with no fields in the class, there is
     * no cached instance to reuse.
     */
    public Date createDate() {
        return new Date();
    }

    public void busyWait() {
        for (int i = 0; i < 10; i++) {}
    }

    public void reportClockDirection() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void idleLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public void logClockDirection() {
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
     * Every call throws: the checked Exception is created, caught by the matching catch and
     * replaced by a RuntimeException, so callers see only the unchecked type.
     */
    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The RuntimeException built from a cause takes cause.toString() as its own message,
            // so callers see java.lang.Exception: Failed as the message and the original through
            // getCause.
            throw new RuntimeException(e);
        }
    }

    public void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void verifyClockFlow() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate() {
        return new Date();
    }

    public Date newDate() {
        return new Date();
    }

    public void spinOnce() {
        for (int i = 0; i < 10; i++) {}
    }

    public void provokeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date makeDate() {
        return new Date();
    }

    public void pauseBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    public void waitBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    public void checkClockSpan() {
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
     * Prints one line per call from fresh clock reads; nothing is kept between calls, so each call
     * reports only on its own instant.
     */
    public void testClockMonotonic() {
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
     * Reports only direction, not amount: a forward drift of one millisecond and one of an hour
     * both print the forward message.
     */
    public void inspectClockDrift() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void causeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date buildDate() {
        return new Date();
    }

    public void checkTimeFlow() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeStall() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date nowDate() {
        return new Date();
    }

    public void compareTimeNow() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeSpan() {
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
     * The catch would also take any subclass of Exception, but the try block can throw only the
     * one Exception it creates, so the wrapped cause is always that object.
     */
    public void forceFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void triggerError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failNow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinTen() {
        for (int i = 0; i < 10; i++) {}
    }

    public Date fetchDate() {
        return new Date();
    }

    public void abortWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void wrapAndThrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date obtainDate() {
        return new Date();
    }

    public Date generateDate() {
        return new Date();
    }

    /**
     * Same branching as checkTimeFlow; the three branches exclude each other, so exactly one
     * message prints per call.
     */
    public void logTimeFlow() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void verifyTimeFlow() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinRound() {
        for (int i = 0; i < 10; i++) {}
    }

    public void spinCount() {
        for (int i = 0; i < 10; i++) {}
    }

    public Date snapshotDate() {
        return new Date();
    }

    public void probeTimeSkew() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Date stores milliseconds since the epoch, so getTime on the result matches a
     * currentTimeMillis read taken in the same millisecond.
     */
    public Date timestampNow() {
        return new Date();
    }

    /**
     * Last of the empty ten-pass loops; i stays local, so nothing observable remains after it
     * returns.
     */
    public void tickTenTimes() {
        for (int i = 0; i < 10; i++) {}
    }

}
