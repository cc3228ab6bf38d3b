package com.privinia.app.task;

import com.privinia.ZubuActivityBase;

/**
 * 任务界面的基类
 */
public abstract class TaskBaseActivity extends ZubuActivityBase {
}
