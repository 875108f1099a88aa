/*
 * Holds the settings of one HTTP GET or POST, sends it with Apache HttpClient and returns the
 * response body after CipherUtil.decrypt. send retries doRequest, which rejects urls outside a
 * fixed host list, applies timeouts, proxy and the shared static cookie store, builds the POST
 * entity, and requires status 200. There are three ways to run it: send blocks; startAsync runs it
 * on an AsyncRequestThread that calls the callback on that thread; runAsync runs it on a worker
 * thread whose ActivityRequestTask posts the result to the activity's UI thread. cancel clears
 * worker, so a pending UI delivery is skipped.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

import evtenia.net.mobile.chinamobile.MlsApplication;

/**
 * Helper class for common HTTP requests, both from the UI and background threads.
 */
public class HttpRequest2 {

	/* Http Request Parameter */
	private int securityMode = 1;
	/**
	 * The three-argument constructor trims this, but configurePost stores it as given; when it is
	 * null, doRequest returns null without sending.
	 */
	private String url = null;
	/**
	 * This must be set, for example through configurePost, before send, because doRequest compares
	 * it ignoring case.
	 */
	private String httpMethod = null; // "GET" or "POST"
	private byte[] body = null; // For post only.
	/**
	 * When false, doRequest sets no timeouts and the client defaults apply.
	 */
	private boolean timeoutEnabled = true;
	/**
	 * Holds the entity length of the last response; HttpClient reports a negative value when the
	 * length is unknown.
	 */
	private long contentLength = 0L;

	/**
	 * Only execute(ResponseCallback) reads this, casting it to Activity.
	 */
	private Context context;

	/* Retry settings */
	private int retryCount = 1;
	/**
	 * The pause in milliseconds after each failed attempt in send.
	 */
	private long retryDelay = 1000; // In ms.

	// Assemble the default User-Agent using device model, OS version, etc.
	public static final String USER_AGENT = "android" + Build.VERSION.RELEASE + " " + Build.BRAND + " "
			+ Build.MODEL + " SDK" + Build.VERSION.SDK_INT;
	/**
	 * Set to the wall-clock time when an asynchronous path delivers non-null data; send alone
	 * never updates it.
	 */
	public static long lastResponseTime = 0;

	/* Shared states */
	private static SharedPreferences prefs = null;
	/**
	 * Shared by every instance: each request installs it on its new client and replaces it with
	 * the client's store after a response, so cookies carry over to later requests.
	 */
	public static CookieStore cookieStore = null;

	/* Async Task */
	Thread worker = null;
	/**
	 * AsyncRequestThread and ResultDeliveryTask call this without a null check, so it must be set
	 * before startAsync; ActivityRequestTask skips delivery when it is null.
	 */
	ResponseCallback callback = null;

	/* Session Cookie Jar */
	private UserSession appCookies;
	/**
	 * Appended to USER_AGENT; runAsync fills it, for example " V42" for version code 42, and it
	 * stays empty for send and startAsync.
	 */
	private String appVersionSuffix = "";

	/**
	 * When true, POST body bytes pass through CipherUtil.encrypt before sending; the url query
	 * text does not.
	 */
	private boolean encrypt = true;
	/* Enctype for form encoded data */
	private boolean formEncoded = false;
	/**
	 * These are sent as UTF-8 form fields only when formEncoded is true.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	/**
	 * Milliseconds applied to the connect, socket read and connection-pool waits when
	 * timeoutEnabled is set.
	 */
	private int timeout = 20000;

	/**
	 * Construct a HttpRequest
	 * 
	 * @param context
	 *            The context
	 */
	public HttpRequest2(Context context) {
		this.context = context;
	}

	/**
	 * Construct a HttpRequest
	 * 
	 * @param url
	 *            Request target URL
	 * @param httpMethod
	 *            GET or POST method
	 * @param timeoutEnabled
	 *            Whether to timeout this request
	 */
	public HttpRequest2(String url, String httpMethod, boolean timeoutEnabled) {
		// trim() throws NullPointerException for a null url.
		this.url = url.trim();
		this.httpMethod = httpMethod;
		this.timeoutEnabled = timeoutEnabled;
		this.timeout = 20000;
	}

	/**
	 * Configure this request as a POST request
	 * 
	 * @param url
	 *            Request Target URL and Parameter String
	 */
	public void configurePost(String url, List<NameValuePair> par) {
		// Any query part after ? is later moved into the POST body by doRequest.
		this.url = url;
		this.httpMethod = "POST";
		this.timeoutEnabled = true;
		params = par;
	}

	/**
	 * Construct a Post HttpRequest
	 * 
	 * @param url
	 *            Request Target URL and Parameter String
	 */
	public HttpRequest2(String url, List<NameValuePair> par) {
		this(url, "POST", true);
		this.params = par;
	}

