package com.welritor.haituncun.view.swiperecycleview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one side (direction) of a row's swipe menu, in the order they are added.
 */
public class SwipeMenu {
    private final int direction;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    SwipeMenu(int direction) {
        this.direction = direction;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    int getDirection() {
        return direction;
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
