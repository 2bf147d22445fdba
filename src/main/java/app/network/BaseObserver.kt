/*
 * Base RxJava observer that keeps its Disposable from onSubscribe so that dispose can cancel the
 * request. Every error is turned into a code and message by ErrorParser and then passed to the
 * subclass's onFailure.
 */
package app.network

import android.util.Pair

import com.lib.remote.exception.BaseHttpException

import app.error.ErrorParser

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T> : Observer<T> {

    override fun onError(e: Throwable) {
        // HTTP exceptions and all other throwables go to separate parsers.
        val errorPair: Pair<Int, String> = if (e is BaseHttpException) {
            ErrorParser.parseHttpException(e)
        } else {
            ErrorParser.parseThrowable(e)
        }
        onFailure(errorPair.first, errorPair.second)
    }

    @Deprecated("")
    override fun onComplete() {

    }

    abstract fun onFailure(code: Int, msg: String?)

    @JvmField
    var disposable: Disposable? = null
    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    fun dispose() {
        //判断此次请求是否已经取消请求
        if (disposable?.isDisposed == false) disposable?.dispose()
    }
}
