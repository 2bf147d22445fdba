/*
 * Recorder subclasses BaseObserver only to capture what onFailure receives. Each test passes an
 * exception to onError and reads back the stored code and message.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.lib.remote.exception.BaseHttpException;
import com.lib.remote.exception.RemoteCodeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** A failed request reaches onFailure as the (code, message) pair ErrorParser makes of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseObserverTest {

    private static class Recorder extends BaseObserver<Object> {
        /**
         * These fields are overwritten on each failure, so a second onError replaces the first
         * values.
         */
        int code;
        String msg;

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onNext(Object o) {
        }
    }

    @Test
    public void serverCodeAndMessagePassThrough() {
        Recorder r = new Recorder();
        // A server code exception keeps its own code and message: 4003 in, 4003 out.
        r.onError(new RemoteCodeException(4003, "次数已用完"));
        assertEquals(4003, r.code);
        assertEquals("次数已用完", r.msg);
    }

    @Test
    public void ioFailureIsANetworkErrorAndOthersAreUnknown() {
        Recorder r = new Recorder();
        r.onError(new IOException("timeout"));
        // An IOException maps to 1001 with the fixed network message, ignoring its own text.
        assertEquals(1001, r.code);
        assertEquals("网络异常，请稍后再试", r.msg);

        r.onError(new IllegalStateException("x"));
        // Any other exception maps to -1 with BaseHttpException's default message.
        assertEquals(-1, r.code);
        assertEquals(BaseHttpException.DEFAULT_NETWORK_ERROR_MESSAGE, r.msg);
    }
}
