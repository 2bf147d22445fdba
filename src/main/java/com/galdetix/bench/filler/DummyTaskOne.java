/*
 * Four groups of small methods that share no fields, so they can be called in any order and from
 * any thread without affecting one another. The empty loops only count a local variable. The
 * failure methods end every call by throwing an unchecked exception. The greeting methods write
 * one line to standard output, and the date methods return a new Date on each call. The
 * clock-comparison methods read the system clock up to three times and print which ordering they
 * saw, and within each group the numbered copies have identical bodies.
 */
package com.galdetix.bench.filler;

import java.util.Date;

@SuppressWarnings("ALL")
public class DummyTaskOne {
    // 遍历直到循环结束
    public void spinEmptyLoop1() {
        // Runs exactly ten passes, i going from 0 to 9, with an empty body. Nothing outside the
        // local counter changes, so the method returns normally with no observable effect.
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop2() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop3() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop4() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop5() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop6() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop7() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop8() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop9() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop10() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop11() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop12() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop13() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop14() {
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop15() {
        // The bound of 10 is a literal in this copy and in each of the other fourteen, so changing
        // the pass count means editing every copy separately.
        for (int i = 0; i < 10; i++) {

        }
    }

    // 抛出异常后包裹为 RuntimeException 再抛出
    public void wrapFailure1() {
        try {
            // The checked Exception is thrown unconditionally, so control goes straight to the
            // catch block and the method never returns normally.
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrapping the Exception in a RuntimeException keeps the signature free of a throws
            // clause. The caller gets an unchecked exception whose getCause() is the original
            // Exception and whose message is the cause's toString(), here "java.lang.Exception:
            // Failed".
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure9() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure10() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure11() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure12() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure13() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public void wrapFailure14() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Like the thirteen copies above, this throws on every call, so a caller must catch
            // RuntimeException or let it propagate.
            throw new RuntimeException(e);
        }
    }

    // 打印 Hello
    public static void sayHello1(String[] s){
        // The array parameter s is never read, so null, an empty array or any contents all print
        // the same single line to System.out.
        System.out.println("Hello");
    }
    public static void sayHello2(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello3(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello4(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello5(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello6(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello7(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello8(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello9(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello10(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello11(String[] s){
        System.out.println("Hello");
    }
    public static void sayHello12(String[] s){
        System.out.println("Hello");
    }

    // 返回当前时间
    public Date getCurrentDate1() {

        // Each call allocates a fresh, mutable Date holding the current wall-clock time in
        // milliseconds, so a caller that changes the returned object cannot affect later results.
        return new Date();
    }
    public Date getCurrentDate2() {

        return new Date();
    }
    public Date getCurrentDate3() {

        return new Date();
    }
    public Date getCurrentDate4() {

        return new Date();
    }
    public Date getCurrentDate5() {

        return new Date();
    }
    public Date getCurrentDate6() {

        return new Date();
    }
    public Date getCurrentDate7() {

        return new Date();
    }
    public Date getCurrentDate8() {

        return new Date();
    }
    public Date getCurrentDate9() {

        return new Date();
    }
    public Date getCurrentDate10() {

        return new Date();
    }
    public Date getCurrentDate11() {

        // Two calls in a row may return equal or different times, depending on whether the
        // millisecond clock ticked between them.
        return new Date();
    }

    // 两次获取时钟进行比较
    public void compareClockReadings1() {
        // Only this first reading is kept. Each comparison below takes its own new reading, so a
        // single call can read the clock up to three times.
        long start = System.currentTimeMillis();
        // This branch is reachable only if the wall clock is set back between the two reads,
        // because currentTimeMillis follows system time rather than a monotonic counter.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // Reached only when the second reading was not earlier and a separate third reading
            // equals start. For example, with start 1000, a second read of 1000 and a third read
            // of 1001, this branch is skipped and the forward message is printed.
            System.out.println("Time stood still!");
        } else {
            // Reached whenever the third reading differs from start, in either direction.
            System.out.println("Ok, time still moving forward");
        }
    }
    public void compareClockReadings2() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    public void compareClockReadings3() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    public void compareClockReadings4() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    public void compareClockReadings5() {
        // Each call prints exactly one of the three messages and returns nothing.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

}
