package com.tordalix.CDTravel.ui;

public interface PositionCallback { 

    /**
     * Reports a new position and the total item count.
     */
    void onPositionChanged(int position, int size); 

}
