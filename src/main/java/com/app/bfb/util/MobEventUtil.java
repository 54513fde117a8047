/*
 * Holds the event IDs, attribute keys and attribute values the app reports as MobclickAgent custom
 * events, and sends them. The single-pair MobEvent wraps one key and value in a map and delegates
 * to the map overload, which reports against MainApplication.sInstance, so that instance must
 * exist before any event is sent. postStatics instead posts a click count to the app's own server
 * through DataManager and ignores the outcome.
 */
package com.app.bfb.util;

import com.app.bfb.MainApplication;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 统计工具类
 */
public class MobEventUtil {
    /**
     * Each EVENT_ constant is passed as eventID, and the string itself is the ID sent, so editing
     * one reports under a different event from then on.
     */
    public static final String EVENT_MANUAL_SEARCH = "Manual-Search";//手动搜索
    public static final String EVENT_SMART_SEARCH = "Smart-Search";//智能搜索

    public static final String EVENT_MODEL_1_2 = "Model-1+2";//是否使用1+2推广模式
    public static final String EVENT_GOODSLIST_HOME = "GoodsList-Home";//GoodsList界面的统计

    public static final String EVENT_BANNER_HOME = "Banner-Home";//首页Banner的点击量统计

    public static final String EVENT_HISTORY_SEARCH = "Hlstory-Search";//历史搜索

    public static final String EVENT_HOME_TAB_BAR = "Home-TabBar";//首页底部TabBar点击数据统计

    public static final String EVENT_MODEL_Hot_Sale = "Model-Hot-Sale";//热销模块商品独立统计

    public static final String EVENT_PERSONALINFO = "PersonalInfo";//个人信息

    public static final String EVENT_USER_GUIDE_VIDEO = "UserGuide-Video";//新手使用引导-哔话费视频教程

    /**
     * KEY_FIRST_TAB is an attribute key and the VALUE_ constants after it are its possible values;
     * a call such as MobEvent(EVENT_HOME_TAB_BAR, KEY_FIRST_TAB, VALUE_HOME) sends {FirstTab=Home}
     * under the Home-TabBar event.
     */
    public static final String KEY_FIRST_TAB = "FirstTab";//一级菜单
    public static final String VALUE_HOME = "Home";//首页
    public static final String VALUE_SEARCH = "Search";//省钱
    public static final String VALUE_WELLET = "Wallet";//钱包
    public static final String VALUE_PERSONAL_CENTER = "PersonalCenter";//我的
    public static final String VALUE_STORE = "Store";//门店

    /**
     * Attribute key for the second-level menu, paired with the category and platform values that
     * follow it in the same way as KEY_FIRST_TAB.
     */
    public static final String KEY_SECOND_TAB = "SecondTab";//二级菜单
    public static final String VALUE_CATEGORY = "Category";//分类
    public static final String VALUE_BAOKUAN = "BaoKuan";//爆款
    public static final String VALUE_TAOBAO = "TaoBao";//淘宝
    public static final String VALUE_JD = "JD";//京东

    public static final String VALUE_GET_BACK_ORDER = "GetBackOrder";//找回订单

    /**
     * Keys from here on are attribute names only; what value goes with them is chosen by the
     * caller, not by this class.
     */
    public static final String KEY_INDEX = "Index";//左右滑动的下标

    public static final String KEY_TAB_POSITION = "Tab-Position";//tab的位置

    public static final String KEY_SOURCE = "Source";//淘宝,天猫,京东

    public static final String KEY_TYPE = "Type";//标签类型区分

    public static final String KEY_CHANNEL = "Channel";//分发渠道

    /**
     * KEY_SUM and VALUE_COUNT form a fixed key and value pair rather than a key with a set of
     * choices.
     */
    public static final String KEY_SUM = "sum";//用户数据按性别年龄段统计

    public static final String VALUE_COUNT = "count";

    public static final String EVENT_ORDER = "Order";//订单统计查询

    public static final String EVENT_GOODS_DETAILS = "Goods-Details";//商品详情页页面点击到下个页面的统计

    public static final String EVENT_MONEY = "Money";//省钱

    public static final String VALUE_BAOKUAN_EVERYDAY = "Baokuan-Everyday";

    public static final String EVENT_COPY_TEXT = "CopyText";//复制文案

    public static final String EVENT_FOUR_INCON = "Four-ICON";//首页Banner下面四个菜单列表统计

    public static final String KEY_USER_GUIDE = "User-Guide";//User-Guide 用户使用向导（弹窗）统计

    public static final String EVENT_MYAPP = "MyApp";//我的 页面统计

    public static final String EVENT_INVITATION_SHARE = "Invitation-Share";//邀请有礼分享点击数

