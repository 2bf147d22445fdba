package errors

import android.util.Pair
import app.error.ErrorParser
import com.lib.remote.exception.BaseHttpException

/** The (code, message) pair of a request failure, as ErrorParser gives it. */
fun BaseHttpException.toErrorPair(): Pair<Int, String> = ErrorParser.parseHttpException(this)
