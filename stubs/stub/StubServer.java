// Stand-in for the vendor's servers, which can't be had: one in-process HTTP server on 127.0.0.1
// (ports 80, 8080 and 6635, reached through stubs/hosts). It answers the platform's Hessian
// BrowserService from stubs/data.txt, serves GET files from stubs/www/<host>/<path>, and records
// and prints each POST (host, path, query, form body), answering "ok".
package stub;

import com.caucho.hessian.server.HessianSkeleton;
import com.privaria.platform.domain.co.LinkItemBean;
import com.privaria.platform.domain.co.Shop;
import com.privaria.platform.service.BrowserService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * start binds the three ports once per JVM behind a synchronized flag, giving each its own handler
 * instance. handle picks its reply by path, then method, and turns any exception into a 500
 * carrying the exception text. The BrowserService methods re-read data.txt on every call, keeping
 * only rows whose first whitespace-separated field names the kind.
 */
public class StubServer implements HttpHandler, BrowserService {

	/** Every POST so far: "host path?query body", body URL-decoded. */
	public static final List<String> posts = new CopyOnWriteArrayList<>();

	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started) return;
		for (int port : new int[] { 80, 8080, 6635 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new StubServer());
			server.start();
		}
		started = true;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getRawPath();
		byte[] answer;
		int status = 200;
		try {
			if (path.equals("/platform-guide/hessian/browserService")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				new HessianSkeleton(this, BrowserService.class).invoke(exchange.getRequestBody(), out);
				answer = out.toByteArray();
			} else if (exchange.getRequestMethod().equals("POST")) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String post = host + " " + exchange.getRequestURI() + " " + URLDecoder.decode(body, "UTF-8");
				System.out.println("stub POST " + post);
				posts.add(post);
				answer = "ok".getBytes();
			} else {
				File file = new File("stubs/www/" + host + path);
				answer = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
				status = file.isFile() ? 200 : 404;
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = e.toString().getBytes();
			status = 500;
		}
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static List<String[]> data(String kind) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(new File("stubs/data.txt").toPath())) {
				String[] row = line.split("\\s+");
				if (row[0].equals(kind)) rows.add(row);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	@Override
	public List getLinkItems(int type) {
		List<LinkItemBean> items = new ArrayList<>();
		for (String[] row : data("item")) {
			if (Integer.parseInt(row[1]) != type) continue;
			LinkItemBean item = new LinkItemBean();
			item.setImgUrl(row[2]);
			item.setLinkUrl(row[3]);
			items.add(item);
		}
		return items;
	}

	@Override
	public List getShops() {
		List<Shop> shops = new ArrayList<>();
		for (String[] row : data("shop")) {
			Shop shop = new Shop();
			shop.setName(row[1]);
			shop.setImgUrl(row[2]);
			shop.setUrl(row[3]);
			shops.add(shop);
		}
		return shops;
	}
}
