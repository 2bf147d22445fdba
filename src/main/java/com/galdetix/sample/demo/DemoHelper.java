/*
 * Groups standalone demonstration routines that share no state and need no call order. Static
 * printers write a fixed greeting to standard output. The instance methods do one of four things:
 * spin an empty ten-pass loop, return a fresh Date for the current instant, compare successive
 * wall-clock readings and print which way time seemed to move, or throw a RuntimeException
 * wrapping a checked Exception. No method reads or writes a field, so results never depend on
 * which instance is used or on earlier calls.
 */
package com.galdetix.sample.demo;

import java.util.Date;

/**
 * Holds no fields and declares no constructor, so the implicit no-argument constructor is how
 * callers get an instance for the non-static methods.
 */
public class DemoHelper {

    /**
     * The args array is never read, so null, an empty array or any contents give the same output:
     * Hello followed by the platform line separator on System.out.
     */
    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Being static, it can be called as DemoHelper.printWelcome(null) without creating an
     * instance, and it prints the same single line as the other static printers.
     */
    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    public static void printSalute(String[] args) {
        System.out.println("Hello");
    }

    public static void printHiMessage(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloText(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloLine(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloMessage(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Counts i from 0 through 9 and exits when i reaches 10, with no body, so it changes no state
     * and returns nothing; the JIT may drop such a loop entirely, so it cannot serve as a delay.
     */
    public void idleTenSteps() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    /**
     * Never returns normally. The checked Exception is caught at once and rethrown as an unchecked
     * RuntimeException, which lets the method omit a throws clause. Callers see
     * getCause().getMessage() equal to Failed, while the wrapper's own message is the cause's
     * toString, java.lang.Exception: Failed.
     */
    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void pauseBriefly() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    /**
     * Each call allocates a new mutable Date set to the current wall-clock millisecond, so a
     * caller that changes it with setTime does not affect dates returned by earlier or later
     * calls.
     */
    public Date currentDate() {
        return new Date();
    }

    public void failWithWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes three separate clock readings: t0, one for the less-than test and a later one for the
     * equality test, so the two tests see different instants. For example, t0 = 1000, a second
     * read of 1000 and a third read of 1001 fail both tests and print the forward message.
     */
    public void reportClockDirection() {
        long t0 = System.currentTimeMillis();
        // currentTimeMillis follows the system wall clock rather than a monotonic source, so this
        // branch runs only if the clock is set back between the two reads, such as by a manual or
        // network time adjustment.
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void waitCycles() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    /**
     * Two calls in the same millisecond give Date objects that are equal by equals yet are
     * distinct objects.
     */
    public Date newTimestamp() {
        return new Date();
    }

    public void reportTimeMotion() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinOnce() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public Date makeDateNow() {
        return new Date();
    }

    public void checkTimeOrder() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void burnIterations() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void countToTen() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public Date buildCurrentDate() {
        return new Date();
    }

    /**
     * Because the throw is unconditional, any statement a caller places after this call runs only
     * if the caller catches the RuntimeException.
     */
    public void triggerWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwFailureChain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void logClockOrder() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void rethrowFailureWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void signalWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void propagateFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date snapshotDate() {
        return new Date();
    }

    /**
     * The counter i is local, so nothing from the loop outlives the call; calling it any number of
     * times leaves the object unchanged.
     */
    public void runEmptyLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void raiseChainedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void repeatTenTimes() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void bubbleFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void pauseTenTimes() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    /**
     * Prints exactly one of three lines per call, since the if, else-if and else branches exclude
     * each other even though each test samples the clock anew.
     */
    public void inspectClockSkew() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void detectTimeJump() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void wrapAndRethrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void compareTimeSamples() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void reportTimeOrder() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void tickTenSteps() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    /**
     * A caller catching Exception receives the RuntimeException wrapper, not the inner Exception;
     * getCause reaches the original, whose stack trace points inside this try block.
     */
    public void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkTimeStep() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void padLoopBody() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void probeClockState() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Output goes through System.out, so after System.setOut has replaced that stream the message
     * lands in the replacement instead of the console.
     */
    public void reportClockTrend() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void forwardFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void judgeTimeFlow() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void chainFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void emptyTenStepLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public Date createDateStamp() {
        return new Date();
    }

    public void rethrowChained() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void observeClockMotion() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void blankCountLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    public void noopLoopRun() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

    /**
     * The counter cannot overflow because it starts at 0 and stops at the constant bound 10.
     */
    public void stepThroughLoop() {
        for (int i = 0; i < 10; i++) {
            // noop
        }
    }

}
