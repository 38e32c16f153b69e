/*
 * One tool of the edit menu: its type, and the icon and text resources that the menu shows.
 */
package com.photo.app.bean;

public class ImageMenuItem {
    public int type;
    public int icon;
    public int text;

    public ImageMenuItem(int type, int icon, int text) {
        this.type = type;
        this.icon = icon;
        this.text = text;
    }
}
