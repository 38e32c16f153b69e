/*
 * Reads the text from the app's string resources.
 */
package app.photo.core.manager.service;

import com.photo.app.R;

import app.photo.core.manager.AppContext;

public class TextServiceImpl implements TextService {
    @Override
    public String getText() {
        return AppContext.getApplication().getString(R.string.service_text);
    }
}
