/*
 * A TextView that draws its own text field at startX minus a scroll offset and does not call the
 * TextView's normal drawing. While scrolling is true, each frame moves the text by 1.2 and
 * requests another draw, until the offset passes maxScrollOffset. The offset and the flag are
 * saved into, and restored from, an AutoScrollTextView$SavedState.
 */
package com.tordalix.CDTravel.advert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoScrollTextView extends TextView  implements View.OnClickListener{
 
  private float textWidth =0;
  private float viewWidth = 0;
  private float scrollOffset =0;
  private float baselineY =0;
  private float startX =0;
  private float maxScrollOffset =0;
  /**
   * false表示停止
   * true表示滚动
   */
  public  boolean scrolling =false;
  private Paint paint=null;
  private String text="";
  
  public AutoScrollTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = getPaint();
    // The view registers itself as its own click listener, and its onClick does nothing.
    setOnClickListener(this);
  }
  
  public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    paint = getPaint();
    setOnClickListener(this);
  }

  @Override
  public void onDraw(Canvas canvas) {
    try{ 
      canvas.drawText(text, startX-scrollOffset, baselineY,paint);
      if(scrolling){
        // The offset grows by 1.2 per frame, so a maxScrollOffset of 120 takes about a hundred
        // frames.
        scrollOffset +=1.2;
        if(scrollOffset>maxScrollOffset){
          scrolling = false;
        }else{
          // invalidate keeps the redraw loop going; without it, the text would move only on
          // unrelated redraws.
          invalidate();
        }
      }
    }catch(Exception ex){
      
    }
  }
  
  @Override
  public void onRestoreInstanceState(Parcelable state){
    try{
      // A state of any other type fails this cast and is ignored completely, including its super
      // state.
      AutoScrollTextView$SavedState ss = (AutoScrollTextView$SavedState)state;
      super.onRestoreInstanceState(ss.getSuperState());
      
      this.scrollOffset = ss.scrollOffset;
      this.scrolling = ss.scrolling;
    }catch(Exception ex){
      
    }
  }
  
  @Override
  public Parcelable onSaveInstanceState(){
    Parcelable superState = super.onSaveInstanceState();
    AutoScrollTextView$SavedState ss = new AutoScrollTextView$SavedState(this, superState);
    ss.scrollOffset = this.scrollOffset;
    ss.scrolling = this.scrolling;
    return ss;
  }
  
  public void onClick(View view) {
  }
}
