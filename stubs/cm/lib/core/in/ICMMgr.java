/*
 * Stand-in for the cm.lib library: the marker interface of the app's managers.
 */
package cm.lib.core.in;

public interface ICMMgr {
}
