/*
 * Popup menu built in code with two rows. Each row dismisses the popup and starts its target
 * activity from the hosting activity. show places the menu at the top right of the anchor's
 * window.
 */
package im.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import im.activity.FriendActivity;
import im.activity.GroupActivity;

/**
 * 通讯录右上角“+”菜单：进入好友列表或群组列表。
 */
public class TopRightPopup extends PopupWindow {
    private final Activity mActivity;

    public TopRightPopup(Activity activity) {
        super(activity);
        mActivity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        // Stroke width is 1 raw pixel and is not scaled by density, while the 4 dp corner radius
        // is.
        background.setStroke(1, 0xFFE5E5E5);
        background.setCornerRadius(4 * density);
        menu.setBackground(background);
        addItem(menu, "我的好友", FriendActivity.class, density);
        addItem(menu, "我的群组", GroupActivity.class, density);
        setContentView(menu);
        // Wraps the menu, so the width follows the longest label plus 20 dp padding on each side.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Each row is 44 dp tall with 20 dp side padding. target is the activity class started on tap.
     */
    private void addItem(LinearLayout menu, String text, final Class<? extends Activity> target, float density) {
        TextView item = new TextView(mActivity);
        item.setText(text);
        item.setTextColor(0xFF333333);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setHeight((int) (44 * density));
        item.setPadding((int) (20 * density), 0, (int) (20 * density), 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu, then launches target with mActivity as the context.
                dismiss();
                mActivity.startActivity(new Intent(mActivity, target));
            }
        });
        menu.addView(item);
    }

    /**
     * 显示在 anchor 所在窗口的右上，离顶 y 像素
     */
    public void show(View anchor, int y) {
        // With Gravity.END the x offset counts from the right edge, so the menu sits 10 dp in from
        // the right and y pixels down from the top.
        showAtLocation(anchor, Gravity.TOP | Gravity.END, (int) (10 * mActivity.getResources().getDisplayMetrics().density), y);
    }
}
