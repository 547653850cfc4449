package com.valrerex.livebasket.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

/**
 * HTTP GET for the web services. Stateless, so the single instance held by WebServices can be
 * used by every thread at once.
 */
public class HttpHelper {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	
	/**
	 * Returns the response body as sent (charset of the response, UTF-8 by default), "" when
	 * empty, never null. A non-2xx status throws HttpResponseException, a network error or timeout
	 * an IOException.
	 */
	public String performGet(String uri) throws ClientProtocolException, IOException {
		
		HttpURLConnection conn = (HttpURLConnection) new URL(encoder(uri)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300)
				throw new HttpResponseException(code, conn.getResponseMessage());
			
			InputStream is = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) != -1)
					out.write(buffer, 0, n);
				return new String(out.toByteArray(), charset(conn.getContentType()));
			}
			finally {
				is.close();
			}
		}
		finally {
			conn.disconnect();
		}
	}
	
	/**
	 * Percent-encodes (UTF-8) every character a URI cannot carry: spaces, "|", "#", accents...
	 * Characters allowed in a URI, "%" included, are kept, so an already encoded "%20" stays as is.
	 */
	private static String encoder(String uri) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < uri.length(); i++) {
			char c = uri.charAt(i);
			if (c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?&=%+,;!$'()*@".indexOf(c) >= 0)) {
				sb.append(c);
			}
			else {
				int fin = Character.isHighSurrogate(c) && i + 1 < uri.length() ? i + 2 : i + 1;
				for (byte b : uri.substring(i, fin).getBytes(StandardCharsets.UTF_8))
					sb.append(String.format("%%%02X", b & 0xFF));
				i = fin - 1;
			}
		}
		return sb.toString();
	}
	
	private static Charset charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					}
					catch (Exception e) {
						// unknown charset: UTF-8
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}
}
