/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    // One background thread: queued calls run in order
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "lorvatec-pool");
        t.setDaemon(true);
        return t;
    });

    public static void executor(Runnable task) {
        POOL.execute(task);
    }

    public static void allService(Runnable task) {
        POOL.execute(task);
    }

    // Queued tasks still run; new ones are refused
    public static void stop() {
        POOL.shutdown();
    }
}
