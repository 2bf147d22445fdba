/*
 * Parses a color string into an ARGB int and returns 0 for null, empty or unparsable input;
 * because #00000000 also parses to 0, callers cannot tell a failure from transparent black.
 */
package app.upgrade;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorParser {

    public static int parseColor(String colorStr){
        int parseColor = 0;
        if (TextUtils.isEmpty(colorStr)){
            return parseColor;
        }
        try {
            //java.lang.IllegalArgumentException: Unknown color
            parseColor = Color.parseColor(colorStr);
        } catch (Throwable t){
            t.printStackTrace();
        }
        return parseColor;
    }
}
