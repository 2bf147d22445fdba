/*
 * Parses strings to primitives, printing the stack trace and returning the caller's default when
 * parsing throws.
 */
package app.util4;

public class ParseUtils {
    public static boolean parseBoolean(String rpo,boolean defaultVal){
        try{
           // Boolean.parseBoolean returns false for null or any text other than "true" in any
           // case, rather than throwing.
           return Boolean.parseBoolean(rpo);
        }catch (Exception ex){
            ex.printStackTrace();
            return defaultVal;
        }
    }

    public static int parseInt(String rpo,int defaultVal){
        try{
            // "42" gives 42, while null or "4x" throws NumberFormatException and gives defaultVal.
            return Integer.parseInt(rpo);
        }catch (Exception ex){
            ex.printStackTrace();
            return defaultVal;
        }
    }
}
