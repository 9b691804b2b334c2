/*
 * Sends SSDP M-SEARCH requests over a multicast socket to find devices and records progress in the
 * DeviceSearch state. Once the address resolves, it joins the group and sends up to eleven times
 * with growing pauses. A finally block then leaves the group and closes the socket, so each task
 * uses up its socket. The state becomes FAILED on an I/O error and RETRYING on interruption, and a
 * run that completes every send keeps STARTING.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

final class SsdpDiscoveryTask implements Runnable {
  private StationScanner listener;

  private DeviceSearch state;

  private MulticastSocket socket;

  private int mode;

  SsdpDiscoveryTask(StationScanner threadHandle,
      DeviceSearch _library,
      MulticastSocket stream,
      int flag) {
    this.listener = threadHandle;
    this.state = _library;
    this.socket = stream;
    this.mode = flag;
  }

  @Override
  public final void run() {
    DeviceSearch _this = state;
    MulticastSocket stream = socket;
    int flag = mode;
    String _TAG = "MulticastListener";
    InetAddress address;
    try {
      _this.state = DeviceSearch.SearchState.STARTING;
      // If the group address cannot be resolved, this returns without sending anything and the
      // state stays STARTING.
      // The SSDP group can be pointed elsewhere (e.g. loopback on a test machine) by a setting.
      address = InetAddress.getByName(System.getProperty("ssdp.address", "239.255.255.250"));
    } catch (UnknownHostException exception) {
      LogUtil.verbose(_TAG, "------------silencedecho---------");
      String str = "sendDiscovery(), UnknownHostException creating InetAddress: " + exception.getMessage();
      LogUtil.verbose(_TAG, str);
      return;
    }
    try {
      if (address.isMulticastAddress()) {
        stream.joinGroup(address);
      }
      StringBuilder sb = new StringBuilder();
      sb.append("M-SEARCH * HTTP/1.1\r\n");
      sb.append("HOST: 239.255.255.250:1900\r\n");
      sb.append("MAN: \"ssdp:discover\"\r\n");
      // ROOT_DEVICE asks any root device to answer within 3 seconds; other flags search for the
      // vendor dongle type with a 10-second window.
      if (flag == DeviceSearch.FlagSet.ROOT_DEVICE) {
        sb.append("MX: 3\r\n");
        sb.append("ST: upnp:rootdevice\r\n");
      } else {
        sb.append("MX: 10\r\n");
        sb.append("ST: urn:schemas-syvovex-com:device:upnp:SyvovexDongle\r\n");
      }
      // The last header already ends in CRLF, so this adds the blank line that ends the message
      // plus one extra CRLF.
      sb.append("\r\n\r\n");
      byte[] request = sb.toString().getBytes();
      DatagramPacket packet = new DatagramPacket(request, request.length);
      packet.setAddress(address);
      packet.setPort(Integer.getInteger("ssdp.port", 1900));
      int count = 0;
      // Resend with a quadratically growing delay until interrupted or the attempts run out.
      while (!Thread.currentThread().isInterrupted() && count <= 10) {
        stream.send(packet);
        count++;
        LogUtil.verbose(_TAG, "------------silencedecho---------");
        LogUtil.verbose(_TAG, "send discovery packet no. " + count);
        // Each pause is count squared times 250 ms: 250, 1000, 2250 ms and so on, up to 30250 ms
        // after the eleventh send, for about 126.5 s of sleeping in all.
        Thread.sleep(count * 250 * count);
      }
      // Thread.interrupted also clears the flag. An interrupt during sleep throws instead and goes
      // to the InterruptedException handler.
      if (Thread.interrupted()) {
        LogUtil.verbose(_TAG, "Thread got interrupted.");
        _this.state = DeviceSearch.SearchState.RETRYING;
      }
    } catch (IOException exception) {
      LogUtil.verbose(_TAG, "------------silencedecho---------");
      String errorText = "IOException while sending discover packet: " + exception.getMessage();
      LogUtil.verbose(_TAG, errorText);
      _this.state = DeviceSearch.SearchState.FAILED;
    } catch (InterruptedException ex) {
      LogUtil.verbose(_TAG, "------------silencedecho---------");
      String errorText2 = "InterruptedException retrying: " + ex.getMessage();
      LogUtil.verbose(_TAG, errorText2);
      _this.state = DeviceSearch.SearchState.RETRYING;
    } finally {
      LogUtil.verbose(_TAG, "------------silencedecho---------");
      LogUtil.verbose(_TAG, "sendDiscovery(), finally leaving group and closing stream");
      if (stream != null) {
        try {
          // For a non-multicast address, leaveGroup throws, and the exception is only logged.
          stream.leaveGroup(address);
        } catch (IOException ex) {
          LogUtil.verbose(_TAG, "------------silencedecho---------");
          String errorText3 = "IOException while leaving group: " + ex.getMessage();
          LogUtil.verbose(_TAG, errorText3);
        }
      }
      if (stream != null) {
        stream.close();
      }
    }
  }
}
