/*
 * Provides static greeting printers and instance methods in four repeated shapes: current-Date
 * factories, ten-step loops with empty bodies, throwers of a wrapped checked exception, and
 * three-way wall-clock comparisons. No fields exist, so calls share no state and need no
 * particular order. The numeric suffixes do not run in sequence (currentDate18 and currentDate19
 * come before currentDate9), so find a copy by name rather than by position.
 */
package com.galdetix.timeprobe2;

import java.util.Date;

public class DateProbe {
	/**
	 * Prints Hello and a line separator to standard output without reading args; being static, it
	 * can be called as DateProbe.sayHello1(null).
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

	public static void sayHello8(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHello9(String[] args) {
		System.out.println("Hello");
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

	/**
	 * A new Date is built per call from the current millisecond clock, so two calls in the same
	 * millisecond give equal but distinct objects.
	 */
	public Date currentDate1() {
		return new Date();
	}

	/**
	 * Runs i from 0 to 9 with nothing in the body, so the method only returns after ten increments
	 * and produces no value.
	 */
	public void spinLoop1() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	/**
	 * The local try exists only to turn a checked Exception into an unchecked one. The
	 * RuntimeException(Throwable) constructor keeps the original as the cause, and its message
	 * becomes "java.lang.Exception: Failed".
	 */
	public void throwWrappedException1() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Date currentDate2() {
		return new Date();
	}

	/**
	 * Compares one saved reading with up to two later readings, each taken at its own test.
	 * Example: start 2000 and first re-read 2003, so the less-than test fails. The equality test
	 * then reads 2003 or later, so it also fails and the forward message prints.
	 */
	public void checkTimeDirection1() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			// Reached only when the first re-read was not smaller and the second re-read equals
			// the start, meaning both fell in the starting millisecond.
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	public Date currentDate3() {
		return new Date();
	}

	public Date currentDate4() {
		return new Date();
	}

	public Date currentDate5() {
		return new Date();
	}

	public Date currentDate6() {
		return new Date();
	}

	public void spinLoop2() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void spinLoop3() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void throwWrappedException2() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same body as checkTimeDirection1 in this class.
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

	public void spinLoop4() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void throwWrappedException3() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same factory as currentDate1; the suffix 18 does not follow from neighbouring names.
	 */
	public Date currentDate18() {
		return new Date();
	}

	public Date currentDate19() {
		return new Date();
	}

	public Date currentDate9() {
		return new Date();
	}

	public void spinLoop5() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate10() {
		return new Date();
	}

	public void spinLoop6() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate11() {
		return new Date();
	}

	public Date currentDate12() {
		return new Date();
	}

	public void throwWrappedException4() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Date currentDate13() {
		return new Date();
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

	public void spinLoop7() {
		for (int i = 0; i < 10; ++i) {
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

	public Date currentDate14() {
		return new Date();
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

	public Date currentDate15() {
		return new Date();
	}

	/**
	 * Same wrap-and-rethrow as throwWrappedException1; the method never completes normally.
	 */
	public void throwWrappedException5() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void throwWrappedException6() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void spinLoop8() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate16() {
		return new Date();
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

	public void throwWrappedException7() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void throwWrappedException8() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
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

	public Date currentDate17() {
		return new Date();
	}

	/**
	 * Same body as throwWrappedException1, so callers must expect the RuntimeException on every
	 * call.
	 */
	public void throwWrappedException9() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
