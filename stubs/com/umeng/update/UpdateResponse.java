// Stand-in for the Umeng (友盟) update SDK com.umeng.update.UpdateResponse: the app only passes it on.
package com.umeng.update;

public class UpdateResponse {
}
