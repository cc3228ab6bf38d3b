package com.privinia;

/**
 * 新版界面的基类,同ZubuBaseActivity
 */
public abstract class ZubuActivityBase extends ZubuBaseActivity {
}
