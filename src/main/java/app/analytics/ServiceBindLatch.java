/*
 * Lets a caller wait for one service binding. The latch opens when the service connects, with its
 * binder stored, or on a null binding.
 */
package app.analytics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

public final class ServiceBindLatch implements ServiceConnection {
    public final CountDownLatch latch = new CountDownLatch(1);
    public IBinder binder;

    @Override
    public final void onServiceConnected(ComponentName name, IBinder serviceBinder) {
        binder = serviceBinder;
        latch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public final void onNullBinding(ComponentName name) {
        // Opening the latch here leaves binder null for any waiter.
        latch.countDown();
    }
}
