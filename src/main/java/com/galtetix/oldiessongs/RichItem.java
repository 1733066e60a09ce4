/*
 * Plain holder pairing an int icon value with a title string.
 */
package com.galtetix.oldiessongs;

public class RichItem {

    public int icon;
    public String title;

    public RichItem() {}

    public RichItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
