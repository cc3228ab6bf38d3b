package com.privinia.app.task;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskDetailBean implements Serializable {

	private static final long serialVersionUID = -3762763809054890947L;
	
	/**
	 * One entry of the task list. taskId, taskState and sex are kept as text, while userId, age
	 * and the counters are ints.
	 */
	public String taskId;//任务ID
    public String theme;//任务主题
    public int businessType;//任务业务类型
    public double moneys; //金额
    public String content;//内容
    public String taskState;//任务状态
    public String cx;//成熟度
    public String sex;//性别
    public int vip;//是不是VIP
    public int age;//年龄
    public int numbers;//任务领取人数
    public int runnerNum;//跑腿数
    public ArrayList<TaskPicturesBean> taskPictures;//图片
    public String voices;//语音
    public String userName;//用户呢昵称
    public String headPortrait;//头像信息
    public String rzState;//认证状态
    public int professionState;//职业状态
    public double distance;//距离
    public int userId;//用户ID
    public int rank;//跑腿排名
    public int isGrab;//是否可以领取
    public int iis;//是否已经领取
    public int createTime;//创建时间
    
    
}
