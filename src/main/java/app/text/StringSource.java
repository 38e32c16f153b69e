/*
 * Produces a string value on request and tells registered Listeners through onChanged when it
 * changes.
 */
package app.text;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

public interface StringSource extends ICMMgr, ICMObserver<StringSource.Listener> {
    String nextValue(int millis);

    interface Listener {
        void onChanged();
    }
}
