package com.tordalix.CDTravel.advert;

import android.os.Parcel;

/**
 * Creator that rebuilds SavedState from a parcel. It is shared by the class, so a state read
 * back has no view.
 */
final class SavedStateCreator implements android.os.Parcelable.Creator
{

	   public final Object createFromParcel(Parcel parcel)
	    {
	      // The byte argument selects the parcel constructor.
	      return new AutoScrollTextView$SavedState(null, parcel, (byte)0);
	    }

	    public final Object[] newArray(int i)
	    {
	      return new AutoScrollTextView$SavedState[i];
	    }

}
