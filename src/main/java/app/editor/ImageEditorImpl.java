/*
 * Keeps the image being edited plus a history of saved copies on disk, and notifies EditorListener
 * observers when the shown result changes. setBitmap with isNew writes the bitmap to a file and
 * appends its path as the newest history entry; undo and redo move currentIndex and mark the
 * bitmap stale, so getCurrentBitmap decodes the file at that index again. loadImage decodes a
 * screen-sized sample on the thread pool, and after an OutOfMemoryError loadSmallerSample retries
 * with a doubled sample size. The held bitmap is recycled whenever it is replaced.
 */
package app.editor;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserverIntelligence;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;
import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;
import cm.lib.utils.UtilsSize;

import com.photo.app.R;
import com.photo.app.bean.ImageMenuItem;

import app.photo.core.manager.AppContext;
import app.photo.core.util.BitmapSaver;
import app.photo.core.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class ImageEditorImpl extends CMObserverIntelligence<EditorListener> implements ImageEditor {

    /**
     * Older history states are kept only as files in savedPaths, not in memory.
     */
    public Bitmap currentBitmap = null;
    public List<ImageMenuItem> menuItems;
    // Set when the history index moved and the bitmap must be reloaded from savedPaths
    public boolean stale = false;
    /**
     * Shared by loadImage and loadSmallerSample: set from the screen size on load, doubled on each
     * out-of-memory retry, and reported in the load log.
     */
    public int sampleSize = 1;

    public final ICMThreadPool threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
    /**
     * Paths are appended in save order, and currentIndex picks the one being shown.
     */
    public List<String> savedPaths = new ArrayList<>();
    /**
     * Set to the last path after each save; undo and redo keep it between 0 and size-1.
     */
    public int currentIndex;

    public ImageEditorImpl() {
        initMenuItems();
    }

    @Override
    public Bitmap getCurrentBitmap() {
        // Reloads when the history index moved or the held bitmap is missing or recycled; the old
        // bitmap goes to BitmapUtils.recycle before the file at currentIndex is decoded.
        if (stale || currentBitmap == null || currentBitmap.isRecycled()) {
            BitmapUtils.recycle(currentBitmap);
            // With no saved path at currentIndex, returns null and leaves stale set, so the next
            // call tries to load again.
            if (savedPaths != null && currentIndex >= 0 && currentIndex < savedPaths.size() && savedPaths.get(currentIndex) != null) {
                currentBitmap = BitmapUtils.decode(savedPaths.get(currentIndex));
                stale = false;
            } else return null;
        }
        return currentBitmap;
    }


    @Override
    public void setBitmap(Bitmap bitmap, boolean isNew) {
        // Recycles the previous bitmap only when a different object comes in, so passing the
        // current bitmap again does not destroy it.
        if (currentBitmap != null && currentBitmap != bitmap && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            // With isNew, the bitmap is written to a file under a random UUID name and becomes the
            // newest history entry; if saving yields no path, the method returns before notifying
            // or storing it.
            if (isNew) {
                String path = BitmapSaver.save(UUID.randomUUID().toString(), bitmap);
                if (TextUtils.isEmpty(path)) return;
                savedPaths.add(path);
                currentIndex = savedPaths.size() - 1;
            }
            notifyResultChanged(bitmap);
            currentBitmap = bitmap;
        }
    }

    @Override
    public void loadImage(String path, boolean sample) {
        if (TextUtils.isEmpty(path)) return;
        // onRun decodes on the pool; onComplete hands the result to setBitmap with sample as its
        // isNew flag, so sample decides whether the loaded image is saved as a history entry.
        threadPool.run(new ICMThreadPoolListener() {

            // Written by onRun and read by onComplete; stays null when decoding failed.
            public Bitmap result;

            @Override
            public void onRun() {
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    currentBitmap.recycle();
                    currentBitmap = null;
                }
                int screenWidth = UtilsSize.getScreenWidth(AppContext.getApplication());
                int screenHeight = UtilsSize.getScreenHeight(AppContext.getApplication());
                // The sample size comes from the file and the screen's width and height, so a
                // large photo is decoded at reduced resolution.
                sampleSize = BitmapUtils.calculateInSampleSize(path, screenWidth, screenHeight);
                // On OutOfMemoryError result stays null, so this onComplete does nothing and the
                // retry reports its own result.
                try {
                    result = BitmapUtils.decodeSampled(path, sampleSize);
                } catch (OutOfMemoryError oom) {
                    // Retry with a doubled sample size
                    loadSmallerSample(path, sample);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (result != null) {
                    setBitmap(result, sample);
                    JSONObject data = new JSONObject();
                    UtilsJson.JsonSerialization(data, "inSampleSize", sampleSize);
                    UtilsJson.JsonSerialization(data, "width", result.getWidth());
                    UtilsJson.JsonSerialization(data, "height", result.getHeight());
                    // Size in megabytes: the allocation in bytes divided by 1024 twice, e.g.
                    // 8388608 bytes gives 8.0.
                    UtilsJson.JsonSerialization(data, "size", (float) result.getAllocationByteCount() / 1024 / 1024);
                    UtilsLog.log("image", "load", data);
                }
            }
        });
    }

    @Override
    public void clearImage() {
        // Empties the path list and resets currentIndex, so no step is left to undo.
        savedPaths.clear();
        currentIndex = 0;
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = null;
    }


    @Override
    public void undo() {
        // Steps back one entry and marks the bitmap stale so getCurrentBitmap decodes the older
        // file; listeners hear of it only if that gives a live bitmap, since notifyResultChanged
        // ignores null.
        if (hasPrevious()) {
            currentIndex--;
            stale = true;
            notifyResultChanged(getCurrentBitmap());
        }
    }

    @Override
    public void notifyEditFinished() {
        for (EditorListener listener : getListenerList()) {
            listener.onEditFinished();
        }
    }

    @Override
    public boolean hasNext() {
        // True while a later entry exists, e.g. with 3 paths and currentIndex 1, 1 < 2 gives true;
        // at index 2 it gives false.
        return currentIndex < savedPaths.size() - 1;
    }

    @Override
    public void notifyResultChanged(Bitmap out) {
        // Null or recycled bitmaps are never passed on, which covers a failed reload in undo or
        // redo.
        if (out != null && !out.isRecycled()) {
            for (EditorListener listener : getListenerList()) {
                listener.onResultChanged(out);
            }
        }
    }

    @Override
    public void notifyPreviewUpdated(Bitmap preview, int index) {
        for (EditorListener listener : getListenerList()) {
            listener.onPreviewUpdated(preview, index);
        }
    }

    @Override
    public List<ImageMenuItem> onEditStarted() {
        // Returns the list built in the constructor itself, not a copy, and notifies no listener.
        return menuItems;
    }

    /**
     * Called from the constructor, so the list exists before any onEditStarted call; items are
     * added in a fixed order.
     */
    public final void initMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new ImageMenuItem(12, R.drawable.edit_icon_portrait, R.string.bokeh));
        menuItems.add(new ImageMenuItem(1, R.drawable.edit_icon_filter, R.string.filters));
        menuItems.add(new ImageMenuItem(8, R.drawable.edit_icon_adjust, R.string.adjust));
        menuItems.add(new ImageMenuItem(4, R.drawable.edit_icon_crop, R.string.crop));
        menuItems.add(new ImageMenuItem(7, R.drawable.collage_icon_rotate, R.string.rotate));
        menuItems.add(new ImageMenuItem(9, R.drawable.edit_icon_mosaic, R.string.mosaic));
        menuItems.add(new ImageMenuItem(2, R.drawable.edit_icon_brush, R.string.paint));
        menuItems.add(new ImageMenuItem(3, R.drawable.edit_icon_sticker, R.string.sticker));
        menuItems.add(new ImageMenuItem(10, R.drawable.icon_sticker_edit, R.string.frame));
        menuItems.add(new ImageMenuItem(6, R.drawable.edit_icon_text, R.string.text));
    }

    @Override
    public void redo() {
        if (hasNext()) {
            // Mirror of undo: moves one entry forward and reloads from that entry's saved file.
            currentIndex++;
            stale = true;
            notifyResultChanged(getCurrentBitmap());
        }
    }

    /**
     * Recycles the held bitmap first, to free its memory before the retry decodes.
     */
    public void loadSmallerSample(String path, boolean sample) {
        if (TextUtils.isEmpty(path)) return;
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        threadPool.run(new ICMThreadPoolListener() {
            public Bitmap result;

            @Override
            public void onRun() {
                try {
                    // Doubles the shared sampleSize on each attempt, e.g. 2 becomes 4 and then 8;
                    // a further OutOfMemoryError schedules yet another attempt.
                    sampleSize *= 2;
                    result = BitmapUtils.decodeSampled(path, sampleSize);
                } catch (OutOfMemoryError oom) {
                    loadSmallerSample(path, sample);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (result != null) {
                    // Keeps the caller's flag, so a retried load is saved as a history entry only
                    // when the first load would have been.
                    setBitmap(result, sample);
                    JSONObject data = new JSONObject();
                    UtilsJson.JsonSerialization(data, "inSampleSize", sampleSize);
                    UtilsJson.JsonSerialization(data, "width", result.getWidth());
                    UtilsJson.JsonSerialization(data, "height", result.getHeight());
                    UtilsJson.JsonSerialization(data, "size", (float) result.getAllocationByteCount() / 1024 / 1024);
                    // The "load_smaller" event tells retried loads apart from plain ones in the
                    // log.
                    UtilsLog.log("image", "load_smaller", data);
                }
            }
        });
    }

    @Override
    public void notifyEditStarted() {
        for (EditorListener listener : getListenerList()) {
            listener.onEditStarted();
        }
    }

    @Override
    public boolean hasPrevious() {
        // Index 0 is the oldest entry, so undo stops there.
        return currentIndex > 0;
    }

    @Override
    public void notifySliderChanged(float v) {
        for (EditorListener listener : getListenerList()) {
            listener.onSliderChanged(v);
        }
    }
}
