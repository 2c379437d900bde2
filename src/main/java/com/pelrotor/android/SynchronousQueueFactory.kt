/*
 * Returns a new zero-capacity SynchronousQueue on every call, where each put waits for a matching
 * take.
 */
package com.pelrotor.android

import java.util.concurrent.SynchronousQueue

internal object SynchronousQueueFactory : () -> SynchronousQueue<Any> {
  override fun invoke(): SynchronousQueue<Any> = SynchronousQueue()
}
