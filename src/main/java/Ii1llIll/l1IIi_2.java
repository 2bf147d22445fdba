package Ii1llIll;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine dispatchers: ii11II() the main thread (callbacks), lil1i() the io pool (file and
 * network work).
 */
public final class l1IIi_2 {

    private l1IIi_2() {
    }

    public static CoroutineDispatcher ii11II() {
        return Dispatchers.getMain();
    }

    public static CoroutineDispatcher lil1i() {
        return Dispatchers.getIO();
    }
}
