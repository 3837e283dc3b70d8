/*
 * Declares an empty public class with only a no-argument constructor.
 */
package com.welroro.gallery;

public class EmptyHolder {
    public EmptyHolder() {
    }
}
