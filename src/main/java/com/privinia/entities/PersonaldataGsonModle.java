package com.privinia.entities;

/**
 * 个人资料Gson解析
 */
public class PersonaldataGsonModle {
}
