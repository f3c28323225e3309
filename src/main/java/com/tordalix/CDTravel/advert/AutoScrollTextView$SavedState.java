package com.tordalix.CDTravel.advert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable state carrying the scroll flag and offset; field order in the parcel is boolean
 * array, then float.
 */
class AutoScrollTextView$SavedState extends android.view.View.BaseSavedState 
{
	public boolean scrolling = false;
	public float scrollOffset = 0;
	final AutoScrollTextView view;
	// Public and static, as Parcel looks CREATOR up on the class; otherwise it finds the one
	// inherited from BaseSavedState and reads back only the super state.
	public static final Parcelable.Creator CREATOR = new SavedStateCreator();

	private AutoScrollTextView$SavedState(AutoScrollTextView textView, Parcel parcel)
	{
		super(parcel);
		view = textView;
		boolean values[] = new boolean[1];
		parcel.readBooleanArray(values);
		scrolling = values[0];
		scrollOffset = parcel.readFloat();
	}

	   public void writeToParcel(Parcel parcel, int i)
	    {
	      super.writeToParcel(parcel, i);
	      boolean values[] = new boolean[1];
	      values[0] = scrolling;
	      // Written as a one-element boolean array, so the reader must read an array of length 1
	      // before the float.
	      parcel.writeBooleanArray(values);
	      parcel.writeFloat(scrollOffset);
	    }
	 
	
	/**
	 * The extra byte only distinguishes this overload for the creator.
	 */
	AutoScrollTextView$SavedState(AutoScrollTextView textView, Parcel parcel, byte ignored)
	{
		this(textView,parcel);
	}

	AutoScrollTextView$SavedState(AutoScrollTextView textView,
			Parcelable parcelable)
	{
		super(parcelable);
		view = textView;
	}

}
