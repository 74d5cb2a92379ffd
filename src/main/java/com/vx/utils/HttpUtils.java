package com.vx.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {
	/** The balance server; the stand-in in stubs/balance listens on this machine. */
	public static String BALANCE_URL = "http://127.0.0.1:8089/balance";

	/** Asks the server for the user's balance. Gives "" when it refuses or cannot be reached. */
	public static String fetchBalance(String url, String username, String password) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url + "?username="
					+ URLEncoder.encode(username, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8")).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8").trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
