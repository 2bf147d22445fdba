/*
 * Defines an Android Activity whose only lifecycle work is showing the activity_stub layout when
 * it is created. Its other methods repeat the helpers in ClockHelper: counting loops, wall-clock
 * comparisons that print to System.out, methods that always throw RuntimeException, current-Date
 * factories and static greeting printers. The activity declares no fields, and onCreate calls none
 * of these methods, so they run only if other code invokes them, and they leave the activity's
 * state untouched.
 */
package com.galdetix.filler.stub;

import android.app.Activity;
import android.os.Bundle;

import com.smart.scan.R;

import java.util.Date;

/**
 * The framework creates this activity through its implicit no-argument constructor, so any
 * constructor added with parameters needs a no-argument one kept alongside it.
 */
public class StubActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
	    // Must run before onCreate returns: it restores framework state from bundle, which is null
	    // on a first launch and holds saved state after recreation. Skipping it makes the
	    // framework throw SuperNotCalledException.
	    super.onCreate(bundle);
	    // Inflates the activity_stub layout from the imported R class and replaces any previous
	    // content; its views can be found with findViewById only after this call.
	    setContentView(R.layout.activity_stub);
    }

    /**
     * Counts i from 0 to 10 and discards it, running on whichever thread calls it; ten increments
     * cost negligible time even on the main thread.
     */
    public void idleLoop1() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop2() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop3() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop4() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop5() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop6() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop7() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop8() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop9() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    /**
     * Last loop copy in this class, identical to idleLoop1.
     */
    public void idleLoop10() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    /**
     * Takes up to three clock readings: startTime, one for the less-than test and, only if that
     * fails, a fresh one for the equality test. With startTime 500, a second read of 500 and a
     * third of 501, the forward-moving message is printed.
     */
    public void checkClock1() {
	    long startTime = System.currentTimeMillis();
	    // Reachable only if the system wall clock is set back between the first two reads, since
	    // currentTimeMillis follows that clock.
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock2() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock3() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock4() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock5() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock6() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock7() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock8() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    /**
     * On Android, System.out is routed to the system log rather than the screen, so each of these
     * messages appears there as an info line.
     */
    public void checkClock9() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    /**
     * Always throws a RuntimeException wrapping an Exception with message "Failed". If it goes
     * uncaught on the main thread, the default handler ends the app process, so UI callers must
     * catch it.
     */
    public void throwFailure1() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure2() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure3() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure4() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure5() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure6() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure7() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure8() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure9() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure10() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    public void throwFailure11() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    /**
     * Last copy, identical to throwFailure1; getCause() on the thrown exception gives the inner
     * Exception.
     */
    public void throwFailure12() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    /**
     * Allocates a new mutable Date for the current millisecond on each call, so callers can change
     * their copy without affecting others.
     */
    public Date getCurrentDate1() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate2() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate3() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate4() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate5() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate6() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate7() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate8() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate9() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate10() {
	    Date date = new Date();
	    return date;
    }

    public Date getCurrentDate11() {
	    Date date = new Date();
	    return date;
    }

    /**
     * Last Date copy; calls made within one millisecond may return equal but distinct Dates.
     */
    public Date getCurrentDate12() {
	    Date date = new Date();
	    return date;
    }

    /**
     * Static, so it can run without an activity instance; args is never read, and "Hello" goes to
     * System.out.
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

    public static void printHello9(String[] args) {
	    System.out.println("Hello");
    }

    public static void printHello10(String[] args) {
	    System.out.println("Hello");
    }

    public static void printHello11(String[] args) {
	    System.out.println("Hello");
    }

    public static void printHello12(String[] args) {
	    System.out.println("Hello");
    }

    public static void printHello13(String[] args) {
	    System.out.println("Hello");
    }

    /**
     * Last greeting copy; none of these static methods are called by onCreate or by any other
     * method in this class.
     */
    public static void printHello14(String[] args) {
	    System.out.println("Hello");
    }
}
