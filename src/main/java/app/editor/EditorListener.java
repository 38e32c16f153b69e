/*
 * Callback base for image editor events; every method is an empty default, so a subclass overrides
 * only the events it needs.
 */
package app.editor;

import android.graphics.Bitmap;

public abstract class EditorListener {
    public void onPreviewUpdated(Bitmap preview, int index) {
    }

    public void onSliderChanged(float value) {
    }

    public void onEditStarted() {
    }

    public void onEditFinished() {
    }


    public void onResultChanged(Bitmap bitmap) {

    }

}
