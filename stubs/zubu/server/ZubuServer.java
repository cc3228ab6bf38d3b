// Stands in for the app's backends (Zubu API, NUMYSQL, Constent.Urls API, file server): one local
// com.sun.net.httpserver server on 127.0.0.1 with one in-memory Store that every API file shares.
// Each API file adds its paths with on(path, api); a path ending in "/" serves everything under it.
package zubu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class ZubuServer {

	public interface Api {
		void serve(Req q) throws Exception;
	}

	public final Store store = new Store();
	private final HttpServer http;
	private final Map<String, Api> apis = new HashMap<>();

	/** port 0 = 任意空闲端口 */
	public ZubuServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		ZubuUserApi.register(this);
		ZubuTaskApi.register(this);
		ZubuAuctionApi.register(this);
		ZubuDynamicApi.register(this);
		ZubuWalletApi.register(this);
		NumysqlApi.register(this);
		PaokeApi.register(this);
		FileServerApi.register(this);
	}

	public ZubuServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void on(String path, Api api) {
		apis.put(path, api);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Api api = apis.get(path);
		for (String p = path; api == null && p.lastIndexOf('/') > 0; ) {
			p = p.substring(0, p.lastIndexOf('/'));
			api = apis.get(p + "/");
		}
		Req q = new Req(this, ex);
		try {
			if (api == null) {
				q.status = 404;
				q.send("{\"code\":404,\"msg\":\"not found\"}");
			} else {
				api.serve(q);
			}
		} catch (Req.Refused r) {
			q.send(Req.o("code", r.code, "msg", r.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			q.status = 500;
			q.send(Req.o("code", 200, "msg", "服务器异常: " + e));
		}
		ex.getResponseHeaders().set("Content-Type", q.type);
		ex.sendResponseHeaders(q.status, q.body.length == 0 ? -1 : q.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(q.body);
		}
	}
}
