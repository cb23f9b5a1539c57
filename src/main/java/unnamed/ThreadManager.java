/*
 * Hands out one scheduled thread pool per requested size, created lazily under the class lock, so
 * callers asking for the same size share its threads and queue.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 后台线程池：同一大小共用一个池
 */
public final class ThreadManager {
    private static final Map<Integer, ScheduledExecutorService> POOLS = new HashMap<>();

    private ThreadManager() {
    }

    /**
     * Example: getPool(2) twice returns the same pool; once that pool is shut down, the next
     * getPool(2) builds and stores a fresh one. A negative size makes Executors throw
     * IllegalArgumentException.
     */
    public static synchronized ScheduledExecutorService getPool(int size) {
        ScheduledExecutorService pool = POOLS.get(size);
        if (pool == null || pool.isShutdown()) {
            pool = Executors.newScheduledThreadPool(size);
            POOLS.put(size, pool);
        }
        return pool;
    }
}
