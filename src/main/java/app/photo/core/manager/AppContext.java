/*
 * The Application named in the manifest. Its factory hands out the app's managers, one instance
 * of each, and onCreate registers the session tracker on every FragmentActivity's fragments.
 */
package app.photo.core.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.editor.ImageEditor;
import app.editor.ImageEditorImpl;
import app.photo.core.manager.service.TextService;
import app.photo.core.manager.service.TextServiceImpl;
import app.text.StringSource;
import app.text.StringSourceImpl;
import app.tracking.FragmentSessionTracker;
import app.tracking.SessionTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Set in onCreate and null before it; getFactory dereferences it, so any call made before onCreate
 * throws a NullPointerException.
 */
public class AppContext extends Application {

    public static AppContext application;
    /**
     * One per AppContext; getFactory reaches it through the static field, so all callers share
     * this one cache.
     */
    public final Factory factory = new Factory();

    public static Application getApplication() {
        return application;
    }

    public static Factory getFactory() {
        return application.factory;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the tracker is built so that getApplication and getFactory already work
        // for any code that runs from here on.
        application = this;
        // The factory caches this instance, so the same tracker object is registered with every
        // activity and is the one later createInstance(SessionTracker.class) calls return.
        FragmentManager.FragmentLifecycleCallbacks tracker =
                (FragmentManager.FragmentLifecycleCallbacks) factory.createInstance(SessionTracker.class);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only FragmentActivity exposes getSupportFragmentManager, so other activities get
                // no tracking. Passing true also registers the tracker for fragments nested in
                // child fragment managers.
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(tracker, true);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static class Factory {

        public final Map<Class<?>, Object> instances = new HashMap<>();

        /**
         * Synchronized so two threads cannot both miss the cache and build two instances of one
         * type. For example, two calls with ImageEditor.class build one ImageEditorImpl and return
         * it both times, while an unlisted class gets null and nothing is cached.
         */
        public synchronized <T> T createInstance(Class<T> clazz) {
            Object instance = instances.get(clazz);
            if (instance == null) {
                if (clazz == ImageEditor.class) instance = new ImageEditorImpl();
                else if (clazz == StringSource.class) instance = new StringSourceImpl();
                else if (clazz == SessionTracker.class) instance = new FragmentSessionTracker();
                else if (clazz == TextService.class) instance = new TextServiceImpl();
                else return null;
                instances.put(clazz, instance);
            }
            return clazz.cast(instance);
        }
    }
}
