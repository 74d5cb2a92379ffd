// Stand-in for the operator's balance server: a small HTTP server on this machine that answers
// GET /balance?username=..&password=.. with the user's balance, and 403 to a wrong password or an
// unknown user. Each account is given at its start as "user:password:balance".
// Run it alone: java -cp target/classes balance.BalanceServer 8089 alice:secret:12.50
package balance;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BalanceServer {

	public static HttpServer start(int port, String... accounts) throws IOException {
		final Map<String, String[]> table = new HashMap<String, String[]>();
		for (String account : accounts) {
			String[] parts = account.split(":", 3);
			table.put(parts[0], parts);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/balance", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String[] account = table.get(query.get("username"));
			boolean known = account != null && account[1].equals(query.get("password"));
			byte[] body = (known ? account[2] : "refused").getBytes("UTF-8");
			exchange.sendResponseHeaders(known ? 200 : 403, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length)).getAddress().getPort();
		System.out.println("Balance server on http://127.0.0.1:" + port + "/balance");
	}
}
