/*
 * Singleton that holds a shared HttpServerThread reference, which callers use to read its URL or
 * thread, stop it, and pass it a private key or a Media object. While serverThread is null,
 * stopServer3, setPrivateKey and setMedia2 only log and return, and the getters return null.
 * Stopping flags the static response thread, clears the thread's running flag under
 * HttpServerThread.lock, marks it Stopped and closes its server socket.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.playback.httpserver.HttpServerThread;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DownloadController
{
	@Inject
	DownloadController(Logger log)
	{
		this.log = log;
	}
	
	
	public final String getServerUrl()
	{
		if(serverThread != null)
		{
			return serverThread.serverUrl;
		}
		return null;
	}
	
	public HttpServerThread serverThread = null;
	public boolean running = false;
	
	public Logger log;
	
	public final void releaseServer()
	{
		if(serverThread != null)
		{
			// The stop goes through a static call on HttpServerThread, so the held instance is
			// only checked for null.
			HttpServerThread.stopResponseThread();
		}
	}
	
	public final void stopServer3()
	{
		log.error("[DownloadController] stopServer()...");
		if(serverThread == null)
		{
			log.error("[DownloadController] server is not running, stopping not necessary");
			return;
		}
		HttpServerThread thread = serverThread;
		// responseThread is static on HttpServerThread, so the stop request reaches it whichever
		// server thread this controller holds.
		if(HttpServerThread.responseThread != null)
		{
			HttpServerThread.responseThread.setStopRequested(true);
		}
		// running is cleared while holding HttpServerThread.lock, the static monitor shared with
		// that class.
		synchronized(HttpServerThread.lock)
		{
			thread.running = false;
		}
		thread.state = HttpServerThread.ServerState.Stopped;
		if(thread.serverSocket != null)
		{
			try
			{
				thread.serverSocket.close();
			}
			catch(IOException e)
			{
				// A failed close is only printed, and the thread is still left marked Stopped and
				// not running.
				e.printStackTrace();
			}
		}
	}
	
	public final void setPrivateKey(String key)
	{
		log.error("[DownloadController] setPrivateKeyServer()...");
		if(serverThread == null)
		{
			log.error("[DownloadController] server is not running, stopping not necessary");
			return;
		}
		serverThread.privateKey = key;
	}
	
	public final void setMedia2(Media media)
	{
		log.error("[DownloadController] setMedia()...");
		if(serverThread == null)
		{
			log.error("[DownloadController] server is not running, stopping not necessary");
			return;
		}
		serverThread.media = media;
	}
	
	
	public final HttpServerThread getServerThread()
	{
		if(serverThread != null)
		{
			return serverThread;
		}
		return null;
	}
	
	/**
	 * Static, so it reports the state of HttpServerThread's response thread without using any
	 * instance field.
	 */
	public static Thread.State getServerState()
	{
		return HttpServerThread.getResponseThreadState();
	}
	
	public final boolean isRunning()
	{
		return running;
	}
}
