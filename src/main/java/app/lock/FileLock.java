/*
 * Two-level lock: a ReentrantLock shared per absolute lock-file path orders threads in this
 * process. When lock(true) is called, an OS file lock on "<name>.lck" also orders other processes.
 * Each lock call must be paired with unlock on the same thread, and unlock releases the file lock
 * by closing its channel before releasing the thread lock.
 */
package app.lock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class FileLock {
   public final Lock threadLock;
   public final File lockFile;
   public final boolean exclusive;
   public FileChannel channel;
   // one in-process lock per lock file path, shared by all instances
   public static final HashMap locks = new HashMap();

   public FileLock(String name, File directory, boolean exclusive) {
      this.exclusive = exclusive;
      // Example: name "db" in directory /x gives the lock file /x/db.lck.
      this.lockFile = new File(directory, name.concat(".lck"));
      String path = this.lockFile.getAbsolutePath();
      HashMap lockMap = locks;
      // The map lock ensures that two instances for the same path get the same ReentrantLock.
      synchronized(lockMap) {
         Lock lock = (Lock)lockMap.get(path);
         if (lock == null) {
            lock = new ReentrantLock();
            lockMap.put(path, lock);
         }

         this.threadLock = lock;
      }
   }

   public final void lock(boolean exclusive) {
      this.threadLock.lock();
      // the file lock is only taken on request; failure leaves no channel
      if (exclusive) {
         FileChannel lockedChannel;
         try {
            File parent = this.lockFile.getParentFile();
            if (parent != null) {
               parent.mkdirs();
            }

            // Opening the stream creates or truncates the file, and lock() blocks until no other
            // process holds it.
            FileChannel fileChannel = (new FileOutputStream(this.lockFile)).getChannel();
            fileChannel.lock();
            lockedChannel = fileChannel;
         } catch (IOException e) {
            lockedChannel = null;
         }

         this.channel = lockedChannel;
      }

   }

   public final void unlock() {
      try {
         FileChannel fileChannel = this.channel;
         if (fileChannel != null) {
            fileChannel.close();
         }
      } catch (IOException e) {
      }

      // Reached even when closing fails, because that IOException is swallowed; the ReentrantLock
      // throws if the calling thread does not hold it.
      this.threadLock.unlock();
   }
}
