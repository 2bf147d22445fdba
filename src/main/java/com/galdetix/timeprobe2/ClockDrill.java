/*
 * Holds static greeting printers and instance methods in four repeated shapes. The shapes are a
 * three-way comparison of wall-clock readings, a throw of a checked exception wrapped as
 * unchecked, a factory for the current Date, and a ten-step loop with an empty body. The class has
 * no fields, so no call depends on another, and methods may run in any order, on any instance.
 * Methods of the same shape share one body and differ only in their numeric suffix, so a change
 * meant for a shape must be repeated in every copy.
 */
package com.galdetix.timeprobe2;

import java.util.Date;

public class ClockDrill {
	/**
	 * Static, so it needs no instance, and it writes Hello plus a line separator to standard
	 * output. The args array is not consulted, so a null or empty array is accepted. The JVM will
	 * not launch it as an entry point despite the String[] parameter, because it is not named
	 * main.
	 */
	public static void sayHello1(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHello2(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHello3(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHello4(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHello5(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHello6(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHello7(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Takes a baseline reading, then compares it against fresh readings. The less-than test uses
	 * one new reading, and the equality test reads the clock again only if the first test failed.
	 * Example: start is 1000, the first re-read is 1000 (not less) and the second is 1001 (not
	 * equal). It then prints the forward message, even though the first re-read matched.
	 */
	public void checkTimeDirection1() {
		// Wall-clock milliseconds: reads inside the same millisecond return the same number, which
		// is how the equal branch is reached. A smaller later value only appears if the system
		// clock is set back between reads.
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	/**
	 * Never returns normally: the checked Exception is caught at once and rethrown inside a
	 * RuntimeException, so callers need no throws clause or catch. The cause is kept, so
	 * getCause() yields the original with message Failed. The wrapper's own message is the cause's
	 * toString(), "java.lang.Exception: Failed".
	 */
	public void throwWrappedException1() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Allocates a new Date holding the current time to the millisecond on every call. Callers
	 * therefore get separate mutable objects, and setTime on one leaves the others unchanged.
	 */
	public Date currentDate1() {
		return new Date();
	}

	/**
	 * The body is empty, so i only counts 0 through 9. The method then returns with no result and
	 * no state changed.
	 */
	public void spinLoop1() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	/**
	 * Same body as checkTimeDirection1, including the separate clock read taken for each
	 * comparison.
	 */
	public void checkTimeDirection2() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	/**
	 * Same body as throwWrappedException1: callers always receive a RuntimeException wrapping an
	 * Exception with message Failed.
	 */
	public void throwWrappedException2() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void checkTimeDirection3() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	public void spinLoop2() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate2() {
		return new Date();
	}

	public Date currentDate3() {
		return new Date();
	}

	public Date currentDate4() {
		return new Date();
	}

	public void throwWrappedException3() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Date currentDate5() {
		return new Date();
	}

	public Date currentDate6() {
		return new Date();
	}

	public void throwWrappedException4() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void throwWrappedException5() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void checkTimeDirection4() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	public Date currentDate7() {
		return new Date();
	}

	public Date currentDate8() {
		return new Date();
	}

	public Date currentDate9() {
		return new Date();
	}

	public void throwWrappedException6() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void throwWrappedException7() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void checkTimeDirection5() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	public void checkTimeDirection6() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	public void throwWrappedException8() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same three-way comparison as checkTimeDirection1; the printed line can differ between calls
	 * depending on how the clock advances between reads.
	 */
	public void checkTimeDirection7() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	public Date currentDate10() {
		return new Date();
	}

	public void spinLoop3() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void spinLoop4() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate11() {
		return new Date();
	}

	public void spinLoop5() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void checkTimeDirection8() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	public void throwWrappedException9() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void spinLoop6() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate12() {
		return new Date();
	}

	public void spinLoop7() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void spinLoop8() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void spinLoop9() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void spinLoop10() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate13() {
		return new Date();
	}

	public void spinLoop11() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void throwWrappedException10() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void throwWrappedException11() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same body as checkTimeDirection1; keep any change in step with the other copies.
	 */
	public void checkTimeDirection9() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	public void spinLoop12() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate14() {
		return new Date();
	}

	public Date currentDate15() {
		return new Date();
	}

	public void throwWrappedException12() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void spinLoop13() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	/**
	 * Same ten-iteration empty loop as spinLoop1.
	 */
	public void spinLoop14() {
		for (int i = 0; i < 10; ++i) {
		}

	}
}
