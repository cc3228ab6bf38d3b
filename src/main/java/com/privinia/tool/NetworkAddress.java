/*
 * Holds the server endpoint URLs, the handler message codes for server results, and the two steps
 * that use them. Callers pass an endpoint and parallel key/value lists to request, which posts
 * them as one JSON form field named DATA and returns the body text, or "" on any failure. They
 * then pass that text to getValue, which reads its code and msg and sends the matching message
 * code to an Android Handler. The last parsed code and message are kept in the shared static
 * fields NEW and msg, which each getValue call overwrites.
 */
package com.privinia.tool;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回网络时候所需要的常量, 网络地址
 */

public class NetworkAddress {

    /**
     * The seven codes are consecutive so that what() can reach them by offset: server code 300
     * gives 12345 + 300/100 - 1 = 12347, which is CODE_300. Renumbering or reordering them breaks
     * that mapping.
     */
    public static final int CODE_100 = 12345;// 正常
    public static final int CODE_200 = 12346;// 服务器异常
    public static final int CODE_300 = 12347;// post数据不能为空
    public static final int CODE_400 = 12348;// sign校验失败
    public static final int CODE_500 = 12349;// token 为空或失效
    public static final int CODE_600 = 12350; // 参数异常
    public static final int CODE_700 = 12351;// 异常失败

    /**
     * Comes right after CODE_700; what() returns it when no CODE_ value applies.
     */
    public static final int NET = 12352;// 网络异常

    /**
     * Raw code from the last parsed reply. It stays unchanged when the reply is not JSON, and it
     * keeps an unmapped value such as 250 even though NET is sent.
     */
    public static int NEW;// 状态码

    /**
     * Set to the reply's msg (empty if the key is absent), then replaced by the fixed
     * network-error text whenever NET is chosen.
     */
    public static String msg = null;

    /**
     * Host and port only, with no scheme, so the constants below that use it put HEAD in front.
     * IP2 already includes the scheme.
     */
    private static String IP = "203.0.113.10:8082";

    /**
     * Not final, but the endpoint constants are built once when the class loads, so assigning IP2
     * later does not change them.
     */
    public static String IP2 = "http://203.0.113.10:8082";

    private static String ss = "http://203.0.113.20:8079";// 文件图片

    /**
     * Shared path for the query.do and write.do endpoints, where STYPE picks the operation and
     * DATA= comes last so request can strip it.
     */
    private final static String TEXT = "/Zubu/user/";

    private final static String HEAD = "http://";

    // 上传图片
    public final static String ADDRESS_FILE_ = ss + "/FileServer/album/save.do?";

    /**
     * These file-server endpoints end in "?", so callers add their own query parameters.
     */
    public final static String ADDRESS_FILE_DELETE = ss + "/FileServer/album/delete.do?";// 删除图片

    // 用户注册接口
    public final static String ADDRESS_USER_REGISTER = HEAD + IP + TEXT
            + "write.do?STYPE=2&DATA=";

    // 短信验证码接口
    public final static String ADDRESS_PHONE_CODE = HEAD + IP + TEXT
            + "query.do?STYPE=1003&DATA=";

    // 用户登录接口
    public final static String ADDRESS_USER_LOGIN = HEAD + IP + TEXT
            + "query.do?STYPE=1&DATA=";

    // 用户获取用户数据数据接口
    public final static String ADDRESS_USER_DATA = HEAD + IP + TEXT
            + "query.do?STYPE=7&DATA=";

    // 用户上传用户数据接口
    public final static String ADDRESS_USER_UPDATA = HEAD + IP + TEXT
            + "write.do?STYPE=9&DATA=";

    // 我的粉丝数量接口
    public final static String ADDRESS_USER_fans = HEAD + IP + TEXT
            + "query.do?STYPE=100021&DATA=";

    //关注接口
    public final static String ADDRESS_attention = HEAD + IP + TEXT
            + "write.do?STYPE=5&DATA=";


    //取消关注接口
    public final static String ADDRESS_cancel_attention = HEAD + IP + TEXT
            + "write.do?STYPE=6&DATA=";


