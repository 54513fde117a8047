/*
 * Binds a list of referred users to rows showing name, registration time, referrer, email, QQ, an
 * optional monthly shopping figure and an avatar. At most one row is expanded at a time, tracked
 * in currentItem; tapping a row's header toggles it and redraws the list. Tapping a row's chat
 * button looks the user up with JMessageClient and, on success, opens ChatActivity, first posting
 * a createConversation event on EventBus if no single conversation exists yet. The loadAvatar flag
 * is shared by the data setters and the toggle handler to decide whether avatars are redisplayed
 * on the next redraw.
 */
package im.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.Items;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.activity.ChatActivity;
import im.entity.Event;
import im.entity.EventType;

import java.util.List;

public class ImAdapter extends BaseAdapter {
    private Context mContext;
    private List<Items.items> list;
    /**
     * Position of the one expanded row, or -1 when every row is collapsed.
     */
    private int currentItem = -1;
    /**
     * When false, getView skips reloading avatars a row already shows, so toggling a row doesn't
     * refetch every image.
     */
    private Boolean loadAvatar = true;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Fixed at construction; when false each row hides its monthly shopping field.
     */
    private Boolean showMonthShopping;

    public ImAdapter(Context mContext, List<Items.items> list, Boolean showMonthShopping) {
        this.mContext = mContext;
        this.list = list;
        this.showMonthShopping = showMonthShopping;
        initConfiguration();
    }

    private void initConfiguration() {
        // Shared display options built from the member icon resource, passed to every avatar load
        // below.
        options = MainApplication.getSimpleOptions(R.mipmap.ic_bfb_member);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Replaces the list reference outright and forces every visible row to redisplay its avatar on
     * the next getView.
     */
    public void setData(List<Items.items> list) {
        //刷新和加载刷新头像
        loadAvatar = true;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list in place, so that list must be non-null and support addAll.
     */
    public void addData(List<Items.items> list) {
        loadAvatar = true;
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return (list != null && list.size() != 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer 0 instead of an item when the list is null or empty; with getCount
        // at 0 no row asks for one then.
        return (list != null && list.size() != 0) ? list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.referrer_list_style, null);
            holder = new ViewHold();
            holder.user_image = (ImageView) convertView.findViewById(R.id.user_image);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.register_time = (TextView) convertView.findViewById(R.id.register_time);
            holder.recommend = (TextView) convertView.findViewById(R.id.recommend);
            holder.mailbox = (TextView) convertView.findViewById(R.id.mailbox);
            holder.qq = (TextView) convertView.findViewById(R.id.qq);
            holder.corresponding = (RelativeLayout) convertView.findViewById(R.id.corresponding);
            holder.layout_hideArea = (LinearLayout) convertView.findViewById(R.id.layout_hideArea);
            holder.month_shopping_number = (TextView) convertView.findViewById(R.id.month_shopping_number);
            holder.extract = (TextView) convertView.findViewById(R.id.extract);

            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // Tags the header with this row's position so the click handler can read which row was
        // tapped; recycled views are retagged on every bind.
        holder.corresponding.setTag(position);

        holder.userName.setText(list.get(position).username);
        holder.register_time.setText(String.format(mContext.getResources().getString(R.string.im_register_time), list.get(position).regtime));
        holder.recommend.setText(String.format(mContext.getResources().getString(R.string.fill_in_referrer_symbol), list.get(position).shareman));
        holder.mailbox.setText(String.format(mContext.getResources().getString(R.string.im_mailbox), list.get(position).email));
        holder.qq.setText(String.format(mContext.getResources().getString(R.string.im_QQ), list.get(position).qq));

        if (showMonthShopping) {
            holder.month_shopping_number.setText(String.format(mContext.getResources().getString(R.string.month_shopping_number_symbol), list.get(position).month));
        } else {
            // Only ever hidden, never reshown, because showMonthShopping cannot change for this
            // adapter.
            holder.month_shopping_number.setVisibility(View.GONE);
        }

        // After a toggle loadAvatar is false, so a row whose holder already shows this user's URL
        // skips reloading, while a recycled row now bound to a different user (different URL)
        // still loads. After setData or addData every row reloads.
        if (loadAvatar || !TextUtils.equals(holder.avatarUrl, list.get(position).avatar)) {
            holder.avatarUrl = list.get(position).avatar;
            imageLoader.displayImage(list.get(position).avatar, holder.user_image, options);
        }

        // With currentItem 3, only the row at position 3 shows its hidden area; all others are
        // collapsed, including recycled views that were expanded before.
        if (currentItem == position){
            holder.layout_hideArea.setVisibility(View.VISIBLE);
        }else {
            holder.layout_hideArea.setVisibility(View.GONE);
        }

        holder.corresponding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                int tag = (int) view.getTag();
                // Tapping the expanded row collapses it to -1; tapping any other row moves the
                // expansion there.
                if (tag == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = tag;
                }
                // Cleared before the redraw so the toggle doesn't refetch avatars; it stays false
                // until the next setData or addData.
                loadAvatar = false;
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.extract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // position is captured when the row is bound, and the listener is replaced on
                // every bind, so it always refers to the row's current item.
                JMessageClient.getUserInfo(list.get(position).jg_username, new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                        // A response code of 0 means the user was found; any other code shows a
                        // "user does not exist" toast instead.
                        if (responseCode == 0) {
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            intent.putExtra("targetId", userInfo.getUserName());
                            intent.putExtra("targetAppKey", userInfo.getAppKey());
                            // Title falls back from note name to nickname, then to the transformed
                            // phone form of the username, except for usernames starting with
                            // "xfz", whose title stays empty when both names are empty.
                            String title = userInfo.getNotename();
                            if (TextUtils.isEmpty(title)) {
                                title = userInfo.getNickname();
                                if (TextUtils.isEmpty(title))
                                    if (!userInfo.getUserName().startsWith("xfz"))
                                        title = Util.checkAndTransformPhone(userInfo.getUserName());
                            }


                            intent.putExtra("conv_title", title);

                            // The event is posted only when no single conversation with this user
                            // exists, so listeners are told of a new conversation once.
                            if (null == JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey())) {
                                Conversation conversation = Conversation.createSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
                                Event event = new Event.Builder().setType(EventType.createConversation).setConversation(conversation).build();
                                EventBus.getDefault().post(event);
                            }

                            mContext.startActivity(intent);
                        } else
                            ToastUtil.showToast(mContext, "该用户不存在");
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Caches each inflated row's views; avatarUrl records the URL last loaded into user_image,
     * which the check in getView compares against.
     */
    class ViewHold {
        private ImageView user_image;
        private TextView userName;
        private TextView register_time;
        private TextView recommend;
        private TextView mailbox;
        private TextView qq;
        private TextView month_shopping_number;
        private TextView extract;
        private RelativeLayout corresponding;
        private LinearLayout layout_hideArea;
        private String avatarUrl;
    }
}
