/*
 * Runs a local HTTP server on a loopback port that answers a media player's HLS requests by
 * fetching variant playlists, playlists and segments through native methods and writing the
 * results back on the player's socket. runTask opens the listening socket, publishes its port
 * through startLatch and then stays in startStreaming. startStreaming accepts loopback connections
 * and dispatches each parsed StreamingRequest to retrieveVariantPlaylist, retrievePlaylist or
 * retrieveContent. Playlist parsing fills firstSegmentId, lastSegmentId and playlistDuration, and
 * retrieveContent and the connection loop read them to tell live streams from VOD and to choose
 * which segment to fetch. Other threads use stopServer2 and clearOutstandingRequest, and results
 * and errors reach the player through playbackListener.
 */
package com.syvovex.qew.engine.playback.streaming;

import android.os.SystemClock;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.jnilayer.AspectRatio;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.http.RequestLine;

import unnamed.ByteCountListener;
import unnamed.ConstantValues;
import unnamed.DeviceManager;
import unnamed.FeaturesConfiguration;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MediaStreamNotifier;
import unnamed.NamedThread;
import unnamed.NetworkManager2;
import unnamed.PlayerControls;
import unnamed.ProgressListener2.ErrorSource;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.QewSettings;
import unnamed.RawDataFileIO;
import unnamed.RequestResult;
import unnamed.SegmentRequest;
import unnamed.StreamingRequest;
import unnamed.StringHelper;
import unnamed.StringUtils;

/**
 * This class receives requests from the Media Player and forwards them through the native layer.
 * Upon retrieving a response, the result is forwarded to the Media Player.
 */
public class StreamingServerThread extends NamedThread
{
	/**
	 * Filled by the injector in the constructor, so it must not be used before injectMembers runs.
	 */
	@Inject
	public Logger logger;

	/**
	 * Both states start at VALUE_ONE; the connection loops exit once serverState equals
	 * VALUE_FIVE, and stopServer2 reads playState to choose the stop call.
	 */
	public int serverState = ConstantValues.VALUE_ONE;
	public int playState = ConstantValues.VALUE_ONE;
	/**
	 * Stays 0 until runTask binds the server socket; waiters on startLatch can read it after await
	 * returns.
	 */
	public int localPort = 0;
	/**
	 * firstSegmentId is the first segment ID found in the last playlist, and lastSegmentId is the
	 * segment ID seen before #EXT-X-ENDLIST; both are -1 after a playlist without them.
	 */
	public int firstSegmentId;
	public int lastSegmentId;
	public String uriAddress;
	public String uriPrefix;

	/**
	 * This variable helps to differentiate between the expected server state (see VALUE_FIVE in ConstantValues.java)
	 * and the unexpected server state
	 */
	private static boolean prevStreamingStop = true;
	
	/**
	 * Supplies the firmware version read in the constructor and the current device that is pinged
	 * when a network error is classified.
	 */
	private final DeviceManager streamConfig;

	private ServerSocket serverSocket;
	private StreamingRequest request;
	/**
	 * ID of the last segment written to the player; -1 until the first write, and retrieveContent
	 * compares each new request against it.
	 */
	private int servedSegmentId = -1;
	/**
	 * Volatile because clearOutstandingRequest can reset it to -1 from another thread while
	 * retrieveContent is fetching; a negative value makes a late result count as stale.
	 */
	private volatile int outstandingSegmentId = -1;
	/**
	 * Segment recorded by clearOutstandingRequest; a later request for this ID gets an empty
	 * response instead of a native fetch, and it resets to -1 after a fetched segment is written.
	 */
	private int cancelledSegmentId = -1;

	/**
	 * Target duration in milliseconds from #EXT-X-TARGETDURATION, or -1 when absent or unparsable.
	 */
	public int targetDuration = -1;
	/**
	 * Sum of the values parsed from the #EXTINF lines; zero, together with lastSegmentId, marks a
	 * stream as live.
	 */
	public int playlistDuration = 0;
	/**
	 * Only reset by retrievePlaylist.
	 */
	private int scanCount = 0;

	// Segment buffer, status
	private byte[] segmentData = null;
	/**
	 * Last step reached for the current segment; when an exception is caught in retrieveContent,
	 * Writing turns it into Exception rather than Retry, because part of the response may already
	 * have reached the player.
	 */
	private int dataState = StreamState.Requesting;

	/**
	 * Optional; when set, it receives the byte count and fetch time of each fetched segment after
	 * it is written.
	 */
	public ByteCountListener segmentStats;
	/**
	 * Gets status and error notifications, playlist updates and the aspect ratio value, and
	 * supplies the stream name in stopServer2.
	 */
	public MediaStreamNotifier playbackListener;

	/**
	 * The end pattern matches "&segid=N" at the end of a URI, the middle pattern matches
	 * "&segid=N&" followed by more parameters.
	 */
	private Pattern segIdEndPattern;
	private Pattern segIdMidPattern;

	/**
	 * Latch to communicate to a waiting caller when the thread is ready
	 */
	public CountDownLatch startLatch;

	/**
	 * The singleton's instance
	 */
	private static StreamingServerThread instance = null;

	/**
	 * Static accessor for the injected logger of a given server.
	 */
	public static Logger getLogger(StreamingServerThread server) {
		return server.logger;
	}
	
	/**
	 * Static entry point to the private native abort of the HTTP request in flight.
	 */
	public static void terminateHttpRequest(StreamingServerThread server) {
		server.httpRequestTermination();
	}

	/*
	 * True to discard the first 'scrubbing' segment; depends on the dongle's firmware version.
	 */
	private boolean discardFirstSegment;

	/**
	 * Int constants for dataState; there is no value 5.
	 */
	static final class StreamState
	{
		public static final int Requesting = 1;
		public static final int Received = 2;
		public static final int Preparing = 3;
		public static final int Writing = 4;
		public static final int Done = 6;
	}

