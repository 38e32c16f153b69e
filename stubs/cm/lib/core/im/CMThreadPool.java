/*
 * Stand-in for the cm.lib library: the ICMThreadPool that CMLibFactory hands out.
 */
package cm.lib.core.im;

import android.os.Handler;
import android.os.Looper;

import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CMThreadPool implements ICMThreadPool {

    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void run(ICMThreadPoolListener listener) {
        executor.execute(() -> {
            listener.onRun();
            handler.post(listener::onComplete);
        });
    }
}
