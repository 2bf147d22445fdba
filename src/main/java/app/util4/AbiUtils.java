/*
 * Names the Android ABI strings and reports whether the current process runs on a 64-bit runtime,
 * which it asks reflectively of dalvik.system.VMRuntime.
 */
package app.util4;

import java.lang.reflect.Method;

public class AbiUtils {
    public static final String ARM64_ABI = "arm64-v8a";
    public static final String ARMEABI_V7_ABI = "armeabi-v7a";
    public static final String ARMEABI_ABI = "armeabi";
    public static final String X86_64_ABI = "x86_64";
    public static final String X86_ABI = "x86";
    public static final String MIPS64_ABI = "mips64";
    public static final String MIPS_ABI = "mips";

    /**
     * Calls VMRuntime.getRuntime() and then is64Bit() on that instance through reflection; if the
     * class or either method is missing or throws, the stack trace is printed and the default true
     * is returned.
     */
    public static boolean is64BitRuntime() {
        boolean is64Bit = true;
        try {
            Class<?> vmRtCls = Class.forName("dalvik.system.VMRuntime");
            Method getRuntime = vmRtCls.getMethod("getRuntime");
            Method is64BitMethod = vmRtCls.getMethod("is64Bit");
            Object vmRuntime = getRuntime.invoke(null);
            is64Bit = (Boolean) is64BitMethod.invoke(vmRuntime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return is64Bit;
    }
}
