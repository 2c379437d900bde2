package com.pelrotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.util.concurrent.SynchronousQueue;

import org.junit.Test;

public class SynchronousQueueFactoryTest {
    @Test
    public void eachCallGivesANewZeroCapacityQueue() {
        SynchronousQueue<Object> first = SynchronousQueueFactory.INSTANCE.invoke();
        SynchronousQueue<Object> second = SynchronousQueueFactory.INSTANCE.invoke();
        // Each call must give a fresh queue, never a shared one.
        assertNotSame(first, second);
        assertEquals(0, first.remainingCapacity());
        // A SynchronousQueue accepts an offer only while a taker waits; none does here.
        assertFalse("nothing is held without a taker", first.offer("x"));
    }
}
