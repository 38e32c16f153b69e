/*
 * Stand-in for the cm.lib library: keeps the added listeners and runs a callback for each of them.
 */
package cm.lib.core.im;

import cm.lib.core.in.ICMObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class CMObserver<T> implements ICMObserver<T> {

    public final List<T> listeners = new ArrayList<>();

    @Override
    public void addListener(T listener) {
        listeners.add(listener);
    }

    public List<T> getListenerList() {
        return listeners;
    }

    public void notifyListener(Consumer<T> callback) {
        for (T listener : getListenerList()) {
            callback.accept(listener);
        }
    }
}
