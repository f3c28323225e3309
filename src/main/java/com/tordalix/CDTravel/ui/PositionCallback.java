package com.tordalix.CDTravel.ui;

public interface PositionCallback { 

    /**
     * Reports that the item at position moved to position size (ListViewInterceptor: from, to).
     */
    void onPositionChanged(int position, int size); 

}