	public StreamingServerThread(String aUriAddress, DeviceManager config)
	{
		super("StreamingServerThread");

		// Injection runs first because the logger is used a few lines later.
		QewActivityAction.getInstance().injector.injectMembers(this);

		streamConfig = config;
		setName("StreamingServer");

		uriAddress = aUriAddress;
		logger.info("StreamingServerThread uriAddress = " + aUriAddress);
		
		// Compiled once per instance and reused by parseSegmentId for every playlist line and
		// content URI.
		segIdEndPattern = Pattern.compile("&segid=([0-9]+)$");
		segIdMidPattern = Pattern.compile("&segid=([0-9]+)&");
		
		serverState = ConstantValues.VALUE_ONE;
		playState = ConstantValues.VALUE_ONE;

		startLatch = new CountDownLatch(1);

		// Discard the 1st segment for firmware up to 1.5.11
		int[] aVersion = new int[3];
		// Discarding stays on unless the version is parsed and is above 1.5.11: 1.5.11 keeps it
		// on, 1.5.12 and 2.0.0 turn it off, and a failed parse keeps it on.
		boolean aDiscardFirstSegment = true; // default to true
		if (streamConfig.parseFirmwareVersion(aVersion) == true)
		{
			if (aVersion[0] > 1)
			{
				aDiscardFirstSegment = false;
			}
			else if (1 == aVersion[0])
			{
				if (aVersion[1] > 5)
				{
					aDiscardFirstSegment = false;
				}
				else if (5 == aVersion[1])
				{
					if (aVersion[2] > 11)
					{
						aDiscardFirstSegment = false;
					}
				}
			}
		}

		logger.error("StreamingServerThread init:  Discard 1st scrubbing segment:  "
		        + aDiscardFirstSegment
		        + ", for firmware "
		        + aVersion[0]
		        + "."
		        + aVersion[1]
		        + " p" + aVersion[2]);
		discardFirstSegment = aDiscardFirstSegment;
		QewEngineManager.ensureLoaded();

		// The injector returns the PlayerControls binding, which is cast to MediaStreamNotifier;
		// the cast fails if that binding does not implement it.
		playbackListener = (MediaStreamNotifier)QewActivityAction.getInstance().injector.getInstance(PlayerControls.class);
	}

    @Override
	public final void runTask()
	{
		// Any exception while opening the socket ends the thread without serving.
		try {
			logger.error("StreamingServerThread run: opening server socket");
			// Port 0 lets the system pick a free port, which is then published through localPort.
			serverSocket = new ServerSocket(0);
			// A 5 second accept timeout makes accept throw SocketTimeoutException, so the outer
			// loop in startStreaming rechecks serverState at least that often while idle.
			serverSocket.setSoTimeout(5 * 1000);
			// The static flag is false while a server is serving and becomes true again once
			// startStreaming returns.
			prevStreamingStop = false;
			localPort = serverSocket.getLocalPort();
			// Released only after localPort is set, so a caller waiting on the latch reads a real
			// port.
			startLatch.countDown();

			startStreaming();

			prevStreamingStop = true;
		} catch (Exception ex) {
			logger.error("StreamingServerThread Unable to create listening socket", ex);
			return;
		}

		logger.warn("StreamingServerThread Ending thread");
	}

    /**
	 * Causes the singleton instance to be cleared.
     */
    public static void clearInstance() {
    	instance = null;
    }

	/**
	 * To differentiate between the expected server state and the unexpected server state
	 * @return true if the server state is the expected state otherwise false
	 */
	public final boolean isPrevStreamingStop2()
	{
		// Reads the static flag, so the answer refers to the last server thread that ran, not only
		// this instance.
		logger.error("StreamingServerThread isPrevStreamingStop() - " + prevStreamingStop);
		return prevStreamingStop;
	}

	/**
	 * Obtains the singleton instance.
	 * 
	 * @return The singleton's instance, created if there is none yet.
	 */
	public static StreamingServerThread getInstance(String aUriAddress,
	        DeviceManager config)
	{
		// Not synchronized; the first call's address and config are kept, and later arguments are
		// ignored until clearInstance resets the field.
		if (instance == null)
		{
			instance = new StreamingServerThread(aUriAddress, config);
		}

		return instance;
	}

