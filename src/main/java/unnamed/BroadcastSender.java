/*
 * Sends broadcasts inside this app for a fixed set of engine intent actions and chooses sticky or
 * ordinary delivery by action. broadcast pins the intent to the app's own package. It then
 * compares the action against literal names and against names that decodeString rebuilds from the
 * static byte table on each call. Actions found in neither list are dropped. Instances come from
 * the injector through getInstance, and send is a plain alias for broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BroadcastSender {
    private Context context;
    private Logger logger;

    /**
     * Source bytes for decodeString: each rebuilt string is read from a run of this table that
     * starts at 371 minus the offset argument. Several call sites also pass single entries of it
     * as length or starting-byte arguments, so editing one byte can change other strings' lengths
     * and first bytes.
     */
    private static final byte[] encodedData = {(byte) 38, (byte) 106, (byte) -105, (byte) 58, (byte) -15, (byte) -1, (byte) 60, (byte) -66, (byte) -5, (byte) -6, (byte) 10, (byte) -5, (byte) 3, (byte) 48, (byte) -70, (byte) 9, (byte) -21, (byte) 70, (byte) -58, (byte) -12, (byte) 4, (byte) -5, (byte) -8, (byte) 6, (byte) 52, (byte) -62, (byte) -8, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 67, (byte) -36, (byte) -34, (byte) 6, (byte) 15, (byte) -36, (byte) -1, (byte) 10, (byte) 1, (byte) -15, (byte) 41, (byte) -54, (byte) 48, (byte) -22, (byte) -24, (byte) -7, (byte) 5, (byte) -15, (byte) -1, (byte) 60, (byte) -66, (byte) -5, (byte) -6, (byte) 10, (byte) -5, (byte) 3, (byte) 48, (byte) -70, (byte) 9, (byte) -21, (byte) 70, (byte) -58, (byte) -12, (byte) 4, (byte) -5, (byte) -8, (byte) 6, (byte) 52, (byte) -62, (byte) -8, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 67, (byte) -41, (byte) -30, (byte) -3, (byte) 42, (byte) -54, (byte) -1, (byte) -9, (byte) 34, (byte) -30, (byte) 25, (byte) -36, (byte) -1, (byte) 10, (byte) 1, (byte) -15, (byte) -15, (byte) -1, (byte) 60, (byte) -66, (byte) -5, (byte) -6, (byte) 10, (byte) -5, (byte) 3, (byte) 48, (byte) -70, (byte) 9, (byte) -21, (byte) 70, (byte) -58, (byte) -12, (byte) 4, (byte) -5, (byte) -8, (byte) 6, (byte) 52, (byte) -62, (byte) -8, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 67, (byte) -24, (byte) -33, (byte) -16, (byte) -3, (byte) -4, (byte) -8, (byte) 31, (byte) -22, (byte) 1, (byte) -5, (byte) -8, (byte) 23, (byte) -36, (byte) -1, (byte) 9, (byte) -6, (byte) -15, (byte) -1, (byte) 60, (byte) -66, (byte) -5, (byte) -6, (byte) 10, (byte) -5, (byte) 3, (byte) 48, (byte) -70, (byte) 9, (byte) -21, (byte) 70, (byte) -58, (byte) -12, (byte) 4, (byte) -5, (byte) -8, (byte) 6, (byte) 52, (byte) -62, (byte) -8, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 67, (byte) -24, (byte) -47, (byte) -2, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 45, (byte) -36, (byte) -10, (byte) 4, (byte) -18, (byte) 12, (byte) -2, (byte) -15, (byte) -1, (byte) 60, (byte) -66, (byte) -5, (byte) -6, (byte) 10, (byte) -5, (byte) 3, (byte) 48, (byte) -70, (byte) 9, (byte) -21, (byte) 70, (byte) -58, (byte) -12, (byte) 4, (byte) -5, (byte) -8, (byte) 6, (byte) 52, (byte) -62, (byte) -8, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 67, (byte) -38, (byte) -23, (byte) -21, (byte) 48, (byte) -49, (byte) 6, (byte) -16, (byte) 14, (byte) 15, (byte) -36, (byte) 2, (byte) -6, (byte) 14, (byte) -9, (byte) -1, (byte) 31, (byte) -40, (byte) 4, (byte) -16, (byte) 4, (byte) -1, (byte) -15, (byte) -1, (byte) 60, (byte) -66, (byte) -5, (byte) -6, (byte) 10, (byte) -5, (byte) 3, (byte) 48, (byte) -70, (byte) 9, (byte) -21, (byte) 70, (byte) -58, (byte) -12, (byte) 4, (byte) -5, (byte) -8, (byte) 6, (byte) 52, (byte) -62, (byte) -8, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 67, (byte) -25, (byte) -21, (byte) 1, (byte) 0, (byte) -34, (byte) 31, (byte) -32, (byte) -8, (byte) 6, (byte) -15, (byte) -1, (byte) 60, (byte) -66, (byte) -5, (byte) -6, (byte) 10, (byte) -5, (byte) 3, (byte) 48, (byte) -70, (byte) 9, (byte) -21, (byte) 70, (byte) -58, (byte) -12, (byte) 4, (byte) -5, (byte) -8, (byte) 6, (byte) 52, (byte) -62, (byte) -8, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 67, (byte) -35, (byte) -4, (byte) -1, (byte) 9, (byte) -6, (byte) -14, (byte) -41, (byte) -2, (byte) 34, (byte) -26, (byte) 27, (byte) -42, (byte) -1, (byte) 5, (byte) 33, (byte) -37, (byte) -3, (byte) -5, (byte) -17, (byte) -3, (byte) 29, (byte) -21, (byte) -18, (byte) -4, (byte) 2, (byte) -15, (byte) -1, (byte) 60, (byte) -66, (byte) -5, (byte) -6, (byte) 10, (byte) -5, (byte) 3, (byte) 48, (byte) -70, (byte) 9, (byte) -21, (byte) 70, (byte) -58, (byte) -12, (byte) 4, (byte) -5, (byte) -8, (byte) 6, (byte) 52, (byte) -62, (byte) -8, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 67, (byte) -35, (byte) -36, (byte) 35, (byte) -40, (byte) -9, (byte) 12, (byte) -16, (byte) 1, (byte) 6, (byte) -18, (byte) 46, (byte) -47, (byte) -2, (byte) -3, (byte) 6, (byte) -1, (byte) -20, (byte) 8, (byte) -9, (byte) -2, (byte) 57, (byte) -5, (byte) -23, (byte) -42, (byte) -9, (byte) 0, (byte) -4, (byte) -15, (byte) -1, (byte) 60, (byte) -66, (byte) -5, (byte) -6, (byte) 10, (byte) -5, (byte) 3, (byte) 48, (byte) -70, (byte) 9, (byte) -21, (byte) 70, (byte) -58, (byte) -12, (byte) 4, (byte) -5, (byte) -8, (byte) 6, (byte) 52, (byte) -62, (byte) -8, (byte) -9, (byte) 12, (byte) -12, (byte) -9, (byte) 67, (byte) -25, (byte) -21, (byte) 1, (byte) 0, (byte) -26, (byte) -3, (byte) 23, (byte) -32, (byte) -8, (byte) 6};
    /**
     * Mutable static used only as the base of one decode offset (seed + 3), so changing it moves
     * where that action name is read from.
     */
    private static int seed = 233;

    @Inject
    public BroadcastSender(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    public static BroadcastSender getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(BroadcastSender.class);
    }

    /**
     * Same as broadcast, by the name the service uses.
     */
    public final void send(Intent intent, String intentAction) {
        broadcast(intent, intentAction);
    }

    /**
     * The nested ifs give three outcomes. An action equal to the first decoded name, or to any
     * name in the next group, falls through to the sticky send at the end. An action in the third,
     * longer group gets an ordinary send and returns. Any other action returns with nothing sent.
     * The intent itself is changed in place, both package and action.
     */
    public final void broadcast(Intent intent, String intentAction) {
        try {
            // Limits delivery to receivers in this app's own package. If PackageManager throws
            // NameNotFoundException, the intent gets no action and is not sent.
            intent.setPackage(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).packageName);
            if(!intentAction.equals(decodeString(55, (byte)encodedData[257], (byte)encodedData[257]))) {
                if(!intentAction.equals(decodeString(194, (byte)encodedData[23], (byte)encodedData[257])) && !intentAction.equals("com.syvovex.qew.engine.intent.Notify_DONGLE_HARD_DRIVE_RECOVERY") && !intentAction.equals("com.syvovex.qew.engine.intent.STB_Status_Notifications") && !intentAction.equals(decodeString(108, (byte)encodedData[215], (byte)encodedData[257]))) {
                    if(!intentAction.equals("com.syvovex.qew.engine.intent.Notify_Out_OF_MEMORY") && !intentAction.equals("com.syvovex.qew.engine.intent.Notify_Incorrect_System_Time") && !intentAction.equals("com.syvovex.qew.engine.intent.StorageFailure") && !intentAction.equals("com.syvovex.qew.engine.intent.NotEnoughSpace") && !intentAction.equals(decodeString((short)encodedData[257], (byte)(-encodedData[309]), (byte)encodedData[257])) && !intentAction.equals(decodeString(145, (byte)(-encodedData[174]), (byte)encodedData[257])) && !intentAction.equals("com.syvovex.qew.engine.intent.NotifyLoadContent") && !intentAction.equals(decodeString(280, (byte)(encodedData[28] - 1), (byte)encodedData[257])) && !intentAction.equals("com.syvovex.qew.engine.intent.DRMFailure") && !intentAction.equals(decodeString(323, (byte)encodedData[28], (byte)encodedData[257])) && !intentAction.equals(decodeString(367, (short)11, (byte)encodedData[257])) && !intentAction.equals(decodeString((short)(seed + 3), (byte)(encodedData[212] - 1), (byte)encodedData[257]))) {
                        return;
                    }

                    intent.setAction(intentAction);
                    // Ordinary broadcast, seen only by receivers registered at send time.
                    this.context.sendBroadcast(intent);
                    return;
                }
            }

            intent.setAction(intentAction);
            // Sticky broadcast: the system keeps the last intent for this action, so receivers
            // registered later still get it.
            this.context.sendStickyBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e) {
            this.logger.warn("BroadCastsManager sendBroadCastMessage: could not get app package name due to " + e.getMessage());
        }
    }

    // Rebuilds a string from the encoded byte table.
    private static String decodeString(int offset, short length, byte initialByte) {
        // The first byte depends only on initialByte; for example, an initialByte of 5 gives 99 +
        // 10 = 109, and the cast keeps the low 8 bits.
        int value = 99 + initialByte * 2;
        byte current = (byte)value;
        // The output length is 56 minus length, so a length of 11 gives 45 bytes. A length of 56
        // or more gives a size of zero or less, and the allocation or the first write then throws.
        int size = 56 - length;
        byte[] data = encodedData;
        // The table cursor starts at 371 minus offset and reads size - 1 entries, one for each
        // byte after the first, so that whole run must lie inside the table.
        int position = 371 - offset;
        byte[] result = new byte[size];
        int last = result.length - 1;
        int index = 0;
        while(true) {
            result[index] = current;
            if(index++ == last) {
                // The hibyte constructor maps each byte to char 0x00nn, so negative bytes become
                // chars 128 to 255 instead of being decoded by a charset. intern makes equal
                // results the same object.
                return new String(result, 0).intern();
            }

            // Each next byte is the previous byte minus the current table entry minus 3, wrapped
            // to a byte; for example, previous 100 and entry 5 give 92.
            value = (current - data[position]) - 3;
            current = (byte)value;
            position++;
        }
    }
}
