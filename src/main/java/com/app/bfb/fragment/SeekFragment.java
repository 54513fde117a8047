/*
 * Shows search history and hot keywords as one flat RecyclerView list and reports a tapped keyword
 * through OnSearchListener. History comes from DataManager's stored search records when the view
 * is created and after saveHistory; hot words come from a network call. Both lists feed an inline
 * adapter that chooses header or keyword rows by position. Clearing asks for confirmation in a
 * HintDialog before every record is deleted. onDestroyView drops the adapter, which the hot-words
 * callback checks before touching the list.
 */
package com.app.bfb.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.HintDialog;
import com.app.bfb.entites.SlidesInfo;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 单平台搜索页（SeekSinglePlatformActivity）下方：搜索历史与热门搜索，点一项即 onSearch(关键词)。
 * 列表第 0 行为历史标题（有历史时点它清空），其后是历史词、热门标题、热门词（最多 20 个）。
 * 参数 "form"：平台（100/200 淘宝，400 京东，500 拼多多）。SeekFragmentInner 为多平台搜索页的同一内容。
 */
public class SeekFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    ImageView mTopBtn;
    /**
     * Platform code taken from the "form" argument, default 100; protected so SeekFragmentInner
     * can change it.
     */
    protected int mForm;
    private Unbinder unbinder;
    private OnSearchListener mOnSearchListener;
    /**
     * Kept in the order DataManager returns them; list row i + 1 shows mHistory.get(i).
     */
    private List<String> mHistory = new ArrayList<>();
    private List<String> mHot = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private HintDialog mHintDialog;

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    protected int getLayoutId() {
        return R.layout.seek_fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() must not be null, so the fragment has to be created with a Bundle even if
        // it carries no form.
        mForm = getArguments().getInt("form", 100);
        // History is loaded before the adapter exists, so the first layout already includes it.
        loadHistory();
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Row kinds follow from the history size. With 3 history words, row 0 is the
                // history header, rows 1–3 are history, row 4 is the hot header and rows 5 onward
                // are hot words. With no history, row 0 stays and the hot header becomes row 1.
                return position == 0 || position == mHistory.size() + 1 ? 0 : 1;//0 标题，1 关键词
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(ScreenUtils.dip2px(16), ScreenUtils.dip2px(10), ScreenUtils.dip2px(16), ScreenUtils.dip2px(10));
                tv.setTextColor(getResources().getColor(viewType == 0 ? R.color.mSignificant_text : R.color.mMinor_text));
                if (viewType == 0) {
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                }
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                TextView tv = (TextView) holder.itemView;
                int h = mHistory.size();
                if (position == 0) {
                    // With an empty history the header shows the no-history text, and the click
                    // handler ignores taps on it.
                    tv.setText(h == 0 ? getString(R.string.no_history_seek) : "搜索历史（点此清空）");
                } else if (position <= h) {
                    tv.setText(mHistory.get(position - 1));
                } else if (position == h + 1) {
                    tv.setText("热门搜索");
                } else {
                    // position - h - 2 skips the h history rows and both headers; with h = 3, row
                    // 5 maps to mHot.get(0).
                    tv.setText(mHot.get(position - h - 2));
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Header rows are recognised by position here, the same way as in
                        // getItemViewType; taps on the hot header fall through both branches and
                        // do nothing.
                        int position = holder.getAdapterPosition();
                        if (position == 0) {
                            if (!mHistory.isEmpty()) {
                                clearHistory();
                            }
                        } else if (position != mHistory.size() + 1 && mOnSearchListener != null) {
                            // Sends the row's displayed text as the keyword. Nothing is saved to
                            // history here; that happens only through the public saveHistory.
                            mOnSearchListener.onSearch(((TextView) v).getText().toString());
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The +2 counts the two header rows, so the list has rows even before any hot
                // words arrive.
                return mHistory.size() + mHot.size() + 2;
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // 滚离第一行后显示回到顶部按钮
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                mTopBtn.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
            }
        });
        getHotData();
        return view;
    }

    //热门搜索词（同 SeekActivity）
    private void getHotData() {
        DataManager.getInstance().getHotSearchList(new IHttpResponseListener<SlidesInfo>() {
            @Override
            public void onSuccess(SlidesInfo slidesInfo) {
                // The request can return after onDestroyView has set mAdapter to null; this check
                // keeps the callback away from the released list.
                if (mAdapter == null) {
                    return;//页面已销毁
                }
                if (slidesInfo.code == 200) {
                    mHot.clear();
                    // Takes at most the first 20 entries in the server's order; each entry
                    // contributes its search field.
                    for (int i = 0; i < slidesInfo.data.slides.size() && i < 20; i++) {
                        mHot.add(slidesInfo.data.slides.get(i).search);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, slidesInfo.msg);
                }
            }

            // Failures are ignored, leaving the previous hot list in place (empty on first load).
            @Override
            public void onFailed(Call call, Throwable t) {
            }
        });
    }

    private void clearHistory() {
        // The dialog is created once and reused; its confirm callback reads mAdapter at the moment
        // of the click.
        if (mHintDialog == null) {
            mHintDialog = new HintDialog(mContext, 2, getString(R.string.if_clear_history), new HintDialog.OperateListener() {
                @Override
                public void onConfirm() {
                    mHintDialog.dismiss();
                    // Deletes the stored records first, then clears the in-memory list to match,
                    // so a later loadHistory also returns nothing.
                    DataManager.getInstance().deleteAllSeekRecord();
                    mHistory.clear();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                    mHintDialog.dismiss();
                }
            }).setConfirmText(R.string.ok);
        }
        mHintDialog.show();
    }

    /**
     * 保存搜索词：空词和已有的词不存，存后刷新历史
     */
    public void saveHistory(String seek) {
        // Duplicates are checked against the stored records, not mHistory; a word already stored
        // keeps its place and the list is not refreshed.
        if (!TextUtils.isEmpty(seek) && !DataManager.getInstance().hasSeekRecord(seek)) {
            DataManager.getInstance().insertSeekRecord(seek);
            loadHistory();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadHistory() {
        // Refills the same list object in place, because the adapter keeps reading that list.
        mHistory.clear();
        mHistory.addAll(DataManager.getInstance().getSeekRecordList());
    }

    public void onClick(View v) {
        if (v.getId() == R.id.top_btn) {
            // Scrolling to row 0 also hides the button here directly, without waiting for
            // onScrolled.
            mRecyclerView.scrollToPosition(0);
            mTopBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null before unbinding, so a late hot-words reply sees the view as gone.
        mAdapter = null;
        unbinder.unbind();
    }
}
