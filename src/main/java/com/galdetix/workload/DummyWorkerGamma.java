/*
 * Contains stateless methods of five kinds: some print a fixed greeting, some run an empty counted
 * loop, some compare readings of the system clock and print which way time appears to move, some
 * always throw a wrapped exception, and some return a new Date for now. With no fields, the
 * methods share no state, need no setup, and can run in any order or concurrently without
 * affecting one another. Methods of one kind have identical bodies, so their behaviour is
 * described once per kind below and applies to every numbered copy.
 */
package com.galdetix.workload;

import java.util.Date;

public class DummyWorkerGamma {

    /**
     * Static method that writes one "Hello" line to standard output. It never inspects args, so
     * the array may be null or empty.
     */
    public static void sayHello1(String[] args) {
        System.out.println("Hello");
    } // sayHello1

    public static void sayHello2(String[] args) {
        System.out.println("Hello");
    } // sayHello2

    public static void sayHello3(String[] args) {
        System.out.println("Hello");
    } // sayHello3

    public static void sayHello4(String[] args) {
        System.out.println("Hello");
    } // sayHello4

    public static void sayHello5(String[] args) {
        System.out.println("Hello");
    } // sayHello5

    public static void sayHello6(String[] args) {
        System.out.println("Hello");
    } // sayHello6

    /**
     * The loop counts i through 0..9 with nothing in its body; it performs ten comparisons and
     * increments and then returns with no effect visible to callers.
     */
    public void runEmptyLoop1() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop1

    /**
     * Prints one of three lines based on separate readings of the millisecond wall clock. Each
     * comparison makes a new call, so the readings behind the two tests can differ.
     */
    public void compareClockTicks1()  {
        // The only stored reading; both branch conditions compare a new call against this value.
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            // Taken only if the second reading is below the first, which needs a backwards
            // adjustment of the system clock between the two calls.
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            // Taken when the second reading was not lower and the third reading equals the first,
            // so both calls landed in the same millisecond.
            System.out.println("Time stood still!");
        } else {
            // Taken whenever the third reading is not equal to the first. With a first reading of
            // 2000 and a second and third of 2001, the first test fails and the second fails too,
            // so this line prints.
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks1

    public void runEmptyLoop2() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop2

    /**
     * Every call throws, so no statement after a call to this method in the same block can run
     * unless the caller catches RuntimeException.
     */
    public void throwWrappedFailure1() {
        try {
            // A checked Exception carrying the message "Failed" is created and immediately caught
            // by the catch clause below.
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrapped in an unchecked RuntimeException whose message is the cause's toString(),
            // "java.lang.Exception: Failed", while the original stays available through
            // getCause().
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure1

    /**
     * Returns a newly allocated Date for the current moment with millisecond precision. The object
     * is mutable and belongs to the caller.
     */
    public Date getCurrentDate1() {
        return new Date();
    } // getCurrentDate1

    public void runEmptyLoop3() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop3

    public Date getCurrentDate2() {
        return new Date();
    } // getCurrentDate2

    public void compareClockTicks2()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks2

    public void runEmptyLoop4() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop4

    public void compareClockTicks3()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks3

    public void runEmptyLoop5() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop5

    public void compareClockTicks4()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks4

    public void runEmptyLoop6() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop6

    public Date getCurrentDate3() {
        return new Date();
    } // getCurrentDate3

    /**
     * Shares the wrap-and-rethrow body of throwWrappedFailure1, so callers see the same exception
     * type and cause.
     */
    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure2

    public Date getCurrentDate4() {
        return new Date();
    } // getCurrentDate4

    public Date getCurrentDate5() {
        return new Date();
    } // getCurrentDate5

    public void compareClockTicks5()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks5

    public void runEmptyLoop7() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop7

    public void runEmptyLoop8() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop8

    public void throwWrappedFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure3

    /**
     * Consecutive calls return separate objects, so comparing two results with == is always false,
     * while equals is true only within the same millisecond.
     */
    public Date getCurrentDate6() {
        return new Date();
    } // getCurrentDate6

    public Date getCurrentDate7() {
        return new Date();
    } // getCurrentDate7

    public void throwWrappedFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure4

    public Date getCurrentDate8() {
        return new Date();
    } // getCurrentDate8

    public void runEmptyLoop9() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop9

    public Date getCurrentDate9() {
        return new Date();
    } // getCurrentDate9

    public void compareClockTicks6()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks6

    public Date getCurrentDate10() {
        return new Date();
    } // getCurrentDate10

    public void throwWrappedFailure5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure5

    public void throwWrappedFailure6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure6

    public void compareClockTicks7()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks7

    public static void sayHello7(String[] args) {
        System.out.println("Hello");
    } // sayHello7

    public Date getCurrentDate11() {
        return new Date();
    } // getCurrentDate11

    public void throwWrappedFailure7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure7

    public void runEmptyLoop10() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop10

    public void compareClockTicks8()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks8

    public Date getCurrentDate12() {
        return new Date();
    } // getCurrentDate12

    public void throwWrappedFailure8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure8

    public void throwWrappedFailure9() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure9

    public void runEmptyLoop11() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop11

    /**
     * Same three-reading comparison as compareClockTicks1; output varies from call to call with
     * timing alone.
     */
    public void compareClockTicks9()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks9

    public Date getCurrentDate13() {
        return new Date();
    } // getCurrentDate13

    public void throwWrappedFailure10() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure10

    public void throwWrappedFailure11() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure11

    public Date getCurrentDate14() {
        return new Date();
    } // getCurrentDate14

    public void throwWrappedFailure12() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure12

    public Date getCurrentDate15() {
        return new Date();
    } // getCurrentDate15

    /**
     * The last clock-comparison method here; like the rest, it has no parameters and no return
     * value, and it only prints.
     */
    public void compareClockTicks10()  {
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks10

    public Date getCurrentDate16() {
        return new Date();
    } // getCurrentDate16

    /**
     * The final throwing method follows the same pattern: a checked Exception is created, caught
     * at once and rethrown as its unchecked wrapper.
     */
    public void throwWrappedFailure13() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure13

} // DummyWorkerGamma
