package com.privinia.app;

import com.privinia.config.ImgLoaderConfig;

/**
 * 图片加载的默认配置（同 ImgLoaderConfig）
 */
public class ZubuConfig extends ImgLoaderConfig {
}
