package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.LinkedHashMap;

import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicRequestLine;

// Reads the HTTP request line sent by a streaming client and determines what it asks for
public final class StreamingRequest {
	// enum for the different types of requests (API and streaming content)
	public enum RequestType {
		VariantPlaylist,
		Playlist,
		Key,
		Content,
		Unknown;
	}

	public RequestType requestType;

	public BasicRequestLine requestLine; // request line (valid only if requestType != Unknown)

	private Socket socket;
	private InputStream input = null;
	private BufferedReader reader;
	private String rawLine;
	private Logger logger;

	// create this object by reading request from socket
	public StreamingRequest(Socket socket, Logger logger) {

		// Defaults, so any early return or exception leaves the request Unknown with no request
		// line.
		this.requestType = RequestType.Unknown;
		this.requestLine = null;

		this.socket = socket;
		this.logger = logger;

		try {
			this.input = socket.getInputStream();
			this.reader = new BufferedReader(new InputStreamReader(this.input));

			// Only the first line is read, and headers stay unread on the socket. Null means the
			// client closed before sending a line.
			this.rawLine = this.reader.readLine();
			String requestLine = this.rawLine;
			this.requestType = RequestType.Unknown;
			boolean foundMatch = false;

			// A match needs GET, the exact path and a trailing '?', so any other method or a path
			// without a query string stays Unknown.
			if (requestLine == null) {
				foundMatch = false;
			} else if (requestLine.startsWith("GET /stream/vplaylist.m3u8?")) {
				this.requestType = RequestType.VariantPlaylist;
				foundMatch = true;
			} else if (requestLine.startsWith("GET /stream/playlist.m3u8?")) {
				this.requestType = RequestType.Playlist;
				foundMatch = true;
			} else if (requestLine.startsWith("GET /stream/content.ts?")) {
				this.requestType = RequestType.Content;
				foundMatch = true;
			} else if (requestLine.startsWith("GET /stream/key?")) {
				this.requestType = RequestType.Key;
				foundMatch = true;
			} else {
				this.logger.debug("parseRequestType:  unknown request:  '" + requestLine + "'");
			}

			if (!foundMatch) {
				return; // we didn't find a match
			}

			// split the request line (e.g. "GET /path/to/object HTTP/1.1") into method and URI; the version is always HTTP/1.1
			final int firstspace = this.rawLine.indexOf(' ');
			// With fewer than two spaces this is -1, the substring below throws, and the catch
			// leaves the request Unknown.
			final int secondspace = this.rawLine.indexOf(' ', firstspace + 1);
			ProtocolVersion httpVersion;
			httpVersion = new ProtocolVersion("HTTP", 1, 1);

			// Example: "GET /stream/key?id=7 HTTP/1.1" gives method "GET" and URI
			// "/stream/key?id=7".
			this.requestLine = new BasicRequestLine(this.rawLine.substring(0, firstspace), this.rawLine.substring(firstspace + 1, secondspace), httpVersion);

		} catch (Exception e) {
			// something went wrong with the socket, so the requestType is set to Unknown
			// so that this request is not handled
			this.requestType = RequestType.Unknown;

			LogUtil.logException("StreamingRequest", "StreamingRequest.constructor:  caught exception", e);
		}
	}

	// returns the outputStream that we can write to (e.g. use a PrintWriter)
	public final OutputStream getResponseStream() {

		// Callers must handle null, which is returned both without a socket and when its stream
		// cannot be opened.
		if (this.socket == null) {
			return null;
		}

		try {
			return this.socket.getOutputStream();
		} catch (IOException e) {
			LogUtil.logException("StreamingRequest", "getResponseStream:  caught exception, returning null", e);
			return null;
		}
	}

	// get the query parameters of the request as a map of decoded names to decoded values
	public final LinkedHashMap getQueryParameters() throws UnsupportedEncodingException {
		// check the index of the ? character
		final int index = this.rawLine.indexOf("?");

		// the query ends at the space before the protocol version
		final int end = this.rawLine.indexOf(' ', index + 1);

		// the part after the ? character represents all of the query parameters
		// (e.g. /content?a=b would yield "a=b")
		String params = end < 0 ? this.rawLine.substring(index + 1) : this.rawLine.substring(index + 1, end);

		// Keeps parameters in the order they appear. A repeated name keeps its first position but
		// takes its last value.
		LinkedHashMap map = new LinkedHashMap();

		// ensure that params is not null
		if (params != null) {
			// Example: "id=7&name=a%20b" yields {id=7, name=a b}.
			String[] paramList = params.split("&");
			for (String aParam : paramList) {

				// note that these parameters are URL encoded, so they have to be decoded before being added to the map

				// split on the equal sign
				int equalIndex = aParam.indexOf("=");
				if (equalIndex < 0) {
					continue;
				}
				// Splits on the first '=' only, so "a=b=c" maps a to "b=c".
				String first = aParam.substring(0, equalIndex);
				String second = aParam.substring(equalIndex + 1);

				first = URLDecoder.decode(first, "UTF-8");
				second = URLDecoder.decode(second, "UTF-8");
				map.put(first, second);
			}
		}

		return map;
	}
}
