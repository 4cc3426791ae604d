/*
 * Runs the app's main screen. onCreate inflates the layout, connects the drawer's
 * NavigationFragment, and builds three fragments that showFragment swaps into rl_main, with index
 * 0 being the MainFragment scanner. Intents from onCreate and onNewIntent both pass through
 * handleMainIntent, whose INTNT_TYPE extra selects a permission request, a score dialog or a
 * rescan. MainFragment calls back through IHomeFragmentInterface to recolor the screen by security
 * level or to open result activities. The checkUsage runnable polls for usage access after the
 * user is sent to settings, and each onResume decides whether a full-screen ad dialog appears.
 */
package com.melnovio.skjin.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cover.CoverSdk;
import com.melnovio.skjin.Iface.IHomeFragmentInterface;
import com.melnovio.skjin.Iface.INavigation;
import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;
import com.melnovio.skjin.entity.UIBean;
import com.melnovio.skjin.entity.info.VirusEntity;
import com.melnovio.skjin.fragment.MainFragment;
import com.melnovio.skjin.mgr.ScanManager;
import com.melnovio.skjin.view.MyViewPager;
import com.melnovio.skjin.view.PermissonGrantView;
import com.melnovio.skjin.view.ScreenAdDialog;
import com.melnovio.skjin.view.UsagePayDialog;
import com.melnovio.skjin.view.fragment.NavigationFragment;
import com.stat.analytics.AnalyticsSdk;
import com.supo.applock.mgr.PreferenceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.norlevio.browserlibrary.push.PushConstants;

import org.dragonboy.alog.ALog;
import org.myteam.notiaggregatelib.NotiAggregate;

import app.push.AdSwitchManager;
import app.push.MainPagerAdapter;
import app.push.MoreFragment;
import app.push.ToolsFragment;
import app.push.CleanManager;
import app.push.AdManager;
import app.push.LockerChecker;
import app.push.AppStateManager;
import app.push.ScoreDialog;
import app.push.UpgradeDialog;
import app.push.UpgradeConfigManager;
import app.push.PersistNotifyHelper;
import app.push.ProcessCleaner;
import app.push.PayManager;
import app.push.PermissionUtil;
import app.push.EventManager;
import app.push.StatisticsUtil;
import app.push.ReportManager;
import app.push.NotificationUtil;
import app.push.FlashManager;
import app.push.PrefStore;

/**
 * Drawer item clicks arrive through INavigation.onclick and fragment events through the
 * IHomeFragmentInterface overrides; sourceFromId and statusBarView are inherited fields, since
 * this class assigns them without declaring them.
 */
public class NewMainActivity extends BaseScanActivity implements View.OnClickListener, IHomeFragmentInterface, INavigation {
    private LinearLayout mTabLayout;
    private ImageView img_tool;
    private TextView tv_tool;
    private ImageView img_home;
    private TextView tv_home;
    private ImageView img_more;
    private TextView tv_more;
    private RelativeLayout rl_main;
    private DrawerLayout drawer;
    private NavigationFragment navigationView;

    /**
     * Created once in initFragments, and each showFragment reuses these same instances.
     */
    MoreFragment mMoreFragment;
    ToolsFragment mToolsFragment;
    MainFragment mMainFragment;

    private List<String> titles;
    private int mImgs[] = {R.drawable.tool_default, R.drawable.home_default, R.drawable.more_default};
    private MainPagerAdapter adapter;
    private MyViewPager mViewPager;
    private List<Fragment> mFragments;

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Created lazily by initUpgradeConfig; doSplashAd checks it so that a splash ad does not cover
     * a showing upgrade dialog.
     */
    UpgradeDialog mUpGradeDialog = null;

    /**
     * Set by initScreenView, and cleared after a dismissal in onPause or doSplashAd.
     */
    private ScreenAdDialog screenAdView = null;

