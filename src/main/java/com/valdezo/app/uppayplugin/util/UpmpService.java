/*
 * Talks to the payment gateway in one synchronous round trip. trade posts the request fields
 * form-encoded to UpmpConfig.TRADE_URL and parses the k=v&k=v reply into the caller's map.
 * buildReserved packs fields unencoded inside braces, such as {a=1&b=2}, for use as a single field
 * value. Both go through join, which keeps the map's iteration order and writes null values as
 * empty.
 */
package com.valdezo.app.uppayplugin.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 向交易网关发送请求
 */
public class UpmpService {

	/** 商户保留域：{k=v&k=v} */
	public static String buildReserved(Map<String, String> req) {
		return "{" + join(req, false) + "}";
	}

	/**
	 * 发送交易请求，应答的 k=v&... 写入 resp；网关受理（respCode 为 00）时返回 true
	 */
	public static boolean trade(Map<String, String> req, Map<String, String> resp) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(UpmpConfig.TRADE_URL).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + UpmpConfig.CHARSET);
			OutputStream out = conn.getOutputStream();
			out.write(join(req, true).getBytes(UpmpConfig.CHARSET));
			out.close();
			// A status of 400 or above reads the error stream instead, which may be null. The loop
			// then reads nothing, and the result depends only on what resp already held.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			for (String pair : body.toString(UpmpConfig.CHARSET).split("&")) {
				int i = pair.indexOf('=');
				// Pairs without an = sign, or with an empty key, are skipped. Values are
				// URL-decoded, and a later duplicate key overwrites an earlier one.
				if (i > 0) {
					resp.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), UpmpConfig.CHARSET));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return "00".equals(resp.get("respCode"));
	}

	private static String join(Map<String, String> map, boolean encode) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String v = e.getValue() == null ? "" : e.getValue();
				sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(v, UpmpConfig.CHARSET) : v);
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
