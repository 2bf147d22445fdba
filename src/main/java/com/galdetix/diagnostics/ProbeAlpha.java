/*
 * Groups independent static and instance helpers that print a fixed greeting, build Date objects
 * from the current clock, compare successive wall-clock readings, wrap a checked exception in an
 * unchecked one, or run an empty ten-step loop. The class holds no fields, so instances carry no
 * state and the methods neither share data nor depend on being called in any order. Each method
 * reads only the system clock or standard output, never another member of the class.
 */
package com.galdetix.diagnostics;

import java.util.Date;

public class ProbeAlpha {
  /**
   * The args array is never read, so null, an empty array or any contents give the same single
   * line on standard output.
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

  /**
   * Each call builds a new Date set to the clock's millisecond reading at construction, so two
   * calls return separate mutable objects and changing one leaves the other as it was.
   */
  public Date getCurrentDate1() {
    return new Date();
  }

  public void reportClockOrder1() {
    // Only this first reading is kept; every comparison below takes a fresh reading of the wall
    // clock, which can step backwards when the system time is adjusted.
    long beginMillis = System.currentTimeMillis();
    // Example: begin 1000 and this read 999 after a clock change prints the first message; a read
    // of 1000 or more falls through to the next test, which reads the clock again.
    if (System.currentTimeMillis() < beginMillis) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == beginMillis) {
      // Reached only when a third reading equals begin; with begin 1000, a second read of 1000 and
      // a third of 1001 skip this and go to the final branch.
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public Date getCurrentDate2() {
    return new Date();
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

  public Date getCurrentDate3() {
    return new Date();
  }

  /**
   * The try block always throws, so control always reaches the catch and the method never returns
   * normally.
   */
  public void throwWrappedFailure1() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      // Wrapping keeps the checked Exception with its message as the cause while letting the
      // method omit a throws clause; callers see a RuntimeException whose getCause() is that
      // original.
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
    // The body is empty, so the loop only moves a local counter from 0 through 9 and the method
    // returns nothing and changes no state.
    for (int i = 0; i < 10; i++) {}
  }

  public Date getCurrentDate4() {
    return new Date();
  }

  public void countToTen2() {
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

  public Date getCurrentDate5() {
    return new Date();
  }

  /**
   * Follows the same path as the other clock reports in this class: two or three clock readings,
   * one printed line per call.
   */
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

  public void countToTen3() {
    for (int i = 0; i < 10; i++) {}
  }

  public Date getCurrentDate6() {
    return new Date();
  }

  public void throwWrappedFailure6() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Date getCurrentDate7() {
    return new Date();
  }

  public void countToTen4() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrappedFailure7() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Date getCurrentDate8() {
    return new Date();
  }

  public void throwWrappedFailure8() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrappedFailure9() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void countToTen5() {
    for (int i = 0; i < 10; i++) {}
  }

  public void countToTen6() {
    for (int i = 0; i < 10; i++) {}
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

  public void throwWrappedFailure10() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Like the other date getters, returns a fresh Date each time; nothing is cached between calls.
   */
  public Date getCurrentDate9() {
    return new Date();
  }

  public void countToTen7() {
    for (int i = 0; i < 10; i++) {}
  }

  public void countToTen8() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrappedFailure11() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void countToTen9() {
    for (int i = 0; i < 10; i++) {}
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
   * Same pattern as the other failure methods: the message is always Failed and the cause is
   * always a checked Exception.
   */
  public void throwWrappedFailure12() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Date getCurrentDate10() {
    return new Date();
  }

  public void countToTen10() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrappedFailure13() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void countToTen11() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrappedFailure14() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrappedFailure15() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Date getCurrentDate11() {
    return new Date();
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
   * Ten iterations with an empty body; the counter is local, so concurrent calls do not interfere.
   */
  public void countToTen12() {
    for (int i = 0; i < 10; i++) {}
  }

  public Date getCurrentDate12() {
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

  /**
   * Output depends on the clock at the moment of each comparison, so repeated calls on the same
   * instance can print different lines.
   */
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
}
