/*
 * Tests that StringSourceImpl first returns a numeric placeholder and, once its delay passes on
 * the main looper, stores the service text and notifies listeners once.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.photo.app.R;

import app.photo.core.manager.AppContext;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringSourceTest {

    @Test
    public void nextValueGivesPlaceholderThenServiceText() {
        StringSourceImpl source = (StringSourceImpl) AppContext.getFactory().createInstance(StringSource.class);
        AtomicInteger changes = new AtomicInteger();
        source.addListener(changes::incrementAndGet);

        int placeholder = Integer.parseInt(source.nextValue(500));
        assertTrue(placeholder >= 2 && placeholder <= 6);
        // Robolectric's paused main looper runs nothing until idled; 499 ms falls just short of
        // the 500 ms delay, so no listener has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, changes.get());

        // The last millisecond reaches 500 ms and the delayed update runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(AppContext.getApplication().getString(R.string.service_text), source.lastText);
        assertEquals(1, changes.get());
    }
}
