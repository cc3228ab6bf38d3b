/*
 * Holds references to the views of one message row, from nickname, text and file size to avatar,
 * send and read status and a progress bar.
 */
package com.privinia.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
    /** 昵称 */
    TextView tv_usernick;
    /** 信息 */
    TextView tv;
    /** 文件大小 */
    TextView size;
    TextView tv_delivered;
    TextView tv_ack;
    ImageView iv;
    /** 头像 */
    ImageView iv_avatar;
    /** 发送状态 */
    ImageView staus_iv;
    /** 是否阅读 */
    ImageView iv_read_status;
    /** 进度 */
    ProgressBar pb;
}
