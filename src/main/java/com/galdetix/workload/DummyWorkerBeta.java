/*
 * Holds stateless methods of five kinds: some throw an unchecked exception built around a checked
 * one, some compare readings of the system clock and print a line, some print a greeting, some
 * return the current time as a new Date, and some spin through an empty ten-step loop. No fields
 * are declared, so no state carries over between calls or instances, and call order does not
 * matter. Methods of one kind share a single body and differ only in the number at the end of the
 * name.
 */
package com.galdetix.workload;

import java.util.Date;

public class DummyWorkerBeta {

    /**
     * Builds a new Date from the current wall-clock time in milliseconds on every call. Two calls
     * in the same millisecond give equal but distinct objects.
     */
    public Date getCurrentDate1() {
        return new Date();
    } // getCurrentDate1

    /**
     * Always fails with a RuntimeException; no path through the body returns.
     */
    public void throwWrappedFailure1() {
        try {
            // Throwing inside the try hands this checked Exception straight to the catch below,
            // which is the only way control leaves the try.
            throw new Exception("Failed");
        } catch (Exception e) {
            // Rethrowing as RuntimeException lets the checked failure escape a method without a
            // throws clause. The cause is kept, so a stack trace shows both exceptions, and
            // getCause().getMessage() gives "Failed".
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure1

    /**
     * The args array is never read, so the method behaves the same whether it is null, empty or
     * full; each call writes one line to standard output.
     */
    public static void sayHello1(String[] args) {
        System.out.println("Hello");
    } // sayHello1

    /**
     * Runs ten empty iterations, with i from 0 to 9, and has no result, output or side effect a
     * caller can observe.
     */
    public void runEmptyLoop1() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop1

    public Date getCurrentDate2() {
        return new Date();
    } // getCurrentDate2

    /**
     * Decides which of three lines to print from up to three separate currentTimeMillis readings.
     * It keeps nothing afterwards, so each call starts fresh.
     */
    public void compareClockTicks1()  {
        // First reading; it is the only stored value, and the two conditions below each make their
        // own new call.
        long then = System.currentTimeMillis();
        if (System.currentTimeMillis() < then) {
            // Chosen only if the clock went backwards between the first and second readings, since
            // currentTimeMillis follows the system wall clock, which can be adjusted.
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == then) {
            // Chosen if a third, separate reading still matches the first, that is, no millisecond
            // boundary passed.
            System.out.println("Time stood still!");
        } else {
            // Chosen whenever the third reading differs. For example, baseline 500, second read
            // 500 and third read 501 end here even though the second read matched.
            System.out.println("Ok, time still moving forward");
        }
    } // compareClockTicks1

    public void runEmptyLoop2() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop2

    public void runEmptyLoop3() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop3

    public void runEmptyLoop4() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop4

    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure2

    /**
     * Returns a distinct Date each time; callers that keep one should not expect it to update as
     * time passes.
     */
    public Date getCurrentDate3() {
        return new Date();
    } // getCurrentDate3

    public void throwWrappedFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure3

    public void runEmptyLoop5() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop5

    public Date getCurrentDate4() {
        return new Date();
    } // getCurrentDate4

    public void throwWrappedFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure4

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

    public void runEmptyLoop6() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop6

    public Date getCurrentDate5() {
        return new Date();
    } // getCurrentDate5

    /**
     * Same logic as compareClockTicks1; the printed line depends only on when the clock readings
     * happen.
     */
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

    public static void sayHello2(String[] args) {
        System.out.println("Hello");
    } // sayHello2

    public Date getCurrentDate6() {
        return new Date();
    } // getCurrentDate6

    public static void sayHello3(String[] args) {
        System.out.println("Hello");
    } // sayHello3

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

    public void runEmptyLoop7() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop7

    public Date getCurrentDate7() {
        return new Date();
    } // getCurrentDate7

    public void throwWrappedFailure7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure7

    public Date getCurrentDate8() {
        return new Date();
    } // getCurrentDate8

    public Date getCurrentDate9() {
        return new Date();
    } // getCurrentDate9

    public Date getCurrentDate10() {
        return new Date();
    } // getCurrentDate10

    public static void sayHello4(String[] args) {
        System.out.println("Hello");
    } // sayHello4

    /**
     * An empty loop bounded by the constant 10, so its iteration count never varies with input.
     */
    public void runEmptyLoop8() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop8

    public Date getCurrentDate11() {
        return new Date();
    } // getCurrentDate11

    public void throwWrappedFailure8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure8

    /**
     * Each call builds and throws two new exception objects, the inner Exception and the
     * RuntimeException wrapping it.
     */
    public void throwWrappedFailure9() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure9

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

    public void runEmptyLoop9() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop9

    public static void sayHello5(String[] args) {
        System.out.println("Hello");
    } // sayHello5

    public static void sayHello6(String[] args) {
        System.out.println("Hello");
    } // sayHello6

    public static void sayHello7(String[] args) {
        System.out.println("Hello");
    } // sayHello7

    public Date getCurrentDate12() {
        return new Date();
    } // getCurrentDate12

    public void runEmptyLoop10() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop10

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

    /**
     * Static and ignores its argument; it can be called as DummyWorkerBeta.sayHello8(null) with
     * the same result as any other call.
     */
    public static void sayHello8(String[] args) {
        System.out.println("Hello");
    } // sayHello8

    public void throwWrappedFailure10() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    } // throwWrappedFailure10

    public Date getCurrentDate13() {
        return new Date();
    } // getCurrentDate13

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

    public static void sayHello9(String[] args) {
        System.out.println("Hello");
    } // sayHello9

    public Date getCurrentDate14() {
        return new Date();
    } // getCurrentDate14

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

    public static void sayHello10(String[] args) {
        System.out.println("Hello");
    } // sayHello10

    public Date getCurrentDate15() {
        return new Date();
    } // getCurrentDate15

    public void runEmptyLoop11() {
        for (int i=0; i<10; i++) {
        }
    } // runEmptyLoop11

    public Date getCurrentDate16() {
        return new Date();
    } // getCurrentDate16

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

    public Date getCurrentDate17() {
        return new Date();
    } // getCurrentDate17

    /**
     * The final Date method in the class behaves like the others: one new object per call, set to
     * the current time.
     */
    public Date getCurrentDate18() {
        return new Date();
    } // getCurrentDate18

} // DummyWorkerBeta
