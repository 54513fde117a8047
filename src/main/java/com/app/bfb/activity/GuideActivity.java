/*
 * Shows a swipeable pager with one full-screen image per entry of mImgIds. The enter button is
 * visible only on the last page. Tapping it stores the current version name and opens
 * MainActivity. The guide then finishes, so Back does not return to it.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;

/**
 * 新版本引导页：几页图片，最后一页的按钮记下当前版本并进入首页（Advertisement 按记下的版本决定是否再显示引导页）
 */
public class GuideActivity extends BaseActivity {
    /**
     * The page count and the last-page check both come from this array's length. With four images,
     * the button appears at index 3.
     */
    private final int[] mImgIds = new int[]{R.mipmap.img_guide_1, R.mipmap.img_guide_2, R.mipmap.img_guide_3, R.mipmap.img_guide_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // onPageSelected fires only when the page changes, so the button's visibility on the first
        // page comes from the layout.
        final View enter = findViewById(R.id.btn_enter);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are created on demand. isViewFromObject compares identity because
                // instantiateItem returns the ImageView itself as the page key.
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(mImgIds[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here keeps pages that scrolled out of range from piling up in
                // the container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只在最后一页显示进入按钮
                enter.setVisibility(position == mImgIds.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the version before leaving is what lets the next launch skip the guide
                // for this version.
                StorageUserInfo.setUserVersions(Util.getVersionName(GuideActivity.this));
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
