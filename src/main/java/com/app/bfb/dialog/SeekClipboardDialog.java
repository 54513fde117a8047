/*
 * Shows a full-screen transparent dialog holding a search word and lets the user either pick a
 * shopping platform or search directly, handing the choice to an OnSeekListener as an int code.
 * onCreate inflates and binds the views, then setSeekContent decides from the word which platform
 * icons to show. Each platform click, and the search button, logs events through MobEventUtil and
 * goes through toSeek. toSeek either saves the word to history and calls the listener, or opens
 * registration when the user is not registered. The listener has to be set before a click for the
 * choice to reach the caller.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;

/**
 * 搜索剪贴板弹窗
 */
public class SeekClipboardDialog extends Dialog {
    /**
     * ButterKnife.bind in onCreate fills these views; they stay null until then.
     */
    @BindView(R.id.tv_seek_content)
    TextView mTvSeekContent;
    @BindView(R.id.iv_seek_tb)
    ImageView mIvSeekTb;
    @BindView(R.id.iv_seek_pdd)
    ImageView mIvSeekPdd;
    @BindView(R.id.iv_seek_jd)
    ImageView mIvSeekJd;

    /**
     * Set through setOnSeekListener; toSeek skips the callback while it is null.
     */
    private OnSeekListener mOnSeekListener;
    /**
     * The word that is shown, saved to history and classified by getForm; the constructor sets it
     * and setSeekContent replaces it.
     */
    private String mSeekWord;

    public SeekClipboardDialog(@NonNull Context context, String seekWord) {
        super(context);
        // Window features have to be requested before any content is added, so this runs here
        // rather than in onCreate after setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mSeekWord = seekWord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_seek_clipboard, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window window = getWindow();
        // With a transparent background and MATCH_PARENT size, the window covers the screen and
        // only the inflated layout decides what is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The word from the constructor is shown only now, because setSeekContent writes to views
        // that exist only after binding.
        setSeekContent(mSeekWord);
    }

    /**
     * One handler serves all six bound views; a platform icon moves the highlight, logs events and
     * searches at once.
     */
    @OnClick({R.id.iv_seek_tb, R.id.iv_seek_pdd, R.id.iv_seek_jd, R.id.ll_dialog, R.id.tv_cancel, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each icon highlights only itself and searches with its own code: 100 goes with the
            // TaoBao events, 400 with JD and 500 with PinDuoDuo.
            case R.id.iv_seek_tb:
                mIvSeekTb.setSelected(true);
                mIvSeekPdd.setSelected(false);
                mIvSeekJd.setSelected(false);
                /*淘宝（重复）*/
                MobEventUtil.MobEvent("Smart-Search", "Goods-Type", "TaoBao");
                MobEventUtil.MobEvent("Search-All", "Goods-Type", "TaoBao");
                /*没点搜索之前埋点*/
                MobEventUtil.MobEvent("Smart-Search", "Search-Button", "TaoBao");
                toSeek(100);
                break;
            case R.id.iv_seek_jd:
                mIvSeekTb.setSelected(false);
                mIvSeekPdd.setSelected(false);
                mIvSeekJd.setSelected(true);
                /*京东（重复）*/
                MobEventUtil.MobEvent("Smart-Search", "Goods-Type", "JD");
                MobEventUtil.MobEvent("Search-All", "Goods-Type", "JD");
                /*没点搜索之前埋点*/
                MobEventUtil.MobEvent("Smart-Search", "Search-Button", "JD");
                toSeek(400);
                break;
            case R.id.iv_seek_pdd:
                mIvSeekTb.setSelected(false);
                mIvSeekPdd.setSelected(true);
                mIvSeekJd.setSelected(false);
                /*拼多多（重复）*/
                MobEventUtil.MobEvent("Smart-Search", "Goods-Type", "PinDuoDuo");
                MobEventUtil.MobEvent("Search-All", "Goods-Type", "PinDuoDuo");
                /*没点搜索之前埋点*/
                MobEventUtil.MobEvent("Smart-Search", "Search-Button", "PinDuoDuo");
                toSeek(500);
                break;
            // A click on ll_dialog takes no action, so touching that container neither searches
            // nor closes the dialog.
            case R.id.ll_dialog:
                break;
            case R.id.tv_cancel:
                /*取消*/
                MobEventUtil.MobEvent("Smart-Search", "Search-Button", "Cancel");
                dismiss();
                break;
            // The code comes from getForm on the word, not from the highlighted icon. For example,
            // a JD link gives 400 and logs the JD events, while a word that neither link check
            // matches gives 100.
            case R.id.tv_search:
                int seekForm = getForm(mSeekWord);

                if (seekForm == 100) {
               /*淘宝（重复）*/
                    MobEventUtil.MobEvent("Smart-Search", "Goods-Type", "TaoBao");
                    MobEventUtil.MobEvent("Search-All", "Goods-Type", "TaoBao");

                } else if (seekForm == 400) {
                /*京东（重复）*/
                    MobEventUtil.MobEvent("Smart-Search", "Goods-Type", "JD");
                    MobEventUtil.MobEvent("Search-All", "Goods-Type", "JD");

                } else if (seekForm == 500) {
                /*拼多多（重复）*/
                    MobEventUtil.MobEvent("Smart-Search", "Goods-Type", "PinDuoDuo");
                    MobEventUtil.MobEvent("Search-All", "Goods-Type", "PinDuoDuo");
                }


                /*点搜索之前埋点*/
                MobEventUtil.MobEvent("Smart-Search", "Search-Button", "Search");

                toSeek(seekForm);
                break;
        }
    }

