/*
 * Stand-in for the cm.lib library: creates the library's own objects.
 */
package cm.lib;

import cm.lib.core.im.CMThreadPool;
import cm.lib.core.in.ICMThreadPool;

public class CMLibFactory {

    public static final CMLibFactory instance = new CMLibFactory();

    public static CMLibFactory getInstance() {
        return instance;
    }

    public <T> T createInstance(Class<T> clazz) {
        if (clazz == ICMThreadPool.class) return clazz.cast(new CMThreadPool());
        return null;
    }
}
