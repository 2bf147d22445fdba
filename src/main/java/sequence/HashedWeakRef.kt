/*
 * A weak reference that keeps the referent's hash after the referent is collected.
 */
package sequence

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

internal class HashedWeakRef<T>(
    ref: T,
    queue: ReferenceQueue<T>?
) : WeakReference<T>(ref, queue) {
    @JvmField
    val hash = ref.hashCode()
}
