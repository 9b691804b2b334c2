/*
 * ArrayList of NamedItem that writes itself to a Parcel as a count followed by three strings per
 * item, and reads those back as StationDevice entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import java.util.ArrayList;

public final class ParcelableConnectionList extends ArrayList<NamedItem> implements Parcelable {

  public static final Parcelable.Creator<ParcelableConnectionList> CREATOR;

  static {

    CREATOR = new ParcelableListCreator();
  }

  /**
   * The byte marker is ignored; it gives the creator a non-private constructor to call.
   */
  ParcelableConnectionList(Parcel inp, byte marker) {
    this(inp);
  }

  private ParcelableConnectionList(Parcel inp) {
    super.clear();

    // Read order must match writeToParcel: a written MIME type m, subtitle s and category c become
    // new StationDevice(URI.create(s), c, m).
    for (int i = 0, n = inp.readInt(); i < n; ++i) {
      String item1 = inp.readString();
      String item2 = inp.readString();
      String item3 = inp.readString();

      StationDevice device = new StationDevice(URI.create(item2), item3, item1);
      super.add(device);
    }
  }

  public ParcelableConnectionList() {}

  public final int describeContents() {
    return 0;
  }



  public final void writeToParcel(Parcel inp, int flags) {

    inp.writeInt(super.size());
    for (int i = 0; i < super.size(); ++i) {
      NamedItem item = super.get(i);
      inp.writeString(item.getMimeType());
      inp.writeString(item.getSubtitle());
      inp.writeString(item.getCategory());
    }
  }
}
