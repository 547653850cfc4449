/*
 * Checks that starting the executant a second time interrupts the running turn, and that
 * stopManager interrupts the next one and leaves none running.
 */
package com.valrerex.livebasket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The periodic refresh engine every tab uses: one executant thread at a time. */
public class RefreshManagerTest extends AppTestBase {

	@Test
	public void relancerLExecutantInterromptLeTourPrecedent() throws Exception {
		// Count 2: the restart interrupts the first sleep and stopManager the second.
		CountDownLatch finis = new CountDownLatch(2);
		RefreshManager refresh = new RefreshManager(() -> { }, () -> {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				finis.countDown();
			}
		});

		refresh.startThreadExecutant();
		refresh.startThreadExecutant();
		assertTrue(refresh.isExecuteCarryingThread());
		refresh.stopManager();
		assertTrue(finis.await(5, TimeUnit.SECONDS));
		assertFalse(refresh.isExecuteCarryingThread());
	}
}
