/*
 * Lets an adapter store one scrolling SlidingMenu and one open menu, and close it.
 */
package com.dalterix.p839.adapter;

import com.dalterix.p839.utils.SlidingMenu;

public interface SlidingMethod {

    SlidingMenu getScrollingMenu();

    void setScrollingMenu(SlidingMenu scrollingMenu);

    void holdOpenMenu(SlidingMenu openMenu);

    void closeOpenMenu();

}
