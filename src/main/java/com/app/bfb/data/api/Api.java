/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so each method describes one request
 * and its response type rather than running any logic itself. Three kinds of request live side by
 * side. The first kind is GET or form POST requests to named paths, tagged with a Domain-Name
 * header of other, member or order and a newApi header. The second kind is POSTs to the root path
 * where an api header such as xfz.user.login names the operation. The third kind is requests with
 * absolute URLs, which Retrofit sends to that host instead of the base URL. Each method returns an
 * unexecuted Call that the caller runs and whose body is converted into the named entity type.
 */
package com.app.bfb.data.api;

import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.BindingInfo;
import com.app.bfb.entites.CircleOfFriendsInfo;
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.CommunityItemDataInfo;
import com.app.bfb.entites.CommunityTabDataInfo;
import com.app.bfb.entites.ExtractInfo;
import com.app.bfb.entites.ExtractRecordInfo;
import com.app.bfb.entites.FaddishGoodsInfo;
import com.app.bfb.entites.FaddishGoodsInfo2;
import com.app.bfb.entites.FindIndentInfo;
import com.app.bfb.entites.IncomeDetailsInfo;
import com.app.bfb.entites.InformInfo;
import com.app.bfb.entites.JDCommodityDetailImgInfo;
import com.app.bfb.entites.JDImgInfo;
import com.app.bfb.entites.JDSearchInfo;
import com.app.bfb.entites.JsonInfo;
import com.app.bfb.entites.MallIndexSkipInfo;
import com.app.bfb.entites.MonthIncomeInfo;
import com.app.bfb.entites.NewLoginInfo;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PddQRCodeInfo;
import com.app.bfb.entites.PromotionInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.RedPacketInfo;
import com.app.bfb.entites.RegisterIm;
import com.app.bfb.entites.SeekJDListInfo;
import com.app.bfb.entites.SeekListInfo;
import com.app.bfb.entites.SeekPDDListInfo;
import com.app.bfb.entites.SeekRealInfo;
import com.app.bfb.entites.SeekTBListInfo;
import com.app.bfb.entites.SeekXiaJiInfo;
import com.app.bfb.entites.SelectPromotionInfo;
import com.app.bfb.entites.SettingUrlInfo;
import com.app.bfb.entites.ShareAwardInfo;
import com.app.bfb.entites.ShareRegisterUrlInfo;
import com.app.bfb.entites.ShareXcxInfo;
import com.app.bfb.entites.ShopReturnInfo;
import com.app.bfb.entites.SlidesInfo;
import com.app.bfb.entites.StoreIndentInfo;
import com.app.bfb.entites.SubordinateInfo;
import com.app.bfb.entites.TBCookieInfo;
import com.app.bfb.entites.TBIndentInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.TaoImgInfo;
import com.app.bfb.entites.TeamInfo;
import com.app.bfb.entites.TeamUserInfo;
import com.app.bfb.entites.TmallSelectInfo;
import com.app.bfb.entites.UserPtIndentInfo;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.entites.VersionsInfo;
import com.app.bfb.entites.WalletUserInfo;
import com.app.bfb.entites.WebUrlInfo;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation of this interface at runtime from the annotations, so a
 * method cannot be added without an HTTP method annotation. Each returned Call runs only once,
 * through execute or enqueue; a retry needs clone. Query and field maps become encoded name=value
 * pairs, and Retrofit rejects a null key or value in them. Several root-path POSTs differ only by
 * their api header value. For example, getUserInfo and login both post to "/" and are told apart
 * by xfz.user.getInfo against xfz.user.login, so copying a method means changing that header too.
 * Otherwise the request goes to the same operation.
 */
public interface Api {

    //**********************************************新版本接口*****************************************/
    //更新
    @GET("/version")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<VersionsInfo> checkVersion(@QueryMap Map<String, String> map);

    //获取首页9个图标
    @GET("/banners")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<SlidesInfo> getHomeBanner(@QueryMap Map<String, String> map);

    //淘宝分享的30个商品
    @GET("/akbgoods")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<CommodityInfo2> getGoods(@QueryMap Map<String, String> map);


    /*------------------------------------京东接口--------------------------------------------*/

    //京东轮播
    @GET("/jdCarousel")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<JDImgInfo> getJDCommodityBannerInfo(@QueryMap Map<String, String> map);
    //京东搜索
    @GET("/jdsearch")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<SeekJDListInfo> getJDSearchList(@QueryMap Map<String, String> map);

