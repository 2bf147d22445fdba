/*
 * Collects standalone helpers that each do one fixed thing: print the word Hello, return a Date
 * for the current moment, print which way the wall clock moved between readings, raise a checked
 * failure wrapped as unchecked, or spin through an empty loop. No fields exist, so every method is
 * independent of the others and of any earlier call; they can run in any order or from several
 * threads without shared data. Static printers need no instance, while the rest need an object of
 * this class.
 */
package com.galdetix.diagnostics;

import java.util.Date;

public class ProbeBeta {
  /**
   * Static and independent of args, which may be null or empty; prints one line per call.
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
    // Like the other static printers here, writes Hello plus the platform line separator to
    // System.out.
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

  /**
   * A new Date is made per call and holds the millisecond time at that moment; each caller gets
   * its own object to modify.
   */
  public Date getCurrentDate1() {
    return new Date();
  }

  /**
   * Runs exactly ten empty iterations, i from 0 to 9, then returns; no value escapes the method.
   */
  public void countToTen1() {
    for (int i = 0; i < 10; i++) {}
  }

  public Date getCurrentDate2() {
    return new Date();
  }

  public void throwWrappedFailure1() {
    try {
      // Throwing inside try and catching right away turns the checked Exception into one the
      // method need not declare.
      throw new Exception("Failed");
    } catch (Exception e) {
      // The original exception rides along as the cause, so stack traces show both the wrapper and
      // the Failed message.
      throw new RuntimeException(e);
    }
  }

  public Date getCurrentDate3() {
    return new Date();
  }

  public void throwWrappedFailure2() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrappedFailure3() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrappedFailure4() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Date getCurrentDate4() {
    return new Date();
  }

  public void throwWrappedFailure5() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrappedFailure6() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The loop condition i < 10 stops it after i reaches 9; nothing inside the loop runs.
   */
  public void countToTen2() {
    for (int i = 0; i < 10; i++) {}
  }

  public Date getCurrentDate5() {
    return new Date();
  }

  public Date getCurrentDate6() {
    return new Date();
  }

  public void throwWrappedFailure7() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Date getCurrentDate7() {
    return new Date();
  }

  public Date getCurrentDate8() {
    return new Date();
  }

  public void countToTen3() {
    for (int i = 0; i < 10; i++) {}
  }

  public void countToTen4() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrappedFailure8() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void reportClockOrder1() {
    // Wall-clock time in milliseconds since the epoch; unlike a monotonic timer it can move
    // backwards after a clock adjustment.
    long beginMillis = System.currentTimeMillis();
    // Worked case: begin 5000 and this read 4990 prints the first line; a read of 5000 or 5001
    // skips to the equality test, which reads the clock again.
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      // Printed when the third reading equals begin, as with begin 5000, second read 5000, third
      // read 5000.
      System.out.println("Time stood still!");
    } else {
      // Any third reading that differs from begin lands here, including one below begin if the
      // clock stepped back after the second read.
      System.out.println("Ok, time still moving forward");
    }
  }

  public void throwWrappedFailure9() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrappedFailure10() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrappedFailure11() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrappedFailure12() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void reportClockOrder2() {
    long beginMillis = System.currentTimeMillis();
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void reportClockOrder3() {
    long beginMillis = System.currentTimeMillis();
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void reportClockOrder4() {
    long beginMillis = System.currentTimeMillis();
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void reportClockOrder5() {
    long beginMillis = System.currentTimeMillis();
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void countToTen5() {
    for (int i = 0; i < 10; i++) {}
  }

  /**
   * Date getters in this class all behave alike: one allocation, current time, no caching.
   */
  public Date getCurrentDate9() {
    return new Date();
  }

  public void countToTen6() {
    for (int i = 0; i < 10; i++) {}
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

  /**
   * Never completes normally; each call throws a new RuntimeException wrapping a new Exception.
   */
  public void throwWrappedFailure13() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void countToTen7() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrappedFailure14() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void reportClockOrder6() {
    long beginMillis = System.currentTimeMillis();
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  /**
   * Prints exactly one of three lines per call after two or three clock reads.
   */
  public void reportClockOrder7() {
    long beginMillis = System.currentTimeMillis();
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void countToTen8() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrappedFailure15() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Empty-bodied loop of ten steps with only a local counter, so it leaves no state behind.
   */
  public void countToTen9() {
    for (int i = 0; i < 10; i++) {}
  }
}
