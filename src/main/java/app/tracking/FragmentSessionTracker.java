/*
 * Times how long each fragment class spends between onFragmentResumed and onFragmentPaused and
 * reports the span as a "session" log record. onFragmentResumed stamps the current time per class,
 * and onFragmentPaused turns it into elapsed milliseconds, zeroes the entry and sends the class
 * name with the time.
 */
package app.tracking;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FragmentSessionTracker extends FragmentManager.FragmentLifecycleCallbacks implements SessionTracker {

    /**
     * Keyed by class, so two live instances of one fragment class share and overwrite one entry.
     */
    public Map<Class, Long> startTimes = new HashMap<>();

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        startTimes.put(f.getClass(), System.currentTimeMillis());
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);

        Log.d(FragmentSessionTracker.class.getSimpleName(), "onFragmentPaused: ");

        Long start = startTimes.get(f.getClass());

        if (start == null || start == 0) return;

        long time = System.currentTimeMillis() - start;

        if (time <= 0) return;

        // Zeroing makes a second onFragmentPaused without a new onFragmentResumed stop at the zero
        // check above, so each span is reported only once.
        startTimes.put(f.getClass(), 0L);

        JSONObject data = new JSONObject();
        UtilsJson.JsonSerialization(data, "name", f.getClass().getName());
        UtilsJson.JsonSerialization(data, "time", time);

        UtilsLog.aliveLog("session", data);
        UtilsLog.send();
    }
}
