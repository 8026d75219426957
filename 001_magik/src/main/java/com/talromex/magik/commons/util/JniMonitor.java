/*
 * Guards native calls with one shared StampedLock whose strength depends on a global lock level.
 * Callers take a Stamp and either unlock it themselves or hand work to execute or function, which
 * release it in a finally block. At READ and FREAD, readLock is shared; fReadLock is shared only
 * at FREAD. Otherwise both fall back to the exclusive write lock. transformLock takes the write
 * lock only at NONE and otherwise returns a stamp that holds nothing.
 */
package com.talromex.magik.commons.util;

import java.util.concurrent.locks.StampedLock;
import java.util.function.Consumer;
import java.util.function.Function;

public class JniMonitor
{
	  
        /**
         * StampedLock is not reentrant, so a thread that holds the write stamp and asks for any
         * lock again blocks on itself.
         */
        private static final StampedLock rwl = new StampedLock();
    
        public static abstract class Stamp
        {
            protected final long stamp;
            
            public Stamp(long stamp)
            {
                this.stamp = stamp;
            }
            
            public abstract void unlock();
            
            public void execute(Consumer<Void> fn)
            {
                execute(fn, null);
            }
            
            /**
             * Unlocks even when fn throws. Calling unlock again on a real stamp makes StampedLock
             * throw IllegalMonitorStateException, so a stamp is used once.
             */
            public <T> void execute(Consumer<T> fn, T value)
            {
                try
                {
                    fn.accept(value);
                }
                finally
                {
                    unlock();
                }
            }
            
            public <T> T function(Function<Void, T> fn)
            {
                try
                {
                    return fn.apply(null);
                }
                finally
                {
                    unlock();
                }
            }
        }
        
        private static class ReadStamp extends Stamp
        {
            public ReadStamp(long stamp)
            {
                super(stamp);
            }
            
            public void unlock()
            {
                readUnlock(stamp);
            }
        }
        
        private static class WriteStamp extends Stamp
        {
            public WriteStamp(long stamp)
            {
                super(stamp);
            }
            
            public void unlock()
            {
                writeUnlock(stamp);
            }
        }
        
        private static class NullStamp extends Stamp
        { 
            public NullStamp()
            {
                super(0);
            }
            
            public void unlock()
            {
 
            }
        }
        
        public static enum LockLevel
        {
                NONE, TRANSFORM, READ, FREAD
        }
        
        /**
         * Starts at READ: readLock shares, fReadLock takes the write lock and transformLock takes
         * none.
         */
        private static volatile LockLevel lockLevel = LockLevel.READ;
        
        public static LockLevel setReentry(LockLevel newReentry)
        {
            LockLevel oldReentry = lockLevel;
            // The level changes under the write lock, so it cannot switch while any read or write
            // stamp is held. Null or the current level returns it unchanged without locking.
            if(newReentry != null && oldReentry != newReentry)
            {
                Stamp stamp = writeLock();
                try
                {
                    lockLevel = newReentry;
                }
                finally
                {
                    stamp.unlock();
                }
            }
            return oldReentry;
        }

        
        public static Stamp transformLock()
        {
            if(lockLevel == LockLevel.NONE)
            {
                return writeLock();
            }
            return new NullStamp();
        }
        public static Stamp readLock()
        {
            if(lockLevel == LockLevel.READ || lockLevel == LockLevel.FREAD)
            {
                return new ReadStamp(rwl.readLock());
            }
            return writeLock();
        }
        private static void readUnlock(long stamp)
        {
            rwl.unlockRead(stamp);
        }
        
        public static Stamp fReadLock()
        {
            if(lockLevel == LockLevel.FREAD)
            {
                return readLock();
            }
            return writeLock();
        }

        public static Stamp writeLock()
        {
            return new WriteStamp(rwl.writeLock());
        }
        private static void writeUnlock(long stamp)
        {
            rwl.unlockWrite(stamp);
        }
}
