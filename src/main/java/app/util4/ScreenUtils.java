/*
 * Reads screen size and converts between px, dp and sp using the display metrics of a context.
 * Overloads without a context use AppConfig.getContext(). Size reads try the WindowManager's
 * default Display first and fall back to the resources' DisplayMetrics when that gives 0 or
 * throws. Conversions round to the nearest integer for positive values by adding 0.5 before the
 * int cast truncates.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Dp,Px字体相互转换类
 *
 *
 */
public class ScreenUtils {
    public static int getScreenWidth(){
        Context context=AppConfig.getContext();
        return getScreenWidth(context);
    }
    public static int getScreenHeight(){
        Context context=AppConfig.getContext();
        return getScreenHeight(context);
    }
    public static int getScreenWidth(Context rpoContext){
        // Stays 0 when the window manager or display is null or the lookup throws, which selects
        // the fallback at the return.
        int result=0;
        try {
            WindowManager wm = (WindowManager) rpoContext.getSystemService(Context.WINDOW_SERVICE);
            if(wm!=null){
                Display display=wm.getDefaultDisplay();
                if(display!=null){
                    Point point=new Point();
                    // getSize fills the point with the display size in pixels.
                    display.getSize(point);
                    result=point.x;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
      // A 0 result from the Display path uses the resources' widthPixels instead.
      return result==0? rpoContext.getResources().getDisplayMetrics().widthPixels:result;
    }
     public static int getScreenHeight(Context rpoContext){
        int result=0;

        try{
            WindowManager wm = (WindowManager) rpoContext.getSystemService(Context.WINDOW_SERVICE);
            if(wm!=null){
                Display display=wm.getDefaultDisplay();
                if(display!=null){
                    Point point=new Point();
                    display.getSize(point);
                    result=point.y;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

       // Same fallback as the width read, using heightPixels.
       return result==0? rpoContext.getResources().getDisplayMetrics().heightPixels:result;

    }
    /**
     * 将px值转换为dp值，保证尺寸大小不变
     *
     * @param pxValue
     * @return
     */
    public static int pxToDp(int pxValue) {
        Context context=AppConfig.getContext();
        return pxToDp(context,pxValue);
    }

    /**
     * 判断当前是否为横屏
     */
    public static  boolean  isLandscape(Context context){
        if(context==null) return  false;
        Resources re=context.getResources();
        if(re==null) return  false;
        Configuration configuration=re.getConfiguration();
        // A null configuration gives false, as does any orientation other than landscape.
        return  configuration!=null &&configuration.orientation==Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 将px值转换为sp值，保证尺寸大小不变
     */
    public static int pxToSp(Context context,float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 30 px with a scaledDensity of 2.0 gives 15 + 0.5 = 15.5, cast to 15.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 将px值转换为dp值，保证尺寸大小不变
     */
    public static int pxToDp(Context context,float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 50 px at density 3.0 gives 16.67 + 0.5 = 17.17, cast to 17.
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        Context context=AppConfig.getContext();
        return dpToPx(context,dpValue);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context,float dpValue) {

        // Without a context the value is not scaled, only truncated toward zero, so 2.7 becomes 2.
        if(context!=null){
            final float scale = context.getResources().getDisplayMetrics().density;
            // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
            return (int) (dpValue * scale + 0.5f);
        }
        else{
            return (int)dpValue;
        }

    }
    public static int dpToPx(int dpValue) {
        // The cast selects dpToPx(float), which uses the app context, instead of this int overload
        // calling itself.
        return dpToPx((float)dpValue);
    }
    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int spToPx(Context context,float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue *scale + 0.5f);
    }

    public static int getScreenDimension(Activity rpoActivity,String type) {
        // A null or empty type is treated as "height".
        if(TextUtils.isEmpty(type)){
            type="height";
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics come from the default display of the activity's own window.
        rpoActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if ("height".equals(type)) {
            return height;
        }
        if ("width".equals(type)) {
            return width;
        }
        // Any type other than "height" or "width" returns the width.
        return width;
    }
}
