/*
 * Reports whether a call comes within 500 ms of the previous call, recording each call's time in
 * one shared static timestamp.
 */
package app.image;

// 防双击
public class DoubleClickGuard {
    public static long lastClickTime;
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) <= 500) {
            lastClickTime = time;
            return true;
        } else {
            lastClickTime = time;
        }
        return false;
    }

}
