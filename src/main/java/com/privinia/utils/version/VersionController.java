/*
 * Fetches version information from a URL through BaseController.process and parses the XML body
 * with a pull parser into a Version. The Version is placed in the Response's obj and the response
 * is marked successful. Unknown tags are skipped, and fields with no tag keep 0 or null.
 */
package com.privinia.utils.version;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.privinia.controller.BaseController;
import com.privinia.entities.Response;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class VersionController extends BaseController {

	public VersionController(Context context, Handler handler) {
		super(context, handler);
	}

	/**
	 * 取版本信息 xml：&lt;version&gt;&lt;versionNumber/&gt;&lt;versionName/&gt;&lt;message/&gt;&lt;downloadAddress/&gt;&lt;/version&gt;，
	 * 结果的 obj 为 Version
	 */
	public void getVersionInfo(String url, int what) {
		process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				Version version = new Version();
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(result));
				// Walks every event but looks only at start tags, so a known tag name is read at
				// any nesting depth.
				for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
					if (e != XmlPullParser.START_TAG) {
						continue;
					}
					switch (parser.getName()) {
					case "versionNumber":
						// nextText reads the element's text and moves to its end tag. trim allows
						// whitespace around the number, but text that is not a number throws
						// NumberFormatException out of onResult.
						version.versionNumber = Integer.parseInt(parser.nextText().trim());
						break;
					case "versionName":
						version.versionName = parser.nextText();
						break;
					case "message":
						version.message = parser.nextText();
						break;
					case "downloadAddress":
						version.downloadAddress = parser.nextText();
						break;
					}
				}
				// Only reached when the whole document parsed without an exception.
				res.obj = version;
				res.isSuccessful = true;
			}
		}, url, what);
	}
}
