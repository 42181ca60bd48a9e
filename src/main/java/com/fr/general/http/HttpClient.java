/*
 * Sends one form POST and reads its answer. send builds the url-encoded body from the parameters,
 * opens the connection and writes the body the first time it runs, then caches the connection, so
 * getResponseCode and getResponseText share one request however often they are called.
 */
package com.fr.general.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 一次HTTP请求: 把参数(null值略过)以表单形式POST到url.
 */
public class HttpClient {

	private String url;
	private HashMap<String, String> params;
	private HttpURLConnection connection;

	public HttpClient(String url, HashMap<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public int getResponseCode() throws IOException {
		return send().getResponseCode();
	}

	/**
	 * 响应体, 以charset解码; 出错状态时为错误响应体.
	 */
	public String getResponseText(String charset) throws IOException {
		HttpURLConnection con = send();
		// A status of 400 or above reads the error stream instead, which can be null and then
		// gives an empty body.
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
		}
		// Bytes are gathered first and decoded once, so a multibyte character split across reads
		// stays whole.
		return new String(out.toByteArray(), charset);
	}

	private HttpURLConnection send() throws IOException {
		if (connection == null) {
			StringBuffer body = new StringBuffer();
			for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<String, String> entry = it.next();
				// Null values are skipped; the rest are joined in the map's iteration order, so
				// a=1 and b="x y" give a body such as a=1&b=x+y.
				if (entry.getValue() != null) {
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Cached only after the body is written, so a failure above leaves it null and the
			// next call tries again.
			connection = con;
		}
		return connection;
	}
}
