/*
 * Throws this exception inside a coroutine only after a real suspension, so the caller sees it on
 * resumption rather than synchronously.
 */
package app.coroutines

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

// Suspends and rethrows the exception from a Default dispatcher thread.
suspend fun Exception.suspendAndThrow() = suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
    Dispatchers.Default.dispatch(continuation.context, Runnable {
        // intercepted() resumes through the coroutine's own dispatcher, not the Default thread
        // running this task.
        continuation.intercepted().resumeWithException(this)
    })
    // Tells the runtime the result arrives later, from the dispatched task.
    COROUTINE_SUSPENDED
}
