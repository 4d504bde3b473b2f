/*
 * Runs tasks on one shared thread pool reached through getInstance. The expected order is
 * submitInitTask for each task, then shutdown, which records the start time and stops new work.
 * Last comes awaitCompletion, which waits for the queued tasks. A shut-down pool cannot restart
 * and the instance never changes, so later submissions fail for the rest of the process.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 安全检测线程池管理类
 */

public class SafetyCheckExecutor {

    private final ExecutorService executorService;
    private long startTime;


    public static SafetyCheckExecutor getInstance() {
        return Holder.getInstance();
    }

    /**
     * Returns whether the pool terminated within the timeout. Called before shutdown, it waits the
     * full time and returns false; an interrupt also gives false.
     */
    public boolean awaitCompletion(long timeout, TimeUnit unit){
        boolean checkFinish = true;
        try {
            checkFinish = executorService.awaitTermination(timeout, unit);
        } catch (InterruptedException e) {
            checkFinish = false;
            e.printStackTrace();
        }
        String stateMsg = "isAllRunFinish: " + checkFinish + "\t" + (System.currentTimeMillis() - startTime);
        return checkFinish;
    }

    public void shutdown(){
        startTime = System.currentTimeMillis();
        executorService.shutdown();
    }

    /***
     * 提交任务,线程池已终止时抛出异常
     */
    public SafetyCheckExecutor submitInitTask(Runnable runnable){
        // Only a fully terminated pool is refused here. After shutdown but before termination,
        // submit is rejected by AbortPolicy with RejectedExecutionException.
        if (executorService.isTerminated()){
            throw new IllegalArgumentException("submitInitTask isTerminated");
        }
        executorService.submit(runnable);
        return this;
    }

    public static class Holder {
        /**
         * Created when Holder is first used, on the first getInstance call; class initialisation
         * makes this single creation thread-safe.
         */
        private static final SafetyCheckExecutor INSTANCE = new SafetyCheckExecutor();

        private Holder() {
        }

        public static SafetyCheckExecutor getInstance() {
            return INSTANCE;
        }
    }

    private SafetyCheckExecutor() {
        ThreadFactory poolThreadFactory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                int count = threadCounter.getAndIncrement();
                String stateMsg = "newThread: " + count;
                return new Thread(runnable, "SafetyCheck #" + count);
            }
        };

        // With an unbounded queue, the pool never grows past its 4 core threads, because extra
        // threads start only when the queue is full.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(4, 10, 200L,
                TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), poolThreadFactory, new ThreadPoolExecutor.AbortPolicy());

        // Idle core threads also end after 200 ms, so an idle pool holds no threads.
        poolExecutor.allowCoreThreadTimeOut(true);
        executorService = poolExecutor;
    }
}
