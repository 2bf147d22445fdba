/*
 * Holds stand-alone demo methods of five kinds, each repeated under numbered names with identical
 * bodies: static methods that print a greeting, and instance methods that return the current time,
 * compare clock readings, run a short counting loop, or throw a wrapped exception. The class
 * declares no fields, so no method reads state left by another and calls can happen in any order
 * on any instance. Only the date and clock-comparison methods give results that depend on when
 * they run. Only the greeting and comparison methods write to standard output, and the exception
 * methods cannot complete normally.
 */
package com.galdetix.clocksample;

import java.util.Date;

public class DummyTasksAlpha {
	/**
	 * Prints the fixed greeting and a line separator to System.out, then returns; the array
	 * parameter is never read, so an empty or null array gives the same output as any other.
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
	 * Each call allocates a new Date set to the current time in milliseconds since the epoch, so
	 * two calls never hand out the same object, and a caller may change its Date without affecting
	 * anyone else's.
	 */
	public Date getCurrentDate1() {
		return new Date();
	}
	/**
	 * Takes a start reading from the wall clock, then up to two more readings, one per branch
	 * test, and prints the line for the first relation that holds.
	 */
	public void compareClockTime1() {
		// currentTimeMillis follows the system clock, which can be set back, so a later reading
		// below this one is possible and the first branch can run.
		long lStartTime = System.currentTimeMillis();

	    if (System.currentTimeMillis() < lStartTime) {
	        System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == lStartTime) {
	        System.out.println("Time stood still!");
	    } else {
	        System.out.println("Ok, time still moving forward");
	    }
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
	public Date getCurrentDate2() {
		return new Date();
	}
	/**
	 * Counts i from 0 up to 10, ten increments, then returns; i is local, so the loop leaves no
	 * state behind and produces no result.
	 */
	public void spinEmptyLoop1(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop2(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public void spinEmptyLoop3(){
		int i = 0;
		while (i<10){
			i++;
		}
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
	/**
	 * Cannot return normally: the checked Exception is thrown and caught at once, and the wrapper
	 * carries it as its cause, so the signature needs no throws clause and callers need no catch.
	 */
	public void throwWrappedException1(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            // RuntimeException(Throwable) uses cause.toString() as its message, so getMessage()
            // gives "java.lang.Exception: Failed" and getCause().getMessage() gives "Failed".
            throw new RuntimeException(e);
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
	public Date getCurrentDate3() {
		return new Date();
	}
	public Date getCurrentDate4() {
		return new Date();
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
	public Date getCurrentDate5() {
		return new Date();
	}
	public Date getCurrentDate6() {
		return new Date();
	}
	public Date getCurrentDate7() {
		return new Date();
	}
	public Date getCurrentDate8() {
		return new Date();
	}
	public Date getCurrentDate9() {
		return new Date();
	}
	public void throwWrappedException2(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
	public void spinEmptyLoop10(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public Date getCurrentDate10() {
		return new Date();
	}
	public Date getCurrentDate11() {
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
	public void throwWrappedException3(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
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
	public void throwWrappedException5(){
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
	public Date getCurrentDate12() {
		return new Date();
	}
	public void spinEmptyLoop15(){
		int i = 0;
		while (i<10){
			i++;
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
	public void spinEmptyLoop16(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
	public Date getCurrentDate13() {
		return new Date();
	}
	public void throwWrappedException6(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
	public Date getCurrentDate14() {
		return new Date();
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
	public void throwWrappedException7(){
		try{
			throw new Exception("Failed");
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
	}
	/**
	 * Like the other loop copies, it takes no input and always runs exactly ten passes, so every
	 * call does the same work.
	 */
	public void spinEmptyLoop17(){
		int i = 0;
		while (i<10){
			i++;
		}
	}
}
