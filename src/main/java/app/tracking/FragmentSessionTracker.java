/*
 * Times how long each fragment class spends between m1 and j1 and reports the span as a "session"
 * log record. m1 stamps the current time per class, and j1 turns it into elapsed milliseconds,
 * zeroes the entry and sends the class name with the time.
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

        // Zeroing makes a second j1 without a new m1 stop at the zero check above, so each span is
        // reported only once.
        startTimes.put(f.getClass(), 0L);

        JSONObject ali = new JSONObject();
        UtilsJson.JsonSerialization(ali, "name", f.getClass().getName());
        UtilsJson.JsonSerialization(ali, "time", time);

        UtilsLog.aliveLog("session", ali);
        UtilsLog.send();
    }
}