    /**
     * Starts at RISK and is replaced by each onScanLevelChange; changeTabLayout turns it into the
     * background color.
     */
    public VirusEntity.SecurityLevel CurrentLevel = VirusEntity.SecurityLevel.RISK;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmain);
        AnalyticsSdk.getInstance(this).sendRealActive();

        AdSwitchManager.getInstance().updateLaunchState();

        // initView has to run first, because initFragments reaches showFragment, which calls
        // changeTabLayout, and changeTabLayout writes to rl_main.
        initView();
        initFragments();
        // Runs after initFragments because a rescan intent uses mFragments through showFragment(0)
        // and calls mMainFragment.startScan().
        handleMainIntent(getIntent());

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running instance takes the same routing as the one from
        // onCreate, with views and fragments already in place.
        this.handleMainIntent(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // MainFragment sees back first; when handleBackKey returns true, the key counts as
                // consumed and nothing else happens.
                if (mMainFragment != null && mMainFragment.handleBackKey(keyCode)) {

                } else {
                    // Double press to exit: a press more than 2000 ms after the recorded one only
                    // records its own time, and a press within 2000 ms exits. Example: presses at
                    // 0 and 1500 ms exit; presses at 0 and 2500 ms just move the mark to 2500.
                    if (System.currentTimeMillis() - mLastBackTime > 2 * 1000) {
                        mLastBackTime = System.currentTimeMillis();
                    }else {
                        NotificationUtil.getInstance(this).showTip(PushConstants.TipType.TOAST, "PUSH_DAILY_FIRST_EXIST");
                        CleanManager.getInstance().onExit();
                        ProcessCleaner.getInstance().onExit();
                        finish();
                        CoverSdk.showExit();
                    }
                }
                break;
        }
        // Returns true for every key code, so each key-down counts as handled here.
        return true;
    }

    /**
     * Starts at 0, so the first back press lands in the branch that only records its time.
     */
    private long mLastBackTime = 0L;

    /**
     * Created during construction on the main thread, so it posts to the main looper.
     */
    Handler handler = new Handler();
    /**
     * Re-checks every 500 ms until usage access is granted and then opens PayResultActivity; where
     * usage access is unsupported it goes there on the first run. It is handed to
     * openUsageSetting, and jumpToPayResult, onActivityResult for TO_USAGE and onDestroy remove it
     * to end the loop.
     */
    Runnable checkUsage = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first leaves at most one queued check, even if the runnable
            // was posted more than once.
            handler.removeCallbacks(checkUsage);
            if (PersistNotifyHelper.isUsageAccessSupported(NewMainActivity.this)) {
                if (!PersistNotifyHelper.hasUsagePermission(NewMainActivity.this)) {
                    handler.postDelayed(checkUsage, 500);
                } else {
                    jumpToPayResult(true);
                }
            } else {
                jumpToPayResult(true);
            }
        }
    };

    /**
     * Called from onResume before super.onResume(). A first_launch intent skips everything.
     * Otherwise an ad shows only when no upgrade dialog is up, the home fragment is not both
     * visible and idle, the server switch allows it, the app is coming back from the background,
     * the recent-launcher check passes and the splash switch allows it.
     */
    private void doSplashAd() {
        if (getIntent() != null && getIntent().getBooleanExtra("first_launch", false)) {
            //not 开屏广告
        } else {
            // A previous ad that is still showing is dismissed before the new decision, so it is
            // not left up whatever the outcome.
            if (screenAdView != null && screenAdView.isShowing()) {
                screenAdView.dismiss();
                screenAdView = null;
            }

            // A visible home screen that is not scanning suppresses the ad; during a scan, or
            // while another tab is shown, the checks go on.
            if ((mUpGradeDialog != null && mUpGradeDialog.isShowing()) || (this.mMainFragment.isVisible() && !this.mMainFragment.isScanning())) {
                //not 开屏 广告
            } else if (!AdSwitchManager.getInstance().serverAllowShow()) {
                ALog.d("BaseActivity", 2, "main activity:doSplashAd : serverAllowShow not allow show");
            } else {
                ALog.d("BaseActivity", 2, "main activity:doSplashAd : serverAllowShow allow show");
                if (MyApp.getInstance().isFromBackground()) {
                    if (AdManager.getInstance().isRecentLauncherAllowed()) {
                        ReportManager.reportSplashCheck();
                        if (AdSwitchManager.getInstance().isSplashAllowed()) {
                            if (AdManager.getInstance().hasCachedAd(Constant.AD_SLOT_NAME.SLOT_SCREEN_AD_ONE)) {
                                ALog.d("BaseActivity", 2, "main activity:doSplashAd : cached ad");
                            } else {
                                ALog.d("BaseActivity", 2, "main activity:doSplashAd : cached ad not");
                            }
                            initScreenView();
                            // The display time is saved under SCREEN_AD_SHOW_TIME; the cached-ad
                            // check above only logs and does not stop the dialog.
                            PrefStore.put(MyApp.getContext(), Constant.Pref.SCREEN_AD_SHOW_TIME, System.currentTimeMillis());
                        } else {
                            ALog.d("BaseActivity", 2, "main activity:doSplashAd : not allow show");
                        }
                    } else {
                        ALog.d("BaseActivity", 2, "main activity:doSplashAd : isrecentLaucnher not allow show");
                        // This early return is the only path past the server switch that skips
                        // updateLaunchState; every other branch falls through to it.
                        return;
                    }
                } else {
                    ALog.d("BaseActivity", 2, "main activity:doSplashAd : not isFromBackgroud show");
                }
                AdSwitchManager.getInstance().updateLaunchState();
            }
        }
    }

    /**
     * Replaces the screenAdView reference without dismissing an earlier dialog; doSplashAd
     * dismisses a showing one before calling this.
     */
    private void initScreenView() {
        screenAdView = new ScreenAdDialog(this);
        Log.d("ScreenAdView", "screenAdView addView!");
        screenAdView.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onPause() {
        ALog.d("BaseActivity", 2, "main activity:onPause :");
        super.onPause();
        // The ad is removed when the activity leaves the foreground, and the next onResume decides
        // again whether to show one.
        if (screenAdView != null && screenAdView.isShowing()) {
            screenAdView.dismiss();
            screenAdView = null;
        }
    }

    private void tryShowLockerDialog() {

    }


    /**
     * Before routing, it updates the persistent notification with false when the source was
     * persistPush, and it refreshes AppStateManager. An empty or missing INTNT_TYPE, and both
     * applocker types, do nothing beyond these steps; "Permissions" matches in any letter case,
     * while the other types must match exactly.
     */
    private void handleMainIntent(Intent intent) {
        ALog.d("BaseActivity", 2, "main activity:" + intent.getAction());
        if (sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.persistPush) {
            PersistNotifyHelper.updatePersistNotify(NewMainActivity.this, false);
        }
        AppStateManager.getInstance().refresh();
        String intentType = "";
        if (intent != null) {
            intentType = intent.getStringExtra(Constant.IntentAction.INTNT_TYPE);
        }
        if (TextUtils.isEmpty(intentType)) {

        } else if ("Permissions".equalsIgnoreCase(intentType)) {
            initPermission();
        } else if (intentType.equals(Constant.IntentAction.INTNT_TYPE_SCORE_DIALOG)) {
            // A missing extra defaults to 0, so it takes the same tryShowLockerDialog path as any
            // question_num of 0 or less.
            int question_num = intent.getIntExtra(Constant.Params.PARAMS_QUESTION_NUM, 0);
            if (question_num <= 0) {
                tryShowLockerDialog();
            } else {
                // FIRST_SCAN_TIME is written only when it is empty, so the first score-dialog
                // intent fixes it and later ones leave it unchanged.
                String firstScanTime = PrefStore.getString(MyApp.getContext(), Constant.Pref.FIRST_SCAN_TIME, "");
                if (TextUtils.isEmpty(firstScanTime)) {
                    PrefStore.put(MyApp.getContext(), Constant.Pref.FIRST_SCAN_TIME, dateFormat.format(new Date()));
                    ALog.d("ScoreManager", 4, "记录首次扫描时间点 ：" + dateFormat.format(new Date()));
                }
                // When LockerChecker refuses, the same fallback runs as for question_num <= 0.
                if (LockerChecker.getInstance(this).canShowDialog()) {
                    ScoreDialog score = new ScoreDialog(this);
                    score.setQuestionNum(question_num);
                    score.show();
                } else {
                    tryShowLockerDialog();
                }
            }
        } else if (intentType.equals(Constant.IntentAction.INTNT_TYPE_RESCAN)) {
            showFragment(0);
            mMainFragment.startScan();

            // A rescan coming from payScanCard is also marked in ScanManager as a pay scan.
            if (sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.payScanCard) {
                ScanManager.getInstance().markPayScan();
            }
        } else if (intentType.equals(Constant.IntentAction.INTNT_TYPE_OPEN_APPLOCKER)) {
        } else if (intentType.equals(Constant.IntentAction.INTNT_TYPE_OPEN_APPLOCKER_SNOOPER)) {
        }
    }

    /**
     * When the system can no longer show the request dialog, this opens settings and lays the
     * guide overlay over them 500 ms later. Otherwise it asks for CAMERA with REQUEST_STATUS_CODE,
     * which onRequestPermissionsResult answers.
     */
    private void initPermission() {
        // isPermissionRequestable becomes false in onRequestPermissionsResult once a denial comes
        // back without a rationale, and from then on this takes the settings route.
        if (!AppStateManager.getInstance().isPermissionRequestable()) {
            PermissionUtil.openPermissionSetting(this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPermissionGuideView(NewMainActivity.this);
                }
            }, 500);
        } else {
            PermissionUtil.requestPermissions(NewMainActivity.this, new String[]{Manifest.permission.CAMERA}, Constant.REQUEST_STATUS_CODE);
        }
    }

    @Override
    public void jumpToPayResult(boolean firstopen) {
        // The toast appears only for firstopen false while PayManager has not yet recorded an
        // opening; markPayOpened runs below on every call.
        if (!firstopen) {
            if (!PayManager.getInstance().isPayOpened()) {
                Toast.makeText(this, this.getResources().getString(R.string.pay_open_sucess_tip), Toast.LENGTH_SHORT).show();
            }
        }
        // Stops the usage poll so that it cannot open PayResultActivity a second time.
        handler.removeCallbacks(checkUsage);
        ScanManager.getInstance().refreshPayState();
        PayManager.getInstance().markPayOpened();
        Intent resultIntent = new Intent(this, PayResultActivity.class);
        // The result screen is tagged fromsidebar whatever led here.
        resultIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
        startActivity(resultIntent);
    }

    @Override
    public void changeColor(Integer color) {
        // Takes an actual color value, unlike the resource ids that changeTabLayout applies;
        // statusBarView may be null.
        rl_main.setBackgroundColor(color);
        if(statusBarView!=null) statusBarView.setBackgroundColor(color);
    }

    @Override
    public void openResultActivity(){
        Intent resultIntent = new Intent(this, ScanResultActivity.class);
        resultIntent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        // -1 means no known source. It is replaced by fromhome and the field keeps that value, so
        // getSourcId also returns fromhome from then on.
        if (sourceFromId == -1) {
            sourceFromId = Constant.ProcessKey.ProcessTypeFromSource.fromhome;
        }
        resultIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        startActivity(resultIntent);
        // Zero animations make the switch to the result screen instant.
        NewMainActivity.this.overridePendingTransition(0, 0);
    }

    @Override
    public void onScanLevelChange(VirusEntity.SecurityLevel level) {
        // Stored before changeTabLayout because that method reads CurrentLevel.
        CurrentLevel = level;
        changeTabLayout();
    }

    @Override
    public void startScanAnimation() {

    }

    @Override
    public void recoverTabLayout(boolean jump){
    }

    @Override
    public void doScan(){
        mMainFragment.startScan();
    }

    public void tabLayoutAnimator() {
        // Moves the tab bar from 0 down to tab_layout_height, truncated to whole pixels; with a
        // duration of 0 it jumps there at once.
        ObjectAnimator tabAnimator = ObjectAnimator.ofFloat(mTabLayout, "translationY", new float[]{0, (int) getResources().getDimension(R.dimen.tab_layout_height)});
        tabAnimator.setDuration(0);
        tabAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE releases the bar's layout space, which a translation alone keeps.
                mTabLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        tabAnimator.start();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * SAFETY maps to blue, RISK to yellow and DANGER to red; any other level, such as OPTIMIZABLE,
     * leaves both colors as they were.
     */
    public void changeTabLayout(){
        switch(CurrentLevel){
            case SAFETY:
                rl_main.setBackgroundResource(R.color.blue_main);
                if(statusBarView!=null) statusBarView.setBackgroundResource(R.color.blue_main);
                break;
            case RISK:
                rl_main.setBackgroundResource(R.color.yellow_main);
                if(statusBarView!=null) statusBarView.setBackgroundResource(R.color.yellow_main);
                break;
            case DANGER:
                rl_main.setBackgroundResource(R.color.red_main);
                if(statusBarView!=null) statusBarView.setBackgroundResource(R.color.red_main);
                break;
        }

    }

    /**
     * Resets all three tab icons and labels to their defaults, then highlights the given pair, so
     * img and tv should be one of those tab pairs. color is a color resource id passed to
     * getColor, not a color value.
     */
    public void setBackground(ImageView img, TextView tv, Integer imgId, Integer color) {
        img_tool.setImageResource(R.drawable.tool_default);
        tv_tool.setTextColor(getResources().getColor(R.color.main_tab_tv));
        img_home.setImageResource(R.drawable.home_default);
        tv_home.setTextColor(getResources().getColor(R.color.main_tab_tv));
        img_more.setImageResource(R.drawable.more_default);
        tv_more.setTextColor(getResources().getColor(R.color.main_tab_tv));
        img.setImageResource(imgId);
        tv.setTextColor(getResources().getColor(color));
    }

    @Override
    public void jumpToUsageSetting(boolean isFromSearch) {
        if (!isFromSearch) {
            PersistNotifyHelper.openUsageSetting(this, this.getResources().getString(R.string.dialog_usage_guide_content), handler, checkUsage, Constant.TO_USAGE);
        } else {
            UsagePayDialog mDialog = new UsagePayDialog(this);
            mDialog.setOnBtnClickListener(new UsagePayDialog.OnBtnClickListener() {
                @Override
                public void onConfirm() {
                    PersistNotifyHelper.openUsageSetting(NewMainActivity.this, NewMainActivity.this.getResources().getString(R.string.dialog_usage_guide_content), handler, checkUsage, Constant.TO_USAGE);
                }

                @Override
                public void onCancel() {

                }
            });
            mDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the permission settings, grant actions run only if every permission is now
        // held.
        if (requestCode == PermissionUtil.REQUEST_SETTING) {
            if (PermissionUtil.hasAllPermissions(NewMainActivity.this)) {
                actionAfterGrantPermission();
            }
        } else if (requestCode == Constant.TO_USAGE) {
            // Coming back from usage settings stops the poll whether or not access was granted.
            handler.removeCallbacks(checkUsage);
        }
    }

    /**
     * Any exception is swallowed, so a failure cannot escape permission handling; if FlashManager
     * throws, the notification update is skipped.
     */
    void actionAfterGrantPermission() {
        try {
            FlashManager.getInstance(MyApp.getContext()).onPermissionGranted();
            PersistNotifyHelper.updatePersistNotify(MyApp.getContext(), PersistNotifyHelper.isPersistNotifyEnabled());
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CAMERA request (REQUEST_STATUS_CODE) on API 23+ is handled. An empty result
        // array, as when the request is interrupted, is ignored.
        if (requestCode == Constant.REQUEST_STATUS_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // A denied permission for which PermissionUtil.shouldShowRationale returns
                    // false marks the request as not requestable, so the next initPermission opens
                    // settings instead.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (!PermissionUtil.shouldShowRationale(NewMainActivity.this, permissions[i])) {
                            AppStateManager.getInstance().setPermissionRequestable(false);
                        }
                    }
                }
                // The grant actions depend on every permission PermissionUtil checks, not only on
                // those in this result.
                if (PermissionUtil.hasAllPermissions(NewMainActivity.this)) {
                    actionAfterGrantPermission();
                }
            }
        }
    }

    /**
     * Adds a full-screen translucent PermissonGrantView straight to the WindowManager, so it sits
     * above the settings screen that initPermission opened, and removes it when the view reports
     * its dismissal. Being static, it needs only a Context and stores nothing in the activity.
     */
    public static void initPermissionGuideView(final Context mContext) {
        final WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;


        final PermissonGrantView grantView = new PermissonGrantView(mContext);

        grantView.setOnPopViewDimissListener(new PermissonGrantView.OnPopViewDismssListener() {
            @Override
            public void dismiss() {
                // The listener captures the same windowManager that added the view, so that
                // manager also removes it.
                windowManager.removeView(grantView);
            }
        });
        windowManager.addView(grantView, params);
    }

    @Override
    protected boolean isHaveToolbar() {
        return false;
    }

    @Override
    protected void onResume() {
        ALog.d("BaseActivity", 2, "main activity:onstart :" + MyApp.getInstance().isFromBackground());
        // The splash decision runs before super.onResume(), and the END drawer is closed on every
        // resume.
        doSplashAd();
        super.onResume();
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.END);
        }
    }

    @Override
    protected void handSelftIntent(Intent data) {
        super.handSelftIntent(data);

        // Prepares three result ad slots and one pay slot ahead of use.
        AdManager.getInstance().prepareAd(Constant.AD_SLOT_NAME.SLOT_RESULT_ONE);
        AdManager.getInstance().prepareAd(Constant.AD_SLOT_NAME.SLOT_RESULT_TWO);
        AdManager.getInstance().prepareAd(Constant.AD_SLOT_NAME.SLOT_RESULT_THREE);
        AdManager.getInstance().prepareAd(Constant.AD_SLOT_NAME.SLOT_PAY_AD_ONE);

        // A replaced fragment is no longer visible, so if another tab is showing, this switches
        // back to home.
        if (mMainFragment != null && !mMainFragment.isVisible()) {
            showFragment(0);
        }
    }

    /**
     * Called once per onCreate through initView. One dialog instance is reused; if it is already
     * showing, it is dismissed and shown again.
     */
    private void initUpgradeConfig() {
        if (UpgradeConfigManager.getInstance(this).isEnabled()
                && UpgradeConfigManager.getInstance(this).hasNewVersion()
                && UpgradeConfigManager.getInstance(this).shouldShow()
                ) {
            if (mUpGradeDialog == null) {
                mUpGradeDialog = new UpgradeDialog(this);
            }
            if (mUpGradeDialog.isShowing()) {
                mUpGradeDialog.dismiss();
            }
            mUpGradeDialog.show();
        }
    }

    public View getTableLayout(){
        return mTabLayout;
    }

    public void initView(){
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        navigationView = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.nav_view);
        // setNavigation(this) sends drawer item clicks to onclick.
        navigationView.setNavigation(this);
        initUpgradeConfig();
        onCreateMainEvent();
    }

    /**
     * Resets statistics, records the activation state and, only where usage access is supported,
     * the usage-access state. It then reports the open and a level code: 0 if not scanned, 2
     * DANGER, 1 RISK, and 3 for OPTIMIZABLE and any other level, SAFETY included.
     */
    public void onCreateMainEvent() {
        StatisticsUtil.reset();
        StatisticsUtil.attach(NewMainActivity.this);
        StatisticsUtil.recordMainState(AppStateManager.getInstance().isActivated() ? 1 : 0);
        if (PersistNotifyHelper.isUsageAccessSupported(NewMainActivity.this)) {
            if (!PersistNotifyHelper.hasUsagePermission(NewMainActivity.this)) {
                StatisticsUtil.recordUsageState(0);
            } else {
                StatisticsUtil.recordUsageState(1);
            }
        }
        ReportManager.reportMainOpen();
        if (AppStateManager.getInstance().isNotScanned()) {
            ReportManager.reportSecurityLevel("0");
        } else {
            // getSecurityLevel returns text, so each comparison turns the enum constant into a
            // string by appending "".
            if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.DANGER + "")) {
                ReportManager.reportSecurityLevel("2");
            } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.RISK + "")) {
                ReportManager.reportSecurityLevel("1");
            } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.OPTIMIZABLE + "")) {
                ReportManager.reportSecurityLevel("3");
            } else {
                ReportManager.reportSecurityLevel("3");
            }
        }
    }

    public static void startMainActivity(Context context) {
        // The intent carries no extras, so in handleMainIntent it runs only the common steps.
        context.startActivity(new Intent(context, NewMainActivity.class));
    }

    /**
     * Index 0 is MainFragment, 1 ToolsFragment and 2 MoreFragment, as ordered in mFragments; any
     * other index throws. It also recolors by CurrentLevel and closes the drawer.
     */
    public void showFragment(int index) {
        changeTabLayout();
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_main, mFragments.get(index)).commit();
        changeOpenOrClose(false);
    }

    public void initFragments() {
        mToolsFragment = new ToolsFragment();
        mMainFragment = new MainFragment();
        mMoreFragment = new MoreFragment();

        mToolsFragment.setCallback(this);
        mMainFragment.setCallback(this);
        mMoreFragment.setCallback(this);

        // List order, not creation order, fixes the tab indices that showFragment and onclick use.
        mFragments = new ArrayList<>();
        mFragments.add(mMainFragment);
        mFragments.add(mToolsFragment);
        mFragments.add(mMoreFragment);
        showFragment(0);
    }

    @Override
    public int getSourcId() {
        // -1 until openResultActivity replaces it.
        return sourceFromId;
    }

    @Override
    protected void onDestroy() {
        // The reports are sent before teardown. The aggregate status uses 0 for open and 1 for
        // closed, the reverse of the two properties below, which use 1 for open.
        ReportManager.reportNotiAggregateStatus(NotiAggregate.isOpen(NewMainActivity.this) ? "0" : "1");
        AnalyticsSdk.getInstance(this).setProperty("app_nf_open_status", NotificationUtil.isNotificationOpen(this) ? "1" : "0");
        AnalyticsSdk.getInstance(this).setProperty("app_locker_album_status", PreferenceManager.getInstance().isAlbumLockOpen() ? "1" : "0");

        PersistNotifyHelper.release(NewMainActivity.this);
        // Cancels a pending usage poll so it does not run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(checkUsage);
        }
        super.onDestroy();
        EventManager.getInstance().unregister(this);
    }

    @Override
    public void onclick(UIBean.NavigateItemType type) {
        switch (type) {
            case HOME:
                showFragment(0);
                break;
            case TOOL:
                showFragment(1);
                break;
            case MORE:
                showFragment(2);
                break;
            default:
                break;

        }
    }

    public void changeDrawerMode(int defaultValue) {
        // defaultValue is passed through unchanged as a DrawerLayout lock-mode constant.
        drawer.setDrawerLockMode(defaultValue);
    }

    public void changeOpenOrClose(boolean open) {
        // The drawer is attached at END; before initView has found it, this does nothing.
        if (drawer != null) {
            if (open) {
                drawer.openDrawer(Gravity.END);
            } else {
                drawer.closeDrawer(Gravity.END);
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
