package app.jobs

import kotlinx.coroutines.CoroutineScope

internal class DispatchAction(private val action: CancellableJob) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action.dispatch()
    }
}
