package mobi.melvono.adlibrary.internal.hlg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import mobi.melvono.adlibrary.R;
import mobi.melvono.adlibrary.internal.ad.bean.AdPlacementConfig;
import mobi.melvono.adlibrary.internal.ad.config.AdConfigLoader;
import mobi.melvono.adlibrary.internal.utils.AdUtils;
import mobi.melvono.adlibrary.internal.utils.MyLog;
import mobi.melvono.adlibrary.internal.utils.SharePUtil;

import app.push.AdImageLoader;
import app.push.ImageOptions;
import app.push.ImageProcessor;

public class FloatCloseButtonManager {
    private ImageOptions imageOptions;
    private ImageView closeButton;
    private WindowManager windowManager;
    private int counter;
    private boolean hlgActivity;

    private AdPlacementConfig.InterAd interAdConfig;

    private volatile static FloatCloseButtonManager instance;
    public FloatCloseButtonManager() {
        imageOptions = new ImageOptions.ImageOptionsBuilder()
                .setLoadingResId(R.drawable.float_close)
                .setFailResId(R.drawable.float_close)
                .setEmptyResId(R.drawable.float_close)
                .setCacheInMemory(false)
                .setCacheOnDisk(true)
                .setConsiderExifParams(true)
                .setImageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .setBitmapConfig(Bitmap.Config.ARGB_4444)
                .setPreProcessor(new ImageProcessor()).build();
    }

    public static FloatCloseButtonManager getInstance() {
        if (instance == null) {
            synchronized (FloatCloseButtonManager.class) {
                if (instance == null) {
                    instance = new FloatCloseButtonManager();
                }
            }
        }
        return instance;
    }

    public int getCount() {
        return counter;
    }
    public void finishActivity(Activity activity) {
        MyLog.d(MyLog.TAG, "finishHlgActivity--activity:" + (activity != null ? activity.getClass().getName() : null));
        if (activity != null) activity.finish();
    }
    public void reset() {
        counter = 0;
        hlgActivity = false;
    }

    public int increment() {
        counter = counter + 1;
        return counter;
    }

    public void goToLauncher(Context activity){
        MyLog.d(MyLog.TAG, "dumpToLauncher--activity:");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
    }

    public boolean isAdActivity(Activity activity) {
        if (activity == null) {
            MyLog.d(MyLog.TAG, "onActivityStarted--activity == null");

        } else {
            if (!hlgActivity) {
                MyLog.d(MyLog.TAG, "onActivityStarted--!mIsHlgActivity");
            } else {
                boolean isAd = "com.facebook.ads.InterstitialAdActivity".equals(activity.getClass().getName())
                        || "com.google.android.gms.ads.AdActivity".equals(activity.getClass().getName())
                        || "com.mopub.mobileads.MoPubActivity".equals(activity.getClass().getName())
                        || "com.vungle.publisher.VideoFullScreenAdActivity".equals(activity.getClass().getName())
                        || "com.vungle.publisher.MraidFullScreenAdActivity".equals(activity.getClass().getName());
                MyLog.d(MyLog.TAG, "onActivityStarted--activity:"+ isAd);
                return isAd;
            }
        }
        return false;
    }

    public void setHlgActivity(boolean hlgActivity) {
        MyLog.d(MyLog.TAG, "onActivity--setHlgActivity-true");
        this.hlgActivity  = hlgActivity;
    }

    public boolean shouldShowFloat(Context context) {
        boolean isShow = false;
        boolean enable = true;
        int showRate = 80;
        int maxShowTime = 1000;
        interAdConfig = AdConfigLoader.getInstance(context).getAdmobInterAdConfig();
        if (interAdConfig != null) {
            enable = (interAdConfig.guide_button_display_enable != 0);
            showRate = interAdConfig.guide_button_display_rate;
            maxShowTime = interAdConfig.guide_button_max_show_time;
        }

        if (!enable) {
            MyLog.d(MyLog.TAG, "floatShow--isShow = " + isShow + " 不满足条件");
            return isShow;
        }

        int showTime = SharePUtil.getInt(context, "float_close_button_show_times", 0);
        if (showTime > maxShowTime) {
            MyLog.d(MyLog.TAG, "floatShow--show time " + showTime + "   不满足条件");
            return isShow;
        }

        int randomNum = AdUtils.getRandomNumber();
        if (randomNum > showRate) {
            MyLog.d(MyLog.TAG, "floatShow--randomNum:" + randomNum + "> showRate:" + showRate + "   不满足条件");
            return isShow;
        }

        isShow = true;
        MyLog.d(MyLog.TAG, "floatShow--满足条件-展示");
        return isShow;
    }

    public void showWindowCloseButton(final Context context) {
        if(!shouldShowFloat(context)) {
            MyLog.d(MyLog.TAG, "floatShow--showWindowCloseButton 不满足条件");
            return;
        }
        MyLog.d(MyLog.TAG, "onActivityStarted--activity:showWindowCloseButton");
        closeButton =  new ImageView(context);
        AdImageLoader.getInstance().displayImage(interAdConfig != null ? interAdConfig.guide_button_url : null, closeButton, imageOptions);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.alpha = 1.0f;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.x = 0;
        params.y = 0;
        params.width = 40;
        params.height = 40;
        params.x = 40;
        params.y = 0;
        windowManager.addView(closeButton, params);

        SharePUtil.putInt(context, "float_close_button_show_times", SharePUtil.getInt(context, "float_close_button_show_times", 0) + 1);
    }

    public void removeWindowCloseButton() {
        MyLog.d(MyLog.TAG, "onActivityStop--activity:removeWindowCloseButton");
        if(windowManager != null && closeButton != null){
            try {
                windowManager.removeView(closeButton);
            } catch (Exception e) {
            }
        }
    }
}
