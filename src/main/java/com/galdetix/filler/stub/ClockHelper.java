/*
 * Holds stateless helper methods, each repeated in numbered copies with identical bodies. The
 * groups are counting loops whose result is discarded, checks that compare successive wall-clock
 * readings and print a message, methods that always throw an unchecked exception, factories for
 * the current Date, and static methods that print a greeting. The class declares no fields, so no
 * method depends on another having run first and any instance behaves like any other. None of the
 * methods call each other; output goes to System.out and failures surface as RuntimeException.
 */
package com.galdetix.filler.stub;

import java.util.Date;

public class ClockHelper {
    /**
     * Runs the loop exactly ten times: i takes 0 through 9, each passing the test and being
     * incremented, and the test fails once i reaches 10. The counter is local and discarded, so
     * the method returns with no observable effect.
     */
    public void idleLoop1() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    /**
     * Same body as idleLoop1; the numbered copies differ only in name, so editing one leaves the
     * others unchanged.
     */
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

    public void idleLoop10() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop11() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    public void idleLoop12() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    /**
     * Last loop copy, identical to idleLoop1; a change to the bound of 10 has to be repeated in
     * each copy to keep them alike.
     */
    public void idleLoop13() {
	    int i = 0;
	    while (i < 10) {
		    i++;
	    }
    }

    /**
     * Takes up to three separate clock readings: startTime, one for the less-than test, and a
     * fresh one for the equality test only when the first test fails. The branch can therefore
     * disagree with a single snapshot: with startTime 1000, a second read of 1000 and a third of
     * 1001, the method prints the forward-moving message.
     */
    public void checkClock1() {
	    long startTime = System.currentTimeMillis();
	    // currentTimeMillis follows the system wall clock, which can be set back, so this branch
	    // is reachable when the time is adjusted between reads.
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    // Reached when the third reading equals startTime, which happens whenever both reads
		    // fall within the same millisecond.
		    System.out.println("Time stood still!");
	    } else {
		    // Also taken if the clock went back before the third read, because neither earlier
		    // condition then holds for that reading.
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

    public void checkClock10() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock11() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock12() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock13() {
	    long startTime = System.currentTimeMillis();
	    if (System.currentTimeMillis() < startTime) {
		    System.out.println("Time travelling, woo hoo!");
	    } else if (System.currentTimeMillis() == startTime) {
		    System.out.println("Time stood still!");
	    } else {
		    System.out.println("Ok, time still moving forward");
	    }
    }

    public void checkClock14() {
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
     * Last clock-check copy, with the same three-read behaviour as checkClock1.
     */
    public void checkClock15() {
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
     * Never returns normally: the checked Exception is thrown and caught in the same block, then
     * wrapped so the method needs no throws clause. Callers see a RuntimeException whose
     * getCause() is the Exception with message "Failed".
     */
    public void throwFailure1() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    // Passing e as the cause keeps the original stack trace reachable, and the wrapper's
		    // own message becomes the cause's toString(), here "java.lang.Exception: Failed".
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

    /**
     * Behaves like throwFailure1; a caller catching RuntimeException around any copy gets the same
     * wrapped pair.
     */
    public void throwFailure10() {
	    try {
		    throw new Exception("Failed");
	    } catch (Exception e) {
		    throw new RuntimeException(e);
	    }
    }

    /**
     * Returns a new Date holding the current time in milliseconds since the epoch. Date is
     * mutable, so a fresh object per call keeps one caller's setTime from affecting another
     * caller's value.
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

    /**
     * Same as getCurrentDate1; calls within one millisecond may return Dates that compare equal,
     * yet each is a distinct object.
     */
    public Date getCurrentDate10() {
	    Date date = new Date();
	    return date;
    }

    /**
     * Static, so it needs no instance; args is never read, so null or an empty array both work,
     * and "Hello" plus the platform line separator goes to System.out.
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
     * Last greeting copy; it has the shape of a main method, but only a method named main is used
     * as a launch entry point.
     */
    public static void printHello9(String[] args) {
	    System.out.println("Hello");
    }
}
