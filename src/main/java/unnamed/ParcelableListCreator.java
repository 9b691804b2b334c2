/*
 * Parcelable creator that rebuilds a ParcelableConnectionList from a Parcel and allocates typed
 * arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableListCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {return new ParcelableConnectionList(parcel, ((byte)0));}
                     public final Object[] newArray(int size) {return new ParcelableConnectionList[size];}
}
