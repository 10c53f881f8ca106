/*
 * Shows a full-screen dialog at launch. On first launch it pages through guide images; otherwise
 * it shows a login image for two seconds, then checks the network and hands control to the caller.
 * show() picks the path from the first-launch preference and puts the view inflated in the
 * constructor into the dialog. The timed path, and the finish button on the guide path, both run
 * the same check: online calls LoginListener and dismisses the dialog, while offline opens a
 * non-cancelable error dialog whose OK button reaches GuideFinishListener through finishGuide.
 * Both listeners must be set before show(), because the callbacks use them without null checks.
 */
package com.torteren.prilator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.prilator.util.CacheUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GuideManager implements ViewPager.OnPageChangeListener{

    private View guidePage1,guidePage2,guidePage3,guidePage4,guidePage5;
    private ArrayList<View> pageViews;
    private ViewPager guidePager;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout dotContainer;
    private ImageView dotImage;
    /**
     * Only isNetworkConnected(context) is called on it, from both the animation end and the finish
     * button.
     */
    private CacheUtils networkChecker=new CacheUtils();
    public GuideFinishListener finishListener;
    private LoginListener loginListener;
    private View guideView;
    /**
     * Created in show() and set to null after each dismiss, so it refers to the dialog only while
     * the guide is on screen.
     */
    private Dialog guideDialog;
    private AlphaAnimation fadeAnimation;
    private ImageView loginImage;


    /**
     * 构造函数，初始化上下文和布局加载器
     *
     * @param context
     */
    public GuideManager(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated once here; show() attaches this same view to the dialog, and both setup paths
        // look up their children inside it.
        guideView = inflater.inflate(R.layout.activity_guide, null);
    }

    /**
     * 根据是否显示引导页面，初始化引导页并显示一个全屏的Dialog
     */
    public void show() {
        // 首先检查是否需要显示引导页面，的到结果来决定是否初始化第一个Login界面
        if (MyApplication.getInstance().getPrefsHelper().isFirstLaunch()) {
            // First launch builds the pager and dots; any later launch shows the login image and
            // its timer instead.
            setupGuidePager(guideView);
        } else {
            showLoginImage(guideView);
        }
        //初始化dialog
        guideDialog = new Dialog(context, R.style.Dialog_Fullscreen);
        guideDialog.setContentView(guideView);
        guideDialog.show();
    }

    /**
     * 初始化login界面显示的图片，2000ms后检查网络
     */
    private void showLoginImage(View view) {
        loginImage = (ImageView) view.findViewById(R.id.id_before_login);
        //读取图片到ImageView中，要优化内存问题
        Drawable drawable = loadBackground(context, R.mipmap.guide_login);
        loginImage.setBackgroundDrawable(drawable);
        loginImage.setVisibility(View.VISIBLE);
        startFadeAnimation(loginImage);

    }

    private void startFadeAnimation(final View view) {
        // Alpha goes from 1.0 to 1.0, so the view stays fully opaque and the animation serves only
        // as a 2000 ms timer whose end runs the network check.
        fadeAnimation = new AlphaAnimation(1.0f, 1.0f);
        fadeAnimation.setDuration(2000);
        view.startAnimation(fadeAnimation);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Offline opens the error dialog, whose OK ends the guide through finishGuide;
                // online notifies loginListener and closes the guide dialog.
                if (!networkChecker.isNetworkConnected(context)) {
                    showErrorDialog("\u65e0\u6cd5\u8fde\u63a5\u5230\u7f51\u7edc");
                } else {
                    //自动自定义登录
                    loginListener.onLoginSuccess();
                    guideDialog.dismiss();
                    guideDialog = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 初始化GuidePager和白点
     *
     * @param view
     */
    private void setupGuidePager(View view) {
        guidePager = (ViewPager) view.findViewById(R.id.id_guide_viewpager);
        guidePager.setVisibility(View.VISIBLE);
        dotContainer = (LinearLayout) view.findViewById(R.id.id_guide_point);
        dotContainer.setVisibility(View.VISIBLE);
        // Pages and dots must exist before setAdapter, because the pager reads getCount and
        // instantiates pages from pageViews as soon as the adapter is set.
        createGuidePages();
        guidePager.setOnPageChangeListener(this);
        guidePager.setAdapter(new GuidePagerAdapter());
    }

    /**
     * 创建引导页和导航白点
     */
    private void createGuidePages() {
        pageViews = new ArrayList<View>();
        guidePage1 = inflater.inflate(R.layout.layout_viewpager_1, null);

        Drawable drawable1 = loadBackground(context, R.mipmap.guide1);
        guidePage1.setBackgroundDrawable(drawable1);
        pageViews.add(guidePage1);
        // 将导航白点也初始化，其中第一个是enabled的，其他的是要disabled的
        for (int j = 0; j < 1; j++) {
            dotImage = new ImageView(context);
            // Each dot is 20 x 20 pixels, with a 15-pixel right margin that separates it from the
            // next dot.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20,
                    20);
            lp.setMargins(0, 0, 15, 0);
            dotImage.setLayoutParams(lp);
            if (j == 0) {
                dotImage.setBackgroundResource(R.mipmap.dot_selected);
            } else {
                dotImage.setBackgroundResource(R.mipmap.dot_unselected);
            }
            dotContainer.addView(dotImage);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 不需要实现
    }

    @Override
    public void onPageSelected(int position) {
        // 当滑动引导页时，设置白点
        for (int i = 0; i < 5; i++) {
            if (i == position) {
                dotContainer.getChildAt(i).setBackgroundResource(
                        R.mipmap.dot_selected);
            } else {
                dotContainer.getChildAt(i).setBackgroundResource(
                        R.mipmap.dot_unselected);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 不用实现

    }

    /**
     * 设置引导结束监听者
     *
     * @param listener
     */
    public void setFinishListener(GuideFinishListener listener) {
        finishListener = listener;
    }

    /**
     * 登录监听者
     *
     * @param loginListener
     */
    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 通知结束监听者并关闭引导Dialog
     */
    private void finishGuide() {
        // Reached only from the error dialog's OK button; the finish listener runs before the
        // dismiss, so it is called while the guide dialog is still showing.
        finishListener.onGuideFinish();
        guideDialog.dismiss();
        guideDialog = null;
    }

    /**
     * 图片读取技术，优化内存占用
     *
     * @param context
     * @param resid
     * @return
     */
    public static Drawable loadBackground(Context context, int resid) {
        // Example: a 1080 x 1920 image with inSampleSize 2 decodes to 540 x 960, and RGB_565
        // stores 2 bytes per pixel, so about 1.0 MB instead of about 8.3 MB for the full size at 4
        // bytes per pixel. RGB_565 has no alpha channel, so transparent areas are not kept.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inSampleSize = 2;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resid);
        Drawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(is, null, opt));
        // The bitmap is already decoded by this point, so a failure to close the stream is only
        // printed and the drawable is still returned.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;

    }

    /**
     * Serves the views held in pageViews directly, and each view is also its own key object;
     * saveState returns null, so the pager has no adapter state to restore.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            // One page at present, since createGuidePages adds only guidePage1.
            return pageViews.size();
        }

        /**
         * Adds the page view and returns the view itself as the key, which lets the identity check
         * in isViewFromObject match it.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            // Only the first page gets the finish button handler; findViewById runs on the pager
            // after the page is added, so it searches the attached pages.
            if (position == 0) {
                ImageView finishButton = (ImageView) container.findViewById(R.id.id_guide_finish);
                finishButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 不再显示引导页，检查网络后登录
                        MyApplication.getInstance().getPrefsHelper().setFirstLaunch(false);
                        if (!networkChecker.isNetworkConnected(context)) {
                            showErrorDialog("\u65e0\u6cd5\u8fde\u63a5\u5230\u7f51\u7edc");
                        } else {
                            //自动自定义登录
                            loginListener.onLoginSuccess();
                            guideDialog.dismiss();
                            guideDialog = null;
                            // Drops the page views once the dialog is gone, so they are no longer
                            // held by this object.
                            pageViews = null;
                            guidePage1 = null;
                            guidePage2 = null;
                            guidePage3 = null;
                            guidePage4 = null;
                            guidePage5 = null;
                        }
                    }
                });
            }
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    public void showErrorDialog(String content) {
        // show() runs before the window's setContentView, so the custom layout replaces the
        // content the AlertDialog installs when shown. Because the dialog is non-cancelable, only
        // the ok view closes it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setContentView(R.layout.register_diolog);
        TextView show = (TextView) window.findViewById(R.id.show);
        show.setText(content);
        TextView ok = (TextView) window.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the error dialog and then ends the guide, so an offline start finishes
                // through GuideFinishListener rather than LoginListener.
                dialog.cancel();
                finishGuide();
            }
        });
    }

    /**
     * 引导界面完成后，需要做的操作
     */
    public interface GuideFinishListener {
        /**
         * Called by finishGuide after the error dialog's OK is pressed.
         */
        void onGuideFinish();
    }

    public interface LoginListener {
        /**
         * Called when the network check passes on either path; the guide dialog is dismissed right
         * after it returns.
         */
        void onLoginSuccess();
    }


}