    // 用户上传头像接口
    public final static String ADDRESS_HEAD_UPDATA = HEAD + IP + TEXT
            + "write.do?STYPE=8&DATA=";

    // 用户获取我的资产数据接口
    public final static String ADDRESS_USER_ASSET = HEAD + IP + TEXT
            + "query.do?STYPE=10&DATA=";

    // 用户修改密码接口
    public final static String ADDRESS_USER_PASSWORD_UPDATA = HEAD + IP + TEXT
            + "write.do?STYPE=15&DATA=";

    // 用户忘记密码接口
    public final static String ADDRESS_USER_RETRIEVEPASSWORD = HEAD + IP + TEXT
            + "write.do?STYPE=3&DATA=";

    // 用户手机号和身份证号接口
    public final static String ADDRESS_USER_PASSWORD_MESSAGE = HEAD + IP + TEXT
            + "write.do?STYPE=28&DATA=";

    //累计收入
    public final static String ADDRESS_USER_ACCUMULATED_INCOME = HEAD + IP + TEXT
            + "query.do?STYPE=13&DATA=";

    // 用户消费接口
    public final static String ADDRESS_USER_Consume_INCOME = HEAD + IP + TEXT
            + "query.do?STYPE=12&DATA=";

    // 用户提现接口
    public final static String ADDRESS_USER_Withdraw_INCOME = HEAD + IP + TEXT
            + "query.do?STYPE=100016&DATA=";

    // 用户获取认证状态接口
    public final static String ADDRESS_USER_ATTESTATION_STATE = HEAD + IP + TEXT
            + "query.do?STYPE=36&DATA=";

    //  用户个人身份认证查询接口
    public final static String ADDRESS_USER_IDENTITY_ATTESTATION = HEAD + IP + TEXT
            + "query.do?STYPE=16&DATA=";

    // 用户个人身份认证写入接口
    public final static String ADDRESS_USERIDENTITY_ATTESTATION_WRITE = HEAD + IP + TEXT
            + "write.do?STYPE=26&DATA=";

    // 用户资质认证查询接口
    public final static String ADDRESS_USER_ATTESTATION = HEAD + IP + TEXT
            + "query.do?STYPE=17&DATA=";

    // 用户资质认证写入接口
    public final static String ADDRESS_USER_ATTESTATION_WRITE = HEAD + IP + TEXT
            + "write.do?STYPE=27&DATA=";

    //用户举报
    public final static String ADDRESS_USER_REPOR = HEAD + IP + TEXT
            + "write.do?STYPE=35&DATA=";

    //意见反馈
    public final static String ADDRESS_USER_opinion = HEAD + IP + TEXT
            + "write.do?STYPE=14&DATA=";

    // 用户申请拍品接口
    public final static String ADDRESS_ACTION_APPLY = IP2 + "/Zubu/auc/apply.do?";

    // 拍卖列表获取
    public final static String ADDRESS_AUCTION = IP2 + "/Zubu/auc/list.do?";

    // 用户竞拍信息接口
    public final static String ADDRESS_AUCTION_MESSAGE = IP2
            + "/Zubu/auc/detail.do?";

    // 拍品拍卖记录
    public final static String ADDRESS_AUCTION_RECORD = IP2
            + "/Zubu/auc/record/list.do?";

    // 获取行业类型
    public final static String ADDRESS_AUCTION_INDUSTRY = IP2
            + "/Zubu/auc/ind/list.do?";

    // 用户交纳保证金接口
    public final static String ADDRESS_pledge = IP2
            + "/Zubu/auc/order/create.do?";

    // 用户竞拍交互
    public final static String ADDRESS_BID = IP2 + "/Zubu/auc/bid.do?";

    // 我的拍品获取
    public final static String ADDRESS_MY_AUCTION = IP2 + "/Zubu/auc/my.do?";

    // 动态接口
    public final static String ADDRESS_DTNAMIC_MESSAGE = IP2 + "/Zubu/dynamic/info.do?DATA=";

    // 转发数据获取接口
    public final static String ADDRESS_DYNAMIC_transpond = IP2 + "/Zubu/dynamic/forward/list.do?";

