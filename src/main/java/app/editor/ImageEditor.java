/*
 * Contract for an image editor that holds the current bitmap, keeps an undo/redo history and
 * passes events to EditorListener observers through its notify methods. onEditStarted returns the
 * menu items instead of notifying anyone.
 */
package app.editor;

import android.graphics.Bitmap;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.photo.app.bean.ImageMenuItem;

import java.util.List;

public interface ImageEditor extends ICMMgr, ICMObserver<EditorListener> {
    Bitmap getCurrentBitmap();

    void loadImage(String path, boolean sample);

    void clearImage();

    void setBitmap(Bitmap bitmap, boolean saveCache);

    void undo();

    boolean hasPrevious();

    void redo();

    boolean hasNext();

    void notifyPreviewUpdated(Bitmap preview, int index);

    void notifySliderChanged(float v);

    void notifyEditStarted();

    void notifyEditFinished();

    void notifyResultChanged(Bitmap out);

    List<ImageMenuItem> onEditStarted();

}
