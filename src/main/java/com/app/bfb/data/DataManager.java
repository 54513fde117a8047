/*
 * Gives the rest of the app one shared entry point for local storage and network requests, and
 * parses one kind of order-number response. Each overriding method shown here forwards its
 * arguments unchanged to one of two helpers: DBHelperSQLiteImpl for unread counters and search
 * history, and HttpHelperRetrofitImpl for HTTP requests and the APK download. Both helpers are
 * created in init(Context), so init must run before any forwarded call. The only method with logic
 * of its own is getIndentNumber, which unwraps a parenthesised JSON body, parses it into
 * TbIndentFromCookieInfo and collects the first key of each group entry.
 */
package com.app.bfb.data;

import android.content.Context;

import com.app.bfb.data.api.DownloadListener;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.TbIndentFromCookieInfo;
import com.app.bfb.okhttp.json.MGson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;

/**
 * Implements both helper interfaces itself so callers depend on a single object. No override keeps
 * state of its own; each passes its arguments and listener through to the helper chosen in init
 * and returns that helper's result untouched.
 */
@NBSInstrumented
public class DataManager implements IDBHelper, IHttpHelper {

    /**
     * Fallback decoding charset for getIndentNumber. It is used when the response has no
     * Content-Type, or when that Content-Type names no charset, because contentType.charset(UTF8)
     * returns its argument in that case.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Receives every counter and search-history call. It stays null until init runs, so any such
     * call made earlier throws NullPointerException.
     */
    private IDBHelper mDbHelper;
    /**
     * Receives every network call and the APK download. Like mDbHelper, it is null before init.
     */
    private IHttpHelper mHttpHelper;
    /**
     * Created eagerly during class initialisation, which the JVM performs once, so getInstance
     * needs no locking. The helpers inside the instance are filled in later by init, not here.
     */
    private static DataManager sInstance = new DataManager();

    /**
     * Private so that sInstance is the only instance.
     */
    private DataManager() {}

    /**
     * Returns the same object on every call, even before init. Holding the reference early is
     * harmless, but calling a forwarded method on it before init is not.
     */
    public static DataManager getInstance() {
        return sInstance;
    }

    /**
     * Each call builds fresh helpers and replaces the previous ones, so calling it a second time
     * drops whatever in-memory state the old helpers held. The Context goes only to the storage
     * helper; the HTTP helper is built without it.
     */
    public void init(Context context) {
        mDbHelper = new DBHelperSQLiteImpl(context);

        mHttpHelper = new HttpHelperRetrofitImpl();
    }

    /**
     * The save methods pass counts straight to storage with no range check here, so zero, negative
     * or very large values reach the helper exactly as given.
     */
    @Override
    public void saveUserUnReadMsgCount(int count) {
        mDbHelper.saveUserUnReadMsgCount(count);
    }

    @Override
    public void saveUserUnReadApplyCount(int count) {
        mDbHelper.saveUserUnReadApplyCount(count);
    }

    @Override
    public int getUserUnReadMsgCount() {
        // Return values come straight from the storage helper on every call. This class caches
        // nothing, so each read goes through to storage.
        return mDbHelper.getUserUnReadMsgCount();
    }

    @Override
    public int getUserUnReadApplyCount() {
        return mDbHelper.getUserUnReadApplyCount();
    }

    /**
     * The combined total is computed by the storage helper, not here. Whether it equals the
     * message count plus the apply count therefore depends on DBHelperSQLiteImpl.
     */
    @Override
    public int getUserAllUnReadCount() {
        return mDbHelper.getUserAllUnReadCount();
    }

    /**
     * Search-history calls forward the query untouched, including null or empty strings. This
     * class does no deduplication, so a caller that wants unique entries must either check
     * hasSeekRecord before insertSeekRecord or rely on the storage helper.
     */
    @Override
    public boolean hasSeekRecord(String query) {
        return mDbHelper.hasSeekRecord(query);
    }

    @Override
    public void insertSeekRecord(String query) {
        mDbHelper.insertSeekRecord(query);
    }

    @Override
    public void deleteAllSeekRecord() {
        mDbHelper.deleteAllSeekRecord();
    }

    /**
     * The list is whatever the storage helper returns; its ordering and mutability are decided
     * there.
     */
    @Override
    public List<String> getSeekRecordList() {
        return mDbHelper.getSeekRecordList();
    }

