/*
 * Self-contained methods with no fields and no links between them, so any subset can be called in
 * any order. Loop methods only count to ten. Failure methods convert a checked exception into an
 * unchecked one and always throw. The greeters print a fixed word, and the date methods return
 * fresh timestamps. The clock methods compare one baseline reading with later readings and print
 * one of three messages depending on how the readings relate.
 */
package com.galdetix.bench.filler;

import java.util.Date;

/**
 * Suppresses compiler and IDE warnings for the whole class body.
 */
@SuppressWarnings("ALL")
public class DummyTaskTwo {
    // 遍历直到循环结束
    public void spinEmptyLoop1() {
        // Ten passes with i running 0 through 9. The counter is local and the body is empty, so
        // nothing is computed or stored.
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
        for (int i = 0; i < 10; i++) {

        }
    }
    public void spinEmptyLoop16() {
        // The sixteenth and last loop copy, with the same fixed bound of 10 and the same empty
        // body as the others.
        for (int i = 0; i < 10; i++) {

        }
    }

    // 抛出异常后包裹为 RuntimeException 再抛出
    public void wrapFailure1() {
        try {
            // An unconditional throw into the catch directly below, so the method's only outcome
            // is the rethrow.
            throw new Exception("Failed");
        } catch (Exception e) {
            // The checked Exception becomes the cause of an unchecked RuntimeException. This lets
            // callers skip declaring or catching it, while getCause() still returns the original
            // with its message "Failed".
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
            // The eighth wrapping copy. Like the rest, it always throws and never returns a value
            // or changes state.
            throw new RuntimeException(e);
        }
    }
    // 打印 Hello
    public static void sayHello1(String[] s){
        // s is never read, so any array, including null or an empty one, produces the same "Hello"
        // line on System.out.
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
    public static void sayHello13(String[] s){
        // The thirteenth greeter. Being static, it can be called through the class name with no
        // instance.
        System.out.println("Hello");
    }
    // 返回当前时间
    public Date getCurrentDate1() {

        // A new Date per call, set to the current time to the millisecond. Because each result is
        // a separate object, changing one returned Date cannot leak into another call.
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

        // The eleventh date copy, with the same behaviour as the others.
        return new Date();
    }
    // 两次获取时钟进行比较
    public void compareClockReadings1() {
        // The baseline reading. The branches below do not reuse a second stored value; each takes
        // a fresh reading.
        long start = System.currentTimeMillis();
        // True only if the clock has gone backwards since start, which can happen when system time
        // is adjusted, because this is wall-clock time.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // Chosen when a third reading, separate from the one in the first test, still equals
            // start. For example, start 2000 with later reads of 2001 and 2000 would print this
            // line.
            System.out.println("Time stood still!");
        } else {
            // Printed when the third reading is not equal to start. For example, start 2000 with
            // later reads of 2000 and 2001 lands here.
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
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    public void compareClockReadings6() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    public void compareClockReadings7() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    public void compareClockReadings8() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    public void compareClockReadings9() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            // The last comparison copy. Each call prints exactly one of the three messages and
            // returns nothing.
            System.out.println("Ok, time still moving forward");
        }
    }

}