	/**
	 * Accepts connections from the Media Player and serves its requests
	 */
	private void startStreaming()
	{
		// Lowers the priority of the server thread itself for the rest of its run.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		boolean streamingContinue = true;

		NetworkManager2 networkManager = NetworkManager2.getInstance();
		logger.error("StreamingServerThread startStreaming:  accepting connections");
		// The outer loop accepts one connection per pass; the inner loop serves requests on it
		// until the socket is closed or streaming stops.
		while (streamingContinue && serverState != ConstantValues.VALUE_FIVE)
		{
			try
			{
				Socket callSocket = null;

				if (!serverSocket.isClosed())
				{
					callSocket = serverSocket.accept();
					logger.error("StreamingServerThread create new callSocket");

					if (callSocket != null && callSocket.isConnected())
					{
						String address = callSocket.getRemoteSocketAddress().toString();
						String remoteIpStr = address.substring(0, address.lastIndexOf(':'));
						if ((!remoteIpStr.equals("/127.0.0.1")) && (!remoteIpStr.equals("localhost/127.0.0.1")))
						{
							logger.debug("StreamingServerThread startStreaming:  connection NOT from localhost!  Closing connection from:  " + address);
							callSocket.close();
							continue;
						}
					}
					else
					{
						logger.debug("StreamingServerThread startStreaming:  not connected after accept()");
						continue;
					}
				}
				else
				{
					streamingContinue = false;
					break;
				}

				// One reason object per accepted connection; the native calls fill its status and
				// error codes, and the same object carries them to the error reporting below.
				StreamingInterruptingReason reason = new StreamingInterruptingReason();
				while (streamingContinue && serverState != ConstantValues.VALUE_FIVE)
				{
					// Live streaming has no known playlist duration
					boolean isLiveStreaming = lastSegmentId > 0 ? (playlistDuration * 1000) <= 0 : true;
					try
					{
						if (callSocket.isConnected())
						{	
							if(!isLiveStreaming)
							{
								// For VOD, reset socket timeout  for new connection
								logger.error("StreamingServerThread set timeout to the new socket for non-live streaming");
								// VOD connections get the configured read timeout; live
								// connections keep their current setting.
								callSocket.setSoTimeout(QewSettings.getConnectTimeout());
							}

							// Parses the next request from the socket; the result is also kept in
							// the request field, whose query parameters retrieveContent reads for
							// the bitrate.
							request = new StreamingRequest(callSocket, logger);
							switch (request.requestType)
							{
							case VariantPlaylist:
								streamingContinue = retrieveVariantPlaylist(request, reason);
								break;
							case Playlist:
								streamingContinue = retrievePlaylist(request, reason);
								break;
							case Content:
								// Fetch the requested segment
								streamingContinue = false;
								// The retry counter is per content request, so with a maximum of N
								// attempts retrieveContent runs at most N + 1 times before
								// streaming stops.
								int attemptRequestAgainCount = 0; 
								boolean requestNextContent = true;
								while (requestNextContent)
								{
									RequestResult result = retrieveContent(request, reason);

									logger.error("StreamingServerThread action = " + result.toString());
									switch (result)
									{
									case Discard:
										requestNextContent = false;
										streamingContinue = true;
										break;

									case Success:
										requestNextContent = false;
										streamingContinue = true;
										break;

									case Retry:
										// streamingContinue is still false here because only
										// Discard, Success and Exception set it to true and they
										// also end the loop, so this check always takes the
										// counting path.
										if (!streamingContinue)
										{
											if (attemptRequestAgainCount >= QewSettings.getMaxAttempts())
											{
												streamingContinue = false;
												requestNextContent = false;
											}
											else
											{
												attemptRequestAgainCount++;
											}
										}
										break;

									case Exception503:
										streamingContinue = false;
										requestNextContent = false;
										break;

									case Exception131:
										streamingContinue = false;
										requestNextContent = false;
										break;

									case Exception:
										// Native error codes 65533, 65534 and 65535 stop
										// streaming; any other code with this result keeps the
										// connection loop running.
										if (reason.errCode == 65535
												|| reason.errCode == 65534
												|| reason.errCode == 65533)
										{
											streamingContinue = false;
											requestNextContent = false;
											break;
										}
										requestNextContent = false;
										streamingContinue = true;
										break;

									case TimeOut:
										// Handled like Retry; retrieveContent returns TimeOut for
										// native error 130 with status 0 or 200.
										if (!streamingContinue)
										{
											if (attemptRequestAgainCount >= QewSettings.getMaxAttempts())
											{
												streamingContinue = false;
												requestNextContent = false;
											}
											else
											{
												attemptRequestAgainCount++;
											}
										}
										break;
									}
								}
								break;

							default:
								break;
							}
						}
						else
						{
							break;
						}
					}
					catch (Exception ex)
					{
						logger.error("StreamingServerThread startStreaming:  caught exception processing request", ex);
						streamingContinue = false;
					}
					finally
					{
						// Recomputed because a Playlist request may have just changed
						// lastSegmentId and playlistDuration; VOD connections are closed after
						// every request, live ones stay open for the next request.
						isLiveStreaming = lastSegmentId > 0 ? (playlistDuration * 1000) <= 0 : true;
						if(!isLiveStreaming)
						{
							callSocket.close();
						}
					}
					
					// Status codes take precedence over error codes: 503 and 131 are reported as
					// dongle exceptions, other positive codes as network errors, negative codes as
					// server errors, and a zero status with a nonzero error code as a dongle
					// exception.
					if(!streamingContinue)
					{
						logger.debug("StreamingServerThread startStreaming: reason: statusCode ="
								+ reason.statusCode);
						logger.debug("StreamingServerThread startStreaming: reason: statusMessage ="
								+ reason.statusMessage);
						logger.debug("StreamingServerThread startStreaming: reason: errCode ="
								+ reason.errCode);
						logger.debug("StreamingServerThread startStreaming: reason: errMessage ="
								+ reason.errMessage);
						
						if (reason.statusCode != 0 )
						{
							ErrorSource source = null;
							int errorCode = reason.statusCode;
							
							if (503 == reason.statusCode)
							{
								playbackListener.notifyStatusChanged(ErrorSource.DongleException, reason.statusCode);
								source = ErrorSource.DongleException;
							}
							else if (131 == reason.statusCode)
							{
								playbackListener.notifyStatusChanged(ErrorSource.DongleException, reason.statusCode);
								source = ErrorSource.DongleException;
							}
							else if (reason.statusCode > 0)
							{
								source = ErrorSource.Network;
							}
							else
							{
								source = ErrorSource.Server;
							}
							
							// For a network status the dongle is pinged: if it answers, the status
							// code is reported as a server error, otherwise the native error code
							// is reported as a network error.
							if(source == ErrorSource.Network)
							{
								if(networkManager.pingDongle(streamConfig.currentDevice))
								{
									playbackListener.notifyStatusChanged(ErrorSource.Server,
											reason.statusCode);
									networkManager.checkDongleConnection(false);
								}
								else
								{
									NetworkManager2.getInstance().checkDongleConnection(false);
									errorCode = reason.errCode;
									playbackListener.notifyStatusChanged(ErrorSource.Network,
											errorCode);
								}
							}
							else if( source == ErrorSource.Server)
							{
								playbackListener.notifyStatusChanged(ErrorSource.Server,
										reason.statusCode);
							}
						}
						else if (reason.errCode != 0)
						{
							playbackListener.notifyStatusChanged(ErrorSource.DongleException,
									reason.errCode);
						}
					}

					// Leaving the inner loop closes the socket and returns to accept; only a live
					// stream with a known, still-open request is served again on the same
					// connection.
					if(!isLiveStreaming || !streamingContinue 
							|| callSocket == null || callSocket.isClosed() 
							|| request == null
							|| request.requestType == StreamingRequest.RequestType.Unknown)
					{
						logger.error("StreamingServerThread close callSocket at request type " + (request == null ? null : request.requestType));
						callSocket.close();
						break;
					}
					else
					{
						logger.error("StreamingServerThread reuse callSocket at request type " + request.requestType
								+ "for segment id: " + outstandingSegmentId);
					}
				}
			} 
			catch (SocketTimeoutException ex){
				logger.error("StreamingServerThread Timeout", ex);
			}
			catch (Exception ex)
			{
				// Any other failure, including the SocketException from accept after stopServer2
				// closes the socket, ends the outer loop.
				logger
				        .error(
				                "StreamingServerThread startStreaming:  caught exception accepting connection",
				                ex);
				streamingContinue = false;
			}
		}
				
		logger.error("StreamingServerThread leaving startStreaming");
	}