    //京东搜索链接
    @FormUrlEncoded
    @POST("/jdsearch")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<JDSearchInfo> getJDSearchUrl(@FieldMap Map<String, String> map);

    //获取京东商品推广链接和淘口令
    @FormUrlEncoded
    @POST("/jdurl")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<TaoCommandInfo> getJDUrl(@FieldMap Map<String, String> map);
    //京东图片文字链接信息接口
    @GET("https://jd.open.apith.cn/union/getGoodsDetail")
    Call<JDCommodityDetailImgInfo> getJDCommodityDetailImages(@QueryMap Map<String, String> map);

    /*------------------------------------淘宝接口--------------------------------------------*/

    //淘宝商品搜索，获取链接和淘口令
    @FormUrlEncoded
    @POST("/taourl")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<TaoCommandInfo> getAuth_Command_ShareLink(@FieldMap Map<String, String> map);

    // 淘宝商品推广链接
    @GET("http://www.shop-portal.example/goShoping.php")
    Call<WebUrlInfo> getEntranceTBUrl(@QueryMap Map<String, String> map);

    // 分享跳淘宝app链接
    @GET("/setturl")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<SettingUrlInfo> getSettingUrlWithLogin(@QueryMap Map<String, String> map);

    // 外部跳淘宝app链接
    @GET("/geturl")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<SettingUrlInfo> getSettingUrl(@QueryMap Map<String, String> map);

    //淘宝

    // 检测更新
    @Headers("api: xfz.content.downApp")
    @POST("/")
    Call<BasicInfo> getDownloadUrl();

    // 热门搜索词
    @Headers("api: xfz.search.hot")
    @POST("/")
    Call<SeekRealInfo> getHotSearchList();


    //公众号分享链接
    @GET("http://api.shop-portal.example/share?")
    Call<BasicInfo> getShareGZHUrl(@QueryMap Map<String, String> map);
    //我的
    //注册极光接口
    @GET("/jg_register")
    @Headers({"Domain-Name: member","newApi: new"})
    Call<RegisterIm> registerIM();
    //获取消息通知数量、红包、公众号
    @GET("/huodong")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<RedPacketInfo> getNewUserNotice(@QueryMap Map<String, String> map);
    //新手教程链接
    @GET("/community")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<CommunityItemDataInfo> getNewUserGuide(@QueryMap Map<String, String> map);

    //我的团队二级用户的页面
    @GET("/team")
    @Headers({"Domain-Name: member","newApi: new"})
    Call<CircleOfFriendsInfo> getFriendData(@QueryMap Map<String, String> map);

    //查找下级用户信息
    @GET("/team")
    @Headers({"Domain-Name: member","newApi: new"})
    Call<SeekXiaJiInfo> seekXiaJiUserInfo(@QueryMap Map<String, String> map);


    /*******************************************发现页***********/
    //发现页模块、推荐
    @GET("/community")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<CommunityTabDataInfo> getCommunityData(@QueryMap Map<String, String> map);

    //获得淘宝相应的tab商品列表
    @GET("/community")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<CommunityItemDataInfo> getCommunityItemData(@QueryMap Map<String, String> map);
    //获得拼多多相应的tab商品列表
    @GET("/community")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<FaddishGoodsInfo2> getFaddishGoodsData(@QueryMap Map<String, String> map);

    //搜索查询
    @FormUrlEncoded
    @POST("/taosearch")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<SeekTBListInfo> getTBSearchList(@FieldMap Map<String, String> map);

    //拼多多搜索
    @FormUrlEncoded
    @POST("/pddsearch")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<SeekPDDListInfo> getPTSearchList(@FieldMap Map<String, String> map);
    //拼多多链接
    @FormUrlEncoded
    @POST("/pddurl")
    @Headers({"Domain-Name: other","newApi: new"})
    Call<PTUrlInfo> getPtShareLink(@FieldMap Map<String, String> map);

    // 获取订单
    @GET("/allOrder")
    @Headers({"Domain-Name: order","newApi: new"})
    Call<ShareAwardInfo> getShareMoney(@QueryMap Map<String, String> map);


    /***************************针对以下接口***********************************/
    // 用户自动登录
    @FormUrlEncoded
    @POST("/login_by_sign")
    @Headers({"Domain-Name: member","newApi: new"})
    Call<NewLoginInfo> loginBySign(@FieldMap Map<String, String> map);

