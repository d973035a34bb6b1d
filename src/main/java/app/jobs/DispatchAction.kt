/*
 * Wraps a CancellableJob as a suspend function that dispatches it when invoked.
 */
package app.jobs

import kotlinx.coroutines.CoroutineScope

internal class DispatchAction(private val job: CancellableJob) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        job.dispatch()
    }
}
