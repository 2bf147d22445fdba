@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.closeable

import app.core.addSuppressedCompat
import kotlin.internal.InlineOnly

//使用 @PublishedApi 标记表示它是作为内联函数的一部分被发布的
//使用 @SinceKotlin 标记表示它需要 Kotlin 1.2 或更高版本才能使用
@SinceKotlin("1.2")
@PublishedApi
internal fun AutoCloseable?.closeFinally(cause: Throwable?): Unit = when {
    this == null -> {}  // 当前对象为空时，不执行任何操作
    // With no earlier failure, an exception from close propagates to the caller.
    cause == null -> close()  // 当不存在异常时，调用 close 方法关闭资源
    else ->
        try {
            close()  // 尝试关闭资源
        } catch (closeException: Throwable) {
            // A failure in close is attached to the block's exception as suppressed, so the
            // original exception is the one that propagates.
            cause.addSuppressedCompat(closeException)  // 处理可能发生的异常
        }
}

//这是一个内联函数，用于确保资源在使用完毕后被正确关闭，即使发生异常
//该函数是inline，即编译时会被直接插入到调用处，而不是作为函数正常调用。
//因此，最简单的解释是，一个普通函数会有一个地址，函数调用时会指定该函数的地址，而内联函数在编译时，会变为普通代码逻辑。
@SinceKotlin("1.2")
@InlineOnly//该函数主要使用于内联函数
public inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null//声明变量并初始化为空
    try {
        return block(this)// 从 block 函数中返回其结果，该结果将作为 use 函数的返回值。
    } catch (e: Throwable) {//捕获异常
        exception = e// 将异常内容赋值给变量
        throw e//重新抛出此异常
    } finally {
        this.closeFinally(exception)//finally 块在 try 和 catch 之后无论是否有异常发生都会执行，确保资源被关闭。
    }
}

/*
解释

参数 T : AutoCloseable?
    这个参数 T 是一个可自动关闭的类型，AutoCloseable 接口提供了一个 close() 方法，用于关闭资源。
    这个参数可以为 null，即允许传入空对象。
参数 block: (T) -> R
    这是一个函数参数，它的类型是 (T) -> R，即一个接受 T 类型参数并且返回类型为 R 的函数。
R 是这个内联函数的返回值类型，此返回值可以是任何类型。
参数 try-catch-finally
    在 try 语句中，执行作为参数接收的 block 函数，并返回其结果。
    如果在执行 block 过程中发生异常，closeFinally函数将确保资源被正确关闭，然后继续抛出异常。
    finally 块中的 this.closeFinally(exception) 语句确保无论 try 语句是否发生异常，资源的关闭操作都会被执行。
参数 内联函数 use
    这个 use 函数是一个内联函数（inline），它接收一个自动关闭资源的对象T以及一个函数参数 block。
    在 block 中进行操作，并确保在操作完成后，无论是否发生异常，都会关闭资源。
*/
