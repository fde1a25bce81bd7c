/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry here
 * serves: written from the app's calls. Builds the menu that a swipe opens on one row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
