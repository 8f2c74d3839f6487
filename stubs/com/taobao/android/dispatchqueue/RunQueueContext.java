/*
 * Stand-in for the dispatch-queue library's run context: with a queue, run(..) hands the task to
 * that queue; without one (no-arg constructor), run(..) runs the task at once on the calling thread.
 */
package com.taobao.android.dispatchqueue;

public class RunQueueContext {

    private final DispatchQueue queue;

    public RunQueueContext() {
        this(null);
    }

    public RunQueueContext(DispatchQueue queue) {
        this.queue = queue;
    }

    public void run(Runnable task) {
        if (queue != null) {
            queue.async(task);
        } else {
            task.run();
        }
    }
}
