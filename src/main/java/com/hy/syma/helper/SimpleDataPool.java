/*
 * Recycles objects through a concurrent queue prefilled with initialSize factory products.
 * borrowObject takes a queued object, or makes a new one when the queue is empty. returnObject
 * queues an object again unless maxSize are already waiting. Only idle objects are counted, so any
 * number can be borrowed at once.
 */
package com.hy.syma.helper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

public class SimpleDataPool<T> {
    private final Queue<T> availableObjects;
    private final Supplier<T> objectFactory;

    private final int maxSize;
    /**
     * Stored and returned by getDateSize only; the pool's own logic never reads it.
     */
    private int dateSize;
    public int getDateSize() {
        return dateSize;
    }

    public SimpleDataPool(Supplier<T> objectFactory, int initialSize, int maxSize, int dateSize) {
        // maxSize must be positive and initialSize must lie in 0..maxSize, so initialSize 5 with
        // maxSize 3 is rejected.
        if (objectFactory == null || initialSize < 0 || maxSize <= 0 || initialSize > maxSize) {
            throw new IllegalArgumentException("Invalid parameters for Object Pool");
        }

        this.availableObjects = new ConcurrentLinkedQueue<>();
        this.objectFactory = objectFactory;
        this.maxSize = maxSize;
        this.dateSize = dateSize;

        for (int i = 0; i < initialSize; i++) {
            availableObjects.add(objectFactory.get());
        }
    }

    public T borrowObject() {
        // 尝试获取可用对象
        T object = availableObjects.poll();
        if (object != null) {
            return object;
        }

        // 没有可用对象，创建新对象
        return objectFactory.get();
    }

    public void returnObject(T object) {
        // Null is ignored; with maxSize 2 and two objects already idle, a third returned object is
        // dropped.
        if (object == null) {
            return;
        }

        // 检查池中对象数量是否超过最大限制，超过则丢弃对象
        if (availableObjects.size() < maxSize) {
            availableObjects.offer(object);
        }
    }

    // 获取池中可用对象数量
    public int getAvailableCount() {
        return availableObjects.size();
    }

    // 清空所有对象
    public void clear() {
        availableObjects.clear();
    }
}