	/**
	 * This function closes the server socket and stops the stream
	 */
	public final void stopServer2()
	{
		logger.error("StreamingServerThread stopServer()");
		try
		{
			try{
				// Closing first makes a blocked accept throw, which ends startStreaming; a failure
				// here is printed and the stop call still runs.
				serverSocket.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			// VALUE_FIVE marks the stream as already stopped, so a second call skips the native
			// stop.
			if (ConstantValues.VALUE_FIVE != playState)
			{
				if (ConstantValues.VALUE_ONE == playState)
				{
					logger.error("StreamingServerThread streamStop(---)");
					// Playback still in VALUE_ONE, which retrieveVariantPlaylist changes to
					// VALUE_THREE after serving, stops using uriAddress plus the stream name
					// without uriPrefix; uriPrefix and the stream name must be set, or the
					// exception is only logged.
					streamStop(uriAddress + playbackListener.getStreamName().replace(uriPrefix, ""));
				}
				else
				{
					logger.error("StreamingServerThread streamStop()");
					streamStop("");
				}
				playState = ConstantValues.VALUE_FIVE;
			}
		} catch (Exception ex) {
			logger.error("StreamingServerThread stopServer:  caught exception", ex);
		}
	}

	/**
	 * This function clears an outstanding segment request
	 * 
	 */
	public final synchronized void clearOutstandingRequest()
	{
		logger
				.error("StreamingServerThread Clearing outstanding request for content segment:  was "
						+ outstandingSegmentId);
		// Only a real outstanding ID is recorded as cancelled and gets a SegmentRequest thread
		// started with this server.
		if (outstandingSegmentId >= 0)
		{
			cancelledSegmentId = outstandingSegmentId;
			(new SegmentRequest(this, "SegmentRequest")).start();
		}

		// Synchronized together with the assignment in retrieveContent, and the reset makes a
		// fetch that is still running return Discard or an empty response.
		outstandingSegmentId = -1;
	}

	/**
	 * Retrieve a variant playlist for HLS.
	 * 
	 * @param request the Media Player's request
	 * 
	 * @return true if a variant playlist is obtained, false otherwise.
	 */
	private boolean retrieveVariantPlaylist(
	        StreamingRequest request, StreamingInterruptingReason reason)
	{
		serverState = ConstantValues.VALUE_THREE;
		try
		{
			// The cast to RequestLine fails for any other type, and the catch then returns false.
			String uri = ((RequestLine) request.requestLine).getUri();
			
			if (uri == null)
			{
				logger
						.debug("StreamingServerThread retrieveVariantPlaylist:  request URI is NULL");
				return false;
			}

			// uriPrefix must be set before requests arrive; a null prefix throws, which also
			// returns false.
			if (!uri.contains(uriPrefix))
			{
				logger
						.debug("StreamingServerThread retrieveVariantPlaylist:  unrecognized caller:  "
								+ request.requestLine.toString());
				return false;
			}

			logger.info("StreamingServerThread uriAddress = " + uriAddress);
			// The native call receives the server address followed by the request path without the
			// prefix.
			String variantPlaylist = getVariantPlaylist(uriAddress
			        + uri.replace(uriPrefix, ""), reason);

			if (variantPlaylist == null)
			{
				// Logs through the singleton, so nothing is logged when the singleton has been
				// cleared.
				Optional<StreamingServerThread> server = Optional.fromNullable(instance);
				if (server.isPresent()) {
					server.get().logReason(reason, " retrieveVariantPlaylist:  NULL response");
				}
				
				return false;
			}

			// Records that a variant playlist was served, which changes how stopServer2 stops the
			// stream.
			playState = ConstantValues.VALUE_THREE;
			OutputStream outputStream = request.getResponseStream();
			if (outputStream != null)
			{
				outputStream.write(variantPlaylist.getBytes());
	
				outputStream.flush();
	
				logger
				        .error("StreamingServerThread Wrote variant playlist [len:"
				                + variantPlaylist.length() + "] to media player");
			}
			else
			{
				logger
						.warn("StreamingServerThread retrieveVariantPlaylist:  connection to player is closed");
			}
		}
		catch (Exception ex)
		{
			logger.error("StreamingServerThread retrieveVariantPlaylist:  caught exception", ex);
			return false;
		}

		return true;
	}

	/**
	 * Retrieve the playlist
	 * 
	 * @param request the Media Player's request
	 * 
	 * @return true if a playlist is obtained, false otherwise.
	 */
	private boolean retrievePlaylist(StreamingRequest request,
	        StreamingInterruptingReason reason)
	{
		serverState = ConstantValues.VALUE_THREE;
		try
		{
			// Reset the playlist state
			firstSegmentId = -1;
			// Resetting before the native call means a failed fetch leaves the stream treated as
			// live until a full playlist arrives.
			lastSegmentId = -1;
			targetDuration = -1;
			playlistDuration = 0;
			scanCount = 0;

			String originalPlaylist = getPlaylist(reason);
			if (originalPlaylist == null)
			{
				Optional<StreamingServerThread> server = Optional.fromNullable(instance);
				if (server.isPresent()) {
					server.get().logReason(reason, " retrievePlaylist:  NULL response");
				}
					
				return false;
			}
			
			// The playlist is sent unchanged; the scan below only collects segment IDs and
			// durations.
			String playlist = originalPlaylist;
			int firstSegmentIndex = -1;
			int currentSegment = -1;
			boolean firstSegmentRetrieved = false;
			BufferedReader inputStreamReader = new BufferedReader(
			        new StringReader(playlist));
			for (String line = inputStreamReader.readLine(); line != null; line = inputStreamReader
			        .readLine())
			{
				// currentSegment keeps the ID of the latest content line, so at #EXT-X-ENDLIST it
				// holds the ID of the last segment listed before it.
				if (line.startsWith("/stream/content.ts?"))
				{
					currentSegment = parseSegmentId(line);
				}

				// The first content line with a parsable ID sets firstSegmentId; lines without a
				// segid parse to -1 and are skipped.
				if (!firstSegmentRetrieved)
				{
					if (currentSegment >= 0)
					{
						firstSegmentRetrieved = true;
						firstSegmentIndex = currentSegment;
						firstSegmentId = firstSegmentIndex;
					}
				}
				
				if (line.startsWith("#EXT-X-TARGETDURATION:"))
				{
					// Seconds are turned into milliseconds, for example "#EXT-X-TARGETDURATION:10"
					// gives 10000; an unparsable value gives -1.
					int targetDurationInSec = StringUtils.parseIntOrDefault(line.substring("#EXT-X-TARGETDURATION:".length()), -1, logger);
					targetDuration = targetDurationInSec != -1 ? targetDurationInSec * 1000 : -1;
				}
				
				if (line.startsWith("#EXTINF:"))
				{
					// Each #EXTINF line adds the integer parsed from its value, so lines of 10 and
					// 8 give 18.
					playlistDuration += StringHelper.parseEmbeddedInt(line, "#EXTINF:".length());
				}

				if (line.startsWith("#EXT-X-ENDLIST"))
				{
					if (currentSegment >= 0)
					{
						lastSegmentId = currentSegment;
					}
				}
			}
			
			inputStreamReader.close();

			OutputStream callSocketOut = request.getResponseStream();
			if (callSocketOut != null)
			{
				callSocketOut.write(playlist.getBytes());
	
				callSocketOut.flush();
	
				logger.error("StreamingServerThread Wrote playlist [len:" + playlist.length() 
						+ "] to media player:  last segment ID:  " + lastSegmentId
						+ ", duration from playlist " + playlistDuration);
				// Listeners are told of a playlist update only when it ended with a segment ID
				// above 0.
				if (lastSegmentId > 0)
				{
					playbackListener.notifyPlaylistUpdate2();
				}
			}
			else
			{
				logger
						.warn("StreamingServerThread retrievePlaylist:  connection to player is closed");
			}
		}
		catch (Exception ex)
		{
			logger.error("StreamingServerThread retrievePlaylist:  caught exception", ex);
			return false;
		}

		return true;
	}

	/**
	 * @param request the Media Player's request
	 * @return the result of the segment request
	 */
	private RequestResult retrieveContent(StreamingRequest request,
	        StreamingInterruptingReason reason)
	{
		RequestResult result = RequestResult.Success;
		
		try
		{
			String uri = ((RequestLine) request.requestLine).getUri();
			
			// Pull the segment ID from the URI
			int segmentId = parseSegmentId(uri);
			// Published under the same lock as clearOutstandingRequest so a cancellation is not
			// overwritten by a half-done assignment.
			synchronized (this)
			{
				outstandingSegmentId = segmentId;
			}

			boolean notifyAspectRatio = false;
			boolean sendRequestToServer = true;
			
			int segmentIdAdjustment = 0;	// This is the adjustment we make to the segment ID
			
			final int requestedSegmentId = segmentId;
			// servedSegmentId stays -1 until a segment is written, so every request before the
			// first write reads the aspect ratio.
			if (servedSegmentId < 0) 
			{
				// New scrub request			
				notifyAspectRatio = true;
			}
			else if (discardFirstSegment && segmentId != servedSegmentId && segmentId != servedSegmentId + 1)
			{
				notifyAspectRatio = false;
				// For firmware that sends a leading 'scrubbing' segment, a jump to any segment
				// after the playlist's first, other than the last served one or the next one, asks
				// the dongle for one segment
				// earlier. The result is then dropped and the real segment fetched at the branch
				// that checks segmentIdAdjustment. For example, if segment 4 was served and the
				// player asks for 10, segment 9 is fetched and discarded, then 10 is fetched.
				if (segmentId > firstSegmentId) {
					segmentIdAdjustment = 1;
					segmentId -= segmentIdAdjustment;
				}
			}
			else if (segmentId == servedSegmentId)
			{
				// The segment request is the same as the last one during live streaming.
				// Reject retrieving the same segment. Return a Success to avoid retrying
				boolean isLiveStreaming = (lastSegmentId > 0) ? (playlistDuration * 1000 <= 0) : true;
				// In a live stream a repeated request skips the native fetch and the bytes of the
				// previous response still in segmentData are written again.
				if(isLiveStreaming)
				{
					logger.error("StreamingServerThread retrieveContent:  we already retrieve this segment ID" + segmentId);
					sendRequestToServer = false;
				}
			}

			logger.error("StreamingServerThread retrieveContent:  requesting segment ID " + segmentId);
			long segmentRequestStart = 0;
			long segmentRequestStop = 0;

			if (sendRequestToServer)
			{
				// A request for the cancelled ID gets the fixed empty response, a header with
				// Content-Length 0, and is then written like any other segment.
				if (segmentId == cancelledSegmentId)
				{
					// Leave old cancelled requests unserviced		
					logger.info("StreamingServerThread retrieveContent:  discarding cancelled request for segment ID " + segmentId + ".  Sending empty response.");
					segmentData = "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: 0\n\n".getBytes();
				}
				else
				{
					// The fetch is timed with uptime milliseconds so the segment statistics ignore
					// wall clock changes.
					dataState = StreamState.Requesting;

					segmentRequestStart = SystemClock.uptimeMillis();

					// Retrieve the requested segment
					segmentData = getSegmentContent(segmentId, reason);
					segmentRequestStop = SystemClock.uptimeMillis();
				}
				
				logger.info("StreamingServerThread retrieveContent: reason: statusCode ="
						+ reason.statusCode);
				logger.info("StreamingServerThread retrieveContent: reason: statusMessage ="
						+ reason.statusMessage);
				logger.info("StreamingServerThread retrieveContent: reason: errCode ="
						+ reason.errCode);
				logger.info("StreamingServerThread retrieveContent: reason: errMessage ="
						+ reason.errMessage);

				// All empty fallbacks below are HTTP headers with Content-Length 0, so the header
				// scan finds the blank line and the body is empty.
				dataState = StreamState.Received;
				// A null result is classified by the codes in reason: 503 and 131 get their own
				// results, other HTTP statuses retry, and no code at all or a cancelled or cleared
				// request gets an empty response that is still written.
				if (segmentData == null)
				{
					// Nothing came back; answer the player with an empty segment
					if (reason.statusCode == 503 && reason.errCode == 0)
					{
						logger.info("StreamingServerThread retrieveContent:  http error " + reason.statusCode + ".  Sending empty response.");
						segmentData = "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: 0\n\n".getBytes();
						return RequestResult.Exception503;
					}

					if (reason.statusCode == 131 && reason.errCode == 0)
					{
						logger.info("StreamingServerThread retrieveContent:  http error " + reason.statusCode + ".  Sending empty response.");
						segmentData = "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: 0\n\n".getBytes();
						return RequestResult.Exception131;
					}

					// With 503 and 131 handled above, any other nonzero status with no native
					// error asks for another try.
					if (reason.statusCode != 0 && reason.errCode == 0)
					{
						logger.info("StreamingServerThread retrieveContent:  http error " + reason.statusCode + ".  Sending empty response.");
						segmentData = "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: 0\n\n".getBytes();
						return RequestResult.Retry;
					}

					// Status and error both 0 is treated like a cancellation, and so is an
					// outstanding ID cleared by clearOutstandingRequest or a request for the
					// cancelled ID.
					if ((reason.statusCode == 0 && reason.errCode == 0) || outstandingSegmentId < 0 || segmentId == cancelledSegmentId)
					{
						logger.info("StreamingServerThread retrieveContent:  done with cancelled segment request.  Sending empty response.");
						segmentData = "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: 0\n\n".getBytes();
					}
					else if ((reason.statusCode == 0 || reason.statusCode == 200) && reason.errCode != 0)
					{
						// Native error 130 is treated as a lost connection and returned as
						// TimeOut, so it is retried until the attempt limit is reached.
						if (reason.errCode == 130)
						{
							String logPrefix = " retrieveContent:  lost connection! errorCode " + reason.errCode;
							Optional<StreamingServerThread> server = Optional.fromNullable(instance);
							if (server.isPresent()) {
								server.get().logReason(reason, logPrefix);
							}

							return RequestResult.TimeOut;
						}

						// 65533 and 65534 end streaming through the Exception case; 65535 and
						// unlisted codes are retried.
						switch (reason.errCode)
						{
						case 65533:
						case 65534:
							logger.info("StreamingServerThread retrieveContent:  done with cancelled segment request due to streaming error " + reason.errCode);
							segmentData = "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: 0\n\n".getBytes();
							return RequestResult.Exception;

						case 65535:
							logger.info("StreamingServerThread retrieveContent:  try to get the same segment again due to unknown streaming error " + reason.errCode);
							segmentData = "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: 0\n\n".getBytes();
							return RequestResult.Retry;

						default:
							logger.info("StreamingServerThread retrieveContent:  done with cancelled segment request.  Sending empty response.");
							segmentData = "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: 0\n\n".getBytes();
							return RequestResult.Retry;
						}
					}
					else
					{
						logger.info("StreamingServerThread retrieveContent:  http error " + reason.statusCode + ", error " + reason.errCode + ".  Sending empty response.");
						segmentData = "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: 0\n\n".getBytes();
						return RequestResult.Retry;
					}
				}
				else if ((segmentIdAdjustment != 0) || (0 == segmentData.length) )
				{
					logger.error("StreamingServerThread retrieveContent:  discarding empty 'scrubbing' segment; length (including header) " + segmentData.length);

					// If clearOutstandingRequest ran during the first fetch, the request is
					// dropped without fetching the real segment.
					if (outstandingSegmentId < 0)
					{
						LogUtil.debug("StreamingServerThread",
								" retrieveContent: Request for content segment "
										+ segmentId + " is now stale");
						return RequestResult.Discard;
					}

					// The real segment is one after the discarded one, for example 9 was fetched
					// and 10 is fetched now; an empty segment without adjustment moves on to the
					// next ID in the same way.
					segmentId++;
					outstandingSegmentId = segmentId;							
					logger.error("StreamingServerThread retrieveContent:  after empty 'scrubbing' segment, requesting segment ID " + segmentId);

					segmentRequestStart = SystemClock.uptimeMillis();

					// Retrieve the next requested segment
					segmentData = getSegmentContent(segmentId, reason);
					segmentRequestStop = SystemClock.uptimeMillis();

					if (segmentData == null)
					{
						String logPrefix = " retrieveContent:  NULL response for (second) segment " + segmentId;
						Optional<StreamingServerThread> server = Optional.fromNullable(instance);
						if (server.isPresent()) {
							server.get().logReason(reason, logPrefix);
						}
						
						return RequestResult.Retry;
					}
				}
				else if (outstandingSegmentId < 0)
				{
					logger.warn("StreamingServerThread retrieveContent: Discarding stale response for content segment " + outstandingSegmentId + " [len:" + segmentData.length + "]");
					return RequestResult.Discard;
				}

				if (notifyAspectRatio)
				{
					// Inform listeners of the new aspect ratio
					int segmentHeaderSize = getSegmentHeaderSize();
					// The native header size is stripped so only transport stream bytes are parsed
					// for the aspect ratio.
					byte[] tsData = new byte[segmentData.length - segmentHeaderSize];
					System.arraycopy(segmentData, segmentHeaderSize, tsData, 0,
							tsData.length);

					DeviceCommunicationManager d1 = DeviceCommunicationManager.getInstance();
					AspectRatio aspectRatio = new AspectRatio();
					boolean bRet = d1.getAspectRatio(tsData, aspectRatio, true);
					// The display ratio is the pixel size times the sample aspect ratio, for
					// example 1920 x 1080 with a 1:1 sample ratio gives 1.78; a zero height skips
					// the notification.
					float width = (float)aspectRatio.horiz_size * aspectRatio.sar_width;
					float height = (float)aspectRatio .vert_size * aspectRatio.sar_height;
					if (bRet && height > 0)
					{
						playbackListener.setSpeed(width / height);
					}
				}
			}
			
			OutputStream outputStream = request.getResponseStream();
			if (outputStream == null)
			{
				logger.info("StreamingServerThread retrieveContent:  connection to player is closed");
			}
			else
			{
				// Test mode: replace the segment with the content of a local file
				if(FeaturesConfiguration.isOverrideAll())
				{
					// The clone has the segment's length, so at most that many bytes of the local
					// file replace the segment.
					byte[] fileSegmentData = segmentData.clone();
					
					RawDataFileIO rawData = new RawDataFileIO();
					
					// The file name uses the ID the player asked for, not the adjusted one.
					if(rawData.openInputFile("Content" + requestedSegmentId +".ts"))
					{
						int endOffet = rawData.read(fileSegmentData);
						if(endOffet > 0)
						{
							segmentData = fileSegmentData;
						}

						try
						{
							if (rawData.m_InputStream != null)
							{
								rawData.m_InputStream.close();
							}
						}
						catch (IOException e)
						{
							LogUtil.warn(RawDataFileIO.m_logTag, "close: Caught exception when close ", e);
						}
						rawData.m_OutputStream = null;
						rawData.m_InputStream = null;
						rawData.m_BytesRead = 0;
					}
				}
				
				if (segmentData != null)
				{
					dataState = StreamState.Preparing;
					dataState = StreamState.Writing;
					// Updated before the write, so the next request is compared against this ID
					// even if the write fails.
					servedSegmentId = segmentId;
					FeaturesConfiguration.isOverrideSet();

					// The bitrate value is used as a chunk size in bytes for the body writes; it
					// defaults to 1024 when the bps parameter is missing or empty.
					long bitrate = 1024;
					try {
						// Reads the request field, which holds the same request passed in by
						// startStreaming.
						Map<String, String> parameters = this.request.getQueryParameters();

						if (parameters.containsKey("bps")) {
							String value = (String) parameters.get("bps");
							if (value != null && !value.equalsIgnoreCase("")) {
								bitrate = Integer.parseInt(value);
							}
						}
					} catch (UnsupportedEncodingException e) {
						logger.error("StreamingServerThread retrieveContent: bitrate exception " + e.getMessage());
					}
					logger.error("StreamingServerThread retrieveContent: hls response: bitrate = " +  bitrate);

					// find out the size of header
					int headerLenth;
					// The scan stops at the second of two consecutive newlines, so headerLenth
					// ends on the index of the blank line's newline and the header is headerLenth
					// + 1 bytes.
					for (headerLenth = 0; headerLenth < segmentData.length; headerLenth++) {
						if (segmentData[headerLenth] == '\n') {
							headerLenth++;
							if (segmentData[headerLenth] == '\n') {
								break;
							}
						}
					}
					logger.error("StreamingServerThread retrieveContent: hls response: sent response header size = " +  headerLenth + "1");

					// sent the header
					outputStream.write(segmentData, 0, headerLenth + 1);
					FeaturesConfiguration.isOverrideSet();

					// sent the body
					int bodySize = segmentData.length - headerLenth - 1;

					logger.error("StreamingServerThread retrieveContent: hls response: response body size = " +  bodySize);

					int looptimes = 0;
					// Bodies larger than one chunk go out in full chunks, for example a 5000 byte
					// body with chunk 1024 gives 4 writes of 1024 bytes, and the remaining 904
					// bytes follow in the last write.
					if (bodySize > bitrate)
					{
						// if the body is larger than bitrate, sent it by block. each block is bit rate size
						looptimes = bodySize / (int) bitrate;
					}
					logger.error("StreamingServerThread retrieveContent: hls response: looptimes = " +  looptimes);
					for (int i = 0; i < looptimes; i++) {
						long offset = headerLenth + 1 + (int) bitrate * i;
						logger.error("StreamingServerThread retrieveContent: offset=" + offset);
						logger.error("StreamingServerThread retrieveContent: response.length=" + offset);
						if (offset < segmentData.length) {
							logger.error("StreamingServerThread retrieveContent: deliver data (" + i * bitrate + ") to player at times(" + i + ")");
							int sendThisTimes = (int) bitrate;
							if (segmentData.length < (offset + bitrate)) {
								sendThisTimes = segmentData.length - (int) offset;
							}
							outputStream.write(segmentData, (int) offset, sendThisTimes);
						} else {
							logger.debug("StreamingServerThread retrieveContent: response size(" + segmentData.length + ") is less than the offset(" + offset + ") wrote back player");
						}
						FeaturesConfiguration.isOverrideSet();
						logger.error("StreamingServerThread retrieveContent: hls response: sent response #" + (i + 1) + " of body size");
					}

					// With no full chunks, sendSize stays 0 and the whole body goes out in the
					// last write starting right after the header.
					int sendSize = 0;
					if (looptimes > 0) {
						sendSize = headerLenth + (int) bitrate * looptimes;
					}

					logger.error("StreamingServerThread retrieveContent: hls response: size = " +  sendSize);

					// sent the left over of body
					if (sendSize < segmentData.length) {
						// The remainder starts after the header and all full chunks; when the body
						// is empty this offset equals the array length, so nothing is written.
						long offset = headerLenth + 1 + (int) bitrate * looptimes;
						logger.error("StreamingServerThread retrieveContent: hls response: sent response last block of body size");
						if (offset < segmentData.length) {
							outputStream.write(segmentData, (int) offset, segmentData.length - (int) offset);
						} else {
							logger.debug("StreamingServerThread retrieveContent: response size(" + segmentData.length + ") is less than the offset(" + offset + ") wrote back player");
						}
						FeaturesConfiguration.isOverrideSet();
					}

					outputStream.flush();
					FeaturesConfiguration.isOverrideSet();
					
					if(sendRequestToServer)
					{
						// Statistics and resetting of the IDs happen only for segments that were
						// fetched, not for a live repeat of the previous response.
						long duration = segmentRequestStop - segmentRequestStart;
						if (segmentStats != null)
						{
							segmentStats.onBytes(segmentData.length, duration);
						}
						FeaturesConfiguration.isOverrideSet();
						
						// Clearing both IDs marks the request as finished, so a later
						// clearOutstandingRequest has nothing to cancel.
						outstandingSegmentId = -1;
						cancelledSegmentId = -1;
						dataState = StreamState.Done;
						logger.error("StreamingServerThread retrieveContent:  wrote response:  segment ID " + segmentId + " to the media player [" + segmentData.length + " bytes retrieved in " + duration + " milliseconds]");
					}
	
					// After a written segment the server state becomes VALUE_TWO unless it is
					// already VALUE_TWO or VALUE_FOUR.
					if (serverState != ConstantValues.VALUE_TWO
							&& serverState != ConstantValues.VALUE_FOUR)
					{
						serverState = ConstantValues.VALUE_TWO;
					}
				}
			}
		}
		catch (SocketException ex)
		{
			// A socket error is reported as Exception, which keeps streaming unless reason holds
			// error 65533, 65534 or 65535.
			logger.warn("StreamingServerThread retrieveContent:  ignoring exception on stale outstanding segment request:  mOutstandingSegmentId " + outstandingSegmentId + ":  " + ex.getMessage());
			result = RequestResult.Exception;
		}
		catch (Exception ex)
		{
			logger.error("StreamingServerThread retrieveContent:  caught exception", ex);

			// Any other exception is retried unless dataState shows the write to the player had
			// started.
			if (dataState == StreamState.Writing)
			{
				result = RequestResult.Exception;
			}
			else
			{
				result = RequestResult.Retry;
			}
		}
		
		return result;
	}

	/**
	 * Parses the segment ID number from a URI.
	 * 
	 * @param uri
	 *            The URI from which to extract the segment ID number.
	 * 
	 * @return The segment ID number, or -1 if one could not be found.
	 */
	private int parseSegmentId(String uri)
	{
		// Returns -1 when no segid parameter is present or its digits do not parse.
		int segmentId = -1;
		try
		{
			Matcher matcher = segIdEndPattern.matcher(uri);
			// The end pattern is tried first, for example "/stream/content.ts?a=1&segid=42" gives
			// 42, and the middle pattern covers "&segid=42&bps=900".
			if (matcher.find() || ((matcher = segIdMidPattern.matcher(uri)).find())) {
				segmentId = StringUtils.parseIntOrDefault(matcher.group(1), -1, logger);
			}
		}
		catch (Exception ex)
		{
			segmentId = -1;
			logger.error("StreamingServerThread retrievePlaylist:  caught exception", ex);
		}

		return segmentId;
	}
	
	/**
	 * Lets other classes log a reason through the singleton; nothing is logged when no instance
	 * exists.
	 */
	public static void reportError(StreamingInterruptingReason reason, String logPrefix) {
		Optional<StreamingServerThread> server = Optional.fromNullable(instance);
		if (server.isPresent()) {
			server.get().logReason(reason, logPrefix);
		}
	}

	private void logReason(StreamingInterruptingReason reason, String logPrefix) {
		logger.info(logPrefix + " retrieveContent: "
				+ "\nError code: " + reason.errCode
				+ ", message: " + reason.errMessage
				+ "\nStatus code: " + reason.statusCode
				+ ", message: " + reason.statusMessage);
	}

	/*
	 * Native method declarations
	 */

	public native void getLiveStreamingUrl(String serverUrl, String macAddr,
	        String mediaUrl, DongleResponse dongleResponse);

	/**
	 * Called with the server address followed by the request path without uriPrefix; a null return
	 * means the fetch failed and reason holds the codes.
	 */
	private native String getVariantPlaylist(String callerAdress,
	        StreamingInterruptingReason reason);

    /**
     * Returns the full playlist text, or null with the codes stored in reason.
     */
    private native String getPlaylist(StreamingInterruptingReason reason);

	/**
	 * Returns the segment as a complete HTTP response, header included, or null with the codes
	 * stored in reason.
	 */
	private native byte[] getSegmentContent(int segId,
	        StreamingInterruptingReason reason);

	public native void streamResume();
	
	public native void streamPause(StreamingInterruptingReason reason);
	
	/**
	 * Receives either the full stream address or an empty string, as chosen in stopServer2.
	 */
	public native void streamStop(String uriAddress);
	
    /**
     * Size of the header at the start of the bytes from getSegmentContent, removed before the
     * aspect ratio is read.
     */
    private native int getSegmentHeaderSize();
    
    /**
     * Aborts the HTTP request that is in flight.
     */
    private native void httpRequestTermination();

}
