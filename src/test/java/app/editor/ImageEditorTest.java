/*
 * Robolectric tests of the image editor taken from the app factory. A listener appends callback
 * names to events and result bitmaps to results, and helpers build solid bitmaps and PNG files.
 * awaitResults waits for background loads, and lastRecord reads the newest log line for a tag as a
 * JSON record. The tests cover sampled loading and saving, undo and redo history, clearing,
 * listener notification and the edit menu's tools.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.photo.app.R;
import com.photo.app.bean.ImageMenuItem;

import app.photo.core.manager.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

    /**
     * The cast works because the factory builds an ImageEditorImpl for ImageEditor.class.
     */
    public final ImageEditorImpl editor = (ImageEditorImpl) AppContext.getFactory().createInstance(ImageEditor.class);
    public final List<String> events = new ArrayList<>();
    public final List<Bitmap> results = new ArrayList<>();

    /**
     * Records every callback except onResultChanged as a string in events, so the tests can
     * compare call order, while result bitmaps go to results.
     */
    public final EditorListener listener = new EditorListener() {
        @Override
        public void onPreviewUpdated(Bitmap preview, int index) {
            events.add("preview " + index);
        }

        @Override
        public void onSliderChanged(float value) {
            events.add("slider " + value);
        }

        @Override
        public void onEditStarted() {
            events.add("started");
        }

        @Override
        public void onEditFinished() {
            events.add("finished");
        }

        @Override
        public void onResultChanged(Bitmap bitmap) {
            results.add(bitmap);
        }
    };

    public static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Named by size, so each size gets its own file in the cache folder; the PNG is solid blue.
     */
    public static String pngFile(int width, int height) throws Exception {
        File file = new File(AppContext.getApplication().getCacheDir(), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(width, height, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    // Lets the thread pool's worker finish, then runs its onComplete on the main looper.
    public void awaitResults(int count) throws Exception {
        // At most 200 rounds of 20 ms, about four seconds, and the loop leaves early once count
        // results have arrived; the equality check then fails on a timeout or if more results
        // arrived.
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    /**
     * Expects messages of the form event name, a space, then JSON; for event load and a message
     * starting "load {", it parses from index 5.
     */
    public static JSONObject lastRecord(String tag, String event) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.startsWith(event + " "));
        return new JSONObject(msg.substring(event.length() + 1));
    }

    @Test
    public void loadImageDecodesScreenSizedSample() throws Exception {
        editor.addListener(listener);
        // The later checks expect one result and one saved path, so this call with an empty path
        // must add neither.
        editor.loadImage("", true);

        // The default screen is 320x470, so 1400x2000 is sampled by 4.
        String path = pngFile(1400, 2000);
        // Sample 4: 1400/8 = 175 is below the width 320 and 2000/8 = 250 is below 470, so doubling
        // stops, giving 1400/4 = 350 by 2000/4 = 500.
        editor.loadImage(path, true);
        awaitResults(1);
        assertEquals(350, results.get(0).getWidth());
        assertEquals(500, results.get(0).getHeight());
        assertEquals(1, editor.savedPaths.size());
        JSONObject record = lastRecord("image", "load");
        assertEquals(4, record.getInt("inSampleSize"));
        assertEquals(350, record.getInt("width"));
        assertEquals(500, record.getInt("height"));
        assertTrue(record.has("size"));

        // The smaller sample doubles 4 to 8, so the width drops to 1400/8 = 175, and the load is
        // saved again.
        editor.loadSmallerSample(path, true);
        awaitResults(2);
        assertEquals(8, lastRecord("image", "load_smaller").getInt("inSampleSize"));
        assertEquals(175, results.get(1).getWidth());
        assertEquals(2, editor.savedPaths.size());
    }

    @Test
    public void smallImageLoadsWholeAndWithoutFlagIsNotSaved() throws Exception {
        editor.addListener(listener);
        // 200x100 is already below 320x470, so the first halving fails and the sample stays 1;
        // passing false leaves savedPaths empty.
        editor.loadImage(pngFile(200, 100), false);
        awaitResults(1);
        assertEquals(200, results.get(0).getWidth());
        assertEquals(1, lastRecord("image", "load").getInt("inSampleSize"));
        assertTrue(editor.savedPaths.isEmpty());
    }

    @Test
    public void undoAndRedoGiveBackSavedImages() {
        editor.addListener(listener);
        editor.setBitmap(bitmap(10, 10, Color.RED), true);
        editor.setBitmap(bitmap(20, 20, Color.GREEN), true);
        assertEquals(2, results.size());
        assertTrue(editor.hasPrevious());
        assertFalse(editor.hasNext());

        // Undo notifies the restored bitmap as a third result; at the oldest entry a second undo
        // adds none, as the size of 3 shows.
        editor.undo();
        assertEquals(10, editor.getCurrentBitmap().getWidth());
        assertEquals(Color.RED, editor.getCurrentBitmap().getPixel(5, 5));
        assertEquals(editor.getCurrentBitmap(), results.get(2));
        assertFalse(editor.hasPrevious());
        editor.undo();
        assertEquals(3, results.size());

        editor.redo();
        assertEquals(20, editor.getCurrentBitmap().getWidth());
        assertEquals(Color.GREEN, editor.getCurrentBitmap().getPixel(5, 5));
        assertFalse(editor.hasNext());
    }

    @Test
    public void clearImageLeavesNothingToUndo() {
        editor.setBitmap(bitmap(10, 10, Color.RED), true);
        editor.setBitmap(bitmap(20, 20, Color.GREEN), true);
        editor.clearImage();
        assertNull(editor.getCurrentBitmap());
        assertFalse(editor.hasPrevious());
        assertFalse(editor.hasNext());

        // An image shown without history stays after undo.
        Bitmap shown = bitmap(5, 5, Color.BLUE);
        // Shown with false, the bitmap enters no history, so undo has nothing to return to and
        // keeps the same object.
        editor.setBitmap(shown, false);
        editor.undo();
        assertSame(shown, editor.getCurrentBitmap());
    }

    @Test
    public void notifyMethodsReachListeners() {
        editor.addListener(listener);
        Bitmap bitmap = bitmap(4, 4, Color.RED);
        editor.notifyPreviewUpdated(bitmap, 3);
        editor.notifySliderChanged(0.5f);
        editor.notifyEditStarted();
        editor.notifyEditFinished();
        editor.notifyResultChanged(bitmap);
        bitmap.recycle();
        // A recycled bitmap and null reach no listener, so results holds only the first bitmap.
        editor.notifyResultChanged(bitmap);
        editor.notifyResultChanged(null);
        assertEquals(List.of("preview 3", "slider 0.5", "started", "finished"), events);
        assertEquals(List.of(bitmap), results);
    }

    @Test
    public void onEditStartedGivesTheTenTools() {
        List<ImageMenuItem> items = editor.onEditStarted();
        // Tool types in menu order; only the first and last items' icons and texts are checked.
        int[] types = {12, 1, 8, 4, 7, 9, 2, 3, 10, 6};
        assertEquals(types.length, items.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], items.get(i).type);
        }
        assertEquals(R.drawable.edit_icon_portrait, items.get(0).icon);
        assertEquals("Bokeh", AppContext.getApplication().getString(items.get(0).text));
        assertEquals(R.drawable.edit_icon_text, items.get(9).icon);
        assertEquals("Text", AppContext.getApplication().getString(items.get(9).text));
    }
}
