package com.privinia.entities;

/** 
* @ClassName: RequestParamterEntity 
* @Description: 发送网络请求的参数 entity 必须实现的接口
*/
public interface RequestParamterEntity {

	/**
	 * 将请求的实体对象 转化成 name value Array
	 * @return 请求参数 属性Name value 数组；双数:属性名称   singular：属性值 例：{"uid","2","sex","1"};
	 */
	public String[] toParamArray();
}
