/*
 * Stand-in for the cm.lib library: the same observer as CMObserver.
 */
package cm.lib.core.im;

public class CMObserverIntelligence<T> extends CMObserver<T> {
}
