/*
 * A holder with no instances whose static lil1i returns the main-thread scheduler on every call.
 */
package l11i111I1;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Scheduler the request results are observed on: the Android main thread.
 */
public final class lI111lli_2 {

    private lI111lli_2() {
    }

    public static Scheduler lil1i() {
        return AndroidSchedulers.mainThread();
    }
}