    // 检查短信
    @FormUrlEncoded
    @POST("/user_space/check_sms")
    @Headers({"Domain-Name: member","newApi: new"})
    Call<BasicInfo> checkSMSCode(@FieldMap Map<String, String> map);

    // 发送短信验证码
    @GET("/user_space/send_sms")
    @Headers({"Domain-Name: member","newApi: new"})
    Call<BasicInfo> sendSms();

    /***************************针对以下接口***********************************/

    // 选品库
    @FormUrlEncoded
    @POST("/")
    @Headers("api: xfz.search.addSpecial")
    Call<BasicInfo> addSpecial(@FieldMap Map<String, String> stringStringMap);

    // 授权成功回调
    @Headers("api: xfz.search.getTaoReturn")
    @POST("/")
    Call<BasicInfo> getAuthResult();

    // 根据id查询商品
    @FormUrlEncoded
    @Headers("api: xfz.index.cidGoods")
    @POST("/")
    Call<CommodityInfo> getPosterGoodsInfo(@FieldMap Map<String, String> map);

    // 获取好友分享的通知
    @FormUrlEncoded
    @Headers("api: xfz.message.msgList")
    @POST("/")
    Call<InformInfo> getMsgList(@FieldMap Map<String, String> map);

    // 查看下级用户信息
    @FormUrlEncoded
    @Headers("api: xfz.friends.memberinfo")
    @POST("/")
    Call<TeamUserInfo> getSubordinateInfo(@FieldMap Map<String, String> map);

    // 注册验证信息 1层验证完 2层验证手机号是否存在
    @FormUrlEncoded
    @Headers("api: xfz.user.checkRegisterInfo")
    @POST("/")
    Call<BasicInfo> checkRegisterInfo(@FieldMap Map<String, String> map);

    // PV统计
    @FormUrlEncoded
    @Headers("api: xfz.content.setUrl")
    @POST("/")
    Call<SettingUrlInfo> getOldSettingUrl(@FieldMap Map<String, String> map);

    // 上传cid
    @FormUrlEncoded
    @Headers("api: xfz.pdd.xcxUrl")
    @POST("/")
    Call<PddQRCodeInfo> getPTShareQRCodeUrl(@FieldMap Map<String, String> map);

    // 通讯录,通过请求返回的手机号来查询用户
    @FormUrlEncoded
    @Headers("api: xfz.friends.xiaji")
    @POST("/")
    Call<SubordinateInfo> getSubordinateList(@FieldMap Map<String, String> map);

    // 朋友圈信息
    @FormUrlEncoded
    @Headers("api: xfz.friends.pyq")
    @POST("/")
    Call<CircleOfFriendsInfo> getCircleOfFriendsInfo(@FieldMap Map<String, String> map);

    // 打开app 统计信息
    @Headers("api: xfz.content.saveLogintime")
    @POST("/")
    Call<BasicInfo> postOpenAppTime();

    // 首页banner获取首页商品信息
    @FormUrlEncoded
    @Headers("api: xfz.index.homepage")
    @POST("/")
    Call<CommodityInfo> getCommodityList(@FieldMap Map<String, String> map);

    // 出现订单
    @FormUrlEncoded
    @Headers("api: xfz.order.omitOrder2")
    @POST("/")
    Call<FindIndentInfo> findIndent(@FieldMap Map<String, String> map);

    // 完成订单提交
    @FormUrlEncoded
    @Headers("api: xfz.order.confirmTrade")
    @POST("/")
    Call<BasicInfo> confirmTrade(@FieldMap Map<String, String> map);

    // 上传token
    @FormUrlEncoded
    @Headers("api: xfz.user.avatar")
    @POST("/")
    Call<BasicInfo> getUploadAvatarToken(@FieldMap Map<String, String> map);

    // 更新用户信息
    @FormUrlEncoded
    @Headers("api: xfz.user.userInfo")
    @POST("/")
    Call<BasicInfo> modifyUserInfo(@FieldMap Map<String, String> map);

    // 用户信息
    @FormUrlEncoded
    @Headers("api: xfz.user.getInfo")
    @POST("/")
    Call<UsersInfo> getUserInfo(@FieldMap Map<String, String> map);

    // 绑定信息
    @Headers("api: xfz.message.qqrobot")
    @POST("/")
    Call<BindingInfo> getQQRobotInfo();

