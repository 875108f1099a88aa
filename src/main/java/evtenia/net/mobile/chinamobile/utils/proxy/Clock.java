package evtenia.net.mobile.chinamobile.utils.proxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * Local HTTP playback proxy: the player opens getUrl(timestamp) on 127.0.0.1 and the proxy
 * fetches the remote video (path) with the extra request header and passes it on, Range
 * requests included. Bytes passed are added to utils.time.Clock.currentTime.
 */
public class Clock {

	/**
	 * Only put into the URL path; serve ignores the request path, so every connection fetches
	 * whatever path holds when it arrives.
	 */
	public String timestamp;
	public String path;

	final File bufferDir;
	final int bufferBytes;
	final int maxFiles;
	private String headerName;
	private String headerValue;
	private ServerSocket serverSocket;

	public Clock(String bufferDir, int bufferBytes, int maxFiles) throws IOException {
		this(new File(bufferDir), bufferBytes, maxFiles);
	}

	public Clock(File bufferDir, int bufferBytes, int maxFiles) throws IOException {
		this.bufferDir = bufferDir;
		this.bufferBytes = bufferBytes;
		this.maxFiles = maxFiles;
		// Port 0 lets the system choose a free port, and binding to the loopback address accepts
		// local connections only; a backlog of 0 takes the default.
		serverSocket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("playback-proxy") {
			@Override
			public void run() {
				// Once stop closes the socket, accept throws and this check ends the loop.
				while (!serverSocket.isClosed()) {
					try {
						final Socket socket = serverSocket.accept();
						new Thread("playback-proxy-conn") {
							@Override
							public void run() {
								serve(socket);
							}
						}.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		// A daemon thread, so the accept loop does not keep the process alive.
		accept.setDaemon(true);
		accept.start();
	}

	public void setHeader(String name, String value) {
		headerName = name;
		headerValue = value;
	}

	/** The loopback URL that plays the current path. */
	public String getUrl(String timestamp) {
		this.timestamp = timestamp;
		return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + timestamp;
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void serve(Socket socket) {
		HttpURLConnection remote = null;
		try {
			InputStream in = socket.getInputStream();
			String range = null;
			StringBuilder line = new StringBuilder();
			// Reads byte by byte up to the blank line that ends the headers, keeping only Range.
			// trim drops the \r of CRLF line ends, and the request line is read and discarded like
			// any other header.
			for (int c; (c = in.read()) != -1;) {
				if (c == '\n') {
					String text = line.toString().trim();
					if (text.length() == 0) {
						break;
					}
					if (text.toLowerCase().startsWith("range:")) {
						range = text.substring(6).trim();
					}
					line.setLength(0);
				} else {
					line.append((char) c);
				}
			}
			remote = (HttpURLConnection) new URL(path).openConnection();
			if (headerName != null && headerValue != null) {
				remote.setRequestProperty(headerName, headerValue);
			}
			if (range != null) {
				remote.setRequestProperty("Range", range);
			}
			int code = remote.getResponseCode();
			OutputStream out = socket.getOutputStream();
			StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + remote.getResponseMessage() + "\r\n");
			// Only these four headers are passed on, so the player gets length and range data for
			// seeking. Connection: close matches closing the socket after one response.
			for (String name : new String[] { "Content-Type", "Content-Length", "Content-Range", "Accept-Ranges" }) {
				String value = remote.getHeaderField(name);
				if (value != null) {
					head.append(name).append(": ").append(value).append("\r\n");
				}
			}
			head.append("Connection: close\r\n\r\n");
			// ISO-8859-1 turns each header character into exactly one byte.
			out.write(head.toString().getBytes("ISO-8859-1"));
			// On a 4xx or 5xx, HttpURLConnection throws from getInputStream, so the error body is
			// read instead; it may be null.
			InputStream body = code >= 400 ? remote.getErrorStream() : remote.getInputStream();
			if (body != null) {
				byte[] buffer = new byte[64 * 1024];
				for (int n; (n = body.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					// The class lock makes the read-add-write of the shared counter atomic across
					// connection threads.
					synchronized (evtenia.net.mobile.chinamobile.utils.time.Clock.class) {
						evtenia.net.mobile.chinamobile.utils.time.Clock.currentTime += n;
					}
				}
				body.close();
			}
			out.flush();
		} catch (IOException e) {
			// the player closed the connection
		} finally {
			if (remote != null) {
				remote.disconnect();
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
