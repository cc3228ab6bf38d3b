/*
 * Serializable carrier for one image URL, with a fixed serialVersionUID.
 */
package com.privinia.app.task;

import java.io.Serializable;

public class img implements Serializable {
	private static final long serialVersionUID = -8563174663394010124L;
	public String imageUrl;

}
