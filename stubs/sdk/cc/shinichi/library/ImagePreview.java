// Stand-in for ImagePreview (cc.shinichi.library, BigImageViewer), written from this app's calls:
// the fluent setters and start(). start() shows a full-screen Dialog with a ViewPager of the images
// (loaded by universal-image-loader), opened at the index, with an "n/total" indicator, an optional
// close button and a save button that tells the listener and writes the shown image to
// Pictures/<folderName>. No zoom or drag-to-close.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

public class ImagePreview {

    /**
     * LoadStrategy here holds only AlwaysOrigin, while the library's enum also has other
     * strategies that choose between thumbnail and original images.
     */
    public enum LoadStrategy {
        AlwaysOrigin
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context mContext;
    private int mIndex;
    private List<String> mImageList = new ArrayList<>();
    private String mFolderName = "";
    private boolean mEnableClickClose;
    private boolean mShowCloseButton;
    private boolean mShowDownButton;
    private boolean mShowIndicator;
    private int mErrorPlaceHolder;
    private OnBigImageDownloadListener mDownloadListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        mContext = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        mImageList = imageList;
        return this;
    }

    /** 只有原图一种加载方式 */
    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        mFolderName = folderName;
        return this;
    }

    /** 不缩放，没有转场 */
    public ImagePreview setZoomTransitionDuration(int duration) {
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        mEnableClickClose = enableClickClose;
        return this;
    }

    /** 没有拖动关闭 */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        mShowCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        mShowDownButton = showDownButton;
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        mErrorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public ImagePreview setBigImageDownloadListener(OnBigImageDownloadListener listener) {
        mDownloadListener = listener;
        return this;
    }

    /**
     * start shows a full-screen Dialog in the given context, whereas the library opens its own
     * preview Activity; the settings are read into locals here, so setter calls made after start
     * do not affect the open dialog.
     */
    public void start() {
        final Context context = mContext;
        final List<String> images = mImageList;
        final OnBigImageDownloadListener downloadListener = mDownloadListener;
        final String folderName = mFolderName;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageView[] pages = new ImageView[images.size()];
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(mErrorPlaceHolder).cacheInMemory(true).cacheOnDisk(true).build();
        final boolean clickClose = mEnableClickClose;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (clickClose) {
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                // Pages load only if universal-image-loader was already initialised by the app;
                // otherwise each page stays blank, with no error placeholder, whereas the library
                // does its own image loading.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(images.get(position), image, options);
                }
                pages[position] = image;
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                pages[position] = null;
            }
        });
        root.addView(pager);

        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (16 * density);
        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(mShowIndicator ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = margin;
        root.addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });

        if (mShowCloseButton) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextSize(24);
            close.setTextColor(Color.WHITE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START);
            lp.setMargins(margin, margin, margin, margin);
            root.addView(close, lp);
        }
        if (mShowDownButton) {
            TextView save = new TextView(context);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setPadding(margin, margin / 2, margin, margin / 2);
            save.setBackgroundColor(0x66FFFFFF);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadListener != null) {
                        downloadListener.onClick();
                    }
                    // Saving re-encodes the bitmap currently on screen as JPEG at quality 100
                    // under a millisecond-timestamp name, instead of fetching the original file as
                    // the library does; a page that is not yet loaded or that shows a non-bitmap
                    // drawable gives the failure toast, and the listener is called before the save
                    // is attempted.
                    ImageView shown = pages[pager.getCurrentItem()];
                    Drawable drawable = shown == null ? null : shown.getDrawable();
                    boolean saved = drawable instanceof BitmapDrawable
                            && save(((BitmapDrawable) drawable).getBitmap(), folderName);
                    Toast.makeText(v.getContext(), saved ? "已保存到 Pictures/" + folderName : "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END);
            lp.setMargins(margin, margin, margin, margin);
            root.addView(save, lp);
        }

        int index = Math.max(0, Math.min(mIndex, images.size() - 1));
        indicator.setText((index + 1) + "/" + images.size());
        pager.setCurrentItem(index, false);
        dialog.setContentView(root);
        dialog.show();
    }

    private static boolean save(Bitmap bitmap, String folderName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
