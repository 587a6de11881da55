/*
 * Each cause given to invoke goes through l, which passes the result of k() to continuation.q.
 * When continuation.w() is true, l first races on the Y field of the dispatched continuation, and
 * may return there without calling continuation.d.
 */
package kotlinx.resume

import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.resume.e0_2
import kotlinx.resume.k_2
import ya.a_2

/** Passes the cancellation of the parent job on to [continuation]. */
public class ResumeOnCancel(
    @JvmField val continuation: k_2
) : e0_2() {

    override fun invoke(cause: Throwable?) {
        l(cause)
    }

    override fun l(cause: Throwable?) {
        val job = k()
        val cont = continuation
        val cancelCause = cont.q(job)
        if (cont.w()) {
            val dispatched = (cont.d as DispatchedContinuation<*>)
            // While the continuation is claimed for reuse, the cause is stored instead of cancelling now.
            loop@ while (true) {
                // Each pass has three outcomes: if the field holds the a_2.d marker, the cause is
                // swapped in and l returns; if a Throwable is already stored, l returns; for any
                // other value, the field is set to null and l goes on to call continuation.d. A
                // failed compareAndSet retries while the field still holds the same value, then
                // rereads it.
                val updater = DispatchedContinuation.Y
                val oldValue = updater.get(dispatched)
                val claimed = a_2.d
                if (oldValue == claimed) {
                    do {
                        if (updater.compareAndSet(dispatched, claimed, cancelCause)) {
                            return
                        }
                    } while (updater.get(dispatched) === claimed)
                    continue
                }
                if (oldValue is Throwable) {
                    return
                }
                do {
                    if (updater.compareAndSet(dispatched, oldValue, null)) {
                        break@loop
                    }
                } while (updater.get(dispatched) === oldValue)
            }
        }
        cont.d(cancelCause)
        // w() is checked again after d has been called, so l() runs only when it is now false.
        if ((!cont.w())) {
            cont.l()
        }
        return
    }
}
