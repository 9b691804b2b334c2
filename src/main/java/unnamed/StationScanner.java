/*
 * Finds stations on the local network by listening for SSDP multicast replies and turns them into
 * StationDevice objects. scan checks that Wi-Fi is on and picks a search mode from the current
 * device's hr44 flag. It then runs findDevices and reports the outcome through the callback.
 * findDevices hands a multicast socket to an SsdpDiscoveryTask on a background thread, then reads
 * reply datagrams on the calling thread until a receive times out, parsing each reply's header
 * lines in order. In FLAG_TWO mode it also fetches the XML description at each LOCATION and takes
 * the address, port and uuid from its transcoding element.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class StationScanner {
	public Logger log;
	private final FeaturesConfiguration wifiHelper;
	private NamedThread discoveryThread = null;
	public Thread thread;
	public boolean stopped;
	// sample description.xml of a transcoding device; not read anywhere
	private final String sampleDescription;

	public StationScanner(Logger logger, FeaturesConfiguration wifiHelper) {
		this.sampleDescription = "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n<device>\n<serviceList>\n</serviceList>\n<directv-hmc protocol-version=\"25\">AAAAA</directv-hmc>\n<transcoding>192.168.1.107:10030:ca1bdb6f-ea36-48e0-a83b-00221b0196e8</transcoding>\n</device>\n</root>";
		this.log = logger;
		this.wifiHelper = wifiHelper;
	}

	/**
	 * The method is synchronized, so one scanner fills result for only one scan at a time. Without
	 * a Context the Wi-Fi check is skipped. With Wi-Fi off, the callback gets status -1 and stop()
	 * is called. result is cleared first and then filled in place by findDevices.
	 */
	public final synchronized void scan(ArrayList<StationDevice> result, DownloadCallback2 callback) {
		Thread.currentThread().setName(getClass().getSimpleName());
		QewEngineManager engineMgr = QewEngineManager.getInstance();
		Context context = engineMgr.context;
		WifiManager wi = context == null ? null : (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean hasWifi = context == null ? true : (wi.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
		if(!hasWifi){
			if(callback != null){
				callback.onStatus("Wifi must be enabled to scan the local network.", -1);
			}
			stop();
			return;
		} 
		result.clear();
		StationDevice currentStation = DeviceManager.getInstance().currentDevice;
		Map<String, StationDevice> devices;
		// A current device flagged hr44 switches the search to FLAG_TWO, which also fetches
		// descriptions and accepts rootdevice replies.
		if(currentStation != null && currentStation.hr44){
			devices = findDevices(DeviceSearch.FlagSet.FLAG_TWO, result);
		}else{
			devices = findDevices(DeviceSearch.FlagSet.FLAG_ONE, result);
			if (devices.size() == 0) {
				FeaturesConfiguration.isTrueDefault();
			}
		}

		// devices and result receive the same entries, so this count matches the list. The
		// listener gets a copy, so clearing result on the next scan leaves its list untouched.
		if (devices.size() == 0) {
			log.error("[DeviceFinder] publishResults:  0 results");
			if(callback != null){
				callback.onStatus("No stations found", 0);
			}
		} else {
			log.error("[DeviceFinder] publishResults:  " + devices.size() + " result(s)");
			if(callback != null){
				callback.onListUpdated(new ArrayList(result));
			}
		}
	}
	
	/**
	 * Makes up to ten listening attempts, each on a fresh MulticastSocket; a failed socket
	 * creation still uses up an attempt. Returns the devices keyed by uuid and also appends them
	 * to result in discovery order. The first reply seen for each uuid wins.
	 */
	private HashMap findDevices(int flag, ArrayList<StationDevice> result) {
		HashMap loc = new HashMap();
		int i = 0;
		DeviceSearch search = new DeviceSearch();
		do {
			if (i++ < 10) {
				MulticastSocket controlSocket = null;
				try {
					controlSocket = new MulticastSocket();
					// A new discovery task, bound to this attempt's socket and flag, is started
					// only on the first attempt or when no thread exists yet.
					if (discoveryThread != null && i != 1) {
						if (discoveryThread.getState() == Thread.State.TERMINATED && discoveryThread.isAlive()) {
							discoveryThread.start();
						}
					} else {
						SsdpDiscoveryTask r = new SsdpDiscoveryTask(this, search, controlSocket, flag);
						discoveryThread = new NamedThread(r, "DiscoveryThread");
						discoveryThread.start();
					}
				} catch (IOException e) {
					log.error("[DeviceFinder] IOException creating multicast socket", e);
				}
				if (controlSocket == null) {
					continue;
				}
				try {
					byte[] data = new byte[1024];
					DatagramPacket dp = new DatagramPacket(data, data.length);
					Charset credentials = Charset.defaultCharset();
					String charset = credentials.name();
					// Each receive waits at most five seconds. The SocketTimeoutException that
					// follows is the normal way out of the read loop.
					controlSocket.setSoTimeout(5000);
					while (!controlSocket.isClosed()) {
						log.error("[DeviceFinder] Waiting for broadcasting response");
						String _response = null;
						controlSocket.receive(dp);
						byte[] _data = dp.getData();
						_response = new String(_data, charset);
						// Header lines are handled in order, and the per-reply values start fresh
						// for each datagram. A device is therefore built only if its status line,
						// LOCATION and EXTDATA come before its USN line in the same reply.
						String[] aResponse = _response.split("\r\n");
						String address = null;
						String uuid = "";
						String sn = "";
						String friendlyName = "";
						String port = "";
						int size = aResponse.length;
						boolean isMegaga = false;
						int j = 0;
						for (; j < size; j++) {
							String line = aResponse[j];
							int b;
							byte[] data_temp = line.getBytes(charset);
							// This check only controls logging: a line with any byte below 32 or
							// above 126, such as zero padding, is not logged.
							boolean canReadable = true;
							for (b = 0; b < data_temp.length && canReadable; b++) {
								if (data_temp[b] < 32 || data_temp[b] >= 127) {
									canReadable = false;
								}
							}
							if (canReadable) {
								log.info("MulticastListenerudp port 1900 received:" + line);
							}
							if (line.toLowerCase().startsWith("HTTP/1.0 200 OK".toLowerCase()) || line.toLowerCase().startsWith("HTTP/1.1 200 OK".toLowerCase())) {
								isMegaga = true;
							}
							if (line.toLowerCase().startsWith("LOCATION:".toLowerCase())) {
								line = line.substring(9).trim();
								String ipaddr = dp.getAddress().getHostAddress();
								String[] array = line.split(":");
								address = "";
								int m = 0;
								for (String temp : array) {
									if (temp == null) {
										continue;
									}
									if (m == 0) {
										temp += "://";
										address += temp;
									} else if (m == 1) {
										address += ipaddr;
									} else {
										temp = ":" + temp;
										address += temp;
									}
									m++;
								}
								// Outside FLAG_TWO the rebuilt address is kept and parsing moves
								// on to the next header line.
								if (TextUtils.isEmpty(address) || flag != DeviceSearch.FlagSet.FLAG_TWO) {
									continue;
								}
								HttpURLConnection urlConnection = null;
								try {
									log.error("[[DeviceFinder] ] want to retrieve decription.xml from HR44");
									URL url = new URL(address);
									urlConnection = (HttpURLConnection) url.openConnection();
									BufferedInputStream buffIS = new BufferedInputStream(urlConnection.getInputStream());
									BufferedReader buffReader = new BufferedReader(new InputStreamReader(buffIS));
									// Reads until the end of the stream or the first empty line,
									// joining the lines without separators.
									line = "";
									for (String currLine = buffReader.readLine(); currLine != null && currLine.length() > 0; currLine = buffReader.readLine()) {
										line += currLine;
									}
									if (TextUtils.isEmpty(line)) {
										log.debug("[DeviceFinder]  could not retrieve HR44 description.xml");
										continue;
									} else {
										try {
											log.error("[[DeviceFinder] ] retrieve decription.xml from HR44");
											// Lowercasing the whole document lets the lowercase
											// XPath match tags of any case, but it also lowercases
											// the host and uuid taken from it.
											line = line.toLowerCase();
											DocumentBuilderFactory e = DocumentBuilderFactory.newInstance();
											DocumentBuilder builder = e.newDocumentBuilder();
											Document dom = builder.parse(new InputSource(new StringReader(line)));
											XPath xp = XPathFactory.newInstance().newXPath();
											Node rootNode = (Node) xp.evaluate("/root/device/transcoding", dom, XPathConstants.NODE);
											if (null != rootNode) {
												line = getNodeText(rootNode);
												if (!TextUtils.isEmpty(line)) {
													// host:port:uuid
													String[] oneArray =	line.split(":");
													address = "";
													int n = 0;
													for (String temp : oneArray) {
														if (!TextUtils.isEmpty(temp)) {
															switch (n) {
															case 0:
																address += "http://" + temp;
																break;
															case 1:
																address += ":" + temp;	//remember http port
																port = temp;
																break;
															case 2:
																uuid = temp;
																break;
															}
															n++;
														}
													}
													log.error("[[DeviceFinder] ] HR44 url is " + address);
												}
												// Moves on to the next header line, where a later
												// rootdevice USN line in the same reply builds the
												// device from these values.
												continue;
											} else {
												log.error("[[DeviceFinder] ] retrieve decription.xml from HR44, it has not transcoding");
											}
										} catch (Exception ex) {
											log.error("[DeviceFinder]  readAndSaveNetworkData:  caught exception reading station info", ex);
											continue;
										}
									}
								} catch (MalformedURLException e) {
									log.error("[DeviceFinder] MalformedURLException parsing hr44 descritpion.xml got the exception", e);
									continue;
								} catch (Exception e) {
									log.error("[DeviceFinder] when parsing hr44 descritpion.xml got the exception", e);
									continue;
								} finally {
									if (urlConnection != null) {
										urlConnection.disconnect();
									}
								}
								// no transcoding entry: skip the rest of this response
								break;
							} else if (line.toLowerCase().startsWith("EXTDATA:".toLowerCase())) {
								// friendlyName runs from just after "id:" to the first ';' on the
								// line. A line without "id:" leaves it empty. A missing ';', or
								// one that comes before "id:", makes it null, which later blocks
								// the dongle USN branch. "EXTDATA: id:Den;sn:42;port:8090;" gives
								// Den, 42 and 8090.
								int start = line.indexOf("id:");
								start = start == -1 ? -1 : start + 3;
								int end = line.indexOf(';');
								if (start == -1) {
									friendlyName = "";
								} else if (end == -1 || start >= end) {
									friendlyName = null;
								} else {
									friendlyName = line.substring(start, end).trim();
								}
								
								// find sn
								start = line.indexOf("sn:");
								// sn and port look for ';' only after their own label. A label
								// with no closing ';' yields null, which the StationDevice
								// constructor treats like empty.
								if (start >= 0) {
									start += 3;
									end = line.indexOf(';', start);
									if (start == -1 || end == -1 || start >= end) {
										sn = null;
									} else {
										sn = line.substring(start, end).trim();
										log.error("[DeviceFinder] sn is " + sn);
									}
								}
								
								//find port
								start = line.indexOf("port:");
								if (start >= 0) {
									start += 5;
									end = line.indexOf(';', start);
									if (start == -1 || end == -1 || start >= end) {
										port = null;
									} else {
										port = line.substring(start, end).trim();
									}
								}
							} else if (line.startsWith("USN:") && line.contains("urn:schemas-syvovex-com:device:upnp:SyvovexDongle")) {
								if (address == null || friendlyName == null || !isMegaga) {
									log.debug("[DeviceFinder] detected device tag, but request not fully correct");
								} else {
									// The uuid is the text between "uuid:" and "::urn". A uuid
									// already in loc is ignored, so repeated replies from one
									// device add it only once.
									uuid = line.subSequence(line.indexOf("uuid:") + 5, line.indexOf("::urn")).toString();
									StationDevice discovered = new StationDevice(URI.create(address), uuid, friendlyName, sn, port);
									if (!loc.containsKey(uuid)) {
										loc.put(uuid, discovered);
										result.add(discovered);
										log.info("[DeviceFinder] Discovered location: " + discovered.toString());
									}
								}
							} else if (line.startsWith("USN:") && line.contains("upnp:rootdevice") && flag == DeviceSearch.FlagSet.FLAG_TWO) {
								if (uuid == null || !isMegaga) {
									log.error("[DeviceFinder] detected device tag, but request not fully correct");
								} else {
									try {
										//for HR44
										log.error("[DeviceFinder] create HR44 device obj");
										log.error("[DeviceFinder] location = " + address);
										log.error("[DeviceFinder] uuid = " + uuid);
										log.error("[DeviceFinder] friendlyName = " + friendlyName);
										log.error("[DeviceFinder] sn = " + sn);
										log.error("[DeviceFinder] port = " + port);
										// If no LOCATION was seen, address is null and URI.create
										// throws; the catch below logs this and skips the device.
										// Only a non-empty, new uuid is added, and it is marked
										// hr44.
										StationDevice d = new StationDevice(URI.create(address), uuid, friendlyName, sn, port);
										if(!TextUtils.isEmpty(uuid) && !loc.containsKey(uuid)){
											loc.put(uuid, d);
											log.error("[DeviceFinder] set HR44 flag to the device");
											d.hr44 = true;
											result.add(d);
											log.error("[DeviceFinder] Discovered location: " + d.toString());
										}
									} catch (Exception e) {
										log.debug("[DeviceFinder]  failure to create HR44 device.");
									}
								}
							}
							
						}
						// getData returns all 1024 bytes and the whole buffer is decoded, so it is
						// cleared here. Otherwise a shorter next reply would carry the tail of
						// this one.
						Arrays.fill(data, (byte) 0);
					}
				} catch (SocketTimeoutException ste) {
					log.error("[DeviceFinder] SocketTimeoutException", ste);
				} catch (InterruptedIOException ie) {
					log.error("[DeviceFinder] InterruptedIOException", ie);
				} catch (SocketException se) {
					log.error("[DeviceFinder] SocketException creating datagram socket: ", se);
				} catch (IOException ie) {
					log.error("[DeviceFinder] IOException when discovering devices: ", ie);
				} catch (Exception e) {
					log.error("[DeviceFinder] Exception when discovering devices: ", e);
					search.state = DeviceSearch.SearchState.STOPPED;
				} finally {
					// The socket is closed after each attempt. An attempt that ends with the
					// search still running marks it STOPPED and leads to another attempt. An
					// attempt that finds it already STOPPED, as after the catch-all above,
					// interrupts the discovery thread and returns.
					log.info("[DeviceFinder]  FindDevicesTask, finally leaving group and closing stream");
					if (controlSocket != null) {
						controlSocket.close();
					}
					if (search.state != DeviceSearch.SearchState.STOPPED) {
						search.state = DeviceSearch.SearchState.STOPPED;
					} else {
						discoveryThread.interrupt();
						return loc;

					}
				}
				continue;
			}
			return loc;
		} while (true);
	}

	/**
	 * Parses the XML dom for node data.
	 * 
	 * @param root
	 *            dom node to parse
	 * @return the text value of the node
	 */
	private String getNodeText(Node root) {
		// Returns "" for a null node or when reading the text fails, so callers only need to test
		// for emptiness.
		if (null == root) {
			return "";
		}
		try {
			return root.getTextContent();
		} catch (Exception e) {
			log.debug("[[DeviceFinder] ] getTextContext:  caught exception for Node " + root.getNodeName(), e);
			return "";
		}
	}
	
	/**
	 * Interrupts the discovery thread unless it has already terminated.
	 */
	public final void stop() {
		stopped = true;
		if (discoveryThread != null && discoveryThread.getState() != Thread.State.TERMINATED) {
			discoveryThread.interrupt();
		}
	}
}