    /**
     * From here on, each request method hands its parameter map and listener to the HTTP helper
     * and returns the retrofit2.Call that helper produces. A caller that wants to cancel a request
     * must keep that Call, because this class stores none. How and when the listener is invoked is
     * decided by HttpHelperRetrofitImpl.
     */
    @Override
    public Call login(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.login(params, httpResponseListener);
    }

    @Override
    public Call loginBySign(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.loginBySign(params, httpResponseListener);
    }

    /**
     * Overloads that take only a listener, like this one, pass no caller-supplied parameters.
     * Anything the request needs beyond the listener is supplied inside the HTTP helper.
     */
    @Override
    public Call registerIM(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.registerIM(httpResponseListener);
    }

    @Override
    public Call getSMSCode(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getSMSCode(params, httpResponseListener);
    }

    @Override
    public Call checkSMSCode(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.checkSMSCode(params, httpResponseListener);
    }

    @Override
    public Call sendSms(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.sendSms(httpResponseListener);
    }

    @Override
    public Call quickRegister(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.quickRegister(params, httpResponseListener);
    }

    @Override
    public Call checkBind(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.checkBind(params, httpResponseListener);
    }

    @Override
    public Call modifyUserInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.modifyUserInfo(params, httpResponseListener);
    }

    @Override
    public Call getTrack(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTrack(params, httpResponseListener);
    }

    @Override
    public Call getJDUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getJDUrl(params, httpResponseListener);
    }

    @Override
    public Call getPtCommodityInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getPtCommodityInfo(params, httpResponseListener);
    }

    @Override
    public Call getTokenForPwd(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTokenForPwd(params, httpResponseListener);
    }

    @Override
    public Call getUserInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getUserInfo(params, httpResponseListener);
    }

    @Override
    public Call getCircleOfFriendsInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getCircleOfFriendsInfo(params, httpResponseListener);
    }

    @Override
    public Call getTaoImgInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTaoImgInfo(params, httpResponseListener);
    }

    @Override
    public Call getJDCommodityBannerInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getJDCommodityBannerInfo(params, httpResponseListener);
    }

    @Override
    public Call getJDCommodityDetailImages(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getJDCommodityDetailImages(params, httpResponseListener);
    }

    @Override
    public Call postTaoTime(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.postTaoTime(params, httpResponseListener);
    }

    @Override
    public Call getCommodityList(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getCommodityList(params, httpResponseListener);
    }

    @Override
    public Call getExtractRecord(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getExtractRecord(params, httpResponseListener);
    }

    @Override
    public Call resetPwd(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.resetPwd(params, httpResponseListener);
    }

    @Override
    public Call checkRegisterInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.checkRegisterInfo(params, httpResponseListener);
    }

    @Override
    public Call mobileRegister(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.mobileRegister(params, httpResponseListener);
    }

    @Override
    public Call qqRegister(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.qqRegister(params, httpResponseListener);
    }

    @Override
    public Call getPtShareLink(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getPtShareLink(params, httpResponseListener);
    }

    @Override
    public Call getTmallUrl(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTmallUrl(httpResponseListener);
    }

    @Override
    public Call getTBSuperMarketUrl(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTBSuperMarketUrl(httpResponseListener);
    }

    @Override
    public Call getHomeBanner(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getHomeBanner(params, httpResponseListener);
    }

    @Override
    public Call checkVersion(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.checkVersion(params, httpResponseListener);
    }

    @Override
    public Call getRedPacketInfo(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getRedPacketInfo(httpResponseListener);
    }

    @Override
    public Call setRedPacketInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.setRedPacketInfo(params, httpResponseListener);
    }

    @Override
    public Call getHomePromotionInfo(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getHomePromotionInfo(httpResponseListener);
    }

    @Override
    public Call getOldSettingUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getOldSettingUrl(params, httpResponseListener);
    }

    @Override
    public Call getSettingUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getSettingUrl(params, httpResponseListener);
    }

    @Override
    public Call getSettingUrlWithLogin(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getSettingUrlWithLogin(params, httpResponseListener);
    }

    @Override
    public Call getSubordinateList(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getSubordinateList(params, httpResponseListener);
    }

    @Override
    public Call getMsgList(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getMsgList(params, httpResponseListener);
    }

    @Override
    public Call postOpenAppTime(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.postOpenAppTime(httpResponseListener);
    }

    @Override
    public Call postPTStatics(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.postPTStatics(params, httpResponseListener);
    }

    @Override
    public Call getMonthIncome(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getMonthIncome(params, httpResponseListener);
    }

    @Override
    public Call getIncomeSummary(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getIncomeSummary(httpResponseListener);
    }

    @Override
    public Call getIncomeDetail(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getIncomeDetail(params, httpResponseListener);
    }

    @Override
    public Call getPTIndent(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getPTIndent(params, httpResponseListener);
    }

    @Override
    public Call getMallList(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getMallList(params, httpResponseListener);
    }

    @Override
    public Call getMallJumpUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getMallJumpUrl(params, httpResponseListener);
    }

    @Override
    public Call getYiHaoDianUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getYiHaoDianUrl(params, httpResponseListener);
    }

    @Override
    public Call getTBUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTBUrl(params, httpResponseListener);
    }

    @Override
    public Call postWithdraw(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.postWithdraw(params, httpResponseListener);
    }

    @Override
    public Call getUploadAvatarToken(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getUploadAvatarToken(params, httpResponseListener);
    }

    @Override
    public Call getSubordinateInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getSubordinateInfo(params, httpResponseListener);
    }

    @Override
    public Call getTeamList(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTeamList(params, httpResponseListener);
    }

    @Override
    public Call getTBIndent(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTBIndent(params, httpResponseListener);
    }

    @Override
    public Call getStoreIndent(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getStoreIndent(params, httpResponseListener);
    }

    @Override
    public Call postShareAward(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.postShareAward(params, httpResponseListener);
    }

    @Override
    public Call postCommodityShareAward(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.postCommodityShareAward(params, httpResponseListener);
    }

    @Override
    public Call getRegisterShareUrl(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getRegisterShareUrl(httpResponseListener);
    }

    @Override
    public Call getCommodityShareUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getCommodityShareUrl(params, httpResponseListener);
    }

    @Override
    public Call getDownloadUrl(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getDownloadUrl(httpResponseListener);
    }

    @Override
    public Call getShareMoney(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getShareMoney(params, httpResponseListener);
    }

    @Override
    public Call getPromotionInfo(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getPromotionInfo(httpResponseListener);
    }

    @Override
    public Call getTBSearchList(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTBSearchList(params, httpResponseListener);
    }

    /**
     * Eight positional String arguments are forwarded in the same order to the helper's matching
     * overload. Because every argument is a String, swapping two at a call site compiles without
     * complaint and silently sends the wrong value. The map-based overload below avoids this.
     */
    @Override
    public Call getTBSearchListFromTB(String articleId, String columnId, String pageSize, String type, String pageId, String keyword, String sortType, String backCategory, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTBSearchListFromTB(articleId, columnId, pageSize, type, pageId, keyword, sortType, backCategory, httpResponseListener);
    }

    /**
     * This overload reaches the helper's map-based getTBSearchListFromTB. The map's keys must be
     * whatever that helper expects, since nothing is checked or renamed here.
     */
    @Override
    public Call getTBSearchListFromTB(Map<String, String> map, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTBSearchListFromTB(map, httpResponseListener);
    }

    @Override
    public Call filterForbidWord(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.filterForbidWord(params, httpResponseListener);
    }

    @Override
    public Call findIndent(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.findIndent(params, httpResponseListener);
    }

    @Override
    public Call confirmTrade(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.confirmTrade(params, httpResponseListener);
    }

    @Override
    public Call getPTSearchList(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getPTSearchList(params, httpResponseListener);
    }

    @Override
    public Call getJDSearchList(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getJDSearchList(params, httpResponseListener);
    }

    @Override
    public Call getJDSearchUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getJDSearchUrl(params, httpResponseListener);
    }

    @Override
    public Call getHotSearchList(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getHotSearchList(httpResponseListener);
    }

    @Override
    public Call getTBGuessLike(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTBGuessLike(httpResponseListener);
    }

    @Override
    public Call getQQRobotInfo(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getQQRobotInfo(httpResponseListener);
    }

    /**
     * The commodity id here, and the entrance id in getEntranceTBUrl, are single strings rather
     * than maps. They are forwarded as is, so null or empty ids are not rejected at this layer.
     */
    @Override
    public Call getCommodityImage(String commodityId, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getCommodityImage(commodityId, httpResponseListener);
    }

    @Override
    public Call getEntranceTBUrl(String entranceId, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getEntranceTBUrl(entranceId, httpResponseListener);
    }

    @Override
    public Call getTBCookie(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getTBCookie(httpResponseListener);
    }

    @Override
    public Call getPTShareQRCodeUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getPTShareQRCodeUrl(params, httpResponseListener);
    }

    @Override
    public Call getFaddishGoodsInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getFaddishGoodsInfo(params, httpResponseListener);
    }

    @Override
    public Call getPosterGoodsInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getPosterGoodsInfo(params, httpResponseListener);
    }

    @Override
    public Call getShareXcx(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getShareXcx(httpResponseListener);
    }

    @Override
    public Call addSpecial(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.addSpecial(params, httpResponseListener);
    }

    @Override
    public Call getAuth_Command_ShareLink(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getAuth_Command_ShareLink(params, httpResponseListener);
    }

    @Override
    public Call getAuthResult(IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getAuthResult(httpResponseListener);
    }

    @Override
    public Call getGoods(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getGoods(params, httpResponseListener);
    }

    @Override
    public Call getFriendData(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getFriendData(params, httpResponseListener);
    }

    @Override
    public Call seekXiaJiUserInfo(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.seekXiaJiUserInfo(params, httpResponseListener);
    }

    @Override
    public Call getShareGZHUrl(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getShareGZHUrl(params, httpResponseListener);
    }

    @Override
    public Call getNewUserNotice(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getNewUserNotice(params, httpResponseListener);
    }

    @Override
    public Call getCommunityData(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getCommunityData(params, httpResponseListener);
    }

    @Override
    public Call getCommunityItemData(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getCommunityItemData(params, httpResponseListener);
    }

    @Override
    public Call getFaddishGoodsData(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getFaddishGoodsData(params, httpResponseListener);
    }

    @Override
    public Call getNewUserGuide(Map<String, String> params, IHttpResponseListener httpResponseListener) {
        return mHttpHelper.getNewUserGuide(params, httpResponseListener);
    }

    /**
     * Unlike the request methods, this returns nothing, so the facade hands back no Call for
     * cancellation. The only hook a caller gets is downloadListener, which is passed through
     * untouched.
     */
    @Override
    public void downloadApk(String apkDownloadUrl, String saveFileDir, String saveFileName, DownloadListener downloadListener) {
        mHttpHelper.downloadApk(apkDownloadUrl, saveFileDir, saveFileName, downloadListener);
    }

    /**
     * Returns the first key of each group entry in a parenthesised JSON response body. It returns
     * null, not an empty list, when the parsed data has no groups and when any step throws, so
     * callers must null-check. A non-null result comes from Arrays.asList, so it is fixed-size:
     * add and remove throw.
     */
    public List<String> getIndentNumber(ResponseBody body) {
        BufferedSource source = body.source();
        try {
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            // source.buffer() exposes the bytes loaded by the request above. Reading from a clone
            // copies them out and leaves the original buffer's contents in place rather than
            // consuming them.
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = body.contentType();
            // For example, a Content-Type of "application/json; charset=ISO-8859-1" makes the body
            // decode as ISO-8859-1, while plain "application/json" keeps the UTF-8 fallback.
            if (contentType != null) charset = contentType.charset(UTF8);
            String json = buffer.clone().readString(charset);
            // Keeps only the text between the first "(" and the last ")". For cb({"data":1}),
            // indexOf("(") is 2 and lastIndexOf(")") is 13, so substring(3, 13) yields {"data":1}.
            // With no "(", the start becomes 0. With no ")", the end is -1 and substring throws
            // StringIndexOutOfBoundsException, which the catch turns into a null return.
            json = json.substring(json.indexOf("(") + 1, json.lastIndexOf(")"));
            // The parse result is checked level by level below because the object itself or any
            // nested level may be missing.
            TbIndentFromCookieInfo info = MGson.newGson().fromJson(json, TbIndentFromCookieInfo.class);
            // Checking every link of info.data.data.group means a missing level falls through to
            // the null return instead of throwing NullPointerException. An empty group list also
            // falls through to null.
            if (info != null && info.data != null && info.data.data != null && info.data.data.group != null && !info.data.data.group.isEmpty()) {
                String[] groups = new String[info.data.data.group.size()];
                for (int i = 0; i < info.data.data.group.size(); i++) {
                    // Only the first key of each group entry is kept, so an entry with several
                    // keys contributes one, chosen by that map's iteration order. An empty entry
                    // makes next() throw NoSuchElementException, and a non-String key makes the
                    // cast throw ClassCastException. Either way the catch below turns the whole
                    // call into null, discarding the groups already read.
                    groups[i] = (String) info.data.data.group.get(i).keySet().iterator().next();
                }
                return Arrays.asList(groups);
            }

        } catch (Exception ex) {
            // The exception is only printed, so callers learn of the failure solely through the
            // null return.
            ex.printStackTrace();
        }
        // Reached both after a caught exception and when no groups were found, so null does not
        // tell these two cases apart.
        return null;
    }
}
