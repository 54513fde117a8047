/*
 * Builds one OkHttp client and Retrofit instance in the constructor, then exposes each remote
 * endpoint as a method that creates the call from the Api proxy, enqueues it asynchronously and
 * returns it so the caller can cancel it. Results pass through CallbackImpl, which drops anything
 * for a cancelled call, hands successful bodies to the listener's onSuccess and turns both non-2xx
 * responses and transport errors into onFailed. downloadApk adds a resumable download: it asks for
 * the byte range after what is already on disk, appends the body to the file on a pool thread, and
 * posts progress and completion back through Retrofit's callback executor. The expected total size
 * is kept in StorageUserInfo between runs, so a later call can compute percentages from it and
 * skip the network when the file is already complete.
 */
package com.app.bfb.data;

import android.support.annotation.NonNull;

import com.app.bfb.MainApplication;
import com.app.bfb.data.api.Api;
import com.app.bfb.data.api.DefaultHeaderInterceptor;
import com.app.bfb.data.api.DownloadListener;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.data.api.TokenInterceptor;
import com.app.bfb.okhttp.cookie.CookieJarImpl;
import com.app.bfb.okhttp.cookie.store.PersistentCookieStore;
import com.app.bfb.okhttp.json.MGson;
import com.app.bfb.thread_pool.ThreadPoolProxyFactory;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implementation of IHttpHelper whose only instance state is the Retrofit and Api pair built once
 * in the constructor; every request method reads mApi, and the download code uses mRetrofit's
 * callback executor to return results to the delivery thread.
 */
@NBSInstrumented
public class HttpHelperRetrofitImpl implements IHttpHelper {

    /**
     * Base URLs that the constructor registers with RetrofitUrlManager, each paired with the
     * DOMAIN_VALUE key of the same suffix below.
     */
    public static final String HOST_MEMBER = "http://member.shop-portal.example/app/v1/"; //会员
    public static final String HOST_ORDER = "http://order.shop-portal.example/app/v1/"; //订单
    public static final String HOST_OTHER = "http://other.shop-portal.example/app/v1/"; //其它

    /**
     * Keys under which the hosts above are registered with RetrofitUrlManager; a key and its host
     * must stay paired in the putDomain calls.
     */
    public static final String DOMAIN_VALUE_MEMBER = "member"; //会员
    public static final String DOMAIN_VALUE_ORDER = "order"; //订单
    public static final String DOMAIN_VALUE_OTHER = "other"; //其它

    /**
     * Retrofit proxy for the Api interface, created once and shared by every request method; it is
     * assigned in the constructor, so no request can run before construction finishes.
     */
    private Api mApi;
    /**
     * Kept after construction only so the download callbacks can reach callbackExecutor() and post
     * work back to the thread Retrofit delivers callbacks on.
     */
    private Retrofit mRetrofit;

    private static final String TB_COOKIE_HOST = "pub.alimama.com";

