/*
 * Makes threads named by a counter, so the first is flutter-worker-0, then flutter-worker-1.
 */
package workers;

import java.util.concurrent.ThreadFactory;

/**
 * Names the loader's threads in the order they are made.
 */
public final class WorkerThreadFactory implements ThreadFactory {

    public int threadCount;

    @Override
    public Thread newThread(Runnable runnable) {
        // Post-increment: the name uses the current count, then the count moves on.
        return new Thread(runnable, "flutter-worker-" + threadCount++);
    }
}