	/**
	 * Set the number of retries (and the delay) for the request
	 * 
	 * @param count
	 * @param delay
	 */
	public void setRetry(int count, int delay) {
		// A count of 0 means retry until success, and a negative count keeps the old value; a
		// delay only applies when it is positive.
		if (count >= 0) {
			this.retryCount = count;
		}

		if (delay > 0) {
			this.retryDelay = delay;
		}
	}

	/**
	 * Set the timeout (in ms) of this request.
	 * 
	 * @param timeout
	 */
	public void setTimeout(int timeout) {
		// In HttpClient a timeout of 0 means waiting without limit.
		this.timeout = timeout;
	}

	/**
	 * Set a data byte array to be sent for a POST request.
	 * 
	 * @param body
	 *            Byte array of data
	 */
	public void setBody(byte[] body) {
		// In a POST this is written after any url query text unless formEncoded is set; a GET
		// ignores it.
		this.body = body;
	}

	/**
	 * Send the HTTP request.
	 * 
	 * @return The received data, or null if every attempt failed
	 */
	public byte[] send() {

		byte[] bData = null;
		// Counts the attempts left; for example, retryCount 3 gives up to three attempts with a
		// retryDelay pause after each failure, then returns null.
		int repeat = retryCount;
		boolean retryForever = (retryCount == 0);

		// try retryCount times, or until success when retryCount is 0.
		while (true) {
			try {
				// A doRequest that returns without throwing ends the loop even when it returned
				// null, so a null url or missing response is not retried.
				if (retryForever || repeat > 0) {
					bData = doRequest();
					break;
				} else {
					break;
				}
			} catch (Exception e) {
				// Host rejections get their own log line but are still retried like any other
				// failure.
				if (("" + e).contains("IP error")) {
					LogUtils.logError("IP error...");
				}

				try {
					Thread.sleep(retryDelay);
				} catch (Exception e2) {
					// An interrupt during the pause, such as one from cancel, restores the
					// interrupt flag and stops retrying, and send returns null.
					Thread.currentThread().interrupt();
					break;
				}
			}
			// Reached only after a failed attempt; in retry-forever mode repeat goes negative, but
			// it is not checked.
			repeat--;
		}
		return bData;
	}

	/**
	 * Set the callback to be notified of the result of an asynchronous request.
	 * 
	 * @param _callback
	 *            The handler to be notified
	 */
	public void setCallback(ResponseCallback _callback) {
		this.callback = _callback;
	}
	
	public void startAsync() {
		// The result arrives on the new thread, not on the UI thread, and no worker is recorded,
		// so cancel has no effect.
		new AsyncRequestThread(this).start();
	}

