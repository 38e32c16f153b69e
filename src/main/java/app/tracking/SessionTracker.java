/*
 * Adds no members of its own; it gives the session tracker its own ICMMgr type.
 */
package app.tracking;

import cm.lib.core.in.ICMMgr;

public interface SessionTracker extends ICMMgr {
}
