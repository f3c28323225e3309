/*
 * Holds the views of one LineAdapter row: the constructor keeps the row view and leaves icon and
 * label null, and LineAdapter fills in label after creating it.
 */
package com.tordalix.CDTravel.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class LineViewHolder{
	final LineMain activity;  
    View view ;         
    ImageView icon ;     
    TextView label;  
	public LineViewHolder(LineMain activity,View v) {  
		 this.activity=activity;
         view = null;  
         icon = null;  
        label = null;  
          
       view = v;  
  }  
}
