/*
 * Declares the app's whole network surface as one contract that a data-layer implementation
 * fulfils and that screens call without touching HTTP directly. Nearly every operation takes its
 * request fields as a string map (a few take none, or a single string) and hands back a raw
 * Retrofit Call, while the outcome arrives asynchronously through the IHttpResponseListener passed
 * in. Because the Call is returned, a caller can keep it, for example to cancel a request when a
 * screen closes. downloadApk is the one exception: it returns nothing and reports through a
 * DownloadListener instead.
 */
package com.app.bfb.data;

import com.app.bfb.data.api.DownloadListener;
import com.app.bfb.data.api.IHttpResponseListener;

import java.util.Map;

import retrofit2.Call;

/**
 * Every parameter map is typed String to String, so callers must format numbers, flags and page
 * indexes as text before putting them in; the map's keys are not fixed by this contract and must
 * match what the implementation sends. The Call is declared without a type argument, so the
 * response body type is not visible here, and callers should read results only from the listener,
 * not from the Call.
 */
public interface IHttpHelper
{
	//手机快速注册
	public Call quickRegister(Map<String,String> map, IHttpResponseListener listener);
	
	//绑定微信/淘宝账号
	public Call mobileRegister(Map<String,String> map, IHttpResponseListener listener);

	//QQ注册
	public Call qqRegister(Map<String,String> map, IHttpResponseListener listener);

	//检测微信/QQ/手机是否注册绑定
	public Call checkRegisterInfo(Map<String,String> map, IHttpResponseListener listener);
	
	//扩拍单检测是否绑定
	public Call checkBind(Map<String,String> map, IHttpResponseListener listener);
	
	//登录
	public Call login(Map<String,String> map, IHttpResponseListener listener);

	//重置密码
	public Call resetPwd(Map<String,String> map, IHttpResponseListener listener);

