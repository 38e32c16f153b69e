/*
 * Stand-in for the cm.lib library: an object that listeners of type T register with.
 */
package cm.lib.core.in;

public interface ICMObserver<T> {
    void addListener(T listener);
}
