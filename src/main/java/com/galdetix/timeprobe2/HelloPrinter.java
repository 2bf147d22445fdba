/*
 * Offers static greeting printers next to instance methods repeated in four shapes. The shapes are
 * three-way checks on wall-clock readings, current-Date factories, ten-step loops with empty
 * bodies, and throwers of a checked exception wrapped as unchecked. Without fields, no method
 * affects another, so they can be called in any order and from any thread. Every copy of a shape
 * has the same body, so editing one shape means editing each numbered copy to keep them alike.
 */
package com.galdetix.timeprobe2;

import java.util.Date;

public class HelloPrinter {
	/**
	 * Writes Hello with a line separator to standard output; args is ignored, so any array,
	 * including null, is accepted.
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

	/**
	 * Returns a freshly allocated Date set to the current time in milliseconds; a caller may
	 * mutate it without affecting later results.
	 */
	public Date currentDate1() {
		return new Date();
	}

	/**
	 * The loop body is empty: i goes from 0 to 9 and the method returns without a value or side
	 * effect.
	 */
	public void spinLoop1() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate2() {
		return new Date();
	}

	public void spinLoop2() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	/**
	 * Saves one reading and tests it against fresh readings, taking a second one only if the first
	 * test fails. Example: start 5000, and the clock is set back so the first re-read is 4998.
	 * That prints the time-travelling line, and the equality test and its clock read never run.
	 * With re-reads 5000 then 5000 the stood-still line prints instead.
	 */
	public void checkTimeDirection1() {
		// System.currentTimeMillis follows the adjustable system clock, which is why a later
		// reading can be smaller than this one.
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	public void spinLoop3() {
		for (int i = 0; i < 10; ++i) {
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

	/**
	 * The caught Exception is passed as the cause, so stack traces show both the wrapper and the
	 * original Failed exception. The method has no path that returns normally.
	 */
	public void throwWrappedException1() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void spinLoop4() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate6() {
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

	public Date currentDate7() {
		return new Date();
	}

	public Date currentDate8() {
		return new Date();
	}

	public Date currentDate9() {
		return new Date();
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

	/**
	 * Same factory as currentDate1.
	 */
	public Date currentDate10() {
		return new Date();
	}

	public void spinLoop5() {
		for (int i = 0; i < 10; ++i) {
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

	public void spinLoop6() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void spinLoop7() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void spinLoop8() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public Date currentDate11() {
		return new Date();
	}

	/**
	 * Same three-way comparison as checkTimeDirection1; consecutive calls may print different
	 * lines.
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

	public void throwWrappedException2() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void throwWrappedException3() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void throwWrappedException4() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same ten-iteration empty loop as spinLoop1.
	 */
	public void spinLoop9() {
		for (int i = 0; i < 10; ++i) {
		}

	}

	public void throwWrappedException5() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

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

	public Date currentDate12() {
		return new Date();
	}

	/**
	 * Same wrap-and-rethrow as throwWrappedException1.
	 */
	public void throwWrappedException6() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void checkTimeDirection10() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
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

	public void checkTimeDirection11() {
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

	/**
	 * Same body as checkTimeDirection1; like every copy, it reads the clock up to three times per
	 * call.
	 */
	public void checkTimeDirection12() {
		long startMillis = System.currentTimeMillis();
		if (System.currentTimeMillis() < startMillis) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startMillis) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}
}
