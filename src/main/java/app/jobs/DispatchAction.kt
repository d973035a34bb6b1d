package app.jobs

import g0.pc_2
import kotlinx.coroutines.CoroutineScope

internal class DispatchAction(private val action: pc_2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action.o()
    }
}
