/*
 * Runs Picasso requests on three fixed threads, taking queued work in priority order instead of
 * arrival order. submit wraps each task in a PriorityFuture, whose compareTo sets the order in the
 * PriorityBlockingQueue.
 */
package app.driver;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityExecutor extends ThreadPoolExecutor {
  public PriorityExecutor() {
    super(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), new CacheFiles.WorkerThreadFactory());
  }

  @Override
  public final Future<?> submit(Runnable task) {
    // The task must be a PriorityAction or the cast throws. Executing the wrapper directly puts a
    // Comparable into the queue, which PriorityBlockingQueue requires.
    PriorityFuture ftask = new PriorityFuture((PriorityAction) task);
    execute(ftask);
    return ftask;
  }

  static final class PriorityFuture extends FutureTask<PriorityAction>
      implements Comparable<PriorityFuture> {
    private final PriorityAction request;

    public PriorityFuture(PriorityAction request) {
      super((PriorityAction) request, null);
      this.request = request;
    }

    // Higher priority first; equal priorities keep their sequence order.
    @Override
    public final int compareTo(PriorityFuture other) {
      Picasso.Priority p1 = request.priority;
      Picasso.Priority p2 = other.request.priority;
      // With Picasso's LOW, NORMAL, HIGH order, HIGH (2) against NORMAL (1) gives 1 - 2 = -1, so
      // HIGH runs first. Equal priorities with sequences 5 and 9 give -4, so 5 runs first.
      return (p1 == p2 ? request.sequence - other.request.sequence : p2.ordinal() - p1.ordinal());
    }
  }
}
