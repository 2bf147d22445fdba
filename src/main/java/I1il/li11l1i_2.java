/*
 * IIIl1l1Ii returns Schedulers.io() on every call, which is RxJava's one shared pool that reuses
 * cached threads for blocking work.
 */
package I1il;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Scheduler for the network requests: the background (io) scheduler they subscribe on.
 */
public final class li11l1i_2 {

    private li11l1i_2() {
    }

    public static Scheduler IIIl1l1Ii() {
        return Schedulers.io();
    }
}
