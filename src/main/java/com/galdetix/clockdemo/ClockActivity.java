/*
 * Hosts an Android activity whose only lifecycle work is inflating one layout in onCreate, next to
 * many standalone helpers that share no state. The helpers come in five shapes: static printers
 * that ignore their argument and write Hello; getters that return a new Date for the current
 * moment; ten-pass loops with empty bodies; methods that always end by throwing a RuntimeException
 * that wraps a checked Exception; and clock checks that read the wall clock several times and
 * print which way it moved. None of the helpers calls another, so they can be called in any order.
 */
package com.galdetix.clockdemo;

import android.app.Activity;
import android.os.Bundle;

import com.smart.scan.R;

import java.util.Date;

/**
 * Subclassing Activity lets the Android framework create this class and drive its lifecycle; only
 * onCreate is overridden, so every other lifecycle callback keeps the base behaviour.
 */
public class ClockActivity extends Activity {

    /**
     * Ignores args entirely, so null or an empty array makes no difference; each call writes Hello
     * and a line separator to standard output, as do the other static printers in this class.
     */
    public static void printHello(String[] args) {
    	System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
    	System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
    	System.out.println("Hello");
    }

    public static void showHello(String[] args) {
    	System.out.println("Hello");
    }

    public static void displayHello(String[] args) {
    	System.out.println("Hello");
    }

    public static void outputHello(String[] args) {
    	System.out.println("Hello");
    }

    public static void echoHello(String[] args) {
    	System.out.println("Hello");
    }

    public static void printBanner(String[] args) {
    	System.out.println("Hello");
    }

    public static void printIntro(String[] args) {
    	System.out.println("Hello");
    }

    public static void printWelcome(String[] args) {
    	System.out.println("Hello");
    }

    public static void printSalute(String[] args) {
    	System.out.println("Hello");
    }

    public static void printNotice(String[] args) {
    	System.out.println("Hello");
    }

    /**
     * Builds a fresh Date set to the current time in milliseconds since the epoch; each call
     * returns its own object, so changing one result never changes another.
     */
    public Date makeStamp() {
        return new Date();
    }

    public Date freshDate() {
        return new Date();
    }

    /**
     * The counter runs from 0 to 9 with an empty body: i < 10 is tested eleven times, ten true and
     * the last false, and nothing observable changes.
     */
    public void pulseTen() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Throws a checked Exception with message Failed, catches it at once and rethrows it wrapped
     * in a RuntimeException, so every call ends in an unchecked exception and the method needs no
     * throws clause.
     */
    public void raiseIssue() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Passing e as the cause keeps the original message and stack trace reachable through
            // getCause on the thrown exception.
            throw new RuntimeException(e);
        }
    }

    public void repeatTen() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Reads System.currentTimeMillis up to three times and prints one of three messages by
     * comparing later reads with the first; this is wall-clock time, which the system can set
     * backwards, and that is the case the first branch reports.
     */
    public void judgeClock() {
        long t1 = System.currentTimeMillis();

        // This comparison makes its own clock read, separate from the one in the next condition,
        // so the equality test below does not see the same value.
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            // Reached only when the third read equals t1. Example: t1 is 1000, the read in the
            // first test is 1000 and not less, then the next read is 1001, so the else branch
            // prints the forward message instead.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void cycleLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public void stopWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void scanClock() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void tickLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public void loopTen() {
        for (int i = 0; i < 10; i++) {}
    }

    public Date todayDate() {
        return new Date();
    }

    public void idleCycle() {
        for (int i = 0; i < 10; i++) {}
    }

    public void explodeNow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void viewClock() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockSkew() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date fetchStamp() {
        return new Date();
    }

    public void bailWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void matchClock() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void iterateTen() {
        for (int i = 0; i < 10; i++) {}
    }

    public Date newStamp() {
        return new Date();
    }

    public void fatalWrap() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void gaugeClock() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void crashWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void readClock() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void failWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Called by the framework when the activity is created; savedInstanceState is null on a first
     * launch and is passed on unchanged to the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first; Android throws if an Activity subclass skips it.
        super.onCreate(savedInstanceState);
        // Inflates the layout resource from the imported R class and makes it the activity's
        // content, so its views exist only after this line.
        setContentView(R.layout.zyfdy_7_com_galdetix_zyfdy7_anexrzc77_activity_qfumla0);
    }

    public void eyeClock() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void abortNow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentStamp() {
        return new Date();
    }

    public void faultWrap() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same three-branch clock check as judgeClock, with its own local t1, so concurrent calls
     * share no state.
     */
    public void checkClockJump() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Each call returns a separate Date fixed at creation, so a kept result does not follow later
     * time; call again for a newer moment.
     */
    public Date timeNow() {
        return new Date();
    }

    public void errorOut() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void faultNow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void tripFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateNow() {
        return new Date();
    }

    public void studyClock() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date peekDate() {
        return new Date();
    }

    public void markClock() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void hardFail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ten empty passes; the counter is local and is discarded on return.
     */
    public void runTicks() {
        for (int i = 0; i < 10; i++) {}
    }

    public void throwAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date issueDate() {
        return new Date();
    }

    public Date freshDateValue() {
        return new Date();
    }

    /**
     * Prints exactly one line per call; a backward jump between the first two reads selects the
     * first message even if a later read would have been equal.
     */
    public void probeFlow() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

}
