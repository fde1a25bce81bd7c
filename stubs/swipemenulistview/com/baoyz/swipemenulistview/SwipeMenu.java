/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry here
 * serves: written from the app's calls. The items of one row's swipe menu, in order.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
