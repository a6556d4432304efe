/*
 * Wraps the platform default thread factory and names each new thread with the prefix, a hyphen
 * and a counter that starts at 1.
 */
package app.http.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
  private final String prefix;
  private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  private final AtomicInteger threadCount = new AtomicInteger(1);

  public NamedThreadFactory(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread t = defaultFactory.newThread(r);
    // getAndIncrement keeps numbers unique under concurrent calls, giving names such as "io-1" and
    // then "io-2".
    t.setName(prefix + "-" + threadCount.getAndIncrement());
    return t;
  }
}
