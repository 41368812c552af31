/*
 * Mutable holder for one CategoryAdapter row; the adapter reads the public fields directly, so the
 * setters are optional.
 */
package com.galnonia.philosophy.c;

import android.graphics.Bitmap;

/**
 * A row of the quote-type list: picture, name and number of quotes.
 */
public class CategoryItem {
    public Bitmap image;
    public String name;
    public int count;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
