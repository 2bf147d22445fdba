/*
 * Bundles numbered copies of five demo behaviours with the same bodies across copies: static
 * greeting printers, and instance methods that return the current time, report how two clock
 * readings relate, count through a short loop, or raise an unchecked exception wrapping a checked
 * one. There are no fields, so each method works only with its own locals and the JDK calls it
 * makes. Methods can therefore be called in any order and any number of times without one changing
 * what another does. Results differ between calls only through the system clock.
 */
package com.galdetix.clocksample;

import java.util.Date;

public class DummyTasksBeta {
	/**
	 * Writes "Hello" and a line separator to System.out; the argument is ignored, so a null or
	 * empty array behaves like any other.
	 */
	public static void printHello1(String[] a) {
        System.out.println("Hello");
    }
	public static void printHello2(String[] a) {
        System.out.println("Hello");
    }
	public static void printHello3(String[] a) {
        System.out.println("Hello");
    }
	public static void printHello4(String[] a) {
        System.out.println("Hello");
    }
	public static void printHello5(String[] a) {
        System.out.println("Hello");
    }
	public static void printHello6(String[] a) {
        System.out.println("Hello");
    }
	public static void printHello7(String[] a) {
        System.out.println("Hello");
    }
	public static void printHello8(String[] a) {
            System.out.println("Hello");
        }
        public static void printHello9(String[] a) {
                System.out.println("Hello");
        }
        public static void printHello10(String[] a) {
                System.out.println("Hello");
        }
        public static void printHello11(String[] a) {
                System.out.println("Hello");
        }
        /**
         * Indentation differs from the copies above, but the body is the same single println;
         * being static, it is called on the class rather than on an instance.
         */
        public static void printHello12(String[] a) {
                System.out.println("Hello");
        }
        public static void printHello13(String[] a) {
            System.out.println("Hello");
    }

	/**
	 * Runs the body ten times, for i = 0 through 9, and exits when i reaches 10; nothing escapes
	 * the method, so a call only spends time.
	 */
	public void spinEmptyLoop1(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	/**
	 * Returns a newly allocated Date holding the clock time at the moment of the call; Date is
	 * mutable, and since this object is not kept anywhere, changes by the caller stay with the
	 * caller.
	 */
	public Date getCurrentDate1() {
		return new Date();
	}
	public Date getCurrentDate2() {
		return new Date();
	}
	/**
	 * The try block always throws, so the catch always runs and rethrows an unchecked
	 * RuntimeException with the original Exception as its cause; the method therefore cannot
	 * return, and the signature needs no throws clause.
	 */
	public void throwWrappedException1(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            // Callers that catch RuntimeException can reach the original through getCause(), whose
            // message is "Failed"; the wrapper's own message is the cause's toString(),
            // "java.lang.Exception: Failed".
            throw new RuntimeException(e);
        }
	}
	/**
	 * Compares a start reading of System.currentTimeMillis() with later readings and prints one of
	 * three lines; the wall clock, unlike System.nanoTime(), can be adjusted, and an adjustment is
	 * what lets the backward case occur.
	 */
	public void compareClockTime1() {
		long lStartTime = System.currentTimeMillis();

	    // First fresh reading; only a backward clock adjustment between the two calls makes it
	    // smaller than the start.
	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        // Reached only when a second, separate reading equals the start, e.g. a start of 5000
	        // and a reading of 5000 within the same millisecond; the reading tested here is not
	        // the one tested above.
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
	}
	public void spinEmptyLoop2(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public Date getCurrentDate3() {
		return new Date();
	}
	public Date getCurrentDate4() {
		return new Date();
	}
	public Date getCurrentDate5() {
		return new Date();
	}
	public void compareClockTime2() {
            long lStartTime = System.currentTimeMillis();

            if (System.currentTimeMillis() < lStartTime) {
                System.out.println("Time travelling, woo hoo!");
            } else if (System.currentTimeMillis() == lStartTime) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
    }                             
	public Date getCurrentDate6() {
		return new Date();
	}
	public void compareClockTime3() {
		long lStartTime = System.currentTimeMillis();

	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
	}
	public void compareClockTime4() {
		long lStartTime = System.currentTimeMillis();

	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
	}
	public void compareClockTime5() {
                long lStartTime = System.currentTimeMillis();

	        if (System.currentTimeMillis() < lStartTime) {
	            System.out.println("Time travelling, woo hoo!");
	        } else if (System.currentTimeMillis() == lStartTime) {
	            System.out.println("Time stood still!");
	        } else {
	            System.out.println("Ok, time still moving forward");
	        }
	}
	public Date getCurrentDate7() {
		return new Date();
	}
	public void spinEmptyLoop3(){
		int i = 0;
		while (i<10){
			i++;
		}
	}

        public void throwWrappedException2(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}

        public void spinEmptyLoop4(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop5(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop6(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop7(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop8(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop9(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop10(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop11(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	/**
	 * Each call reads the clock up to three times: once for the start, once for the less-than
	 * test, and once more only when that test fails.
	 */
	public void compareClockTime7() {
		long lStartTime = System.currentTimeMillis();

	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
	}
	public void compareClockTime8() {
		long lStartTime = System.currentTimeMillis();

	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
	}
	/**
	 * As with every getCurrentDate copy, two back-to-back calls may return Dates with equal
	 * getTime() values, since the clock advances in whole milliseconds, yet they are always
	 * distinct objects.
	 */
	public Date getCurrentDate8() {
		return new Date();
	}
	public Date getCurrentDate9() {
		return new Date();
	}
	public Date getCurrentDate10() {
		return new Date();
	}
	public Date getCurrentDate11() {
		return new Date();
	}
	public Date getCurrentDate12() {
		return new Date();
	}
	public Date getCurrentDate13() {
		return new Date();
	}
	public Date getCurrentDate14() {
		return new Date();
	}
	public void compareClockTime6() {
		long lStartTime = System.currentTimeMillis();

	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
	}
	public void compareClockTime9() {
		long lStartTime = System.currentTimeMillis();

	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
	}
	public void compareClockTime10() {
		long lStartTime = System.currentTimeMillis();

	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
	}
	public void compareClockTime11() {
		long lStartTime = System.currentTimeMillis();

	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
	}
	public void throwWrappedException3(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
	public void throwWrappedException4(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
	public void throwWrappedException5(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
	public void throwWrappedException6(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
	public void throwWrappedException7(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
	/**
	 * A caller that does not catch RuntimeException lets this exception propagate up the stack,
	 * and it ends the calling thread if nothing on that stack catches it.
	 */
	public void throwWrappedException8(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
}
