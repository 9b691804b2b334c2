/*
 * SAX end-element handler that runs when a device element closes. It builds a device object from
 * the collected attributes and the media list gathered from child elements, and hands that object
 * to the listener. It then resets the shared buffers for the next element.
 */
package unnamed;

import android.sax.EndElementListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

final class DeviceElementListener implements EndElementListener {
	DeviceElementListener(XmlParser.ResultBox themes, HashMap hashMap,
			ContentListEntry entry, ContentListListener listener) {
		this.list = themes;
		this.attributes = hashMap;
		this.factory = entry;
		this.callback = listener;

	}

	@Override
	public final void end() {
		List contentCategoryArray = (List) this.list.value;
		HashMap hashElements = this.attributes;

		// A missing "type" attribute makes type null, so the compare below would throw
		// NullPointerException.
		String type = (String) hashElements.get("type");
		String deviceID = (String) hashElements.get("id");

		// The type match is case-insensitive, and any other type produces no callback but still
		// resets the buffers.
		if (type.equalsIgnoreCase("QewDrive")) {
			DefaultConfig stationDev = new DefaultConfig(this.factory);
			stationDev.medias = contentCategoryArray;
			if (type.equals("QewDrive") || type.equals("SetTopBox")) {
			}
			else if (type.equals("DirecTV")) {
			}
			
			callback.onResult(stationDev);
		} else if (type.equalsIgnoreCase("SetTopBox")
				|| type.equalsIgnoreCase("DirecTV")) {
			// Index just past the last "RID-" marker: "abc-RID-42" gives 4 + 4 = 8 and imageUrl
			// "42", while a missing marker gives -1 + 4 = 3 and drops the first three characters.
			int fromIdx = deviceID.lastIndexOf("RID-") + 4;
			LogWrapper setTopDev = new LogWrapper(this.factory);
            setTopDev.contentId = deviceID;
            setTopDev.imageUrl = deviceID.substring(fromIdx);
			setTopDev.medias = contentCategoryArray;
			if (type.equals("QewDrive") || type.equals("SetTopBox")) {
			}
			else if (type.equals("DirecTV")) {
			}
			callback.onStatus(setTopDev);
		}
		// A new list is swapped in rather than clearing the old one, so the list already handed to
		// the device stays intact.
		hashElements.clear();
		this.list.value = new LinkedList();
	}

	private HashMap attributes;
	private ContentListEntry factory;
	private XmlParser.ResultBox list;
	private ContentListListener callback;
}
