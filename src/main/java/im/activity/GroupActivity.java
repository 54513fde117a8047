/*
 * Group list screen that reuses the friend list layout but never sets an adapter, so the ListView
 * shows only its empty view.
 */
package im.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * 群组列表。IM 里没有群组，只显示空列表提示
 */
public class GroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_list);
        initParameter(true, "群组", false, false);
        ListView listView = (ListView) findViewById(R.id.im_list);
        listView.setEmptyView(findViewById(R.id.im_empty));
    }
}