    // 我的分享规则
    @Headers("api: xfz.message.hg")
    @POST("/")
    Call<RedPacketInfo> getRedPacketInfo();

    @FormUrlEncoded
    @Headers("api: xfz.message.hg")
    @POST("/")
    Call<RedPacketInfo> setRedPacketInfo(@FieldMap Map<String, String> map);

    // 客户端是否绑定(海淘)
    @FormUrlEncoded
    @Headers("api: xfz.user.checkbind")
    @POST("/")
    Call<BindingInfo> checkBind(@FieldMap Map<String, String> map);

    // 我的团队或分享好友针对当前商品的分享统计
    @FormUrlEncoded
    @Headers("api: xfz.content.shopShare")
    @POST("/")
    Call<RedPacketInfo> getCommodityShareUrl(@FieldMap Map<String, String> map);

    // 点击分享商品获得奖励的接口
    @FormUrlEncoded
    @Headers("api: xfz.share.shopShare")
    @POST("/")
    Call<BasicInfo> postCommodityShareAward(@FieldMap Map<String, String> map);

    // 获取推广提示
    @Headers("api: xfz.index.popularize")
    @POST("/")
    Call<PromotionInfo> getHomePromotionInfo();

    // 获取发现页推广信息
    @Headers("api: xfz.index.jxactive")
    @POST("/")
    Call<SelectPromotionInfo> getPromotionInfo();

    // 获取拼多多商品信息
    @FormUrlEncoded
    @Headers("api: xfz.pdd.goodsinfo")
    @POST("/")
    Call<PtGoodsInfo> getPtCommodityInfo(@FieldMap Map<String, String> map);

    // 模拟登陆拼多多
    @FormUrlEncoded
    @Headers("api: xfz.content.pddPoint")
    @POST("/")
    Call<BasicInfo> postPTStatics(@FieldMap Map<String, String> map);

    // 登陆
    @FormUrlEncoded
    @Headers("api: xfz.user.login")
    @POST("/")
    Call<JsonInfo> login(@FieldMap Map<String, String> map);

    // qq登陆注册
    @FormUrlEncoded
    @Headers("api: xfz.user.qqRegister")
    @POST("/")
    Call<JsonInfo> qqRegister(@FieldMap Map<String, String> map);

    // 分享的二维码图片
    @Headers("api: xfz.content.shareXcx")
    @POST("/")
    Call<ShareXcxInfo> getShareXcx();

    // 注册分享链接
    @Headers("api: xfz.content.shareurl")
    @POST("/")
    Call<ShareRegisterUrlInfo> getRegisterShareUrl();

    // 输入手机号注册登陆
    @FormUrlEncoded
    @Headers("api: xfz.user.quickRegister")
    @POST("/")
    Call<JsonInfo> quickRegister(@FieldMap Map<String, String> map);

    // 手机号或用户名注册
    @FormUrlEncoded
    @Headers("api: xfz.user.mobileRegister")
    @POST("/")
    Call<JsonInfo> mobileRegister(@FieldMap Map<String, String> map);

    // 获取token用于找回密码
    @FormUrlEncoded
    @Headers("api: xfz.user.forgotPwdCode")
    @POST("/")
    Call<JsonInfo> getTokenForPwd(@FieldMap Map<String, String> map);

    // 找回密码
    @FormUrlEncoded
    @Headers("api: xfz.user.forgotPassword")
    @POST("/")
    Call<JsonInfo> resetPwd(@FieldMap Map<String, String> map);

    // 查看买手足迹
    @FormUrlEncoded
    @Headers("api: xfz.track.gettracks")
    @POST("/")
    Call<CommodityInfo> getTrack(@FieldMap Map<String, String> map);

    // 拼多多订单
    @FormUrlEncoded
    @Headers("api: xfz.pdd.pddOrder")
    @POST("/")
    Call<UserPtIndentInfo> getPTIndent(@FieldMap Map<String, String> map);

    // 商城订单
    @FormUrlEncoded
    @Headers("api: xfz.order.mallorderlist")
    @POST("/")
    Call<StoreIndentInfo> getStoreIndent(@FieldMap Map<String, String> map);

    //淘宝订单
    @FormUrlEncoded
    @Headers("api: xfz.order.taoList")
    @POST("/")
    Call<TBIndentInfo> getTBIndent(@FieldMap Map<String, String> map);

    // 提现记录
    @FormUrlEncoded
    @Headers("api: xfz.user.drawRecord")
    @POST("/")
    Call<ExtractRecordInfo> getExtractRecord(@FieldMap Map<String, String> map);

