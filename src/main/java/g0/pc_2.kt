package g0

/** The job that DispatchAction (o), CancelAction (s) and RetryAction (e) drive. */
class pc_2(private val work: () -> Unit) {
  @Volatile
  private var cancelled = false

  fun o() {
    if (!cancelled) work()
  }

  fun s() {
    cancelled = true
  }

  fun e() {
    cancelled = false
    o()
  }
}
