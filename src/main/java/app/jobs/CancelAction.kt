/*
 * Wraps a CancellableJob as a suspend function that cancels it when invoked.
 */
package app.jobs

import kotlinx.coroutines.CoroutineScope

internal class CancelAction(private val job: CancellableJob) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        job.cancel()
    }
}
