package app.util4;

import android.app.Activity;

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
}
