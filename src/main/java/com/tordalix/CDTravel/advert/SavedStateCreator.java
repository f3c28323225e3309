package com.tordalix.CDTravel.advert;

import android.os.Parcel;

/**
 * Creator that rebuilds SavedState from a parcel, reusing the view reference of the state it was
 * built from.
 */
final class SavedStateCreator implements android.os.Parcelable.Creator
{

	final AutoScrollTextView$SavedState state;

	SavedStateCreator(AutoScrollTextView$SavedState savedstate)
	{
		state = savedstate;
	}

	   public final Object createFromParcel(Parcel parcel)
	    {
	      // The byte argument selects the parcel constructor.
	      return new AutoScrollTextView$SavedState(state.view, parcel, (byte)0);
	    }

	    public final Object[] newArray(int i)
	    {
	      return new AutoScrollTextView$SavedState[i];
	    }

}