    // 评论获取数据接口
    public final static String ADDRESS_DYNAMIC_comment = IP2 + "/Zubu/dynamic/comment/list.do?";

    // 用户个人动态接口
    public final static String ADDRESS_USER_MESSAGE_IMAGE = IP2 + "/Zubu/dynamic/dynamicPersonal.do?DATA=";

    // 用户点赞接口
    public final static String ADDRESS_USER_LIKE = IP2 + "/Zubu/dynamic/praise.do?";

    // 用户动态评论接口
    public final static String ADDRESS_USER_comment = IP2 + "/Zubu/dynamic/comment.do?";

    //充值接口
    public final static String ADDRESS_CHONGZHI = HEAD + IP
            + "/Zubu/cash/topUp.do?DATA=";

    //提现接口
    public final static String ADDRESS_WITHDRAW = HEAD + IP + TEXT
            + "write.do?STYPE=200026&DATA=";

    //发起付款接口
    public final static String ADDRESS_PAY = HEAD + IP
            + "/Zubu/order/orderPay.do?DATA=";

    //支付执行接口
    public final static String ADDRESS_PAY_call = IP2
            + "/Zubu/order/executedPay.do?DATA=";

    //申请合作伙伴
    public final static String ADDRSES_MESSAGE_NUM_PLACEHOLDER_UNUSED = null;

    /**
     * Ends in DATA= like the other write.do endpoints, so it fits the form that request expects.
     */
    public final static String ADDRESS_PAR = HEAD + IP + TEXT
            + "write.do?STYPE=200027&DATA=";

    // 消息数目接口
    public final static String ADDRSES_MESSAGE_NUM = IP2 + "/Zubu/message/messageNum.do?";

    /**
     * 请求 url（以 DATA= 结尾）；keys/values 拼成的 JSON 作为表单参数 DATA 以 POST 提交（不放进地址），keys 为空时以 GET 请求 url
     *
     * @return 返回内容，网络异常时为 ""
     */
    public String request(String url, List<String> keys, List<Object> values) {
        // Any exception becomes "", for example a null keys list, or a values list shorter than
        // keys. getValue then turns that "" into NET.
        try {
            AbRequestParams params = null;
            // The stripping below removes the last five characters without checking them, so a
            // non-empty keys list needs a url that ends in "DATA=".
            if (!keys.isEmpty()) {
                JSONObject data = new JSONObject();
                for (int i = 0; i < keys.size(); i++) {
                    // Keys and values are matched by index. With a duplicate key, JSONObject keeps
                    // the later value.
                    data.put(keys.get(i), values.get(i));
                }
                params = new AbRequestParams();
                params.put("DATA", data.toString());
                // Example: ".../query.do?STYPE=1&DATA=" becomes ".../query.do?STYPE=1&", and the
                // JSON is sent as a form parameter instead of in the address.
                url = url.substring(0, url.length() - "DATA=".length());
            }
            // When keys is empty, params stays null and the url is used exactly as given.
            return AbHttpUtil.read(AbHttpUtil.open(url, params, 10000));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解析返回的 code、msg：code 100…700 发送 CODE_100…CODE_700；无返回或无法解析时发送 NET，msg 为“网络异常”
     */
    public static void getValue(String json, Handler handler) {
        // The result code is sent as the message's what, with no obj.
        handler.sendEmptyMessage(what(json));
    }

    /** 同上，消息的 obj 为 position */
    public static void getValue(String json, Handler handler, int position) {
        // The position is boxed to an Integer and stored as obj, so the handler can tell which
        // item the reply belongs to.
        handler.sendMessage(handler.obtainMessage(what(json), position));
    }

    private static int what(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            msg = jo.optString("msg");
            NEW = jo.getInt("code");
            // Only 100, 200 … 700 pass. A code of 250, 0 or 800 falls through to NET.
            if (NEW % 100 == 0 && NEW >= 100 && NEW <= 700) {
                return CODE_100 + NEW / 100 - 1;
            }
        } catch (Exception e) {
        }
        // Reached when the text is empty or not JSON, when code is missing or not an integer, or
        // when code is outside the set.
        msg = "网络异常";
        return NET;
    }
}
