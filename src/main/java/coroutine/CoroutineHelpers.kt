/*
 * Wraps kotlinx.coroutines entry points in static functions, so Java code can reach the standard
 * dispatchers, build a scope and launch a coroutine.
 */
package coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The dispatchers the app runs coroutines on. */
object CoroutineDispatchers {
    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun main(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun default(): CoroutineDispatcher = Dispatchers.Default
}

/** Makes a stand-alone scope on the given context (not tied to any lifecycle). */
object CoroutineScopeFactory {
    /**
     * The scope adds its own Job when the context has none. Nothing cancels that scope unless the
     * caller does.
     */
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

/** Starts coroutines in a given scope. */
object CoroutineLauncher {
    /**
     * With the default empty context, the coroutine runs on the scope's own dispatcher.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(context, block = block)

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}
