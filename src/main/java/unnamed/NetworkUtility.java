/*
 * Checks whether the selected station can be reached, first with a plain TCP connect and then with
 * a station-info request, and converts packed IPv4 integers to dotted text. The static firstCheck
 * flag is shared by every caller, and isStationAvailable sets it before probing so that each of
 * its calls opens a socket.
 */
package unnamed;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class NetworkUtility {
  private static boolean firstCheck = true;

  private static boolean canConnect(String targetInfo) {
    if (!NetworkManager2.getInstance().isAvailable()) {
      return false;
    }
    // Only the first check after a reset actually probes the socket.
    if (!firstCheck) {
      return true;
    }
    firstCheck = false;
    Socket socket = null;
    try {
      socket = new Socket();
      int ixsep = targetInfo.indexOf("://") + 3;
      int ixeol = targetInfo.indexOf(":", ixsep);
      String host = targetInfo.substring(ixsep, ixeol);
      String port = targetInfo.substring(ixeol + 1);
      socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 10000);
      return true;
    } catch (Exception e) {
      LogUtil.logException("NetworkUtility",
          "canConnectToDongle:  caught exception connecting to dongle at " +
              targetInfo, e);
      return false;
    } finally {
      if (socket != null) {
        try {
          socket.close();
        } catch (Exception e) {
        }
      }
    }
  }

  public static final boolean isServiceReady() {
    return NetworkManager2.getInstance().isAvailable();
  }

  public static final boolean isStationAvailable(DeviceManager deviceManager) {
    StationDevice station = deviceManager.currentDevice;
    if (station == null) {
      return false;
    }
    String description = station.getSubtitle();
    description = description.substring(0, description.lastIndexOf(":")) +
        ":" + station.port;
    firstCheck = true;
    if (!canConnect(description)) {
      return false;
    }
    try {
      // Only an errCode of 0 counts as available, and any thrown exception also gives false.
      DongleResponse discover = new DongleResponse();
      DeviceCommunicationManager.getInstance().getStationInfo(station, discover);
      if (discover.errCode == 0) {
        return true;
      }
      return false;
    } catch (Exception exception) {
      return false;
    }
  }

  public static final String intToIp(int entry) {
    byte[] bytes = BigInteger.valueOf(entry).toByteArray();
    if (bytes.length < 4) {
      return "";
    }
    byte[] reversed = new byte[]{bytes[3], bytes[2], bytes[1], bytes[0]};
    try {
      InetAddress address = InetAddress.getByAddress(reversed);
      String result = address.getHostAddress();
      return result;
    } catch (UnknownHostException e) {
      return "";
    }
  }
}
