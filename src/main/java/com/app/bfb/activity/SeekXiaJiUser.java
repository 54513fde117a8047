/*
 * Searches members by keyword and shows the results in a pull-to-refresh list. The type buttons
 * set mSeekType and mQueryType. getPYQ then sends a paged request whose single search key follows
 * mQueryType. Its callback stores the response in xiaJiInfo and fills mData through disposeDimData
 * on a fresh search, or through disposeSingleData on load-more and on a refresh after a group was
 * expanded. Adapter renders mData, which mixes header tags and member beans, as two row types; in
 * the grouped default view a header's more link swaps mData for that full group. isData then picks
 * the list or the empty view and gates load-more.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CircleOfFriendsInfo;
import com.app.bfb.entites.SeekXiaJiInfo;
import com.app.bfb.okhttp.OkHttp;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.view.ClearEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class SeekXiaJiUser extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    /**
     * Message view inside noData, looked up by hand because noData is inflated on its own and not
     * bound.
     */
    TextView textView;
    @BindView(R.id.typeNickName)
    TextView typeNickName;
    @BindView(R.id.typeUserName)
    TextView typeUserName;
    @BindView(R.id.typeInvitationCode)
    TextView typeInvitationCode;
    @BindView(R.id.typeLayout)
    LinearLayout typeLayout;
    /**
     * Looked up in initView rather than bound; isData swaps its content between listView and
     * noData.
     */
    private SmartRefreshLayout refreshLayout;
    Adapter adapter;
    /**
     * Empty-state view that isData puts in place of the list when a search adds nothing and mData
     * is empty.
     */
    View noData;
    /**
     * Last page number requested; getPYQ resets it to 0 on refresh and pre-increments it, so the
     * first request asks for page 1.
     */
    private int page = 0;
    private DisplayImageOptions options;
    //调用接口的type 默认0 用户名1 昵称2 邀请码3
    public static final int mTypeDefault = 0;
    public static final int mTypeUserName = 1;
    public static final int mTypeNickName = 2;
    public static final int mTypeInvitationCode = 3;
    //水平布局 搜索的类型
    private int mSeekType = 0;
    //调用接口的type
    private int mQueryType = 0;
    /**
     * Rows in display order: String header tags (HEADER1 to HEADER3) and member beans. Adapter
     * reads this list directly, so every change needs notifyDataSetChanged before the list is
     * shown.
     */
    List<Object> mData = new ArrayList<>();
    /**
     * Last response with code 200; header rows and the more link read group lists and totals from
     * it, so it must be set before any header row is bound.
     */
    SeekXiaJiInfo xiaJiInfo;
    /**
     * Header tags: 1 marks the user-name group, 2 the nickname group and 3 the invitation-code
     * group, matching the group that a more click expands.
     */
    public static final String HEADER1 = "1";
    public static final String HEADER2 = "2";
    public static final String HEADER3 = "3";
    /**
     * Adapter positions of each group header in the default grouped view. The first header is
     * always at 0. The other two are reset on each grouped rebuild and recomputed only when their
     * group is non-empty.
     */
    public static final int userNameIndex = 0;
    public static int nickNameIndex = 0;
    public static int invitationCodeIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_xia_ji_user);
        // Binding must come before initView, which uses the bound views straight away.
        ButterKnife.bind(this);
        // These options are passed to every avatar load in getView.
        options = MainApplication.getSimpleOptions(R.mipmap.ic_bfb_member);
        initView();
        // keyBoard toggles rather than shows, so this delayed call opens the keyboard only if it
        // is closed when it runs.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyBoard();
            }
        },500);
        NBSTraceEngine.exitMethod();
    }

    private void initView() {
        // Turns the title bar into a search bar; the list stays hidden until isData shows it.
        tvTitle.setVisibility(View.GONE);
        etSearch.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.VISIBLE);
        typeLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        etSearch.setHint(getString(R.string.search_default_hint));
        etSearch.setCompoundDrawables(null, null, null, null);
        // Inflated without being attached; isData later hands it to refreshLayout as its content.
        noData = LayoutInflater.from(this).inflate(R.layout.inform_no_data, refreshLayout, false);
        noData.setVisibility(View.GONE);
        textView = noData.findViewById(R.id.textView);
        textView.setText(getString(R.string.not_user));
        Drawable img_no_user = ContextCompat.getDrawable(this, R.mipmap.img_no_user);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        img_no_user.setBounds(0, 0, img_no_user.getMinimumWidth(), img_no_user.getMinimumHeight());
        textView.setCompoundDrawables(null, img_no_user, null, null);
        etSearch.setOnOperateListener(new ClearEditText.OnOperateListener() {
            @Override
            public void onClearClick() {
                // If a group was expanded, clearing the text also restores the hint for mSeekType.
                // isClickMore goes back to false, so the next search rebuilds the grouped or typed
                // view instead of the expanded group.
                mData.clear();
                if (adapter.isClickMore) {
                    switch (mSeekType) {
                        case mTypeUserName:
                            mSeekType = mTypeUserName;
                            mQueryType = mTypeUserName;
                            etSearch.setHint(getString(R.string.search_user_name));
                            break;
                        case mTypeNickName:
                            mSeekType = mTypeNickName;
                            mQueryType = mTypeNickName;
                            etSearch.setHint(getString(R.string.search_nick_name));
                            break;
                        case mTypeInvitationCode:
                            mSeekType = mTypeInvitationCode;
                            mQueryType = mTypeInvitationCode;
                            etSearch.setHint(getString(R.string.search_invitation_code));
                            break;
                        case mTypeDefault:
                            mSeekType = mTypeDefault;
                            mQueryType = mTypeDefault;
                            etSearch.setHint(getString(R.string.search_default_hint));
                            break;
                    }
                }
                adapter.isClickMore = false;
                listView.setVisibility(View.GONE);
                // Resets the scroll so the next results start at the top.
                listView.setSelection(0);
                keyBoard();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Any non-blank text hides the type selector, and nothing here shows it again.
                if (!TextUtils.isEmpty(text.toString().trim())) {
                    typeLayout.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout = findViewById(R.id.refresh);
        // Pull-down runs getPYQ(2) as a refresh, and pull-up runs getPYQ(1) to load more.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPYQ(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPYQ(1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Header rows are String tags, so only member rows open UserInfo and taps on
                // headers do nothing.
                if (mData.get(position) instanceof CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean) {
                    CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean info = (CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean) mData.get(position);
                    UserInfo.actionActivity(SeekXiaJiUser.this, info);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        adapter = new Adapter();
        listView.setAdapter(adapter);
    }

    /**
     * Two row types: getItemViewType returns data for member beans and head for anything else.
     * With a view type count of 2, ListView only hands back a convertView of the same type, which
     * keeps the tag casts in getView valid.
     */
    class Adapter extends BaseAdapter {
        final int ITEM_VIEW_TYPE_DATA = 0;
        final int ITEM_VIEW_TYPE_HEAD = 1;
        final int ITEM_VIEW_TYPE_COUNT = 2;
        /**
         * True while one group is expanded through its more link. It switches header totals to
         * that group's own total and sends refreshes through disposeSingleData.
         */
        Boolean isClickMore = false;

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return mData.get(position) instanceof CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean ? ITEM_VIEW_TYPE_DATA : ITEM_VIEW_TYPE_HEAD;
        }

        @Override
        public int getViewTypeCount() {
            return ITEM_VIEW_TYPE_COUNT;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            HeadViewHolder headViewHolder = null;
            switch (getItemViewType(position)) {
                case ITEM_VIEW_TYPE_DATA:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(SeekXiaJiUser.this).inflate(R.layout.seek_xia_ji_user_item, parent, false);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean member = (CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean) mData.get(position);
                    // The query ends with a random v from 0 to 88887, so the avatar URL changes on
                    // every bind.
                    String url = "http://avatar.example/" + OkHttp.portraitKey(member.d_id) + "?imageView2/1/w/200/h/200/format/jpg/q/100&v=" + new Random().nextInt(88888);
                    ImageLoader.getInstance().displayImage(url, holder.img, options);
                    String seekText = etSearch.getText().toString();
                    // user data is escaped before being rendered as HTML
                    String seekHtml = TextUtils.htmlEncode(seekText);
                    String text = "";
                    // The first of ddusername, webname and uidcode that contains the raw search
                    // text is highlighted, and a second name is added in brackets. For example,
                    // search "ab" on ddusername "xaby" with webname "Q" gives xaby with "ab"
                    // wrapped in the colour tag, then "(Q)". Both the field and the query are
                    // escaped, so the match still lines up around characters such as & or <.
                    if (member.ddusername.contains(seekText)) {
                        text = TextUtils.htmlEncode(member.ddusername).replace(seekHtml, "<font color=\"#FF2261\">" + seekHtml + "</font>");
                        if (!TextUtils.isEmpty(member.webname)) {
                            text = text + "(" + TextUtils.htmlEncode(member.webname) + ")";
                        }
                    } else if (member.webname.contains(seekText)) {
                        text = TextUtils.htmlEncode(member.webname).replace(seekHtml, "<font color=\"#FF2261\">" + seekHtml + "</font>");
                        if (!TextUtils.isEmpty(member.ddusername)) {
                            text = text + "(" + TextUtils.htmlEncode(member.ddusername) + ")";
                        }
                    } else if (member.uidcode.contains(seekText)) {
                        text = TextUtils.htmlEncode(member.uidcode).replace(seekHtml, "<font color=\"#FF2261\">" + seekHtml + "</font>");
                        if (!TextUtils.isEmpty(member.ddusername)) {
                            text = text + "(" + TextUtils.htmlEncode(member.ddusername) + ")";
                        }
                    } else {
                        // When no field contains the search text, the plain user name is shown
                        // with the nickname in brackets.
                        text = TextUtils.htmlEncode(member.ddusername);
                        if (!TextUtils.isEmpty(member.webname)) {
                            text = text + "(" + TextUtils.htmlEncode(member.webname) + ")";
                        }
                    }
                    holder.userName.setText(Html.fromHtml(text));
                    holder.registerTime.setText(member.regtime);
                    break;
                case ITEM_VIEW_TYPE_HEAD:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(SeekXiaJiUser.this).inflate(R.layout.seek_xia_ji_user_item_head, parent, false);
                        headViewHolder = new HeadViewHolder(convertView);
                        convertView.setTag(headViewHolder);
                    } else {
                        headViewHolder = (HeadViewHolder) convertView.getTag();
                    }
                    // In a typed search the header shows that type's label and a count. Before a
                    // more click the count is haoyou.total; after one it is the expanded group's
                    // own total.
                    switch (mSeekType) {
                        case mTypeUserName: {
                            headViewHolder.textView.setText(getString(R.string.user_name));
                            headViewHolder.moreTv.setVisibility(View.GONE);
                            headViewHolder.totalTv.setVisibility(View.VISIBLE);
                            if (isClickMore) {
                                headViewHolder.totalTv.setText("(" + xiaJiInfo.data.ddusername.total + ")");
                            } else {
                                headViewHolder.totalTv.setText("(" + xiaJiInfo.data.haoyou.total + ")");
                            }
                            break;
                        }
                        case mTypeNickName: {
                            headViewHolder.textView.setText(getString(R.string.nickname));
                            headViewHolder.moreTv.setVisibility(View.GONE);
                            headViewHolder.totalTv.setVisibility(View.VISIBLE);
                            if (isClickMore) {
                                headViewHolder.totalTv.setText("(" + xiaJiInfo.data.webname.total + ")");
                            } else {
                                headViewHolder.totalTv.setText("(" + xiaJiInfo.data.haoyou.total + ")");
                            }
                            break;
                        }
                        case mTypeInvitationCode: {
                            headViewHolder.textView.setText(getString(R.string.Invitation_code));
                            headViewHolder.moreTv.setVisibility(View.GONE);
                            headViewHolder.totalTv.setVisibility(View.VISIBLE);
                            if (isClickMore) {
                                headViewHolder.totalTv.setText("(" + xiaJiInfo.data.uidcode.total + ")");
                            } else {
                                headViewHolder.totalTv.setText("(" + xiaJiInfo.data.haoyou.total + ")");
                            }
                            break;
                        }
                        case mTypeDefault:
                            // Position 0 is checked first, so this branch handles whichever group
                            // disposeDimData put first. The title falls back to nickname, then
                            // invitation code, when the earlier groups are empty. The more link
                            // appears from 3 rows up, the preview cap, so 5 user names show 3 rows
                            // and a more link.
                            if (position == userNameIndex) {
                                if (xiaJiInfo.data.ddusername.data.size() >= 3) {
                                    headViewHolder.moreTv.setVisibility(View.VISIBLE);
                                } else {
                                    headViewHolder.moreTv.setVisibility(View.GONE);
                                }
                                if (!xiaJiInfo.data.ddusername.data.isEmpty()) {
                                    headViewHolder.textView.setText(getString(R.string.user_name));
                                } else if (!xiaJiInfo.data.webname.data.isEmpty()) {
                                    headViewHolder.textView.setText(getString(R.string.nickname));
                                } else {
                                    headViewHolder.textView.setText(getString(R.string.Invitation_code));
                                }
                            } else if (position == nickNameIndex) {
                                if (xiaJiInfo.data.webname.data.size() >= 3) {
                                    headViewHolder.moreTv.setVisibility(View.VISIBLE);
                                } else {
                                    headViewHolder.moreTv.setVisibility(View.GONE);
                                }
                                headViewHolder.textView.setText(getString(R.string.nickname));
                            } else if (position == invitationCodeIndex) {
                                if (xiaJiInfo.data.uidcode.data.size() >= 3) {
                                    headViewHolder.moreTv.setVisibility(View.VISIBLE);
                                } else {
                                    headViewHolder.moreTv.setVisibility(View.GONE);
                                }
                                headViewHolder.textView.setText(getString(R.string.Invitation_code));
                            }
                            break;
                    }
                    // Rows are recycled, so the listener is set again on every bind and the
                    // captured position names the header that was clicked. The click replaces
                    // mData with that header and its full group from xiaJiInfo, then sets both
                    // search types to the group.
                    headViewHolder.moreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            String tag = (String) mData.get(position);
                            mData.clear();
                            switch (tag) {
                                case HEADER1:
                                    mSeekType = mTypeUserName;
                                    mQueryType = mTypeUserName;
                                    // isData runs after the clear and before rows are added, so it
                                    // decides only from the group size. A non-default mSeekType
                                    // lets load-more turn on once the group has 10 or more rows.
                                    isData(xiaJiInfo.data.ddusername.data.size(), mSeekType);
                                    mData.add(HEADER1);
                                    mData.addAll(xiaJiInfo.data.ddusername.data);
                                    break;
                                case HEADER2:
                                    mSeekType = mTypeNickName;
                                    mQueryType = mTypeNickName;
                                    isData(xiaJiInfo.data.webname.data.size(), mSeekType);
                                    mData.add(HEADER2);
                                    mData.addAll(xiaJiInfo.data.webname.data);
                                    break;
                                case HEADER3:
                                    mSeekType = mTypeInvitationCode;
                                    mQueryType = mTypeInvitationCode;
                                    isData(xiaJiInfo.data.uidcode.data.size(), mSeekType);
                                    mData.add(HEADER3);
                                    mData.addAll(xiaJiInfo.data.uidcode.data);
                                    break;
                            }
                            notifyDataSetChanged();
                            // Reset after the rebuild, so later requests send "q" and
                            // disposeSingleData picks the group from the header tag at position 0.
                            mQueryType = mTypeDefault;
                            isClickMore = true;
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    break;
            }
            return convertView;
        }

        /**
         * Cached in the row's tag and filled by the generated binding.
         */
        class ViewHolder {
            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.userName)
            TextView userName;
            @BindView(R.id.registerTime)
            TextView registerTime;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class HeadViewHolder {
            @BindView(R.id.textView)
            TextView textView;
            @BindView(R.id.moreTv)
            TextView moreTv;
            @BindView(R.id.totalTv)
            TextView totalTv;

            HeadViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @OnClick({R.id.back_btn, R.id.tv_search, R.id.typeUserName, R.id.typeNickName, R.id.typeInvitationCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_search:
                // Only spaces are stripped for the blank check. A blank query shows a toast and
                // toggles the keyboard without sending a request.
                if (TextUtils.isEmpty(etSearch.getText().toString().replace(" ", ""))) {
                    keyBoard();
                    ToastUtil.showToast(SeekXiaJiUser.this, "请输入关键字");
                    return;
                } else {
                    // A new search always starts again from page 1; the keyBoard call after it
                    // toggles the keyboard.
                    getPYQ(2);
                }
                keyBoard();
                break;
            case R.id.typeUserName:
                // mSeekType drives the header labels and isData, while mQueryType picks the
                // request key. Both take effect on the next search.
                mSeekType = mTypeUserName;
                mQueryType = mTypeUserName;
                etSearch.setHint(getString(R.string.search_user_name));
                typeLayout.setVisibility(View.GONE);
                break;
            case R.id.typeNickName:
                mSeekType = mTypeNickName;
                mQueryType = mTypeNickName;
                etSearch.setHint(getString(R.string.search_nick_name));
                typeLayout.setVisibility(View.GONE);
                break;
            case R.id.typeInvitationCode:
                mSeekType = mTypeInvitationCode;
                mQueryType = mTypeInvitationCode;
                etSearch.setHint(getString(R.string.search_invitation_code));
                typeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills mData after a fresh search; the caller clears it first. In a typed search, one HEADER1
     * is followed by all four lists; the header label comes from mSeekType, not from the tag. In
     * the default view, each non-empty group gets its header and up to 3 rows, and the header
     * positions are recorded. For example, 5 user names, no nicknames and 2 codes give
     * [H1,u,u,u,H3,c,c], with invitationCodeIndex 4 and nickNameIndex 0.
     */
    private void disposeDimData(SeekXiaJiInfo info) {
        if (mQueryType != mTypeDefault) {
            mData.add(HEADER1);
            mData.addAll(info.data.ddusername.data);
            mData.addAll(info.data.webname.data);
            mData.addAll(info.data.uidcode.data);
            mData.addAll(info.data.haoyou.data);
        } else {
            // Reset before the rebuild so that an empty group leaves its index at 0.
            nickNameIndex = 0;
            invitationCodeIndex = 0;
            if (!info.data.ddusername.data.isEmpty()) {
                mData.add(HEADER1);
                mData.addAll(info.data.ddusername.data.size() >= 3 ? info.data.ddusername.data.subList(0, 3) : info.data.ddusername.data);
            }
            if (!info.data.webname.data.isEmpty()) {
                nickNameIndex = mData.size();
                mData.add(HEADER2);
                mData.addAll(info.data.webname.data.size() >= 3 ? info.data.webname.data.subList(0, 3) : info.data.webname.data);
            }
            if (!info.data.uidcode.data.isEmpty()) {
                invitationCodeIndex = mData.size();
                mData.add(HEADER3);
                mData.addAll(info.data.uidcode.data.size() >= 3 ? info.data.uidcode.data.subList(0, 3) : info.data.uidcode.data);
            }
        }
    }

    /**
     * Handles load-more (type 1), and a refresh after a more click (type 2). A typed search
     * appends all four lists with no header.
     */
    private void disposeSingleData(SeekXiaJiInfo info, int type) {
        if (mQueryType != mTypeDefault) {
            // isData sees the combined count of this page, so a page with fewer than 10 rows turns
            // load-more off.
            isData(info.data.haoyou.data.size() + info.data.ddusername.data.size() + info.data.webname.data.size() + info.data.uidcode.data.size(), mSeekType);
            mData.addAll(info.data.ddusername.data);
            mData.addAll(info.data.webname.data);
            mData.addAll(info.data.uidcode.data);
            mData.addAll(info.data.haoyou.data);
        } else {
            // Expects mData to begin with a header tag, which the more click puts there. A refresh
            // clears mData and re-adds that header; load-more only appends. Because isData is
            // called with mTypeUserName, load-more depends only on the group count.
            String item = (String) mData.get(userNameIndex);
            if (type == 2) {
                mData.clear();
            }
            switch (item) {
                case HEADER1:
                    if (type == 2) {
                        mData.add(HEADER1);
                    }
                    isData(info.data.ddusername.data.size(), mTypeUserName);
                    mData.addAll(info.data.ddusername.data);
                    break;
                case HEADER2:
                    if (type == 2) {
                        mData.add(HEADER2);
                    }
                    isData(info.data.webname.data.size(), mTypeUserName);
                    mData.addAll(info.data.webname.data);
                    break;
                case HEADER3:
                    if (type == 2) {
                        mData.add(HEADER3);
                    }
                    isData(info.data.uidcode.data.size(), mTypeUserName);
                    mData.addAll(info.data.uidcode.data);
                    break;
            }
        }
    }

    /**
     * toggleSoftInput opens the keyboard if it is closed and closes it if it is open.
     * HIDE_NOT_ALWAYS keeps it open if it was forced open, so each caller depends on the
     * keyboard's state at that moment.
     */
    public void keyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // type: 2 refresh, 1 load more
    private void getPYQ(final int type) {
        Map<String, String> maps = new TreeMap<>();
        if (type == 2) {
            page = 0;
        }
        // For example, a refresh sets page to 0 and sends 1, and each load-more sends the next
        // number.
        maps.put("page", String.valueOf(++page));
        maps.put("limit", "10");
        // Only one search key is sent, chosen by mQueryType. Default mode sends "q".
        switch (mQueryType) {
            case mTypeDefault:
                maps.put("q", TextUtils.isEmpty(etSearch.getText().toString()) ? "" : etSearch.getText().toString());
                break;
            case mTypeUserName:
                maps.put("ddusername", TextUtils.isEmpty(etSearch.getText().toString()) ? "" : etSearch.getText().toString());
                break;
            case mTypeNickName:
                maps.put("webname", TextUtils.isEmpty(etSearch.getText().toString()) ? "" : etSearch.getText().toString());
                break;
            case mTypeInvitationCode:
                maps.put("uidcode", TextUtils.isEmpty(etSearch.getText().toString()) ? "" : etSearch.getText().toString());
                break;
        }
        DataManager.getInstance().seekXiaJiUserInfo(maps, new IHttpResponseListener<SeekXiaJiInfo>() {
            @Override
            public void onSuccess(SeekXiaJiInfo info) {
                // Both finish calls run whichever action started the request, so the spinner that
                // is running always stops.
                hud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // Only code 200 replaces xiaJiInfo; any other code keeps the previous response for
                // the header rows.
                if (info.code == 200) {
                    xiaJiInfo = info;
                    if (type == 2) {
                        // After a more click, a refresh rebuilds the expanded group. Otherwise
                        // mData is rebuilt from scratch, and isData sees the total of all four
                        // lists.
                        if (adapter.isClickMore) {
                            disposeSingleData(info, type);
                        } else {
                            mData.clear();
                            isData(info.data.haoyou.data.size() + info.data.ddusername.data.size() + info.data.webname.data.size() + info.data.uidcode.data.size(), mSeekType);
                            disposeDimData(info);
                        }
                    } else if (type == 1) {
                        // Load-more appends without clearing mData.
                        disposeSingleData(info, type);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(SeekXiaJiUser.this, info.msg);
                    // With rows already shown, isData(0) keeps them and shows a toast; with none,
                    // it shows the empty view. The page rollback makes the next load-more ask for
                    // the same page again.
                    isData(0, mSeekType);
                    if (type == 1) {
                        page = page - 1;
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // A failure is treated like an empty result, with the same page rollback so
                // load-more retries the page.
                isData(0, mSeekType);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                if (type == 1) {
                    page = page - 1;
                }
            }
        });
    }

    /**
     * count is the number of rows a response adds, and type is a search type. Zero with rows on
     * screen keeps the list and shows a toast; zero with no rows shows noData; any other count
     * shows the list. Load-more stays on only for a full page of 10 or more in a non-default type.
     * For example, a typed search returning 10 enables it, 9 disables it, and a default search
     * returning 30 disables it.
     */
    private void isData(int count, int type) {
        if (count == 0) {
            if (!mData.isEmpty()) {
                ToastUtil.showToast(SeekXiaJiUser.this, getString(R.string.not_data));
                refreshLayout.setRefreshContent(listView);
            } else {
                typeLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshContent(noData);
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshContent(listView);
            refreshLayout.setEnableLoadMore(true);
        }
        if (count < 10 || type == mTypeDefault) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * These lifecycle overrides report each event to the tracing instrumentation, then defer to
     * super.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
