/*
 * Callbacks for page changes and for the start, movement and end of paging gestures.
 */
package com.jalvaren.sdk.view;

public interface OnPageChangedListener {
    void onPageChanged(int page);

    void onPageGestureStart();

    void onPageGestureMoving(int page);

    void onPageGestureEnd();
}
