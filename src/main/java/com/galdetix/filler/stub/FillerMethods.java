/*
 * Gathers standalone helper methods that take no part in any shared workflow: each one prints a
 * fixed line, returns a new Date, throws a wrapped exception, counts to ten, or compares clock
 * readings. No method calls another and the class declares no fields, so instances carry no state
 * and calls may happen in any order or from any thread. The static print methods need no instance,
 * while every other method is an instance method, so a caller must first construct the class with
 * its default constructor.
 */
package com.galdetix.filler.stub;

/**
 * Declares no constructor, so Java supplies a public no-argument one; creating an instance does
 * nothing beyond allocating the object.
 */
public class FillerMethods{
    /**
     * Prints Hello followed by a line break to standard output; the args parameter is ignored, so
     * passing null does not fail.
     */
    public static void printHello1(String[] args) {
    	System.out.println("Hello");
    } 
    public static void printHello2(String[] args) {
    	System.out.println("Hello");
    } 
    public static void printHello3(String[] args) {
    	System.out.println("Hello");
    } 
    public static void printHello4(String[] args) {
    	System.out.println("Hello");
    } 
    public static void printHello5(String[] args) {
    	System.out.println("Hello");
    } 
    public static void printHello6(String[] args) {
    	System.out.println("Hello");
    } 
    public static void printHello7(String[] args) {
    	System.out.println("Hello");
    } 
    public static void printHello8(String[] args) {
    	System.out.println("Hello");
    } 
    /**
     * Builds a Date from the current wall-clock time at the instant of the call; a later call
     * reflects any clock change in between.
     */
    public java.util.Date getCurrentDate1() {
    	return new java.util.Date();
    } 
    public java.util.Date getCurrentDate2() {
    	return new java.util.Date();
    } 
    /**
     * Loops ten times on a local counter and returns nothing; since it touches no fields, calling
     * it from several threads at once cannot interfere.
     */
    public void runEmptyLoop1() {
    	int it = 0;
    	// Example: starting at 0 and adding 1 each pass, the counter reaches 10 after the tenth
    	// pass, when 10 < 10 is false and the method exits.
    	while (it < 10) {
    		it +=1;
    	}
    } 
    /**
     * Always fails: the try block throws a checked Exception with the message Failed, and the
     * catch block immediately rethrows it wrapped, so no path returns.
     */
    public void throwWrappedError1() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		// The original exception becomes the cause of the new one, so its message and stack
    		// trace stay available to whoever catches the RuntimeException.
    		throw new RuntimeException(ex);
    	}
    } 
    public java.util.Date getCurrentDate3() {
    	return new java.util.Date();
    } 
    /**
     * Chooses a message by comparing one stored clock reading with fresh readings taken inside
     * each condition, so the outcome depends on timing rather than on any argument.
     */
    public void compareClockTicks1() {
    	long time1 = System.currentTimeMillis();
    	// Only true if the wall clock was moved back between the first and second reads, since
    	// currentTimeMillis is not monotonic.
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public void throwWrappedError2() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void throwWrappedError3() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void runEmptyLoop2() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void runEmptyLoop3() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    /**
     * Same logic as compareClockTicks1, including the separate clock read in each condition.
     */
    public void compareClockTicks2() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public void runEmptyLoop4() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void runEmptyLoop5() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void compareClockTicks3() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public java.util.Date getCurrentDate4() {
    	return new java.util.Date();
    } 
    public java.util.Date getCurrentDate5() {
    	return new java.util.Date();
    } 
    public void compareClockTicks4() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public void throwWrappedError4() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void runEmptyLoop6() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void throwWrappedError5() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public java.util.Date getCurrentDate6() {
    	return new java.util.Date();
    } 
    public void throwWrappedError6() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public java.util.Date getCurrentDate7() {
    	return new java.util.Date();
    } 
    public void runEmptyLoop7() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void throwWrappedError7() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void runEmptyLoop8() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void compareClockTicks5() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public void compareClockTicks6() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public void throwWrappedError8() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void throwWrappedError9() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void throwWrappedError10() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void compareClockTicks7() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public java.util.Date getCurrentDate8() {
    	return new java.util.Date();
    } 
    public java.util.Date getCurrentDate9() {
    	return new java.util.Date();
    } 
    public void compareClockTicks8() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public java.util.Date getCurrentDate10() {
    	return new java.util.Date();
    } 
    public java.util.Date getCurrentDate11() {
    	return new java.util.Date();
    } 
    public void compareClockTicks9() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public void compareClockTicks10() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public void throwWrappedError11() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void runEmptyLoop9() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    /**
     * Like the other getCurrentDate methods, it returns a new mutable Date, so changing it has no
     * effect on later results.
     */
    public java.util.Date getCurrentDate12() {
    	return new java.util.Date();
    } 
    public java.util.Date getCurrentDate13() {
    	return new java.util.Date();
    } 
    public void compareClockTicks11() {
    	long time1 = System.currentTimeMillis();
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
    	}
    } 
    public java.util.Date getCurrentDate14() {
    	return new java.util.Date();
    } 
    public java.util.Date getCurrentDate15() {
    	return new java.util.Date();
    } 
    public java.util.Date getCurrentDate16() {
    	return new java.util.Date();
    } 
    /**
     * Same unconditional throw as throwWrappedError1; a caller can only observe the wrapped Failed
     * exception, never a normal return.
     */
    public void throwWrappedError12() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    /**
     * Same ten-pass count as runEmptyLoop1, with the counter local to each call, so every call
     * starts again from 0.
     */
    public void runEmptyLoop10() {
    	int it = 0;
    	// The loop exits once the counter equals 10; since it rises by exactly 1 from 0, it
    	// reaches 10 exactly and cannot overflow.
    	while (it < 10) {
    		it +=1;
    	}
    }
}
