package app.util4;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class ActivityUtils2 {
    public static boolean isActivityDestroyed(Activity activity){
       // Null, destroyed and finishing all count as unusable. isDestroyed needs API 17.
       return activity==null||
               activity.isDestroyed()||activity.isFinishing();
    }
    public static boolean isFragmentActivityDestroyed(FragmentActivity activity){
        // Uses the fragment manager's destroyed state instead of Activity.isDestroyed.
        return  activity==null|| activity.getSupportFragmentManager()==null||(activity.getSupportFragmentManager().isDestroyed())||activity.isFinishing();
    }
    /**
     * A context can be used for a request: not null, and not a destroyed or finishing activity.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !isActivityDestroyed((Activity) context);
    }
}
