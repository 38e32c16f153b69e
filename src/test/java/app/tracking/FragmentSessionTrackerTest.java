/*
 * Checks that the tracker AppContext registers logs one session record, with the fragment's class
 * name and a positive time, when a resumed fragment pauses, and that a repeated pause logs nothing
 * more.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.photo.core.manager.AppContext;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FragmentSessionTrackerTest {

    /**
     * Returns a view so the fragment has a real view in the activity's content.
     */
    public static class TimedFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    @Test
    public void fragmentResumeToPauseIsReportedOnce() throws Exception {
        // setup drives the activity from create through resume, and onActivityCreated registers
        // the tracker with its fragment manager.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TimedFragment fragment = new TimedFragment();
        // commitNow moves the fragment to the activity's resumed state at once.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The short sleep makes the measured time above zero.
        Thread.sleep(5);
        controller.pause();

        List<ShadowLog.LogItem> records = ShadowLog.getLogsForTag("session");
        assertEquals(1, records.size());
        JSONObject record = new JSONObject(records.get(0).msg);
        assertEquals(TimedFragment.class.getName(), record.getString("name"));
        assertTrue(record.getLong("time") > 0);

        FragmentSessionTracker tracker = (FragmentSessionTracker) AppContext.getFactory().createInstance(SessionTracker.class);
        // A second pause with no resume in between must not add a record.
        tracker.onFragmentPaused(controller.get().getSupportFragmentManager(), fragment);
        assertEquals(1, ShadowLog.getLogsForTag("session").size());
    }
}
