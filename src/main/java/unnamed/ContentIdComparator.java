package unnamed;

import java.util.Comparator;

public final class ContentIdComparator implements Comparator<MediaItemInfo> {
	@Override
	public final int compare(MediaItemInfo o1, MediaItemInfo o2) {
		return compareIds(o1, o2);
	}

	/**
	 * Orders content by its numeric ID; a null first item sorts first.
	 */
	public static int compareIds(MediaItemInfo o1, MediaItemInfo o2) {
		// This check runs before the one for o2; two nulls compare as equal.
		if ((o1 == null)) {
			return o2 == null ? 0 : -1;
		}
		if (o2 == null) {
			return 1;
		}

		// The path must trim to a decimal long, e.g. " 42 " gives 42. Anything else throws
		// NumberFormatException.
		long id1 = Long.parseLong(o1.getPath().trim());
		long id2 = Long.parseLong(o2.getPath().trim());
		if (id1 < id2) {
			return -1;
		}
		if (id1 == id2) {
			return 0;
		}

		return 1;
	}
}
