/*
 * Drives one CancellableJob through the three actions while counting runs. Once the job is
 * cancelled, dispatch does nothing until retry clears the flag and runs the job; after that,
 * dispatch works again.
 */
package app.jobs

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class JobActionsTest {
  @Test
  fun dispatchRunsCancelStopsRetryRunsAgain() = runBlocking {
    var runs = 0
    val job = CancellableJob { runs++ }
    DispatchAction(job).invoke(this)
    assertEquals(1, runs)

    CancelAction(job).invoke(this)
    DispatchAction(job).invoke(this)
    assertEquals(1, runs)

    RetryAction(job).invoke(this)
    assertEquals(2, runs)
    DispatchAction(job).invoke(this)
    assertEquals(3, runs)
  }
}
