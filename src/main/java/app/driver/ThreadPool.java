package app.driver;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages a set of working threads, handling a common Request Queue.
 */
abstract class ThreadPool {
  private static final ClassLogger log = new ClassLogger(ThreadPool.class);

  private static int defaultSize = 1;

  private QueueWorker[] workers;
  private static int threadCounter = 0;
  private String name = null;

  protected Vector queue = new Vector();

  protected Hashtable properties;

  private boolean started = false;

  private volatile boolean stopped = false;

  protected volatile int priority;

  protected volatile int timeout = 10000;

  /**
   * Enqueues a new Request.
   */
  public void enqueue(NamedValue.RequestUrl request) {
    request.buildUrl();

    synchronized (queue) {
      queue.addElement(request);
      queue.notifyAll();
    }

  }

  /**
   * Instanciates the workers, and starts their associated Thread.
   */
  private void initWorkers(int size, String name) {
    if (size <= 0) {
      size = defaultSize; //defaults to one.
    }

    this.name = name;
    properties = new Hashtable();

    workers = new QueueWorker[size];
    int len = workers.length;

    boolean stop = stopped;

    synchronized (workers) {
      for (int i = 0; i < len; i++) {
        QueueWorker w = createWorker();
        WorkerThread worker = new WorkerThread(w, name + '-' + (++threadCounter));
        worker.applyDaemon(false);
        w.handler = worker;
        workers[i] = w;
        worker.start();
      }
    }
  }

  /**
   * Creates the Worker instances. This method must be implemented by subclasses.
   */
  public abstract QueueWorker createWorker();

  public final void restart() {
    synchronized (workers) {
      for (int i = 0; i < workers.length; i++) {
        workers[i].stop();

        WorkerThread stopper = new WorkerThread(new Runner(workers[i]));
        stopper.applyDaemon(false);
        stopper.start();

        workers[i].handler.interrupt();

        boolean stop = stopped;

        {
          QueueWorker w = createWorker();
          WorkerThread worker = new WorkerThread(w, name + '-' + (++threadCounter));
          worker.applyDaemon(false);
          w.handler = worker;
          workers[i] = w;
          worker.start();
        }
      }
    }
  }

  /**
   * Runner used to stop the threads.
   */
  final class Runner implements Runnable {
    private QueueWorker worker;
    private ThreadPool outer = ThreadPool.this;
    Runner(QueueWorker worker) {
      this.worker = worker;
    }
    @Override
    public final void run() {
      if (worker != null) {
        worker.shutdown();
      }
    }
  }

  /**
   * Creates the pool and starts a single worker.
   */
  public ThreadPool(String name, int priority) {
    this.priority = priority;
    started = false;
    initWorkers(defaultSize, name);
  }

  public abstract void reset();

  /**
   * Puts a property value.
   */
  public final void putProperty(String key, String value) {
    properties.put(key, value);
  }
}
