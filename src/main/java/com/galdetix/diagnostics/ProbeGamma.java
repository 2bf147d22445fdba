/*
 * Provides a flat set of self-contained routines: static ones that print Hello, and instance ones
 * that return the current time as a Date, report how two or three successive wall-clock readings
 * compare, throw a checked Exception wrapped in a RuntimeException, or count through an empty
 * ten-step loop. The class declares no fields, so nothing links one method to another and no call
 * sequence is required. All side effects go to standard output or to the caller as a thrown
 * exception or a returned Date.
 */
package com.galdetix.diagnostics;

import java.util.Date;

public class ProbeGamma {
  /**
   * The args array is never read, so its length, contents or a null value do not change the single
   * Hello line printed.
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

  /**
   * Static, so it can be called without an instance; each call writes one line and returns.
   */
  public static void printHello13(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello14(String[] args) {
    System.out.println("Hello");
  }

  public void reportClockOrder1() {
    // Captured once; the tests below each read the clock again rather than reusing a second saved
    // value.
    long beginMillis = System.currentTimeMillis();
    // If the system time is set back between the two reads, say begin 2000 and this read 1995, the
    // first message prints.
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      // Needs a third read equal to begin, such as begin 2000 with reads 2000 and 2000; a
      // millisecond tick before the third read sends control to the final branch.
      System.out.println("Time stood still!");
    } else {
      // Covers every third reading not equal to begin, whether above it as in normal progress or
      // below it after a late clock step back.
      System.out.println("Ok, time still moving forward");
    }
  }

  /**
   * Returns a distinct Date per call holding the current millisecond; since Date is mutable, a
   * caller's change affects only its own object.
   */
  public Date getCurrentDate1() {
    return new Date();
  }

  public void throwWrappedFailure1() {
    try {
      // This throw always fires, so the catch below always runs and the method has no normal
      // return path.
      throw new Exception("Failed");
    } catch (Exception e) {
      // The checked Exception becomes the cause of an unchecked one, so the method compiles
      // without a throws clause and callers can read the Failed message through getCause().
      throw new RuntimeException(e);
    }
  }

  public void throwWrappedFailure2() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void countToTen1() {
    // Ten passes, i from 0 to 9, with nothing in the body; the method returns no value and touches
    // no shared state.
    for (int i = 0; i < 10; i++) {}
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

  public void throwWrappedFailure7() {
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

  public Date getCurrentDate2() {
    return new Date();
  }

  public Date getCurrentDate3() {
    return new Date();
  }

  public void throwWrappedFailure8() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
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

  public void throwWrappedFailure9() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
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

  /**
   * Unlike the clock reports, this returns the time rather than printing it; the value is fixed
   * when the Date is constructed.
   */
  public Date getCurrentDate4() {
    return new Date();
  }

  public void countToTen2() {
    for (int i = 0; i < 10; i++) {}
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

  public Date getCurrentDate5() {
    return new Date();
  }

  public Date getCurrentDate6() {
    return new Date();
  }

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

  public void throwWrappedFailure10() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void countToTen3() {
    for (int i = 0; i < 10; i++) {}
  }

  public void countToTen4() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrappedFailure11() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void countToTen5() {
    for (int i = 0; i < 10; i++) {}
  }

  public Date getCurrentDate7() {
    return new Date();
  }

  public void countToTen6() {
    for (int i = 0; i < 10; i++) {}
  }

  public void countToTen7() {
    for (int i = 0; i < 10; i++) {}
  }

  public void countToTen8() {
    for (int i = 0; i < 10; i++) {}
  }

  public void countToTen9() {
    for (int i = 0; i < 10; i++) {}
  }

  public Date getCurrentDate8() {
    return new Date();
  }

  public void throwWrappedFailure12() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Date getCurrentDate9() {
    return new Date();
  }

  /**
   * Each call prints one line; which one depends on the clock values seen at the moment of each
   * comparison.
   */
  public void reportClockOrder8() {
    long beginMillis = System.currentTimeMillis();
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void countToTen10() {
    for (int i = 0; i < 10; i++) {}
  }

  /**
   * Every call creates and throws a fresh pair of exceptions; nothing is reused across calls.
   */
  public void throwWrappedFailure13() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void reportClockOrder9() {
    long beginMillis = System.currentTimeMillis();
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void countToTen11() {
    for (int i = 0; i < 10; i++) {}
  }

  /**
   * Last of the empty ten-step loops in this class; like the others it only advances a local
   * counter.
   */
  public void countToTen12() {
    for (int i = 0; i < 10; i++) {}
  }
}