    /**
     * The JD check runs first, so a word that both checks would match gives 400; anything neither
     * check matches gives 100.
     */
    private int getForm(String word) {
        if (Util.isJDLink(word)) {
            return 400;
        } else if (Util.isPDDLink(word)) {
            return 500;
        } else {
            return 100;
        }
    }

    /**
     * The dialog stays open in both branches; closing it after a search is up to the listener.
     */
    private void toSeek(int seekForm) {
        // Only a registered user gets the history entry and the callback; otherwise the
        // registration screen opens and the click has no other effect.
        if (StorageUserInfo.getRegisterState()) {
            saveHistory(mSeekWord);
            if (mOnSeekListener != null) {
                mOnSeekListener.onSeek(seekForm);
            }

        } else {
            getContext().startActivity(new Intent(getContext(), RegisterFragmentActivity.class));
        }
    }

    /**
     * Call this only after onCreate has bound the views. A JD link shows only the JD icon,
     * selected; a PDD link shows only the PDD icon; any other word shows all three with TaoBao
     * selected.
     */
    public void setSeekContent(String content) {
        mSeekWord = content;
        mTvSeekContent.setText(mSeekWord);
        if (Util.isJDLink(mSeekWord)) {
            mIvSeekTb.setVisibility(View.GONE);
            mIvSeekPdd.setVisibility(View.GONE);
            mIvSeekJd.setVisibility(View.VISIBLE);
            mIvSeekJd.setSelected(true);
        } else if (Util.isPDDLink(mSeekWord)) {
            mIvSeekTb.setVisibility(View.GONE);
            mIvSeekPdd.setVisibility(View.VISIBLE);
            mIvSeekJd.setVisibility(View.GONE);
            mIvSeekPdd.setSelected(true);
        } else {
            mIvSeekTb.setVisibility(View.VISIBLE);
            mIvSeekPdd.setVisibility(View.VISIBLE);
            mIvSeekJd.setVisibility(View.VISIBLE);
            mIvSeekTb.setSelected(true);
            mIvSeekPdd.setSelected(false);
            mIvSeekJd.setSelected(false);
        }
    }

    /**
     * 记录搜索记录
     *
     * @param record
     */
    public void saveHistory(String record) {
        // Empty words and words already in history are skipped, so each word is stored once.
        if (!record.equals("") && !hasData(record)) {
            insertData(record);
        }
    }

    private boolean hasData(String tempName) {
        // The lookup gets the word with each single quote doubled; for example, it's becomes
        // it''s.
        String name = tempName.replace("'", "''");
        return DataManager.getInstance().hasSeekRecord(name);
    }

    private void insertData(String tempName) {
        // The quote-doubled copy is used only for the emptiness check; the word is inserted as it
        // was passed in.
        String name = tempName.replace("'", "''");
        if (!TextUtils.isEmpty(name)) {
            DataManager.getInstance().insertSeekRecord(tempName);
        }
    }


    /**
     * Receives 100, 400 or 500, as chosen above, after a registered user's search.
     */
    public interface OnSeekListener {
        void onSeek(int seekForm);
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        mOnSeekListener = onSeekListener;
    }
}