    /**
     * The steps run in a fixed order: the client builder is configured first, the Retrofit
     * instance is built from it, and the domain hosts are registered last, all before any request
     * method can be called on this instance.
     */
    public HttpHelperRetrofitImpl() {
        //Log统一管理
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                // Called once per log line, so a single request with a body produces several
                // Logger entries.
                Logger.i(message);
            }
        };

        //日志
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        //可以看到请求体，请求头，返回消息头，返回消息体，header
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //超时时间
        OkHttpClient.Builder builder = RetrofitUrlManager.getInstance().with(NBSOkHttp3Instrumentation.builderInit())//支持多baseUrl
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS);

        // The store is created with the application instance, so MainApplication.sInstance must
        // already be set when this constructor runs.
        PersistentCookieStore store = new PersistentCookieStore(MainApplication.sInstance);
        // Interceptors are added as application interceptors in this order, so TokenInterceptor
        // sees each outgoing request before DefaultHeaderInterceptor.
        OkHttpClient.Builder clientBuilder = builder
                .cookieJar(new CookieJarImpl(store)
                        {
                            // Delegates to the base jar, so cookies set by any response are
                            // written to the persistent store; the override only adds the
                            // synchronized lock on this jar.
                            @Override
                            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                                super.saveFromResponse(url, cookies);
                            }

                            // Returns a new empty list on every call, so this jar attaches none of
                            // the stored cookies to outgoing requests, even though
                            // saveFromResponse keeps collecting them.
                            @Override
                            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                                return new ArrayList<>();
                            }
                        })
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new DefaultHeaderInterceptor());

        // Converter order matters: Retrofit asks factories in the order added, so scalar types
        // such as String are handled by ScalarsConverterFactory and only other types reach Gson
        // configured by MGson. The base URL must end with a slash for Retrofit to accept it; it
        // applies to any request the URL manager does not redirect.
        mRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(MGson.newGson()))
                .baseUrl("http://api.shop-portal.example/")
                .build();
        // Creates the proxy once; building it per call would repeat Retrofit's reflection work
        // each time.
        mApi = mRetrofit.create(Api.class);

        //设置默认域名
        RetrofitUrlManager.getInstance().putDomain(DOMAIN_VALUE_OTHER, HOST_OTHER);
        RetrofitUrlManager.getInstance().putDomain(DOMAIN_VALUE_MEMBER, HOST_MEMBER);
        RetrofitUrlManager.getInstance().putDomain(DOMAIN_VALUE_ORDER, HOST_ORDER);
    }


    /**
     * Every method returning Call follows this pattern: build the call from mApi, enqueue it on
     * OkHttp's dispatcher and return immediately. The listener is invoked later through
     * CallbackImpl, and calling cancel() on the returned Call suppresses both onSuccess and
     * onFailed.
     */
    @Override
    public Call login(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.login(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call loginBySign(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.loginBySign(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Takes no caller map; the Api method is called with no arguments, so only what the
     * interceptors add goes with the request.
     */
    @Override
    public Call registerIM(IHttpResponseListener listener) {
        Call call = mApi.registerIM();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getSMSCode(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getSMSCode(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }


    @Override
    public Call checkSMSCode(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.checkSMSCode(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call sendSms(IHttpResponseListener listener) {
        Call call = mApi.sendSms();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call quickRegister(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.quickRegister(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call checkBind(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.checkBind(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call modifyUserInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.modifyUserInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getTrack(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getTrack(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getJDUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getJDUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getPtCommodityInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getPtCommodityInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getTokenForPwd(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getTokenForPwd(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getUserInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getUserInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getCircleOfFriendsInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getCircleOfFriendsInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getTaoImgInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getTaoImgInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getJDCommodityBannerInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getJDCommodityBannerInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getJDCommodityDetailImages(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getJDCommodityDetailImages(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call postTaoTime(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.postTaoTime(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getCommodityList(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getCommodityList(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getExtractRecord(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getExtractRecord(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call resetPwd(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.resetPwd(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call checkRegisterInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.checkRegisterInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call mobileRegister(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.mobileRegister(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call qqRegister(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.qqRegister(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getPtShareLink(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getPtShareLink(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Like the other no-argument methods, the caller supplies only the listener; the returned Call
     * is raw, so the body type is whatever the Api method declares.
     */
    @Override
    public Call getTmallUrl(IHttpResponseListener listener) {
        Call call = mApi.getTmallUrl();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getTBSuperMarketUrl(IHttpResponseListener listener) {
        Call call = mApi.getTBSuperMarketUrl();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getHomeBanner(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getHomeBanner(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call checkVersion(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.checkVersion(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getRedPacketInfo(IHttpResponseListener listener) {
        Call call = mApi.getRedPacketInfo();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call setRedPacketInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.setRedPacketInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getHomePromotionInfo(IHttpResponseListener listener) {
        Call call = mApi.getHomePromotionInfo();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getOldSettingUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getOldSettingUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getSettingUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getSettingUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getSettingUrlWithLogin(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getSettingUrlWithLogin(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getSubordinateList(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getSubordinateList(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getMsgList(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getMsgList(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call postOpenAppTime(IHttpResponseListener listener) {
        Call call = mApi.postOpenAppTime();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call postPTStatics(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.postPTStatics(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getMonthIncome(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getMonthIncome(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getIncomeSummary(IHttpResponseListener listener) {
        Call call = mApi.getIncomeSummary();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getIncomeDetail(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getIncomeDetail(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getPTIndent(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getPTIndent(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getMallList(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getMallList(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getMallJumpUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getMallJumpUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getYiHaoDianUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getYiHaoDianUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getTBUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getTBUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call postWithdraw(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.postWithdraw(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getUploadAvatarToken(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getUploadAvatarToken(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getSubordinateInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getSubordinateInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getTeamList(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getTeamList(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getTBIndent(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getTBIndent(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getStoreIndent(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getStoreIndent(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call postShareAward(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.postShareAward(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call postCommodityShareAward(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.postCommodityShareAward(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getRegisterShareUrl(IHttpResponseListener listener) {
        Call call = mApi.getRegisterShareUrl();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getCommodityShareUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getCommodityShareUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getDownloadUrl(IHttpResponseListener listener) {
        Call call = mApi.getDownloadUrl();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getShareMoney(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getShareMoney(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getPromotionInfo(IHttpResponseListener listener) {
        Call call = mApi.getPromotionInfo();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getTBSearchList(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getTBSearchList(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Builds the full parameter set from the arguments and fixed values; TreeMap keeps the keys
     * sorted, so the parameters reach the Api method in alphabetical order regardless of the order
     * of the put calls.
     */
    @Override
    public Call getTBSearchListFromTB(String q, String token, String toPage, String sortType, String shopTag, String dpyhq, String startPrice, String endPrice, IHttpResponseListener listener) {
        Map<String, String> map = new TreeMap<>();
        map.put("q", q);
        map.put("_tb_token_", token);
        map.put("toPage", toPage);
        map.put("sortType", sortType);
        map.put("shopTag", shopTag);
        map.put("dpyhq", dpyhq);
        map.put("startPrice", startPrice);
        map.put("endPrice", endPrice);
        // Fixed values sent on every search from this overload; perPageSize is always "10" here,
        // whereas the map overload leaves it to the caller.
        map.put("queryType", "0");
        map.put("b2c", "1");
        map.put("auctionTag", "");
        map.put("perPageSize", "10");
        // _t and t come from two separate clock reads, so they can differ by a millisecond or
        // more; both change on every call, so no two requests carry the same pair.
        map.put("_t", String.valueOf(System.currentTimeMillis()));
        map.put("t", String.valueOf(System.currentTimeMillis()));
        // pvid is the literal prefix, the address returned by Util.getIPAddress, a literal middle
        // part and a third clock reading, joined in that order.
        map.put("pvid", "10_" + Util.getIPAddress(MainApplication.sInstance) + "_525_" + System.currentTimeMillis());

        Call call = mApi.getTBSearchListFromTB(map);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Mutates the caller's map in place: the fixed keys overwrite any values the caller put under
     * the same names, and the map must be mutable, since put on an unmodifiable map throws
     * UnsupportedOperationException. The caller supplies the remaining query fields such as q,
     * page, sort and price range.
     */
    @Override
    public Call getTBSearchListFromTB(Map<String, String> data, IHttpResponseListener listener) {
        data.put("queryType", "0");
        data.put("b2c", "1");
        data.put("auctionTag", "");
        // Same timestamp and pvid construction as the other overload; the values are recomputed on
        // each call, so reusing one map for a second request refreshes them.
        data.put("_t", String.valueOf(System.currentTimeMillis()));
        data.put("t", String.valueOf(System.currentTimeMillis()));
        data.put("pvid", "10_" + Util.getIPAddress(MainApplication.sInstance) + "_525_" + System.currentTimeMillis());

        Call call = mApi.getTBSearchListFromTB(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call filterForbidWord(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.filterForbidWord(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call findIndent(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.findIndent(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call confirmTrade(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.confirmTrade(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getPTSearchList(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getPTSearchList(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getJDSearchList(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getJDSearchList(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getJDSearchUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getJDSearchUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Uses the getHomeBanner endpoint with a fixed type value instead of an endpoint of its own,
     * so any change to that endpoint or its response also affects the hot search list.
     */
    @Override
    public Call getHotSearchList(IHttpResponseListener listener) {
        Map<String, String> map = new TreeMap<>();
        map.put("type", "4");
        Call call = mApi.getHomeBanner(map);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getTBGuessLike(IHttpResponseListener listener) {
        Call call = mApi.getTBGuessLike();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getQQRobotInfo(IHttpResponseListener listener) {
        Call call = mApi.getQQRobotInfo();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Everything sent is fixed except the id inside the data entry and the timestamp.
     */
    @Override
    public Call getCommodityImage(String id, IHttpResponseListener listener) {
        Map<String, String> map = new TreeMap<>();
        map.put("jsv", "2.4.11");
        map.put("appKey", "YOUR_APP_KEY");
        // This timestamp is in whole seconds, unlike the millisecond values in the search methods:
        // for example, 12,345,678 ms divided by 1000 gives 12345 and the remainder is dropped.
        map.put("t", String.valueOf((int) (System.currentTimeMillis() / 1000)));
        map.put("api", "mtop.taobao.detail.getdesc");
        map.put("v", "6.0");
        map.put("type", "jsonp");
        map.put("dataType", "jsonp");
        map.put("timeout", "20000");
        map.put("callback", "mtopjsonp1");
        // data is a JSON object written by string concatenation, with the id as its only caller
        // value, placed between the quotes of the id field.
        map.put("data", "{\"id\":\"" + id + "\",\"type\":\"0\",\"f\":\"\"}");
        map.put("qq-pf-to", "pcqq.discussion");

        Call call = mApi.getCommodityImage(map);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * The unid value is read from StorageUserInfo at call time, so the request reflects whichever
     * user is stored when it is made, not when this helper was built.
     */
    @Override
    public Call getEntranceTBUrl(String url, IHttpResponseListener listener) {
        Map<String, String> map = new TreeMap<>();
        map.put("id", "7");
        map.put("url", url);
        map.put("unid", StorageUserInfo.getUID());

        Call call = mApi.getEntranceTBUrl(map);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Takes nothing from the caller: every parameter, including both timestamps and pvid, is a
     * literal, so each call sends an identical query.
     */
    @Override
    public Call getTBCookie(IHttpResponseListener listener) {
        Map<String, String> map = new TreeMap<>();
        map.put("q", "女装");
        map.put("_t", "1507790835798");
        map.put("toPage", "1");
        map.put("queryType", "0");
        map.put("sortType", "4");
        map.put("b2c", "1");
        map.put("dpyhq", "1");
        map.put("startPrice", "50");
        map.put("endPrice", "100");
        map.put("auctionTag", "");
        map.put("perPageSize", "0");
        map.put("shopTag", "b2c,dpyhq");
        map.put("t", "1507791622312");
        map.put("_tb_token_", "YOUR_TB_TOKEN");
        map.put("pvid", "10_203.0.113.33_570_1507791524392");

        Call call = mApi.getTBCookie(map);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Plain pass-through: the caller's map goes to the Api unchanged, unlike the search overload
     * above, which adds keys to it.
     */
    @Override
    public Call getPTShareQRCodeUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getPTShareQRCodeUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getFaddishGoodsInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getFaddishGoodsInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getPosterGoodsInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getPosterGoodsInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * No request parameters; only the listener is supplied.
     */
    @Override
    public Call getShareXcx(IHttpResponseListener listener) {
        Call call = mApi.getShareXcx();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call addSpecial(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.addSpecial(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getAuth_Command_ShareLink(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getAuth_Command_ShareLink(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getAuthResult(IHttpResponseListener listener) {
        Call call = mApi.getAuthResult();
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Plain pass-through of the caller's map; the result arrives through CallbackImpl like the
     * other requests.
     */
    @Override
    public Call getGoods(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getGoods(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getFriendData(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getFriendData(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call seekXiaJiUserInfo(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.seekXiaJiUserInfo(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getShareGZHUrl(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getShareGZHUrl(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getNewUserNotice(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getNewUserNotice(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getCommunityData(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getCommunityData(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getCommunityItemData(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getCommunityItemData(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    @Override
    public Call getFaddishGoodsData(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getFaddishGoodsData(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Last of the pass-through requests; each new endpoint added here needs a matching Api method
     * and an IHttpHelper declaration.
     */
    @Override
    public Call getNewUserGuide(Map<String, String> data, IHttpResponseListener listener) {
        Call call = mApi.getNewUserGuide(data);
        call.enqueue(new CallbackImpl<>(listener));
        return call;
    }

    /**
     * Inner class, so each instance holds a reference to this helper. The listener is dereferenced
     * without a null check whenever a result is delivered, so callers must pass a non-null
     * listener unless they cancel the call first.
     */
    private class CallbackImpl<T> implements Callback<T> {
        private IHttpResponseListener mListener;

        public CallbackImpl(IHttpResponseListener listener) {
            mListener = listener;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // A call cancelled after its response arrived gets no callback at all, so a listener
            // tied to a closed screen is not reached.
            if (!call.isCanceled()) {
                if (response.isSuccessful()) {
                    // Only 2xx responses get here; for 204 or 205 responses Retrofit yields a null
                    // body, which is passed on to onSuccess as null.
                    mListener.onSuccess(response.body());
                } else {
                    // A non-2xx status is turned into a failure carrying a Throwable with no
                    // message or cause; the status code and error body are not forwarded, so the
                    // listener cannot tell an HTTP error from a network error.
                    onFailure(call, new Throwable());
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Rechecks cancellation because onFailure is reached both from Retrofit and from
            // onResponse above; a failure caused by cancel() itself is dropped here.
            if (!call.isCanceled()) {
                t.printStackTrace();
                mListener.onFailed(call, t);
            }
        }
    }

    /**
     * 下载新版本apk
     */
    @Override
    public void downloadApk(String downloadUrl, String destFileDir, String destFileName, DownloadListener listener) {
        // Resumes from the size of the existing file: for example, 3,000 bytes on disk sends
        // "bytes=3000-", and a missing file sends "bytes=0-" for the whole file.
        File file = new File(destFileDir, destFileName);
        long readedLength = 0;

        if (file.exists()) {
            readedLength = file.length();
        }

        // When the stored total is known and the file is already at least that long, onFinish runs
        // at once on the caller's thread without any request; a stored total of 0 or less, such as
        // an unknown content length, always goes to the network.
        if (StorageUserInfo.getDownloadApkSize() > 0 && readedLength >= StorageUserInfo.getDownloadApkSize()) {
            listener.onFinish(file);
            return;
        }

        // An open-ended Range header asks for everything from the given offset to the end; the
        // server decides whether to honour it, and onResponse handles each outcome.
        Call<ResponseBody> call = mApi.downloadApk("bytes=" + readedLength + "-", downloadUrl);
        call.enqueue(new DownloadCallbackImpl<>(destFileDir, destFileName, listener));
    }

    /**
     * Holds the target directory, file name and listener for one download; the file is resolved
     * again from these strings wherever it is needed instead of being kept as a field.
     */
    private class DownloadCallbackImpl<T> implements Callback<T> {
        private DownloadListener mListener;
        private String mDestFileDir;
        private String mDestFileName;

        public DownloadCallbackImpl(String destFileDir, String destFileName, DownloadListener listener) {
            mDestFileDir = destFileDir;
            mDestFileName = destFileName;
            mListener = listener;
        }

        @Override
        public void onResponse(Call<T> call, final Response<T> response) {
            // A cancelled download produces no callback, and bytes already written stay on disk
            // for the next resume.
            if (!call.isCanceled()) {
                if (response.isSuccessful()) {
                    // Retrofit on Android delivers onResponse on the main thread by default, so
                    // the blocking copy is moved to the normal thread pool.
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A 200 instead of 206 means the server ignored the range and is
                                // sending the whole file, so the partial file is deleted;
                                // otherwise appending would put the full body after the old bytes.
                                // With the file gone, saveFile records the new total from this
                                // response.
                                if (response.code() == 200) {
                                    new File(mDestFileDir, mDestFileName).delete();
                                }
                                // The cast holds because downloadApk only creates this callback
                                // for a Call of ResponseBody.
                                saveFile((ResponseBody) response.body());
                            } catch (final IOException e) {
                                e.printStackTrace();
                                // The failure is posted back to the callback executor, so onFailed
                                // runs on the same thread as the listener's other callbacks.
                                mRetrofit.callbackExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(call, new Throwable(e));
                                    }
                                });
                            }
                        }
                    });
                } else if (response.code() == 416) {
                    // 416: requested range already fully downloaded
                    mListener.onFinish(new File(mDestFileDir, mDestFileName));
                } else {
                    // Any other non-2xx status becomes a failure with an empty Throwable, the same
                    // as in CallbackImpl.
                    onFailure(call, new Throwable());
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Also reached from the pool thread's IOException path, after it has been posted back
            // through the callback executor.
            if (!call.isCanceled()) {
                t.printStackTrace();
                mListener.onFailed(call, t);
            }
        }

        /**
         * Appends the body to the target file and posts progress and completion to the listener;
         * it runs on a pool thread and throws IOException to its caller, which reports it as a
         * failure.
         */
        public void saveFile(ResponseBody body) throws IOException {
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;
            try {
                is = body.byteStream();
                File dir = new File(mDestFileDir);

                if (!dir.exists()) {
                    // mkdirs creates any missing parent directories; only its boolean result is
                    // logged, and a failure surfaces later when the file is opened.
                    Util.LogUtil.i("9879879797" + dir.mkdirs());
                }
                File file = new File(dir, mDestFileName);
                long sum = 0;
                long total = 0;
                // An empty file means this response starts at byte 0, so its content length is the
                // full size and is saved for later resumes. A resumed download instead uses the
                // saved total, because a ranged response's length covers only the remaining bytes.
                // OkHttp reports -1 when the length is unknown, and that value is stored as is.
                if (file.length() == 0) {
                    total = body.contentLength();
                    StorageUserInfo.setDownloadApkSize(total);
                } else {
                    total = StorageUserInfo.getDownloadApkSize();
                }
                // Progress counts bytes already on disk, so percentages cover the whole file:
                // 4,000 existing bytes plus one 2,048-byte read out of 10,000 gives 60.
                sum = file.length();

                // Opened in append mode so new bytes follow what an earlier run wrote; after the
                // 200 case above, the file is new and starts empty.
                fos = new FileOutputStream(file, true);

                while ((len = is.read(buf)) != -1) {
                    sum += len;
                    fos.write(buf, 0, len);
                    // The final copies are needed because the Runnable captures them; each read of
                    // up to 2048 bytes posts its own progress update.
                    final long finalSum = sum;
                    final long finalTotal = total;
                    mRetrofit.callbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Skips progress when the total is 0 or -1, which avoids dividing by
                            // zero and reporting negative percentages.
                            if (finalTotal > 0) {
                                // Multiplying by 100 before dividing keeps the precision of the
                                // integer division, and doing it in long arithmetic avoids
                                // overflow on large files before the result is cast to int.
                                Logger.i("HttpHelperRetrofitImpl + " + String.valueOf(finalSum * 100 / finalTotal));
                                mListener.onProgress((int) (finalSum * 100 / finalTotal));
                            }
                        }
                    });
                }
                // The flush comes before the completion is posted, so the bytes have been handed
                // to the file before the listener is told the file is finished.
                fos.flush();

                // onFinish is posted to the callback executor, so the listener receives it on the
                // same thread as the progress updates and in order after them.
                mRetrofit.callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFinish(file);
                    }
                });
            } finally {
                // Exceptions while closing are swallowed so they cannot replace an IOException
                // thrown from the copy itself.
                try {
                    body.close();
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
                // The output stream is closed in its own try block, so it is closed even if
                // closing the body or input stream fails.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

}
