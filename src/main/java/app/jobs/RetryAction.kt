/*
 * Wraps a CancellableJob as a suspend function that retries it when invoked.
 */
package app.jobs

import kotlinx.coroutines.CoroutineScope

internal class RetryAction(private val job: CancellableJob) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        job.retry()
    }
}
