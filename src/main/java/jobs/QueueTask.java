package jobs;

import app.core.StateHolder;

import callback.ResourceFactory;

import java.util.Queue;

/** kind 5: fills a resource pool (a StateHolder of kind 23) with count new resources from the factory. */
public final class QueueTask implements Runnable {
    public final StateHolder pool;
    public final int count;
    public final ResourceFactory factory;
    public final int kind;

    /**
     * A count of zero or less adds nothing.
     */
    public QueueTask(StateHolder pool, int count, ResourceFactory factory, int kind) {
        this.pool = pool;
        this.count = count;
        this.factory = factory;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Each resource is created outside the lock. Only the add holds the pool's monitor, so
        // slow creation does not block others that lock the pool.
        for (int i = 0; i < count; i++) {
            Object resource = factory.create();
            synchronized (pool) {
                ((Queue) pool.first).add(resource);
            }
        }
    }
}
