package com.talromex.magik.commons.runtime;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An interface implemented by Magik concrete proxies
 * thus allowing them to be associated with a queue to
 * prevent concurrent access to their fields; the lock 
 * will be null if the object is not shared between threads;
 * it is created when an object is assigned to a global.
 * It may not be concurrent, therefore queue only contains
 * one element.
 *
 */
 
public interface MagikQueueHolder {
    /**
     * Per the type comment, this is null until the object is assigned to a global, so callers must
     * handle null.
     */
    ReentrantLock getLock();
    void setLock(ReentrantLock lock);
    BlockingQueue<Object> getQueue();
    void setQueue(BlockingQueue<Object> queue);
}
