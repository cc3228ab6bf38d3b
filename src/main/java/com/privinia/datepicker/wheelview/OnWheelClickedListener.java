package com.privinia.datepicker.wheelview;

/**
 * Wheel item click listener interface.
 * <p>Fires when user clicks on item
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
