/*
 * Gives background work its own fixed thread name so it is easy to tell apart.
 */
package threads;

/**
 * A named thread for work that must stay off the main thread, such as queries.
 */
public final class BackgroundThread extends Thread {

    public BackgroundThread(Runnable runnable) {
        super(runnable, "BackgroundThread");
    }
}
