/*
 * Stand-in for universal-image-loader's pre-1.9.4 name UnlimitedDiscCache: the served 1.9.5 UnlimitedDiskCache.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;

public class UnlimitedDiscCache extends UnlimitedDiskCache {

	public UnlimitedDiscCache(File cacheDir) {
		super(cacheDir);
	}
}
