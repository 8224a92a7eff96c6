// Stand-in for the pull-to-refresh layout's header callback: a header view implementing it hears how
// far (px) the content is pulled down.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onMove(int y);
}
