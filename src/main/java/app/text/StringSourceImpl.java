/*
 * Returns a text value at once and updates it later. nextValue resets lastText to "0", starts a
 * TaskRunner with the given time and returns whatever lastText holds when start returns. The
 * callback's onLoading sets a random small number as text, and onLoaded fetches the text from
 * TextService and notifies listeners, who read lastText to see it.
 */
package app.text;

import cm.lib.core.im.CMObserver;

import app.photo.core.manager.AppContext;
import app.photo.core.manager.service.TextService;
import app.photo.core.module.task.TaskRunner;

import java.util.Random;

public class StringSourceImpl extends CMObserver<StringSource.Listener> implements StringSource {

    public String lastText;
    public TextService textService;

    public StringSourceImpl() {
        AppContext.getApplication();
    }

    @Override
    public String nextValue(int time) {
        // The TextService is created on the first call and reused after that.
        if (textService == null) {
            textService = AppContext.getFactory().createInstance(TextService.class);
        }
        lastText = "0";
        Random random = new Random();
        TaskRunner.start(time, new TaskRunner.Callback() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading() {
                // Placeholder value until the real one is available
                lastText = String.valueOf(random.nextInt(5) + 2);
            }

            @Override
            public void onLoaded() {
                lastText = textService.getText();
                notifyChanged();
            }
        });
        return lastText;
    }

    public void notifyChanged() {
        notifyListener(StringSource.Listener::onChanged);
    }
}
