// Stands in for the app's backends: one request to the local server stand-in, read leniently
// (parameters from the query, a form body or multipart fields; DATA = the first JSON object, key case
// variants accepted), and its reply (the Zubu envelope {"code":100,"msg":..,"data":..,"page":{..}}).
package zubu.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {

	/** 拒绝: 按调用方检查的 code 回复 {"code":..,"msg":..} */
	public static class Refused extends RuntimeException {
		public final int code;

		public Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public static class Part {
		public String name, file;
		public byte[] bytes;
	}

	public final ZubuServer server;
	public final Store store;
	public final String method, path;
	public final Map<String, String> params = new LinkedHashMap<>();
	public final List<Part> files = new ArrayList<>();
	public int status = 200;
	public String type = "application/json;charset=UTF-8";
	public byte[] body = new byte[0];
	private JSONObject data, page;

	Req(ZubuServer server, HttpExchange ex) throws IOException {
		this.server = server;
		store = server.store;
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		form(ex.getRequestURI().getRawQuery());
		byte[] in = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.contains("multipart/") && b.find()) {
			multipart(in, "--" + b.group(1));
		} else {
			form(new String(in, StandardCharsets.UTF_8));
		}
	}

	private void form(String s) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void multipart(byte[] in, String bound) {
		String s = new String(in, StandardCharsets.ISO_8859_1);
		for (int i = s.indexOf(bound), next; i >= 0; i = next) {
			next = s.indexOf(bound, i + bound.length());
			int h = s.indexOf("\r\n\r\n", i);
			if (next < 0 || h < 0 || h > next) break;
			String head = s.substring(i, h);
			Matcher n = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
			Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			byte[] v = Arrays.copyOfRange(in, h + 4, Math.max(h + 4, next - 2));
			if (!n.find()) continue;
			if (f.find()) {
				Part p = new Part();
				p.name = n.group(1);
				p.file = f.group(1);
				p.bytes = v;
				files.add(p);
			} else {
				params.put(n.group(1), new String(v, StandardCharsets.UTF_8));
			}
		}
	}

	/** DATA 里的第一个 JSON 对象, 后面多余的字符不管 */
	public JSONObject data() {
		if (data == null) {
			data = new JSONObject();
			String s = params.get("DATA");
			int i = s == null ? -1 : s.indexOf('{');
			try {
				if (i >= 0) data = (JSONObject) new JSONTokener(s.substring(i)).nextValue();
			} catch (Exception e) {
				// 手写的 JSON 坏了: 当作没有
			}
		}
		return data;
	}

	private static String norm(String k) {
		return k.replace("_", "").toLowerCase();
	}

	/** DATA 或表单里的值, 键名大小写和下划线不计较; 没有时 null */
	public String s(String key) {
		JSONObject d = data();
		Object v = d.opt(key);
		for (Iterator<String> it = d.keys(); v == null && it.hasNext(); ) {
			String k = it.next();
			if (norm(k).equals(norm(key))) v = d.opt(k);
		}
		for (Iterator<String> it = params.keySet().iterator(); v == null && it.hasNext(); ) {
			String k = it.next();
			if (norm(k).equals(norm(key))) v = params.get(k);
		}
		return v == null || v == JSONObject.NULL ? null : v.toString();
	}

	public String s(String key, String def) {
		String v = s(key);
		return v == null ? def : v;
	}

	/** 必填字段 */
	public String need(String key) {
		String v = s(key);
		if (v == null || v.isEmpty()) throw new Refused(600, "参数异常: 缺少" + key);
		return v;
	}

	public double d(String key) {
		try {
			return Double.parseDouble(s(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public int i(String key) {
		return (int) d(key);
	}

	public Store.User user(String key) {
		need(key);
		Store.User u = store.users.get(i(key));
		if (u == null) throw new Refused(600, "用户不存在");
		return u;
	}

	public void send(Object json) {
		body = json.toString().getBytes(StandardCharsets.UTF_8);
	}

	public void ok(Object data) {
		send(o("code", 100, "msg", "成功", "data", data, "page", page, "totalPage", page == null ? null : page.opt("totalPage")));
	}

	public void page(List<?> all) {
		ok(slice(all));
	}

	/** 第 currentPage(或 pageNo) 页, 每页 10 条(或 pageSize); 之后 ok() 带上 page{currentPage,totalPage} */
	public JSONArray slice(List<?> all) {
		int size = i("pageSize") > 0 ? i("pageSize") : 10;
		int cur = Math.max(1, i(s("currentPage") != null ? "currentPage" : "pageNo"));
		page = o("currentPage", cur, "totalPage", (all.size() + size - 1) / size);
		JSONArray a = new JSONArray();
		for (int k = (cur - 1) * size; k < Math.min(all.size(), cur * size); k++) a.put(all.get(k));
		return a;
	}

	public static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject();
		try {
			for (int k = 0; k < kv.length; k += 2) j.put((String) kv[k], kv[k + 1]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return j;
	}
}
