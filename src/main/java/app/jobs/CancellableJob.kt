package app.jobs

/** The job that DispatchAction, CancelAction and RetryAction drive. */
class CancellableJob(private val work: () -> Unit) {
  @Volatile
  private var cancelled = false

  fun dispatch() {
    if (!cancelled) work()
  }

  fun cancel() {
    cancelled = true
  }

  /**
   * Clears the cancel flag first; otherwise dispatch would skip the work.
   */
  fun retry() {
    cancelled = false
    dispatch()
  }
}
