package app.jobs

import kotlinx.coroutines.CoroutineScope

internal class RetryAction(private val action: CancellableJob) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action.retry()
    }
}