    // 月收入、收入明细
    @FormUrlEncoded
    @Headers("api: xfz.user.monthly_income")
    @POST("/")
    Call<MonthIncomeInfo> getMonthIncome(@FieldMap Map<String, String> map);

    // 推广明细、上级收益
    @FormUrlEncoded
    @Headers("api: xfz.user.income")
    @POST("/")
    Call<IncomeDetailsInfo> getIncomeDetail(@FieldMap Map<String, String> map);

    // 收益汇总
    @Headers("api: xfz.user.incomeSummary")
    @POST("/")
    Call<WalletUserInfo> getIncomeSummary();

    // 报款
    @FormUrlEncoded
    @Headers("api: xfz.content.baokuan")
    @POST("/")
    Call<FaddishGoodsInfo> getFaddishGoodsInfo(@FieldMap Map<String, String> map);

    // 提现
    @FormUrlEncoded
    @Headers("api: xfz.user.tiXian")
    @POST("/")
    Call<ExtractInfo> postWithdraw(@FieldMap Map<String, String> map);

    // 发送短信验证码
    @FormUrlEncoded
    @Headers("api: xfz.user.smsCode")
    @POST("/")
    Call<BasicInfo> getSMSCode(@FieldMap Map<String, String> map);

    // 天猫指定链接
    @Headers("api: xfz.tao.tmall")
    @POST("/")
    Call<TmallSelectInfo> getTmallUrl();

    // 猜你喜欢
    @Headers("api: xfz.tao.taolike")
    @POST("/")
    Call<CommodityInfo> getTBGuessLike();

    // 返回一号店url
    @FormUrlEncoded
    @Headers("api: xfz.mall.yhd")
    @POST("/")
    Call<BasicInfo> getYiHaoDianUrl(@FieldMap Map<String, String> map);

    // 返回部分商城
    @FormUrlEncoded
    @Headers("api: xfz.mall.mall_index")
    @POST("/")
    Call<ShopReturnInfo> getMallList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers("api: xfz.mall.view")
    @POST("/")
    Call<MallIndexSkipInfo> getMallJumpUrl(@FieldMap Map<String, String> map);

    // 返回天猫超市url
    @Headers("api: xfz.tao.tmallmucket")
    @POST("/")
    Call<BasicInfo> getTBSuperMarketUrl();

    // 淘宝商品分享的url
    @FormUrlEncoded
    @Headers("api: xfz.tao.kling")
    @POST("/")
    Call<TaoCommandInfo> getTBUrl(@FieldMap Map<String, String> map);

    // 淘宝商品信息
    @FormUrlEncoded
    @Headers("api: xfz.tao.taoImg")
    @POST("/")
    Call<TaoImgInfo> getTaoImgInfo(@FieldMap Map<String, String> map);

    // 淘宝商品词汇敏感词过滤
    @FormUrlEncoded
    @Headers("api: xfz.tao.forbidword")
    @POST("/")
    Call<BasicInfo> filterForbidWord(@FieldMap Map<String, String> map);

    // 下载
    @Streaming
    @GET
    Call<ResponseBody> downloadApk(@Header("RANGE") String range, @Url String url);

    //获取团队
    @FormUrlEncoded
    @Headers("api: xfz.friends.team_manage")
    @POST("/")
    Call<TeamInfo> getTeamList(@FieldMap Map<String, String> map);

    // 微信分享获取积分
    @FormUrlEncoded
    @Headers("api: xfz.share.jifenbao")
    @POST("/")
    Call<BasicInfo> postShareAward(@FieldMap Map<String, String> map);

    // 记录买手结束打开淘宝时间, 用于判断砍单
    @FormUrlEncoded
    @Headers("api: xfz.track.buylog")
    @POST("/")
    Call<BasicInfo> postTaoTime(@FieldMap Map<String, String> map);

    // 获取淘宝cookie
    @GET("https://pub.alimama.com/items/search.json")
    Call<TBCookieInfo> getTBCookie(@QueryMap Map<String, String> map);

    // 淘宝联盟上的搜索查询
    @GET("https://pub.alimama.com/items/search.json")
    Call<SeekListInfo> getTBSearchListFromTB(@QueryMap Map<String, String> map);

    //获取商品图片
    @GET("http://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/")
    Call<String> getCommodityImage(@QueryMap Map<String, String> map);

}
