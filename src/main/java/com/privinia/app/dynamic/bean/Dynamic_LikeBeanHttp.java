/*
 * Two public int ids that Dynamic_LikeHttpUtil serializes to JSON as its payload.
 */
package com.privinia.app.dynamic.bean;

//发送给服务器的 实力bean
public class Dynamic_LikeBeanHttp {

	public int dtMiddleId;
	public int userId;
}
