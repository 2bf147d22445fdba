/*
 * Keeps a process-wide list of activities so that callers can finish all of them at once, or every
 * one of a given class. Activities enter the list only through addActivity and leave it only
 * through removeActivity. finishAll and finishActivity walk the same list without removing
 * anything, so the list keeps each activity until removeActivity is called for it.
 */
package com.zendevan.dialog;

import android.app.Activity;

import com.zendevan.library1.util.ContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityStack {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        try {
            // Only activities that ContextUtils.checkContext accepts are recorded; any other
            // activity is skipped without notice.
            if (ContextUtils.checkContext(activity)) {
                activities.add(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishAll() {
        // Reversing in place finishes the most recently added activity first. The list stays
        // reversed afterwards, so a second finishAll would run in the original order.
        Collections.reverse(activities);
        for (Activity activity : activities) {
            if (activity == null) {
                continue;
            }
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void removeActivity(Activity activity) {
        try {
            activities.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the exact runtime class, so subclasses of cls are not finished. A null cls finishes
     * nothing.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity == null || cls == null) {
                continue;
            }
            try {
                if (cls.equals(activity.getClass())) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
