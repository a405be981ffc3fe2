package app.driver;

/**
 * Clears its pending queue on reset.
 */
final class ClearableQueue extends RetryableRequest {

  public ClearableQueue(String location) {
    super(location);
  }

  @Override
  public final void reset() {
    queue.clear();
  }
}