	//获取用户信息
	public Call getUserInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	//修改用户信息
	public Call modifyUserInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	/**
	 * Like the other map-based queries, this takes its request fields in paramMap and delivers the
	 * result to the listener rather than returning it. The caller decides which keys to put in
	 * paramMap, so any keys the server expects must be supplied there.
	 */
	public Call getTrack(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取扩拍单用户信息
	public Call seekXiaJiUserInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	/**
	 * Takes no parameter map, so the caller supplies no request fields here at all. This differs
	 * from getSMSCode below, which receives its fields in a map. A caller wanting to send
	 * caller-chosen values for an SMS request would use the map-based method, not this one.
	 */
	public Call sendSms(IHttpResponseListener listener);

	//获取短信验证码
	public Call getSMSCode(Map<String,String> map, IHttpResponseListener listener);

	/**
	 * Shares the same argument shape as getSMSCode: a string map named map plus a listener. Any
	 * code the user typed must therefore be put into the map as a string, and whether the check
	 * passed is known only when the listener is called back.
	 */
	public Call checkSMSCode(Map<String,String> map, IHttpResponseListener listener);

	//信息审核
	public Call filterForbidWord(Map<String,String> paramMap, IHttpResponseListener listener);

	//扩拍单确认交易
	public Call confirmTrade(Map<String,String> paramMap, IHttpResponseListener listener);

	//兑换特权
	public Call addSpecial(Map<String,String> paramMap, IHttpResponseListener listener);

	//淘抢购设置
	public Call postTaoTime(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取消息列表
	public Call getMsgList(Map<String,String> paramMap, IHttpResponseListener listener);

	//淘首页订单
	public Call findIndent(Map<String,String> paramMap, IHttpResponseListener listener);

	//淘宝订单
	public Call getTBIndent(Map<String,String> paramMap, IHttpResponseListener listener);

	//拼团订单
	public Call getPTIndent(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取商城URL
	public Call getMallJumpUrl(Map<String,String> paramMap, IHttpResponseListener listener);

	//根据关键字搜索
	public Call getMallList(Map<String,String> paramMap, IHttpResponseListener listener);
	
	//根据关键字搜索
	public Call getCommodityList(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取商品分享链接
	public Call getCommodityShareUrl(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取拍宝贝
	public Call getTBUrl(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取拼团分享二维码链接
	public Call getPTShareQRCodeUrl(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取入口淘宝链接
	public Call getEntranceTBUrl(String id, IHttpResponseListener listener);

	//获取天猫链接
	public Call getTmallUrl(IHttpResponseListener listener);

	//获取天猫超市链接
	public Call getTBSuperMarketUrl(IHttpResponseListener listener);

	//获取京拍京
	public Call getJDUrl(Map<String,String> paramMap, IHttpResponseListener listener);
	
	//获取京拍京商品列表
	public Call getJDSearchList(Map<String,String> paramMap, IHttpResponseListener listener);

	//京东商品轮播信息
	public Call getJDCommodityBannerInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	//京东商品详情图片
	public Call getJDCommodityDetailImages(Map<String,String> paramMap, IHttpResponseListener listener);

	//微信设置
	public Call getSettingUrl(Map<String,String> paramMap, IHttpResponseListener listener);

	//微信设置（带登录信息）
	public Call getSettingUrlWithLogin(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取会员备份
	public Call getOldSettingUrl(Map<String,String> paramMap, IHttpResponseListener listener);

	/**
	 * Uses the same map-plus-listener shape as resetPwd and the registration and login calls
	 * above. The token it produces is not returned by this method; it reaches the caller only
	 * through the listener, so any step that needs the token must run inside or after that
	 * callback.
	 */
	public Call getTokenForPwd(Map<String,String> map, IHttpResponseListener listener);

	//推广宝贝/优惠券
	public Call getPromotionInfo(IHttpResponseListener listener);

	//京拍京详情
	public Call getJDSearchUrl(Map<String,String> paramMap, IHttpResponseListener listener);

	//淘宝搜索列表
	public Call getTBSearchList(Map<String,String> paramMap, IHttpResponseListener listener);

	//从淘宝接口获取商品列表
	public Call getTBSearchListFromTB(Map<String,String> paramMap, IHttpResponseListener listener);

	//从淘宝接口获取商品列表
	public Call getTBSearchListFromTB(String keywords,String sort,String startPrice,String endPrice,String couponPriceScale,String hasXjlb,String pageNo,String pageSize, IHttpResponseListener listener);

	//商品封装信息接口
	public Call getGoods(Map<String,String> paramMap, IHttpResponseListener listener);

	//拍拼团详情
	public Call getPTSearchList(Map<String,String> paramMap, IHttpResponseListener listener);

	//拍拼团统计
	public Call postPTStatics(Map<String,String> paramMap, IHttpResponseListener listener);

	//提现
	public Call postWithdraw(Map<String,String> paramMap, IHttpResponseListener listener);

	//提现记录
	public Call getExtractRecord(Map<String,String> paramMap, IHttpResponseListener listener);

	//提成收入统计
	public Call getIncomeSummary(IHttpResponseListener listener);

	//月收入统计
	public Call getMonthIncome(Map<String,String> paramMap, IHttpResponseListener listener);

	//收入明细
	public Call getIncomeDetail(Map<String,String> paramMap, IHttpResponseListener listener);

	//直接下级
	public Call getSubordinateList(Map<String,String> paramMap, IHttpResponseListener listener);

	//直接下级信息
	public Call getSubordinateInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取qq群连接
	public Call getQQRobotInfo(IHttpResponseListener listener);

	//拍拼团jumpurl
	public Call getPtCommodityInfo(Map<String,String> paramMap, IHttpResponseListener listener);
	
	//获取分享信息
	public Call getShareMoney(Map<String,String> paramMap, IHttpResponseListener listener);

	//新手引导
	public Call getNewUserGuide(Map<String,String> paramMap, IHttpResponseListener listener);

	//新手注册协议
	public Call getNewUserNotice(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取商品海报信息
	public Call getPosterGoodsInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取上传token
	public Call getUploadAvatarToken(Map<String,String> paramMap, IHttpResponseListener listener);

	//查询版本信息
	public Call checkVersion(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取下载版本信息
	public Call getDownloadUrl(IHttpResponseListener listener);

	//获取注册二维码
	public Call getRegisterShareUrl(IHttpResponseListener listener);

	//通讯录统计数据
	public Call getFriendData(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取团队列表
	public Call getTeamList(Map<String,String> paramMap, IHttpResponseListener listener);

	//淘粉吧团队尚未拆包列表
	public Call getCommunityData(Map<String,String> paramMap, IHttpResponseListener listener);

	//淘粉吧团队单独列表
	public Call getCommunityItemData(Map<String,String> paramMap, IHttpResponseListener listener);

	//标签
	public Call getTaoImgInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取红包信息
	public Call getRedPacketInfo(IHttpResponseListener listener);

	//设置红包信息
	public Call setRedPacketInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	//分享获得钱
	public Call postShareAward(Map<String,String> paramMap, IHttpResponseListener listener);

	//分享商品获得钱
	public Call postCommodityShareAward(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取宝贝朋友圈信息
	public Call getCircleOfFriendsInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	//朋友圈淘粉吧
	public Call getFaddishGoodsData(Map<String,String> paramMap, IHttpResponseListener listener);

	//淘粉吧详情页
	public Call getFaddishGoodsInfo(Map<String,String> paramMap, IHttpResponseListener listener);

	//无限返分享链接
	public Call getAuth_Command_ShareLink(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取订单
	public Call getStoreIndent(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取拼团小程序分享链接
	public Call getPtShareLink(Map<String,String> paramMap, IHttpResponseListener listener);

	//获取小程序分享
	public Call getShareXcx(IHttpResponseListener listener);

	//上传app打开时间
	public Call postOpenAppTime(IHttpResponseListener listener);

	//获取淘宝cookie
	public Call getTBCookie(IHttpResponseListener listener);

	//获取入口猜你喜欢
	public Call getTBGuessLike(IHttpResponseListener listener);

	//获取分享gzh
	public Call getShareGZHUrl(Map<String,String> paramMap, IHttpResponseListener listener);

	/**
	 * Like the other getXxxUrl methods, the resulting link is never the return value. The method
	 * returns only the Call, and the URL reaches the caller through the listener once the request
	 * completes, so code that opens the link must wait for that callback.
	 */
	public Call getYiHaoDianUrl(Map<String,String> paramMap, IHttpResponseListener listener);

	//下载apk
	public void downloadApk(String savePath, String fileName, String url, DownloadListener listener);

	//通过标签获取banner
	public Call getHomeBanner(Map<String,String> paramMap, IHttpResponseListener listener);

	//注册IM
	public Call registerIM(IHttpResponseListener listener);

	//获取认证结果
	public Call getAuthResult(IHttpResponseListener listener);

	//区别第一次登陆
	public Call loginBySign(Map<String,String> paramMap, IHttpResponseListener listener);

	//首页推广信息
	public Call getHomePromotionInfo(IHttpResponseListener listener);

	//获取热门搜索
	public Call getHotSearchList(IHttpResponseListener listener);

	//获取图片(下载原图)
	public Call getCommodityImage(String url, IHttpResponseListener listener);
}
