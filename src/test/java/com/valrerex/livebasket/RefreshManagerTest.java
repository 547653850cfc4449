package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The periodic refresh engine every tab uses: one manager thread, one executant thread at a time. */
public class RefreshManagerTest extends AppTestBase {

	/** A runnable that counts its starts and runs until interrupted. */
	private static Runnable untilInterrupted(AtomicInteger starts, CountDownLatch ended) {
		return () -> {
			starts.incrementAndGet();
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				ended.countDown();
			}
		};
	}

	@Test
	public void managerStartsOnceAndStopsOnPause() throws Exception {
		AtomicInteger starts = new AtomicInteger();
		CountDownLatch ended = new CountDownLatch(1);
		RefreshManager refresh = new RefreshManager(untilInterrupted(starts, ended), () -> { });

		refresh.changeStatus(true);
		refresh.startThreadManager();
		assertTrue(refresh.isThreadManagerAlive());
		assertTrue(refresh.isActif());

		refresh.changeStatus(false);
		assertTrue(ended.await(5, TimeUnit.SECONDS));
		assertFalse(refresh.isThreadManagerAlive());
		assertFalse(refresh.isActif());
		assertEquals(1, starts.get());
	}

	@Test
	public void restartingTheExecutantInterruptsThePreviousRun() throws Exception {
		AtomicInteger starts = new AtomicInteger();
		CountDownLatch ended = new CountDownLatch(2);
		RefreshManager refresh = new RefreshManager(() -> { }, untilInterrupted(starts, ended));

		refresh.startThreadExecutant();
		refresh.startThreadExecutant();
		assertTrue(refresh.isExecuteCarryingThread());
		refresh.stopManager();
		assertTrue(ended.await(5, TimeUnit.SECONDS));
		assertFalse(refresh.isExecuteCarryingThread());
	}
}
