/*
 * Groups small standalone routines that use no Android classes and keep no fields, so each result
 * depends only on locals and the system clock. They come in five kinds: static printers of Hello,
 * ten-step loops with empty bodies, three-way checks of System.currentTimeMillis that print one
 * message, factories for a new Date, and methods that always throw a RuntimeException wrapping a
 * checked Exception. No method calls another, so none needs setup and they can be called in any
 * order on any instance.
 */
package com.galdetix.filler.ui;

import java.util.Date;

/**
 * Has only the implicit no-argument constructor, so instances are interchangeable; the instance
 * methods work the same from any of them.
 */
public class FillerHelper {

    /**
     * args is never read, so any array or null gives the same single Hello line on standard
     * output.
     */
    public static void printHelloFirst(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloSecond(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloThird(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloFourth(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloFifth(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloSixth(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloSeventh(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloEighth(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloNinth(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloTenth(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloEleventh(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Last of the twelve printers; all share the String[] signature yet none looks at it.
     */
    public static void printHelloTwelfth(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Counts i from 0 to 9 and discards it; nothing outside the method changes, so calling it has
     * no effect a caller can observe besides time spent.
     */
    public void spinFirst(){
        for(int i = 0; i < 10; i++){

        }
    }

    /**
     * Reads the clock two or three times: once into timestamp, once for the first test and, only
     * if that fails, once more for the second.
     */
    public void checkClockFirst() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            // Needs the wall clock to move back mid-call, as after a time change, since
            // currentTimeMillis is not monotonic.
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            // Uses a newer read than the first test: with timestamp 5000, re-reads of 5000 then
            // 5001 skip both branches and print the forward message.
            System.out.println("Time stood still!");
        }
        else {
            // Reached whenever the latest read is past timestamp, including when an earlier read
            // tied, so this line alone doesn't show how long the call took.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Always throws: the checked Exception is caught right away and wrapped, so the method
     * compiles without a throws clause and callers get a RuntimeException whose cause carries the
     * message Failed.
     */
    public void throwFailureFirst() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            // The wrapper's own message is the cause's toString, java.lang.Exception: Failed, and
            // getCause() returns the original.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date set to the moment of the call; callers each get a separate mutable
     * object, never null.
     */
    public Date createDateFirst(){
        return new Date();
    }

    public void throwFailureSecond() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public Date createDateSecond(){
        return new Date();
    }

    /**
     * Same logic as checkClockFirst with its own local timestamp; nothing is shared between the
     * clock checks, so they can overlap without effect on each other.
     */
    public void checkClockSecond() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockThird() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockFourth() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Another empty ten-step loop; the bound is fixed and takes no input.
     */
    public void spinSecond(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void throwFailureThird() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public Date createDateThird(){
        return new Date();
    }

    /**
     * Identical clock check; on a steady clock only the tie or forward message can print.
     */
    public void checkClockFifth() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailureFourth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void checkClockSixth() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockSeventh() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockEighth() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same loop again; the counter is local, so concurrent calls don't touch each other's i.
     */
    public void spinThird(){
        for(int i = 0; i < 10; i++){

        }
    }

    /**
     * Fourth date factory; like the rest it returns an independent object, so sharing one result
     * across threads needs outside care.
     */
    public Date createDateFourth(){
        return new Date();
    }

    public Date createDateFifth(){
        return new Date();
    }

    public void spinFourth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void throwFailureFifth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public Date createDateSixth(){
        return new Date();
    }

    public void spinFifth(){
        for(int i = 0; i < 10; i++){

        }
    }

    /**
     * Another copy of the three-way check; its output goes only to standard output and it returns
     * nothing, so callers can't learn which branch ran.
     */
    public void checkClockNinth() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date createDateSeventh(){
        return new Date();
    }

    public void throwFailureSixth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void throwFailureSeventh() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void spinSixth(){
        for(int i = 0; i < 10; i++){

        }
    }

    /**
     * Wraps and rethrows like throwFailureFirst; an uncaught throw on the Android main thread ends
     * the app's process.
     */
    public void throwFailureEighth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public Date createDateEighth(){
        return new Date();
    }

    public void checkClockTenth() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockEleventh() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same check as the others; two calls within one clock tick can both print the tie message,
     * since their re-reads equal their own timestamps.
     */
    public void checkClockTwelfth() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinSeventh(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void spinEighth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void throwFailureNinth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void throwFailureTenth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void spinNinth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public Date createDateNinth(){
        return new Date();
    }

    /**
     * Thirteenth and last clock check; the branch taken depends only on timing, so a test
     * expecting one fixed message can fail on some runs.
     */
    public void checkClockThirteenth() {
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Last throwing method; each call creates new exception objects, so no state carries from one
     * throw to the next.
     */
    public void throwFailureEleventh() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void spinTenth(){
        for(int i = 0; i < 10; i++){

        }
    }

    /**
     * Tenth date factory, same as the others; two calls in the same millisecond yield equal but
     * distinct objects.
     */
    public Date createDateTenth(){
        return new Date();
    }

    /**
     * Last of the empty loops; it returns nothing and changes no state.
     */
    public void spinEleventh(){
        for(int i = 0; i < 10; i++){

        }
    }
}
