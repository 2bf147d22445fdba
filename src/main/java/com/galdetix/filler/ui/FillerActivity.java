/*
 * Shows one screen: when Android creates the Activity, onCreate passes the saved state to the
 * framework and inflates a single layout as the content view. Every other method stands alone,
 * reads no fields and calls nothing else in the class. The static ones print a fixed line, the
 * throwing ones raise a RuntimeException around a checked Exception, and the date ones return the
 * current instant. The loop ones count to ten with an empty body, and the clock ones compare
 * repeated reads of System.currentTimeMillis and print one of three messages. Only onCreate is
 * tied to the lifecycle; the rest may run in any order.
 */
package com.galdetix.filler.ui;

import android.app.Activity;
import android.os.Bundle;

import com.smart.scan.R;

import java.util.Date;

/**
 * Extends the platform Activity directly and declares no fields, so the only state an instance
 * carries is what the framework keeps for it.
 */
public class FillerActivity extends Activity {

    /**
     * Ignores args, so null or an empty array behaves the same; println writes Hello and a line
     * separator to standard output, which Android sends to the system log rather than the screen.
     */
    public static void printWelcomeFirst(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same output as the first printer; being static, none of these needs an Activity instance and
     * each can run before onCreate.
     */
    public static void printWelcomeSecond(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcomeThird(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcomeFourth(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcomeFifth(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcomeSixth(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcomeSeventh(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcomeEighth(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcomeNinth(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcomeTenth(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcomeEleventh(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Never returns normally: the checked Exception is caught at once and rethrown inside an
     * unchecked RuntimeException, so the method needs no throws clause and callers must catch
     * RuntimeException to continue.
     */
    public void throwFailureFirst() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            // Passing e as the cause keeps it reachable through getCause(), so the stack trace
            // shows the Failed message under the wrapper.
            throw new RuntimeException(e);
        }
    }

    public void throwFailureSecond() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a new Date holding the wall-clock time of the call in milliseconds; each call gets
     * its own mutable object, so changing one result leaves the others alone.
     */
    public Date createDateFirst(){
        return new Date();
    }

    public Date createDateSecond(){
        return new Date();
    }

    /**
     * Runs ten iterations with an empty body and changes nothing outside its local counter, so it
     * waits no fixed time; how long it takes, if at all, is up to the runtime.
     */
    public void pauseFirst(){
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

    public void pauseSecond(){
        for(int i = 0; i < 10; i++){

        }
    }

    /**
     * Compares one clock read against later ones and prints exactly one of three lines; which one
     * depends only on timing, so repeated calls can print different lines.
     */
    public void checkTimeFirst() {
        // Taken once before both tests; each condition below makes its own fresh call and compares
        // it with this single value.
        long timestamp = System.currentTimeMillis();

        // Check if we are in a wormhole
        if (System.currentTimeMillis() < timestamp){
            // Reached only if the wall clock moved back between the two reads, for example after a
            // manual or network time change, since currentTimeMillis is not monotonic.
            System.out.println("Time travelling, woo hoo!");
        }
        // Check if we are frozen in time
        else if (System.currentTimeMillis() == timestamp){
            // This is a third clock read, newer than the one the first test used: with timestamp
            // 1000, a first re-read of 1000 and this one at 1001, neither test matches and the
            // final message prints.
            System.out.println("Time stood still!");
        }
        else {
            // Also covers the case where the first re-read tied and this one advanced, so the
            // message does not prove the earlier test saw a later time.
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date createDateThird(){
        return new Date();
    }

    /**
     * Identical to the other throwing methods; a caller that lets the RuntimeException escape on
     * the main thread crashes the app.
     */
    public void throwFailureFourth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Same three-way test as checkTimeFirst, with its own local timestamp, so separate calls share
     * nothing.
     */
    public void checkTimeSecond() {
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

    public void pauseThird(){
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

    public void pauseFourth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void throwFailureSixth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public Date createDateFourth(){
        return new Date();
    }

    public void pauseFifth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void throwFailureSeventh() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void pauseSixth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void checkTimeThird() {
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

    public void checkTimeFourth() {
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

    public Date createDateFifth(){
        return new Date();
    }

    public void checkTimeFifth() {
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

    public void pauseSeventh(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void checkTimeSixth() {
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

    public void pauseEighth(){
        for(int i = 0; i < 10; i++){

        }
    }

    /**
     * Android requires super.onCreate to run first; skipping it makes the framework throw
     * SuperNotCalledException. savedInstanceState is null on a first launch and is only handed on,
     * since nothing here restores state itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout whose id comes from the R class of the com.smart.scan package, so
        // the resource must exist there at build time; the inflated views become the window
        // content and none are looked up later.
        setContentView(R.layout.zyfdy_7_com_galdetix_zyfdy7_uirnoce106_activity_tjcdza0);
    }

    public void throwFailureEighth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void pauseNinth(){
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

    /**
     * Another copy of the clock check; the wormhole branch needs a clock set back during the call,
     * so on a steady clock only the last two messages appear.
     */
    public void checkTimeSeventh() {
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

    public Date createDateSixth(){
        return new Date();
    }

    public void pauseEleventh(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void pauseTenth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public Date createDateSeventh(){
        return new Date();
    }

    public void pauseTwelfth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void pauseThirteenth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void checkTimeEighth() {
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

    public void checkTimeNinth() {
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
     * Wraps and rethrows exactly like throwFailureFirst; the RuntimeException message comes from
     * the cause's toString, giving java.lang.Exception: Failed.
     */
    public void throwFailureTenth() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public Date createDateEighth(){
        return new Date();
    }

    public void throwFailureEleventh() {
        try{
            throw new Exception("Failed");
        }  catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void checkTimeTenth() {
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
     * A new Date per call; two calls within one millisecond return equal but distinct objects.
     */
    public Date createDateNinth(){
        return new Date();
    }

    public void pauseFourteenth(){
        for(int i = 0; i < 10; i++){

        }
    }

    public void checkTimeEleventh() {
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
     * Last clock check; its output goes to standard output only and it returns nothing, so callers
     * cannot tell which branch ran.
     */
    public void checkTimeTwelfth() {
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
}
