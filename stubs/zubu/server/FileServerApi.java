// Stands in for the app's file server (/FileServer/album/save.do, delete.do): keeps the uploaded files in the shared
// Store and serves them back with GET at the URLs it returns (under the server's own base URL).
package zubu.server;

import org.json.JSONArray;

import java.net.URI;
import java.net.URLConnection;

import static zubu.server.Req.o;

class FileServerApi {

	static void register(ZubuServer server) {
		// type 2 图片 / 3 语音: 每个上传的文件一个地址, 按上传的先后
		server.on("/FileServer/album/save.do", q -> {
			JSONArray urls = new JSONArray();
			for (Req.Part p : q.files) {
				String path = "/FileServer/file/" + q.store.next() + "_" + p.file.replaceAll("[^\\w.]", "");
				q.store.files.put(path, p.bytes);
				urls.put(q.server.baseUrl() + path);
			}
			if (urls.length() == 0) throw new Req.Refused(600, "没有文件");
			q.send(o("code", 100, "data", urls));
		});
		server.on("/FileServer/album/delete.do", q -> {
			boolean gone = q.store.files.remove(URI.create(q.need("url")).getPath()) != null;
			q.send(o("code", gone ? 100 : 600));
		});
		server.on("/FileServer/file/", q -> {
			q.body = q.store.files.get(q.path);
			if (q.body == null) {
				q.status = 404;
				throw new Req.Refused(404, "not found");
			}
			String type = URLConnection.guessContentTypeFromName(q.path);
			q.type = type == null ? "application/octet-stream" : type;
		});
	}
}
