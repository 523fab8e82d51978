/*
 * Checks Preference through fresh instances on the Robolectric application context, so values must
 * outlive the instance; time stamps are bracketed by wall-clock reads taken before and after each
 * set call.
 */
package com.ixraro.phoneboost.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void lastMemoryIsKept() {
		new Preference(context).setLastConsumedMemory(123456789L);
		assertEquals(123456789, new Preference(context).getLastMemory());
	}

	@Test
	public void timeStampsAndTheirDifferences() {
		Preference preference = new Preference(context);
		long before = System.currentTimeMillis();
		// The argument 1 stores the current time, as the bracket shows; 0 below stores 0 instead.
		preference.setLastTimeMemory(1);
		preference.setLastTimeCache();
		long after = System.currentTimeMillis();
		assertBetween(before, after, preference.getLastTimeMemory());
		assertBetween(before, after, preference.getLastTimeCache());
		assertBetween(0, System.currentTimeMillis() - before, preference.getDifferenceTimeMemory());
		assertBetween(0, System.currentTimeMillis() - before, preference.getDifferenceTimeCache());

		preference.setLastTimeMemory(0);
		assertEquals(0, preference.getLastTimeMemory());
		before = System.currentTimeMillis();
		// With 0 stored, the difference is the current time itself, so it falls between two clock
		// reads taken around the call.
		assertBetween(before, System.currentTimeMillis(), preference.getDifferenceTimeMemory());
	}

	private static void assertBetween(long low, long high, long value) {
		assertTrue(low + " <= " + value + " <= " + high, low <= value && value <= high);
	}
}
