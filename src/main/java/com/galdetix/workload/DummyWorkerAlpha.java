/*
 * Groups stateless methods of five kinds: some always throw an unchecked exception that wraps a
 * checked one, some compare successive readings of the system clock and print one of three lines,
 * some print a fixed greeting, some return a new Date for the current moment, and some run an
 * empty ten-step loop. The class declares no fields, so instances share nothing, and the methods
 * can be called in any order and any number of times. Methods of the same kind have identical
 * bodies and differ only in their numeric suffix.
 */
package com.galdetix.workload;

import java.util.Date;

public class DummyWorkerAlpha {

	/**
	 * Never returns normally: every call ends in a RuntimeException, so callers need no throws
	 * clause, and any call site that must carry on has to catch RuntimeException itself.
	 */
	public void throwWrappedFailure1() {
		try {
			// The checked Exception is thrown inside the try, so the catch below receives it at
			// once and control never leaves the try normally.
			throw new Exception("Failed");
		} catch (Exception e) {
			// The RuntimeException(Throwable) constructor keeps the original as the cause and
			// takes the cause's toString() as its own message, so a caller sees
			// "java.lang.Exception: Failed" and can reach the bare "Failed" through
			// getCause().getMessage().
			throw new RuntimeException(e);
		}
	} // throwWrappedFailure1

	/**
	 * Reads System.currentTimeMillis up to three separate times and prints exactly one of three
	 * lines. The choice depends on how the later readings compare with the first, so repeated
	 * calls can print different lines.
	 */
	public void compareClockTicks1()  {
		// Baseline in milliseconds of wall-clock time; both later readings are compared against
		// this single value.
		long then = System.currentTimeMillis();
		if (System.currentTimeMillis() < then) {
			// Printed only when the second reading is lower than the baseline. That requires the
			// system clock to be set backwards between the two calls, because currentTimeMillis
			// follows the adjustable wall clock.
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == then) {
			// Reached when the second reading was not lower and a separate third reading equals
			// the baseline, meaning the calls fell within the same millisecond.
			System.out.println("Time stood still!");
		} else {
			// Reached whenever the third reading differs from the baseline. The tests use
			// different readings: with a baseline of 1000, a second read of 1000 skips the first
			// branch, and a third read of 1001 skips the second, landing here.
			System.out.println("Ok, time still moving forward");
		}
	} // compareClockTicks1

    /**
     * Static, so it runs without an instance; it prints once and never reads args, so null, an
     * empty array or any contents give the same output.
     */
    public static void sayHello1(String[] args) {
        System.out.println("Hello");
    } // sayHello1

    public void compareClockTicks2()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks2

    public static void sayHello2(String[] args) {
        System.out.println("Hello");
    } // sayHello2

    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure2

    public void throwWrappedFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure3

    /**
     * Each call allocates a new Date holding the current time at millisecond resolution. Date is
     * mutable, so a caller may change the returned object without affecting later calls.
     */
    public Date getCurrentDate1() {
        return new Date();
    } // getCurrentDate1

    public Date getCurrentDate2() {
        return new Date();
    } // getCurrentDate2

    public Date getCurrentDate3() {
        return new Date();
    } // getCurrentDate3

    public void throwWrappedFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure4

    public static void sayHello3(String[] args) {
        System.out.println("Hello");
    } // sayHello3

    public Date getCurrentDate4() {
        return new Date();
    } // getCurrentDate4

    public Date getCurrentDate5() {
        return new Date();
    } // getCurrentDate5

    public void throwWrappedFailure5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure5

    public void compareClockTicks3()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks3

    public void compareClockTicks4()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks4

    public static void sayHello4(String[] args) {
        System.out.println("Hello");
    } // sayHello4

    public void throwWrappedFailure6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure6

    public void throwWrappedFailure7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure7

    public void compareClockTicks5()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks5

    public Date getCurrentDate6() {
        return new Date();
    } // getCurrentDate6

    public void throwWrappedFailure8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure8

    /**
     * Counts i from 0 through 9 with an empty body: ten iterations that touch no field and print
     * nothing, after which the method returns.
     */
    public void runEmptyLoop1() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop1

    public static void sayHello5(String[] args) {
        System.out.println("Hello");
    } // sayHello5

    public Date getCurrentDate7() {
        return new Date();
    } // getCurrentDate7

    public void runEmptyLoop2() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop2

    public Date getCurrentDate8() {
        return new Date();
    } // getCurrentDate8

    public Date getCurrentDate9() {
        return new Date();
    } // getCurrentDate9

    public void throwWrappedFailure9() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure9

    public void throwWrappedFailure10() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure10

    public void throwWrappedFailure11() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure11

    public void throwWrappedFailure12() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure12

    public void compareClockTicks6()  {
        // Uses the same three-reading comparison as compareClockTicks1, so the line printed
        // depends on timing and not on any input.
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks6

    public static void sayHello6(String[] args) {
        System.out.println("Hello");
    } // sayHello6

    public void throwWrappedFailure13() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure13

    public Date getCurrentDate10() {
        return new Date();
    } // getCurrentDate10

    public void throwWrappedFailure14() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure14

    public void runEmptyLoop3() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop3

    public static void sayHello7(String[] args) {
        System.out.println("Hello");
    } // sayHello7

    public static void sayHello8(String[] args) {
        System.out.println("Hello");
    } // sayHello8

    public void runEmptyLoop4() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop4

    public void compareClockTicks7()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks7

    public void runEmptyLoop5() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop5

    public void runEmptyLoop6() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop6

    public void compareClockTicks8()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks8

    public Date getCurrentDate11() {
        return new Date();
    } // getCurrentDate11

    /**
     * Like the other throwing methods here, it cannot complete normally; code placed after a call
     * to it in the same block runs only if the exception is caught.
     */
    public void throwWrappedFailure15() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure15

    public void runEmptyLoop7() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop7

    public static void sayHello9(String[] args) {
        System.out.println("Hello");
    } // sayHello9

    public static void sayHello10(String[] args) {
        System.out.println("Hello");
    } // sayHello10

    public static void sayHello11(String[] args) {
        System.out.println("Hello");
    } // sayHello11

    public static void sayHello12(String[] args) {
        System.out.println("Hello");
    } // sayHello12

    public static void sayHello13(String[] args) {
        System.out.println("Hello");
    } // sayHello13

    public static void sayHello14(String[] args) {
        System.out.println("Hello");
    } // sayHello14

    public static void sayHello15(String[] args) {
        System.out.println("Hello");
    } // sayHello15

    /**
     * The last static greeting method in the class; its output does not depend on args or on any
     * state.
     */
    public static void sayHello16(String[] args) {
        System.out.println("Hello");
    } // sayHello16

} // DummyWorkerAlpha
