/*
 * Checks JniMonitor. Its read, fRead and transform locks hand out a write, read or null stamp
 * depending on the reentry lock level, and its stamps unlock after running the work given to them.
 * The reentry level is static, so the first test saves it and restores it in finally.
 */
package com.talromex.magik.commons.util;

import static com.talromex.magik.commons.util.JniMonitor.LockLevel.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.util.JniMonitor.LockLevel;
import com.talromex.magik.commons.util.JniMonitor.Stamp;

import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

// A stamp left locked makes the next write lock wait for ever
@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class JniMonitorTest
{
	private static String lockTaken(Supplier<Stamp> lock)
	{
		// Takes the lock and unlocks it at once, so that no later write lock waits, then returns
		// the class name of the stamp.
		Stamp stamp = lock.get();
		stamp.unlock();
		return stamp.getClass().getSimpleName();
	}

	@Test
	void takesTheLockThatTheLockLevelCallsFor()
	{
		// setReentry returns the level it replaces, which is kept here so it can be restored at
		// the end.
		LockLevel previous = JniMonitor.setReentry(NONE);
		try
		{
			// lock level, then the stamps of readLock, fReadLock and transformLock
			Object[][] cases = {
				{ NONE, "WriteStamp", "WriteStamp", "WriteStamp" },
				{ TRANSFORM, "WriteStamp", "WriteStamp", "NullStamp" },
				{ READ, "ReadStamp", "WriteStamp", "NullStamp" },
				{ FREAD, "ReadStamp", "ReadStamp", "NullStamp" },
			};
			// At NONE every lock is a write. At TRANSFORM the transform lock takes nothing. At
			// READ readLock becomes a read, and at FREAD fReadLock does too.
			for (Object[] c : cases)
			{
				JniMonitor.setReentry((LockLevel) c[0]);
				assertEquals(c[1], lockTaken(JniMonitor::readLock), c[0] + " read");
				assertEquals(c[2], lockTaken(JniMonitor::fReadLock), c[0] + " fRead");
				assertEquals(c[3], lockTaken(JniMonitor::transformLock), c[0] + " transform");
			}
			assertEquals("WriteStamp", lockTaken(JniMonitor::writeLock));
			// setReentry(null) leaves the level unchanged and returns it, READ here.
			assertSame(FREAD, JniMonitor.setReentry(READ));
			assertSame(READ, JniMonitor.setReentry(null));
			assertSame(READ, JniMonitor.setReentry(READ));
		}
		finally
		{
			JniMonitor.setReentry(previous);
		}
	}

	@Test
	void stampsUnlockOnceTheirWorkIsDone()
	{
		String[] seen = new String[1];
		// execute runs the consumer with the given value, function returns its result, and an
		// exception thrown by the work passes out to the caller.
		JniMonitor.writeLock().execute(value -> seen[0] = value, "done");
		assertEquals("done", seen[0]);
		assertEquals("result", JniMonitor.writeLock().function(nothing -> "result"));
		assertThrows(IllegalStateException.class, () -> JniMonitor.writeLock().execute(nothing -> {
			throw new IllegalStateException();
		}));
		JniMonitor.readLock().execute(nothing -> {});
		// Taking a write lock after the failing execute and the read lock shows that each of those
		// stamps was unlocked.
		JniMonitor.writeLock().unlock();
	}
}
