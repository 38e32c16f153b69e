/*
 * Runs a timed task: onStarted and onLoading at once, then onLoaded on the main thread once the
 * given time in milliseconds has passed.
 */
package app.photo.core.module.task;

import android.os.Handler;
import android.os.Looper;

public class TaskRunner {

    public static void start(int time, Callback callback) {
        callback.onStarted();
        callback.onLoading();
        new Handler(Looper.getMainLooper()).postDelayed(callback::onLoaded, time);
    }

    public interface Callback {
        void onStarted();

        void onCancelled();

        void onLoading();

        void onLoaded();
    }
}
