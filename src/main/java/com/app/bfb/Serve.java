/*
 * Opens the customer-service chat screen for the logged-in user, then registers that user's
 * profile with the chat SDK. sponsor builds a consult source whose session can be closed and whose
 * queue can be quit, with a quit prompt, and sets its VIP level from the user data. It then opens
 * the service activity and sets a user-info object. That object's data field is a JSON array of
 * key/value entries, concatenated from usersInfo and device details.
 */
package com.app.bfb;

import android.content.Context;
import android.os.Build;

import com.app.bfb.entites.UsersInfo;
import com.app.bfb.util.Util;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

/*
 * @description 七鱼客服
 */
public class Serve {
	public static void sponsor(Context context,UsersInfo usersInfo) {
		ConsultSource source = new ConsultSource(null, "自定义入口", null);
		SessionLifeCycleOptions options = new SessionLifeCycleOptions();
		options.setCanCloseSession(true)
				.setCanQuitQueue(true)
				.setQuitQueuePrompt("退出");
		source.sessionLifeCycleOptions = options;
		// Integer.parseInt throws NumberFormatException if vip is null or not a decimal integer,
		// before any screen opens. For example, "3" gives level 3, but "" throws.
		source.vipLevel=Integer.parseInt(usersInfo.data.vip);
		// The chat is opened before setUserInfo below, so the profile is registered only after the
		// service activity has been requested.
		Unicorn.openServiceActivity(context, "爱客宝",source);
		YSFUserInfo ysfUserInfo = new YSFUserInfo();
		ysfUserInfo.userId =usersInfo.data.id;
		ysfUserInfo.authToken =  "auth-token-from-user-server";
		// Each field is concatenated straight into the JSON text, so a null field shows up as
		// "value":"null". Entries 0 to 11 carry an index and a label. The app entry joins app
		// name, "V" and version name, so version 2.3 ends in "V2.3". The source entry joins brand,
		// model and OS release with slashes.
		ysfUserInfo.data= "[\n" +
				"    {\"key\":\"real_name\", \"value\":\"" + usersInfo.data.jg_username + "\"},\n" +
				"    {\"key\":\"mobile_phone\", \"value\":\"" +usersInfo .data.mobile+ "\"},\n" +
				"    {\"key\":\"email\", \"value\":\"" + usersInfo.data.email + "\"},\n" +
				"    {\"index\":0, \"key\":\"app\", \"label\":\"APP\", \"value\":\"" + MainApplication.instance.getString(R.string.app_name) + "V" + Util.getVersionName(MainApplication.instance) + "\"},\n" +
				"    {\"index\":1, \"key\":\"source\", \"label\":\"来源终端\", \"value\":\"" + Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE + "\"},\n" +
				"    {\"index\":2, \"key\":\"realname\", \"label\":\"支付宝名字\", \"value\":\"" +usersInfo. data.realname + "\"},\n" +
				"    {\"index\":3, \"key\":\"alipay\", \"label\":\"支付宝账号\", \"value\":\"" + usersInfo.data.alipay + "\"},\n" +
				"    {\"index\":4, \"key\":\"qq\", \"label\":\"QQ\", \"value\":\"" + usersInfo.data.qq + "\"},\n" +
				"    {\"index\":5, \"key\":\"tjrname\", \"label\":\"推荐人用户\", \"value\":\"" + usersInfo.data.jg_tjrname + "\"},\n" +
				"    {\"index\":6, \"key\":\"jifenbao\", \"label\":\"集分宝\", \"value\":\"" + usersInfo.data.jifenbao + "\"},\n" +
				"    {\"index\":7, \"key\":\"money\", \"label\":\"金额\", \"value\":\"" + usersInfo.data.money + "\"},\n" +
				"    {\"index\":8, \"key\":\"haoyou\", \"label\":\"朋友圈\", \"value\":\"" + usersInfo.data.haoyou + "\"},\n" +
				"    {\"index\":9, \"key\":\"valid_members\", \"label\":\"有效会员\", \"value\":\"" + usersInfo.data.valid_members + "\"},\n" +
				"    {\"index\":10, \"key\":\"lastlogintime\", \"label\":\"最近登录\", \"value\":\"" + usersInfo.data.lastlogintime + "\"},\n" +
				"    {\"index\":11, \"key\":\"regtime\", \"label\":\"注册时间\", \"value\":\"" +usersInfo .data.regtime + "\"}\n" +
				"]";
		Unicorn.setUserInfo(ysfUserInfo);
	}

}
