/*
 * Downloads one URL over HTTP into a local file in a single blocking call. download opens the
 * connection, returns false on any status other than 200, then copies the body in 4096-byte
 * chunks, updating a percentage in progress when the server reports a length. Any exception is
 * logged and turns into false, and the finally block closes whatever streams and connection were
 * opened.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public final class FileDownloader {

	private String url;
	private String filePath;
	private String tag;
	private int bufferSize;
	private boolean succeeded;
	private int progress;
	private Logger logger;

	public boolean download () {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream fileOutputStream = null;
		succeeded = false;
		try {
			URL url = new URL(this.url);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			// A status other than 200 is logged with its code and message and returns before the
			// output file is opened, so no file is created or truncated.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				StringBuilder logMessage = new StringBuilder(tag + " downloader - Server returned HTTP ").append(connection.getResponseCode());
				logMessage.append(' ');
				logMessage.append(connection.getResponseMessage());
				logger.debug(logMessage.toString());
				succeeded = false;
				return false;
			}
			// getContentLength gives -1 when the length is unknown, which the progress check below
			// skips.
			int fileLength = connection.getContentLength();
			inputStream = connection.getInputStream();
			// FileOutputStream replaces any existing file at filePath.
			fileOutputStream = new FileOutputStream(filePath);
			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = inputStream.read(data)) != -1) {
				total += count;
				if (fileLength > 0) // only if total length is known
					progress = (int) (total * 100 / fileLength);
				fileOutputStream.write(data, 0, count);
			}
			return true;
		} catch (Exception e) {
			logger.error(tag + " downloader - exception", e);
			succeeded = false;
			return false;
		} finally {
			// Close errors are logged, not thrown, so the value already returned by try or catch
			// still stands.
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException ignored) {
				logger.error(tag + " downloader - IOException", ignored);
			}
			if (connection != null)
				connection.disconnect();
		}
	}

	public FileDownloader(@NotNull String url, @NotNull String filePath, Logger logger) {
		super();
		this.tag = "Downloader";
		this.bufferSize = 4096;
		this.url = url;
		this.filePath = filePath;
		this.succeeded = false;
		this.progress = 0;
		this.logger = logger;
	}
}
