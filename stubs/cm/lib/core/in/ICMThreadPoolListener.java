/*
 * Stand-in for the cm.lib library: the work of one ICMThreadPool.run call.
 */
package cm.lib.core.in;

public abstract class ICMThreadPoolListener {
    public abstract void onRun();

    public void onComplete() {
    }
}
