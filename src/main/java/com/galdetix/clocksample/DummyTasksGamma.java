/*
 * Provides repeated, numbered copies of small demo routines: static methods that print a greeting,
 * and instance methods that return the current Date, compare successive clock readings and print
 * the outcome, loop a fixed number of times, or throw a checked exception wrapped in an unchecked
 * one. Bodies of same-named families match apart from layout. With no fields, nothing is carried
 * between calls, so no call order is required. The only outside inputs are the system clock, read
 * by the date and comparison methods, and the only outside effect is printing to standard output.
 */
package com.galdetix.clocksample;

import java.util.Date;

public class DummyTasksGamma {
	/**
	 * Prints the greeting line to System.out; the String[] parameter is never used, so its length
	 * or a null value changes nothing.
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

	/**
	 * Increments a local counter from 0 until the condition i<10 fails at 10, ten passes in total,
	 * then returns with no result and no lasting effect.
	 */
	public void spinEmptyLoop1(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	/**
	 * Builds a fresh Date from the current time on every call, so each caller owns a separate
	 * mutable object.
	 */
	public Date getCurrentDate1() {
		return new Date();
	}
	public Date getCurrentDate2() {
		return new Date();
	}
	/**
	 * Throwing inside try and catching it right away turns the checked Exception into an unchecked
	 * one; the method always ends by throwing, never by returning.
	 */
	public void throwWrappedException1(){
		try{
        	throw new Exception("Failed");
        }
        catch(Exception e){
            // The wrapper keeps the original as its cause and takes "java.lang.Exception: Failed"
            // as its message from cause.toString(), so stack traces show both exceptions.
            throw new RuntimeException(e);
        }
	}
	
	/**
	 * Reads the system clock once as a baseline, then re-reads it inside each branch test and
	 * prints the line for the first test that passes.
	 */
	public void compareClockTime1() {
		long lStartTime = System.currentTimeMillis();

	    // True only if the system clock was moved backwards between the two reads, since
	    // currentTimeMillis tracks wall-clock time.
	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        // Printed when this branch's own reading matches the baseline, e.g. both 2000; a
	        // reading of 2001 at this point skips to the last branch even if the previous test
	        // also saw 2000.
	        System.out.println("Time stood still!");
	    } else {
	        // The fallback whenever neither fresh reading met its test, typically once at least
	        // one millisecond has passed.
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
	public void throwWrappedException2(){
		try{
        	throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
	public Date getCurrentDate5() {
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
	public void spinEmptyLoop3(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop4(){
		int i = 0;
		while (i<10){
			i++;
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
	public Date getCurrentDate6() {
		return new Date();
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
	public Date getCurrentDate7() {
		return new Date();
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

	/**
	 * Same logic as the other copies, minus the blank line after the start reading; each test
	 * still takes a new reading of the clock.
	 */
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
	public Date getCurrentDate8() {
		return new Date();
	}
	
	public void spinEmptyLoop11(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop12(){
		int i = 0;
		while (i<10){
			i++;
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
	
	public void spinEmptyLoop13(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop14(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public Date getCurrentDate9() {
		return new Date();
	}
	
	public void spinEmptyLoop15(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop16(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public Date getCurrentDate10() {
		return new Date();
	}
	
	public void spinEmptyLoop17(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop18(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public Date getCurrentDate11() {
		return new Date();
	}
	
	public void spinEmptyLoop19(){
		int i = 0;
		while (i<10){
			i++;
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
	public Date getCurrentDate12() {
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
	public void throwWrappedException6(){
            try{
            	throw new Exception("Failed");
               }
            catch(Exception e){
                throw new RuntimeException(e);
               }
	}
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
	public void throwWrappedException7(){
            try{
            	throw new Exception("Failed");
               }
            catch(Exception e){
                throw new RuntimeException(e);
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
	public void throwWrappedException8(){
            try{
            	throw new Exception("Failed");
               }
            catch(Exception e){
                throw new RuntimeException(e);
               }
	}
	public void throwWrappedException9(){
            try{
            	throw new Exception("Failed");
               }
            catch(Exception e){
                throw new RuntimeException(e);
               }
	}
	/**
	 * Returns a new Date for the current instant, like the other getCurrentDate copies; no state
	 * is kept between calls.
	 */
	public Date getCurrentDate13() {
		return new Date();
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
	/**
	 * Last wrapper copy; it always throws a RuntimeException whose getCause() is an Exception with
	 * the message "Failed".
	 */
	public void throwWrappedException10(){
            try{
            	throw new Exception("Failed");
               }
            catch(Exception e){
                throw new RuntimeException(e);
               }
	}
}