    public static final String VALUE_INVITATION = "invitation";//邀请有礼

    /**
     * Values naming the share target, meant to go with a share event such as
     * EVENT_INVITATION_SHARE or EVENT_GOODS_SHARE.
     */
    public static final String VALUE_WEI_XIN = "WeiXin";//微信

    public static final String VALUE_PENG_YOU_QUAN = "PengYouQuan";//微信朋友圈

    public static final String VALUE_QQ = "QQ";//QQ

    public static final String VALUE_QZONE = "QZone";//QQ空间

    public static final String EVENT_GOODS_SHARE = "Goods-Share";//商品分享统计

    /**
     * KEY_GOODS_TYPE and the platform-specific keys below are attribute names, with VALUE_OTHER as
     * a catch-all value for goods that fit none of them.
     */
    public static final String KEY_GOODS_TYPE = "Goods-Type";

    public static final String KEY_TIANMAO_MARKEN = "TianMao-Market";
    public static final String KEY_PINDUODUO_TICKET = "PinDuoDuo-Ticket";
    public static final String KEY_QIANGGOU = "TaoQiangGou";
    public static final String KEY_JD_TICKET = "JD-Ticket";
    public static final String KEY_TAOBAO_TICKET = "TaoBao-Ticket";

    public static final String VALUE_OTHER = "Other";

    public static final String KEY_SEARCH_BUTTON = "Search-Button";//点击搜索按钮



    /**
     * Both search events carry their own attribute keys; EVENT_SEARCH_HOME uses a key telling hot
     * search apart from history search.
     */
    public static final String EVENT_SEARCH_ALL = "Search-All";//搜索查看更多
    public static final String EVENT_SEARCH_HOME = "Search-Home";//key值是热搜/历史搜索

    public static final String VALUE_PINDUODUO = "PinDuoDuo";
    public static final String KEY_9_9_BAOYOU = "9.9-BaoYou";
    public static final String VALUE_MESSAGE = "Message";//消息中心

    public static final String EVENT_HOT_SEARCH = "Hot-Search";//热门搜索统计

    public static final String EVENT_GOODS_DETAILS_TICKET = "Goods-Details-Ticket";
  public static final String EVENT_GOODS_DETAILS_SHARE = "Goods-Details-Share";

    public static final String VALUE_HEADPHOTO = "HeadPhoto";//修改头像
  public static final String VALUE_COPY_CODE = "CopyCode";//复制邀请码
    public static final String EVENT_COMMUNITY_TAB = "Community-Tab";//社区
    public static final String VALUE_SHARE_COMMUNITY = "Share-Community";//分享到qq空间等统计
public static final String VALUE_SELF_BUY = "SelfBuy";
public static final String VALUE_BUSINESS_SCHOOL = "Business-School";
 public static final String EVENT_COMMUNITY_ITEM_CLICK = "Community-ItemClick";//社区

    public static final String EVENT_COMMUNITY_PICTURE_SAVE = "Community-PictureSave";//图片保存

  public static final String EVENT_COMMUNITY_COPY_TEXT = "Community-CopyText";

    public static final String EVENT_COMMUNITY_SHARE_ITEM = "Community-ShareItem";

    public static final String VALUE_CANCEL = "Cancel";//取消

    public static final String VALUE_MARKETING_MATERIAL = "Marketing-Material";//营销素材
    public static final String VALUE_SYSTEM = "System";//系统消息

    public static final String VALUE_MORE = "more";//展示更多
   public static final String EVENT_COMMUNITY_COPY_COMMENT = "Community-CopyComment";//分享社区点复制后评论数

    /**
     * @param eventID 自定义事件ID，由数字、字符或下划线组成，长度不能超过128个字节
     * @param key     事件属性的key
     * @param value   事件属性的value
     */
    public static void MobEvent(String eventID, String key, String value) {
        // A new map per call means each event carries exactly this one attribute; callers needing
        // several attributes must build the map and use the other overload.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(key, value);
        MobEvent(eventID, hashMap);
    }

    public static void MobEvent(String eventID, Map<String, String> hashMap) {
        // The application instance rather than an activity is passed, so an event can be sent from
        // any code that has no Context of its own.
        MobclickAgent.onEvent(MainApplication.sInstance, eventID, hashMap);
    }

    public static void postStatics(String type) {
        //统计点击次数
        Map<String, String> map = new HashMap<>();
        // The server receives the caller's tag under the single key "type".
        map.put("type", type);
        // Both callbacks are empty, so a failed post is neither retried nor reported and the click
        // is lost.
        DataManager.getInstance().postPTStatics(map, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {

            }

            @Override
            public void onFailed(Call call, Throwable e) {

            }
        });
    }

}
