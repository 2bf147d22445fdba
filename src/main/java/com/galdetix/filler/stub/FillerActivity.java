/*
 * Hosts an Android screen whose only lifecycle work is in onCreate, which calls the framework
 * first and then inflates one layout resource from com.smart.scan.R. The rest of the class is a
 * set of self-contained methods in five repeated shapes: print a fixed line, return a new Date,
 * throw a wrapped exception, count to ten, and compare clock readings. No method here calls
 * another, and none reads or writes a field, so they share no state and need no call order.
 */
package com.galdetix.filler.stub;

import android.app.Activity;
import android.os.Bundle;

import com.smart.scan.R;

/**
 * Extends the plain framework Activity, so only onCreate's setContentView decides what the screen
 * shows; the other public methods add no behaviour unless some caller invokes them directly.
 */
public class FillerActivity extends Activity {
    /**
     * Writes the line Hello to standard output and returns; the args array is never read, so null,
     * empty and non-empty arrays behave the same.
     */
    public static void printHello1(String[] args) {
    	System.out.println("Hello");
    } 
    /**
     * Same body as printHello1; on Android, standard output normally ends up in the system log
     * rather than on screen.
     */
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
    public static void printHello9(String[] args) {
    	System.out.println("Hello");
    } 
    public static void printHello10(String[] args) {
    	System.out.println("Hello");
    } 
    /**
     * Never returns normally: each call ends by throwing a RuntimeException whose cause is a
     * checked Exception with the message Failed, so any caller that does not catch
     * RuntimeException will have the throw cross its own frame.
     */
    public void throwWrappedError1() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		// Wrapping turns the checked exception into an unchecked one, which is why this method
    		// needs no throws clause; callers reach the Failed message through getCause().
    		throw new RuntimeException(ex);
    	}
    } 
    /**
     * Returns a fresh Date built at the moment of the call, holding the current time in
     * milliseconds; every call allocates a new object, so callers may change it without touching
     * another caller's result.
     */
    public java.util.Date getCurrentDate1() {
    	return new java.util.Date();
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
    /**
     * Counts a local variable from 0 up to 10 and then returns, with no output and no state left
     * behind.
     */
    public void runEmptyLoop1() {
    	int it = 0;
    	// Trace: it takes the values 0 through 9 at the test, each passing, then reaches 10 and
    	// the test fails, so the body runs ten times.
    	while (it < 10) {
    		it +=1;
    	}
    } 
    /**
     * Prints one of three messages by comparing a first clock reading with later readings; it
     * reads the clock up to three times, and every later comparison uses a new reading rather than
     * a stored one.
     */
    public void compareClockTicks1() {
    	long time1 = System.currentTimeMillis();
    	// System.currentTimeMillis follows the wall clock, which can be set backwards, so this
    	// first branch is reachable when the clock is adjusted between the two reads.
    	if (System.currentTimeMillis() < time1) {
    		System.out.println("Time travelling, woo hoo!");
    	} else if (System.currentTimeMillis() == time1) {
    		System.out.println("Time stood still!");
    	} else {
    		System.out.println("Ok, time still moving forward");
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
    public void runEmptyLoop4() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void throwWrappedError4() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void throwWrappedError5() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    /**
     * Identical to getCurrentDate1; two calls made within the same millisecond return equal but
     * distinct Date objects.
     */
    public java.util.Date getCurrentDate2() {
    	return new java.util.Date();
    } 
    public void runEmptyLoop5() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void runEmptyLoop6() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void throwWrappedError6() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public java.util.Date getCurrentDate3() {
    	return new java.util.Date();
    } 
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
    public void runEmptyLoop7() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void runEmptyLoop8() {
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
    public void runEmptyLoop9() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public java.util.Date getCurrentDate6() {
    	return new java.util.Date();
    } 
    public void throwWrappedError8() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public java.util.Date getCurrentDate7() {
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
    /**
     * Same ten-step count as runEmptyLoop1; the loop bound is a literal, so the step count never
     * depends on input.
     */
    public void runEmptyLoop10() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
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
    public void runEmptyLoop11() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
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
    public java.util.Date getCurrentDate9() {
    	return new java.util.Date();
    } 
    /**
     * Same three-way clock comparison as compareClockTicks1, with the same extra clock reads in
     * each test.
     */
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
    public void runEmptyLoop12() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public void runEmptyLoop13() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
    } 
    public java.util.Date getCurrentDate10() {
    	return new java.util.Date();
    } 
    public void throwWrappedError11() {
    	try {
    		throw  new Exception("Failed");
    	} catch(Exception ex) {
    		throw new RuntimeException(ex);
    	}
    } 
    public void runEmptyLoop14() {
    	int it = 0;
    	while (it < 10) {
    		it +=1;
    	}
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
    public java.util.Date getCurrentDate11() {
    	return new java.util.Date();
    }

    /**
     * Runs when the system creates this activity, and again after it has been destroyed and
     * recreated; savedInstanceState is null on a first launch and is only passed on, never read
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The framework requires the superclass call, and throws SuperNotCalledException if it is
        // skipped; it must come before setContentView so the window is set up first.
        super.onCreate(savedInstanceState);
        // Inflates the named layout as this screen's content; the resource id comes from
        // com.smart.scan.R, so it must exist in that package's generated resources for this line
        // to compile.
        setContentView(R.layout.zyfdy_7_com_galdetix_zyfdy7_lvzwstc71_activity_hxnkea0);
    }
}
