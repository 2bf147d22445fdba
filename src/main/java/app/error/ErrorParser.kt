/*
 * parseThrowable picks a case by exception type and sends the app's own HTTP errors through
 * parseHttpException. parseHttpException uses the default network message wherever the exception's
 * pair has no message.
 */
package app.error

import android.util.Pair
import com.lib.remote.exception.BaseHttpException
import com.lib.remote.exception.NoNetWorkException
import retrofit2.HttpException
import java.io.IOException

/** Turns a request failure into the (code, message) pair shown to the user. */
object ErrorParser {
    /**
     * Code given to any throwable that matches none of the known types.
     */
    const val UNKNOWN_ERROR_CODE = -1

    @JvmStatic
    fun parseHttpException(e: BaseHttpException): Pair<Int, String> {
        val pair = e.toErrorCodePair()
        return Pair(pair.first, pair.second ?: BaseHttpException.DEFAULT_NETWORK_ERROR_MESSAGE)
    }

    /**
     * A Retrofit HttpException keeps its status code, e.g. 404, with the default message, and any
     * IOException is reported as a NoNetWorkException's pair.
     */
    @JvmStatic
    fun parseThrowable(e: Throwable): Pair<Int, String> = when (e) {
        is BaseHttpException -> parseHttpException(e)
        is HttpException -> Pair(e.code(), BaseHttpException.DEFAULT_NETWORK_ERROR_MESSAGE)
        is IOException -> parseHttpException(NoNetWorkException())
        else -> Pair(UNKNOWN_ERROR_CODE, BaseHttpException.DEFAULT_NETWORK_ERROR_MESSAGE)
    }
}
