/*
 * Receives the text of a parsed XML element and stores it in the shared results map under a key
 * that end rebuilds from keyTable on each call.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;
import java.util.Map;

final class TextElementListener implements EndTextElementListener {
	private static final byte[] keyTable = new byte[] { 24, 54, 35, 31, 36,
			-5, -3, -24, 7, -47, 48, -5, -16, -30, 19, 11, -1, -12, -1, -11,
			-28, 14, 9, 0, -21, 9 };
	private ConfigParser parser;
	private HashMap results;

	TextElementListener(ConfigParser parser, HashMap results) {
		this.parser = parser;
		this.results = results;
	}

	@Override
	public final void end(String value) {
		Map target = this.results;
		// One table entry sets both the key's length and its starting byte. Each following byte is
		// the previous running value plus 4 plus the next table entry, truncated to a byte.
		byte seed = keyTable[23];
		byte seedCopy = seed;
		seed = (byte) seedCopy;
		int current = 77 - seedCopy * 3;
		int index = 3 - (seedCopy * 3);
		int pos = -1;
		byte[] table = keyTable;
		int length = (byte) seed;
		length = length << 2;
		length += 23;
		byte[] chars = new byte[length];
		int last = length - 1;
		byte nextByte = (byte) current;

		// decodes the lookup key from the table, then stores the text under it
		while (true) {
			++pos;
			chars[pos] = nextByte;
			if (pos == last) {
				String key = (new String(chars, 0)).intern();
				target.put(key, value);
				return;
			}
			++index;
			current = current + 4 + table[index];
			nextByte = (byte) current;
		}
	}
}
