/*
 * Stand-in for the cm.lib library: runs onRun() on a worker thread, then onComplete() on the main
 * thread.
 */
package cm.lib.core.in;

public interface ICMThreadPool {
    void run(ICMThreadPoolListener listener);
}
