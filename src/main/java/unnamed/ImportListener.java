/*
 * Server-state listener for the import polling task that records remote-access outcomes in
 * PreferencesManager. onReady resets the import flags and marks remote access as configured and
 * working. onStateChanged may broadcast an empty Intent with a string built at run time by
 * decodeString, and then marks remote access as not working. The broadcast happens only when
 * remote access is configured, QewSettings allows a dialog and the engine has a context.
 */
package unnamed;

import android.content.Intent;

import com.syvovex.qew.engine.importing.ImportPollingService;

public final class ImportListener implements ServerStateListener
{
	public ImportListener(ImportPollingService.PollingTask owner)
	{
		this.service = owner;
	}
	
	@Override
	public final void onReady()
	{
		PreferencesManager.resetImportFlags();
		PreferencesManager.setRemoteAccessConfigured(true);
		ImportPollingService.PollingTask.getQewEngine(this.service);
		PreferencesManager.setRemoteAccessWorkedBefore(true);
	}
	
	@Override
	public final void onStateChanged(NomadResult lResult)
	{
		if((PreferencesManager.isRemoteAccessConfigured()) && (QewSettings.shouldShowDialog()))
		{
			if(ImportPollingService.PollingTask.getQewEngine(this.service).context == null)
			{
				// This return also skips the setRemoteAccessWorkedBefore(false) call below, so the
				// preference stays unchanged.
				return;
			}
			Intent lStartDialogAction = new Intent();
			BroadcastSender sender = BroadcastSender.getInstance();
			// All three decodeString seeds come from the same encodedBytes entry minus one.
			byte seed = (byte) (encodedBytes[5] - 1);
			sender.broadcast(lStartDialogAction, (decodeString(seed, seed, seed)).intern());
		}
		ImportPollingService.PollingTask.getQewEngine(this.service);
		PreferencesManager.setRemoteAccessWorkedBefore(false);
	}
	
	private ImportPollingService.PollingTask service;
	
	private static final byte[] encodedBytes = {85, (byte) 251, 11, (byte) 232, 15, 1, (byte) 196, 66, 5, 6, (byte) 246, 5, (byte) 253, (byte) 208, 70, (byte) 247, 21, (byte) 186, 58, 12, (byte) 252, 5, 8, (byte) 250, (byte) 204, 62, 8, 9, (byte) 244, 12, 9, (byte) 189, 35, 4, 1, (byte) 247, 6, 14, 41, 2, (byte) 222, 26, (byte) 229, 42, 1, (byte) 251, (byte) 223, 37, 3, 5, 17, 3, (byte) 227, 21, 18, 4, (byte) 254};
	
	// Rebuilds an obfuscated string from the deltas stored in encodedBytes
	private static String decodeString(int offsetSeed, byte charSeed, short lengthSeed)
	{
		// Each output byte is the previous byte plus the next table entry, minus 3. charSeed sets
		// the first byte, offsetSeed sets the starting table index and lengthSeed sets the output
		// length.
		int current = (charSeed * 2) + 99;
		int offset = 3 - (offsetSeed * 3);
		int char_count = 0;
		int length = 54 - (lengthSeed * 3);
		byte[] buffer = encodedBytes;
		// length must be positive and the walk must stay inside encodedBytes, otherwise allocation
		// or indexing throws.
		byte[] charBuf = new byte[length];
		while (true)
		{
			charBuf[char_count++] = (byte) current;
			offset += 1;
			if (char_count == length)
			{
				// The String(byte[], hibyte) constructor with hibyte 0 maps each byte to the char
				// with the same unsigned value.
				return new String(charBuf, 0);
			}
			current = (buffer[offset] + current) - 3;
		}
	}
}