	/**
	 * Perform the HTTP request asynchronously and notify the callback on the activity's UI thread.
	 * 
	 * @param act
	 *            The activity on whose UI thread the callback is notified
	 */
	public void runAsync(Activity act) {

		// A null activity starts nothing, and the callback is never called.
		if (act != null) {

			try {
				// If the package lookup fails, the previous suffix is kept.
				this.appVersionSuffix = " V"
						+ act.getPackageManager().getPackageInfo(
								act.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}

			// worker marks the request as live: cancel sets it to null, and ActivityRequestTask
			// then skips UI delivery and clears it itself when it finishes.
			this.worker = new Thread(new ActivityRequestTask(this, act));
			if (worker != null) {
				this.worker.start();
			}
		}
	}

	// The same calls under the names other callers use.

	public void setUrl(String url, List<NameValuePair> par) {
		configurePost(url, par);
	}

	public void setData(byte[] body) {
		setBody(body);
	}

	public void setRequestData(byte[] body) {
		setBody(body);
	}

	public void setListener(ResponseCallback callback) {
		setCallback(callback);
	}

	/** The activity that execute(ResponseCallback) reports on. */
	public void setContext(Context context) {
		this.context = context;
	}

	public void execute(Activity act) {
		runAsync(act);
	}

	public void start(Activity act) {
		runAsync(act);
	}

	public void sendRequest(Activity act) {
		runAsync(act);
	}

	/** Runs asynchronously for the activity given to setContext and reports to callback. */
	public void execute(ResponseCallback callback) {
		setCallback(callback);
		// The cast throws ClassCastException unless the context is an Activity; a null context
		// starts nothing.
		runAsync((Activity) context);
	}

	/**
	 * Try to cancel the ongoing asynchronous request.
	 */
	public void cancel() {
		// Interrupting wakes a pending retry pause in send, and onCancelled runs on the caller's
		// thread; a worker that is already interrupted is not reported again.
		if (worker != null) {
			synchronized (worker) {

				if (!worker.isInterrupted()) {
					worker.interrupt();
					if (this.callback != null) {
						callback.onCancelled();
					}
				}
				worker = null;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private byte[] doRequest() throws Exception {

		byte[] responseData = null;

		// A null url only logs and returns null without throwing, which send treats as success.
		if (url != null) {
			// Only requests to the whitelisted hosts go on; any other url fails with "IP error...".

			if (url.contains("training.example")
					|| url.contains("staging.example")) {
				LogUtils.logError("m_sUrl::"+url);
				int statusCode = 0;
				DefaultHttpClient httpClient = null;
				HttpResponse response;
				HttpEntity entity = null;
				InputStream inputStream = null;
				OutputStreamWriter output = null;
				ByteArrayOutputStream baos = null;
				BasicHttpEntity requestBody = new BasicHttpEntity();
				try {
					List<Cookie> cookies;
					String postUrl = url;

					String postData = null;
					// For POST the query string is split off: for example, a/p?x=1&y=2 posts to
					// a/p with the body x=1&y=2.
					if (httpMethod.equalsIgnoreCase("POST")) {
						int i = url.indexOf("?");
						if (i != -1) {
							postUrl = url.substring(0, i);
							postData = url.substring(i + 1);
						}
					}

					// A fresh client is made for each attempt and shut down in the finally block.
					httpClient = new DefaultHttpClient();

					int timeoutMs = timeout;
					if (timeoutEnabled) {
						HttpConnectionParams.setConnectionTimeout(
								httpClient.getParams(), timeoutMs);
						HttpConnectionParams.setSoTimeout(
								httpClient.getParams(), timeoutMs);
						ConnManagerParams.setTimeout(httpClient.getParams(),
								timeoutMs);
					}
					// ProxySettings is read at send time, and credentials are set for any auth
					// scope only when both username and password exist.
					if (ProxySettings.enabled && ProxySettings.host != null) {
						if (ProxySettings.username != null
								&& ProxySettings.password != null) {
							httpClient.getParams().setParameter(
									ConnRoutePNames.DEFAULT_PROXY,
									new HttpHost(ProxySettings.host, ProxySettings.port));
							httpClient
									.getCredentialsProvider()
									.setCredentials(
											AuthScope.ANY,
											new UsernamePasswordCredentials(
													ProxySettings.username,
													ProxySettings.password));
						} else {
							httpClient.getParams().setParameter(
									ConnRoutePNames.DEFAULT_PROXY,
									new HttpHost(ProxySettings.host, ProxySettings.port));
						}
					}

					// The form content type is recorded only when there is data to post; it is
					// copied onto the raw byte entity below.
					if (postData != null || body != null) {
						requestBody
								.setContentType(new BasicHeader(
										HTTP.CONTENT_TYPE,
										"application/x-www-form-urlencoded"));
					}

					if (securityMode == 2) {
						KeyStore trustStore = KeyStore
								.getInstance(KeyStore.getDefaultType());
						org.apache.http.conn.ssl.SSLSocketFactory sslSocketFactory = new org.apache.http.conn.ssl.SSLSocketFactory(
								trustStore, "nopassword");
						Scheme schem = new Scheme("https", sslSocketFactory,
								443);
						httpClient.getConnectionManager().getSchemeRegistry()
								.register(schem);
					}

					((AbstractHttpClient) httpClient).setCookieStore(cookieStore);

					if (httpMethod != null && url != null) {
						if (httpMethod.equalsIgnoreCase("GET")) {
							HttpGet httpGet = new HttpGet(url);
							httpGet.setHeader("User-Agent", USER_AGENT
									+ appVersionSuffix);
							// A GET sends the url as given, query included.
							response = !(httpClient instanceof HttpClient) ? httpClient
									.execute(httpGet) : NBSInstrumentation.execute((HttpClient) httpClient, httpGet);
						} else if (httpMethod.equalsIgnoreCase("POST")) {
							HttpPost httpPost = new HttpPost(postUrl);
							LogUtils.logError("HttpPost::"+postUrl);
							httpPost.setHeader("User-Agent", USER_AGENT
									+ appVersionSuffix);
							// When a user is logged in, account details and the app version code
							// are attached as headers; the push token header is added only when it
							// is non-empty.
							if(MlsApplication.userInfo!=null){
								String strUserId  = MlsApplication.userInfo.getUserName();
								String strSiteId  = String.valueOf(MlsApplication.userInfo.getSiteId());
								String strPassword  = MlsApplication.userInfo.getPassword();
								String strToken  = MlsApplication.userInfo.getToken();
								String strPushToken  = MlsApplication.userInfo.getPushToken();
								httpPost.setHeader("a", strUserId);
								httpPost.setHeader("b", strSiteId);
								httpPost.setHeader("c", strPassword);
								httpPost.setHeader("d", strToken);
								httpPost.setHeader("v", MlsApplication.getAppContext().getPackageManager().getPackageInfo("evtenia.net.mobile.chinamobile", 0).versionCode+"");
								
								httpPost.setHeader("t", "A");
								if(strPushToken!=null&&!strPushToken.equals("")){
									httpPost.setHeader("p", strPushToken);
									LogUtils.logDebug("Net-strPushToken---------"+strPushToken);
								}
								
								LogUtils.logDebug("用户名::"+strUserId+";站点id::"+strSiteId+";密码::"+"***"+";Token::"+"***" +";PushToken::"+strPushToken);
							}
							
							LogUtils.logDebug("user::"+MlsApplication.userInfo);
							// Form mode sends only params; url query text and body are then
							// ignored.
							if (formEncoded) {
								httpPost.setEntity(new UrlEncodedFormEntity(
										params, "UTF-8"));
							} else {
								// Otherwise the entity is the query text, written in the platform
								// default charset, followed by the body bytes.
								baos = new ByteArrayOutputStream();
								output = new OutputStreamWriter(baos);

								if (postData != null) {
									output.write(postData, 0, postData.length());
									// Flushing the writer before body bytes go to baos keeps the
									// query text ahead of the body.
									output.flush();
								}

								if (body != null) {

									byte[] finalData = body;
									if (this.encrypt) {
										finalData = CipherUtil.encrypt(finalData, "YOUR_CIPHER_KEY");
									}

									baos.write(finalData);
									baos.flush();
								}
								ByteArrayEntity bae = new ByteArrayEntity(
										baos.toByteArray());
								bae.setContentType(requestBody.getContentType());
								httpPost.setEntity(bae);
							}
							response = !(httpClient instanceof HttpClient) ? httpClient
									.execute(httpPost) : NBSInstrumentation.execute((HttpClient) httpClient, httpPost);
						} else {
							// Methods other than GET and POST send nothing and end with null data.
							response = null;
						}
					} else {
						response = null;
					}

					if (response != null) {
						statusCode = response.getStatusLine()
								.getStatusCode();
						LogUtils.logError("wHttpState::"+statusCode);
						// Any status other than 200, including other 2xx codes, is a failure that
						// send retries.
						if (statusCode != HttpStatus.SC_OK) {
							throw new Exception("Http error.");
						}

						entity = response.getEntity();
						if (entity != null) {
							contentLength = entity.getContentLength();
							inputStream = entity.getContent();
						}
						// The client's cookies become the shared store for the next request and
						// are also copied into the app's file manager; copy failures are ignored.
						cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
						cookies = cookieStore.getCookies();

						appCookies = MlsApplication.instance.getFileManager();
						try {
							for (Cookie cookie : cookies) {
								appCookies.addCookie(cookie);
							}
						} catch (Exception e) {
						}
					}

					// decrypt
					responseData = readStream(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
					// Each failure in this block is rethrown as a Net error exception with the
					// cause's message appended, so send retries it.
					throw new Exception("Net error." + e.getMessage());
				} finally {
					// Cleanup errors are ignored so that they cannot replace the result or the
					// thrown error.
					try {
						if (output != null) {
							output.close();
						}
						if (baos != null) {
							baos.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
						if (httpClient != null) {
							httpClient.getConnectionManager().shutdown();
						}
					} catch (Exception e) {

					}
				}

			} else {
				// Thrown for any other host; send matches this message to log it.
				throw new Exception("IP error...");
			}
		} else {
			LogUtils.logError("m_sUrl is null ");
		}

		return responseData;
	}

	/**
	 * Reads the whole body in 2048-byte chunks and decrypts it; for example, a 5000-byte body
	 * needs at least three reads of up to 2048 bytes.
	 */
	private byte[] readStream(InputStream inServerInput) throws Exception {
		byte[] tmpBuffer;
		int bytesRead = 0;
		try {
			if (inServerInput != null) {
				ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();

				while ((bytesRead = inServerInput.read(tmpBuffer = new byte[2048], 0,
						tmpBuffer.length)) != -1) {
					outBuffer.write(tmpBuffer, 0, bytesRead);
				}

				outBuffer.flush();
				// Any exception from decrypt is logged and rethrown, and doRequest turns it into a
				// Net error.
				return (CipherUtil
						.decrypt(outBuffer.toByteArray(), "YOUR_CIPHER_KEY"));

			}
		} catch (Exception e) {
			NoopLogger.log(e.getMessage());
			throw e;
		}
		// Reached when there is no entity stream, such as when the response had no entity.
		return null;
	}
}
