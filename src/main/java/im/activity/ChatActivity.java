/*
 * One-to-one chat screen on JMessage. onCreate opens or creates the single conversation with the
 * target user, shows its messages through an ArrayAdapter over mMessages, and registers for
 * events. refresh reloads the whole message list from the conversation, both after a send succeeds
 * and when a message from the target user arrives. onDestroy unregisters the receiver that
 * onCreate registered.
 */
package im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * JMessage 单聊。extras：targetId（对方用户名）、targetAppKey、conv_title（标题）。
 * 显示会话里的文字消息，自己发的靠右；可发送文字；收到对方的新消息时刷新。
 */
public class ChatActivity extends BaseActivity {
    private String mTargetId;
    private Conversation mConversation;
    private final List<Message> mMessages = new ArrayList<>();
    private ArrayAdapter<Message> mAdapter;
    private ListView mListView;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mTargetId = getIntent().getStringExtra("targetId");
        String appKey = getIntent().getStringExtra("targetAppKey");
        String title = getIntent().getStringExtra("conv_title");
        initParameter(true, TextUtils.isEmpty(title) ? mTargetId : title, false, false);

        // Looks up a stored conversation first and only creates one when none exists.
        mConversation = JMessageClient.getSingleConversation(mTargetId, appKey);
        if (mConversation == null) {
            mConversation = Conversation.createSingleConversation(mTargetId, appKey);
        }
        mListView = (ListView) findViewById(R.id.chat_list);
        // Uses the two-line system row: text1 holds the sender label and text2 the message.
        mAdapter = new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mMessages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Message message = getItem(position);
                UserInfo from = message.getFromUser();
                // A message counts as the user's own when the sender is known and is not the
                // target. A message with no sender is shown on the left under the title.
                boolean mine = from != null && !from.getUserName().equals(mTargetId);
                TextView name = (TextView) view.findViewById(android.R.id.text1);
                TextView text = (TextView) view.findViewById(android.R.id.text2);
                // The other side is labelled with the screen title, which is conv_title or, when
                // that is empty, the target user name.
                name.setText(mine ? "我" : getTitleText());
                // Any content other than TextContent shows as an empty line.
                text.setText(message.getContent() instanceof TextContent ? ((TextContent) message.getContent()).getText() : "");
                int gravity = mine ? Gravity.END : Gravity.START;
                name.setGravity(gravity);
                text.setGravity(gravity);
                return view;
            }
        };
        mListView.setAdapter(mAdapter);

        mInput = (EditText) findViewById(R.id.chat_input);
        final Button send = (Button) findViewById(R.id.chat_send);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send follows the trimmed input: it is enabled only while the input has non-space
                // characters.
                send.setEnabled(s.toString().trim().length() > 0);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        // Stored history is shown before listening starts, so the list opens already filled.
        refresh();
        // 新消息经 JMessage 的事件总线到 onEventMainThread
        JMessageClient.registerEventReceiver(this);
    }

    private CharSequence getTitleText() {
        return ((TextView) findViewById(R.id.title_text)).getText();
    }

    private void sendText() {
        if (mConversation == null) {
            ToastUtil.showToast(this, "聊天功能暂不可用，请重新登录");
            return;
        }
        // Sends the trimmed text. The input is cleared only after the callback reports code 0, so
        // failed text stays in the box.
        Message message = mConversation.createSendTextMessage(mInput.getText().toString().trim());
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                // Code 0 is success. The list is then reloaded so the new message appears.
                if (code == 0) {
                    mInput.setText("");
                    refresh();
                } else {
                    ToastUtil.showToast(ChatActivity.this, "发送失败：" + msg);
                }
            }
        });
        JMessageClient.sendMessage(message);
    }

    private void refresh() {
        // The whole list is replaced each time rather than appended to, so the order follows
        // getAllMessage.
        mMessages.clear();
        if (mConversation != null) {
            mMessages.addAll(mConversation.getAllMessage());
        }
        mAdapter.notifyDataSetChanged();
        // Jumps to the last row so the newest message is visible.
        mListView.setSelection(mMessages.size() - 1);
    }

    /**
     * 收到消息：是本会话对方发来的就刷新
     */
    public void onEventMainThread(MessageEvent event) {
        // Filters only by sender name, so a message from the target user in any conversation
        // triggers a reload, and messages from other users are ignored.
        UserInfo from = event.getMessage().getFromUser();
        if (from != null && from.getUserName().equals(mTargetId)) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown so events stop reaching the destroyed activity.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }
}
