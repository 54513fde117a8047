/*
 * Lists the user's JMessage friends and opens ChatActivity for a tapped row. onResume reloads the
 * list each time the screen returns. mFriends and mNames are filled in the same order, so one
 * index maps a row to both its UserInfo and its label, and the label is also passed as the chat
 * title.
 */
package im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.util.Util;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * 好友列表（ContactManager.getFriendList），点一行打开与该好友的单聊
 */
public class FriendActivity extends BaseActivity {
    /**
     * Parallel to mNames: index i in both lists is the same friend.
     */
    private final List<UserInfo> mFriends = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_list);
        initParameter(true, getString(R.string.friend), false, false);
        ListView listView = (ListView) findViewById(R.id.im_list);
        listView.setEmptyView(findViewById(R.id.im_empty));
        // The adapter is backed directly by mNames, so changes show after notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo friend = mFriends.get(position);
                Intent intent = new Intent(FriendActivity.this, ChatActivity.class);
                intent.putExtra("targetId", friend.getUserName());
                intent.putExtra("targetAppKey", friend.getAppKey());
                intent.putExtra("conv_title", mNames.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so friends added elsewhere appear on return.
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int code, String msg, List<UserInfo> list) {
                // Both lists are cleared before the result is checked, so a failed call leaves an
                // empty list and the empty view shows.
                mFriends.clear();
                mNames.clear();
                if (code == 0 && list != null) {
                    mFriends.addAll(list);
                    // 显示备注名，没有时昵称，再没有时用户名（手机号隐藏中间四位）
                    for (UserInfo friend : list) {
                        String name = friend.getNotename();
                        if (TextUtils.isEmpty(name)) {
                            name = friend.getNickname();
                        }
                        if (TextUtils.isEmpty(name)) {
                            name = Util.checkAndTransformPhone(friend.getUserName());
                        }
                        mNames.add(name);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
