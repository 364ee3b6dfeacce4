/*
 * Runs submitted work on one shared cached thread pool that is created with the first getInstance
 * call; the pool adds threads as needed and reuses idle ones.
 */
package com.hy.syma.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManagerHelper {
    private static ThreadManagerHelper threadManagerHelper;
    private ExecutorService threadPool;

    public static ThreadManagerHelper getInstance(){
        if (null == threadManagerHelper){
            threadManagerHelper = new ThreadManagerHelper();
        }
        return threadManagerHelper;
    }

    public ThreadManagerHelper(){
        threadPool = Executors.newCachedThreadPool();
    }

    /**
     * The pool calls the Thread's run method; the Thread itself is never started.
     */
    public void sumbit(Thread thread){
        threadPool.submit(thread);
    }

    public void shutdownNow(){
        threadPool.shutdownNow();
    }
}
