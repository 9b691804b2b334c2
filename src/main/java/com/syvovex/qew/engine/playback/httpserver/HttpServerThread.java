package com.syvovex.qew.engine.playback.httpserver;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.playback.PlaybackVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.inject.Inject;

import unnamed.Logger;
import unnamed.NamedThread;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.ResponseSpec;

/**
 * Local HTTP server for offline playback of a downloaded file. The media player connects to
 * serverUrl on this machine; each request (with or without a byte Range) is answered by an
 * HttpResponseThread that streams the decoded buffers. Only one response thread runs at a time:
 * a new request stops the one before it.
 */
public class HttpServerThread extends NamedThread
{
	public enum ServerState
	{
		Idle, Running, Stopped
	}

	/** Guards the running flag, shared with DownloadController.stopServer3. */
	public static final Object lock = new Object();

	/** The response thread serving the current request, or null. */
	public static volatile HttpResponseThread responseThread = null;

	@Inject
	public Logger logger;

	public ServerSocket serverSocket;
	public String serverUrl;
	public volatile boolean serverReady = false;
	public volatile boolean runFinished = false;
	public boolean running = false;
	public volatile ServerState state = ServerState.Idle;

	/** The key the player's address ends with (DownloadController.setPrivateKey); at the start, the file's path. */
	public String privateKey;
	/** The decoded file, as given to the decoder. */
	private final String filePath;
	public Media media;

	private final long contentLength;
	private final PlaybackVideoView videoView;
	private final boolean startImmediately;

	public HttpServerThread(String privateKey, long contentLength, PlaybackVideoView videoView, boolean startImmediately)
	{
		super("HttpServerThread");
		// Injection first, the logger is an injected field.
		QewActivityAction.getInstance().injector.injectMembers(this);
		this.privateKey = privateKey;
		this.filePath = privateKey;
		this.contentLength = contentLength;
		this.videoView = videoView;
		this.startImmediately = startImmediately;
	}

	@Override
	public final void runTask()
	{
		try
		{
			serverSocket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
			// The accept timeout lets the loop see a stop request.
			serverSocket.setSoTimeout(5 * 1000);
			serverUrl = "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + new File(privateKey).getName();
			synchronized (lock)
			{
				running = true;
			}
			state = ServerState.Running;
			logger.error("[HttpServerThread] listening on " + serverUrl + (startImmediately ? " (start immediately)" : ""));
		}
		catch (IOException e)
		{
			logger.error("[HttpServerThread] Unable to create listening socket", e);
			state = ServerState.Stopped;
			runFinished = true;
			notifyReady();
			return;
		}

		notifyReady();

		try
		{
			while (isRunning() && !serverSocket.isClosed())
			{
				Socket socket;
				try
				{
					socket = serverSocket.accept();
				}
				catch (SocketTimeoutException e)
				{
					continue;
				}
				logger.error("[HttpServerThread] accepted connection from " + socket.getRemoteSocketAddress());
				ResponseSpec spec;
				try
				{
					spec = readRequest(socket);
				}
				catch (IOException e)
				{
					logger.error("[HttpServerThread] reading request: " + e.getMessage());
					spec = null;
				}
				if (spec == null)
				{
					socket.close();
					continue;
				}
				// One request is served at a time; the newest one replaces the one before it.
				stopResponseThread();
				HttpResponseThread thread = new HttpResponseThread(socket, new File(filePath), privateKey, contentLength,
						media, videoView, spec, QewEngineManager.isCcEnabled(), QewEngineManager.isCcActive());
				responseThread = thread;
				thread.start();
			}
		}
		catch (IOException e)
		{
			// Closing the socket from stopServer3 ends accept with an exception.
			logger.error("[HttpServerThread] server socket closed: " + e.getMessage());
		}
		finally
		{
			stopResponseThread();
			if (serverSocket != null && !serverSocket.isClosed())
			{
				try
				{
					serverSocket.close();
				}
				catch (IOException e)
				{
					logger.error("[HttpServerThread] closing server socket", e);
				}
			}
			state = ServerState.Stopped;
			runFinished = true;
			logger.error("[HttpServerThread] exit");
		}
	}

	private boolean isRunning()
	{
		synchronized (lock)
		{
			return running;
		}
	}

	/**
	 * Marks the server ready for HttpServerStartTask (which waits on this object) and for
	 * PlaybackControllerImpl.playFrom (which polls the start flag).
	 */
	private void notifyReady()
	{
		synchronized (this)
		{
			serverReady = true;
			notifyAll();
		}
		DeviceCommunicationManager.getInstance().setStartHttpServerFlag(true);
	}

	/**
	 * Reads the request line and headers. A "Range: bytes=a-b" header gives a range request (an
	 * open end is 0); any other GET or HEAD is a plain request for the whole content. Returns null
	 * for anything else.
	 */
	private ResponseSpec readRequest(Socket socket) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String requestLine = reader.readLine();
		logger.error("[HttpServerThread] request: " + requestLine);
		if (requestLine == null || !(requestLine.startsWith("GET ") || requestLine.startsWith("HEAD ")))
		{
			return null;
		}
		ResponseSpec spec = new ResponseSpec();
		spec.scenario = ResponseSpec.ScenarioType.SCENARIO_1;
		String line;
		while ((line = reader.readLine()) != null && line.length() > 0)
		{
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range"))
			{
				String value = line.substring(colon + 1).trim();
				if (value.startsWith("bytes="))
				{
					String[] bounds = value.substring(6).split("-", -1);
					try
					{
						spec.range[0] = bounds[0].length() > 0 ? Long.parseLong(bounds[0].trim()) : 0L;
						spec.range[1] = bounds.length > 1 && bounds[1].trim().length() > 0 ? Long.parseLong(bounds[1].trim()) : 0L;
						spec.scenario = ResponseSpec.ScenarioType.SCENARIO_3;
					}
					catch (NumberFormatException e)
					{
						logger.error("[HttpServerThread] bad range: " + value);
					}
				}
			}
		}
		return spec;
	}

	/** Stops the current response thread, if any. */
	public static void stopResponseThread()
	{
		HttpResponseThread thread = responseThread;
		if (thread != null)
		{
			thread.setStopped(true);
		}
	}

	/** The state of the current response thread; TERMINATED when there is none. */
	public static Thread.State getResponseThreadState()
	{
		HttpResponseThread thread = responseThread;
		return thread == null ? Thread.State.TERMINATED : thread.getState();
	}

	/** True while a response thread is alive and has not reached the end of its stream. */
	public static boolean isResponding()
	{
		HttpResponseThread thread = responseThread;
		return thread != null && thread.isAlive() && !thread.isEndOfStream();
	}

	/** True when no response thread is alive. */
	public static boolean isStopped()
	{
		HttpResponseThread thread = responseThread;
		return thread == null || !thread.isAlive();
	}
}
