/*
 * Gives the text that StringSource shows once its task has loaded.
 */
package app.photo.core.manager.service;

import cm.lib.core.in.ICMMgr;

public interface TextService extends ICMMgr {
    String getText();
}
