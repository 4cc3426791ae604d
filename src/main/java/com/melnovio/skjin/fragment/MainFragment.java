/*
 * Runs the home screen of a device scanner: it shows the saved security level, plays an animated
 * scan through three stages (risks, privacy, junk), and then hands the result to another screen
 * and restores the home view. startScan plays the intro animations, then passes
 * stageChangeListener to ScanManager. Its callbacks fill the counters and a ScanInfo report, and
 * re-rate the level through updateScanResult, showSecurityStatus and applySecurityLevel; the junk
 * callback finishes with showResultPage. The methods share the scanning and scanPending flags,
 * securityLevel, the shake and ripple animators and one Handler. initViews must run before any
 * scan or level change, because those use the views it looks up.
 */
package com.melnovio.skjin.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobi.inner.InnerSdk;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.melnovio.skjin.Iface.IProcessChange;
import com.melnovio.skjin.Iface.IStageChange;
import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;
import com.melnovio.skjin.activity.BatteryScanActivity;
import com.melnovio.skjin.activity.CleanActivity;
import com.melnovio.skjin.activity.CpuCoolActivity;
import com.melnovio.skjin.activity.NewMainActivity;
import com.melnovio.skjin.activity.PhoneBoostActivity;
import com.melnovio.skjin.activity.ResultSafetyActivity;
import com.melnovio.skjin.activity.presenter.Iface.IAnimaModel;
import com.melnovio.skjin.activity.presenter.Iface.IAnimaView;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;
import com.melnovio.skjin.entity.info.AppInfo;
import com.melnovio.skjin.entity.info.VirusEntity;
import com.melnovio.skjin.event.ScanResultEvent;
import com.melnovio.skjin.mgr.ScanManager;
import com.melnovio.skjin.ui.InterruptDialog;
import com.melnovio.skjin.view.PromptLayout;
import com.melnovio.skjin.view.widget.ScanProgressView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.norlevio.browserlibrary.analyse.jasonbean.ScanInfo;

import org.dragonboy.alog.ALog;

import app.push.FloatAnimaModel;
import app.push.BaseFragment;
import app.push.CleanState;
import app.push.AppStateManager;
import app.push.PersistNotifyHelper;
import app.push.AnimatorHelper;
import app.push.PayManager;
import app.push.EventManager;
import app.push.ReportManager;
import app.push.CpuTempUtil;

public class MainFragment extends BaseFragment implements View.OnClickListener, IAnimaView {
    /**
     * Host activity, captured in onCreateView. It serves as the Context for intents, the interrupt
     * dialog and the language and permission lookups.
     */
    Activity activity;

    private RelativeLayout progressLayout; //进度页面
    private RelativeLayout threeMainLayout; //风险安全页面顶部区域
    private RelativeLayout mainVirusLayout; //风险详情
    private RelativeLayout mainGarbageLayout;
    private RelativeLayout mainPrivacyLayout;
    private RelativeLayout virusLayout;
    private RelativeLayout garbageLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout mainScanLayout; //风险安全页面底部区域
    private RelativeLayout boxLayout; //礼品盒位置
    private RelativeLayout scanLayout; //扫描区域
    /**
     * Inflated layout that every findViewById here searches. It is null until onCreateView runs,
     * and startScan checks it for that reason.
     */
    View contentView;
    private View rootView; //变色的页面区域
    private LinearLayout bottomLayout; //底部
    private RelativeLayout topLayout; //顶部
    private RelativeLayout scanTopLayout; //进度页面顶部区域
    private LinearLayout scanBottomLayout; //进度页面底部区域
    private RelativeLayout menuLayout; //左侧菜单按钮
    private RelativeLayout textLayout; // 中间文字(扫描中)
    private RelativeLayout mainTopLayout; //风险安全页面顶部区域
    private RelativeLayout titleLayout; // 顶部大标题
    private ImageView menuIcon; // 左侧菜单按钮图标
    private View backView; // 退出扫描进度按钮
    private ImageView dpIcon;
    private Toolbar toolbar; //toolbar
    public ScanProgressView scanProgressView; //扫描进度
    private TextView scanText; // 扫描文字
    private TextView topTitleText; // top bar title
    private ImageView boosterIcon; // 加速图标
    private ImageView batteryIcon; // 省电图标
    private ImageView phoneBoosterIcon; //手机加速图标
    private ImageView cpuIcon; //温度冷却图标
    private TextView phoneBoosterText; //手机加速文字
    private TextView cpuText; //温度冷却文字
    private ImageView themeIcon; // 主题图标
    private TextView batteryText; // 省电文字
    private TextView boosterText; // 加速文字
    private TextView titleText; // 危险标签
    private TextView messageText; // 风险状态说明文字
    private TextView scanMessageText; //扫描消息文字（正在扫描xxx）

    private RelativeLayout batteryLayout; //省电布局
    private RelativeLayout boosterLayout; //加速布局
    private View cpuView; //温度冷却布局
    private View phoneBoosterView; //手机加速布局

    private ImageView progressIcon; //进度条中心图标
    private ImageView virusIcon; //风险上方图标
    private ImageView privateIcon;//隐私上方图标
    private ImageView garbageIcon;//垃圾上方图标
    private TextView virusText;//风险个数
    private TextView privateText;//隐私个数
    private TextView garbageText;//垃圾个数
    private TextView progressText;//进度条中间文字
    private TextView unitText;//垃圾大小单位

    private ImageView rippleView; //水波图标
    private ImageView levelIcon; //风险等级显示
    /**
     * Built by initShakeAnimations, after the three icons are found. Until then these fields are
     * null, so restoreMainView and resetToMain test garbageShakeAnimator before cancelling all
     * three.
     */
    private ObjectAnimator virusShakeAnimator; // 扫描的“抖动”动画 (风险)
    private ObjectAnimator privateShakeAnimator; // 扫描的“抖动”动画(隐私)
    private ObjectAnimator garbageShakeAnimator; // 扫描的“抖动”动画 (垃圾)

    /**
     * Replaced on every startRippleAnimation call. The old set is cancelled first, so only one
     * ripple drives rippleView at a time.
     */
    public AnimatorSet rippleAnimatorSet; //水波动画
    private AnimatorSet pulseAnimatorSet; //扫描动画

    /**
     * True until the first applySecurityLevel call. That call sets the background colour directly;
     * every later call fades from the old colour.
     */
    private boolean firstLevelApply = true;

    /**
     * Posts the delayed prompt, the repeating pulse and the post-result reset. It is created with
     * the fragment, so it uses the looper of the thread that built the fragment.
     */
    Handler handler = new Handler();

    PromptLayout promptLayout; //风险提示布局

    /**
     * Created lazily by showInterruptDialog and reused. restoreMainView dismisses it when a scan
     * ends normally.
     */
    private InterruptDialog interruptDialog = null;

    /**
     * A new report is created in each startScan. onFindVirus, onFindPrivate and onFindGarbage fill
     * it in turn, and onFindGarbage serializes it with Gson. These callbacks rely on startScan
     * having run first.
     */
    private ScanInfo scanInfo;
    /**
     * Set in startScan. onFindGarbage subtracts it from the current time to get the scan duration.
     */
    private long scanStartTime = 0;
    IAnimaModel animaModel;//浮动动画类

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Filled lazily by getFloatViews with seven views. initFloatAnimations reads indexes 0 to 6
     * from it.
     */
    private List<View> floatViews = new ArrayList<>(); //浮动小图标

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        contentView = inflater.inflate(R.layout.content_main, container, false);
        activity = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here, after onCreateView has set contentView. A scan requested earlier,
        // when startScan left scanPending set, is then replayed.
        initViews();
        if (scanPending) startScan();
    }

    /**
     * True from startScan until one of these runs: finishScanProgress at 94 percent, a cancel in
     * the interrupt dialog, or resetToMain.
     */
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void onResume() {
        super.onResume();
        ALog.d("MainFragment", 2, "main activity:onResume");
        // The gift box container is handed to InnerSdk on every resume. getBoxLayout is already
        // set here, because onActivityCreated runs before onResume.
        InnerSdk.getInstance().getGiftView(activity, getBoxLayout());
        checkAutoScan();
    }

    private void log(String info) {
        ALog.d("logTest", 2, info);
    }

    /**
     * Receives every security level change that ScanManager reports, and only logs the old and new
     * values.
     */
    private void handleSecurityLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newLevel) {
        log("doSecurityLevelChange:" + oldLevel + ":" + newLevel);
    }

    /**
     * Offers the risk prompt; it never starts a scan. It does nothing while a scan runs or after a
     * purchase. With D equal to Constant.DAY_TIME_MILIS, it fires when the last scan is at least D
     * old and the last open is less than D old. For example, a scan 2D ago and an open D/2 ago
     * fire it, but an open 2D ago does not.
     */
    private void checkAutoScan() {
        if (scanning || PayManager.getInstance().isPurchased()) return;
        long lastScanTime = ScanManager.getInstance().getLastScanTime();
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastScanTime >= Constant.DAY_TIME_MILIS
                && currentTime - ScanManager.getInstance().getLastOpenTime() < Constant.DAY_TIME_MILIS) {
            // Cleared when the prompt's slide-in animation starts in showPromptRunnable.
            autoScanPending = true;
            startScanDelayed();
        }
    }

    /**
     * Removing showPromptRunnable first stops a prompt that is still queued from appearing after
     * the hide. INVISIBLE keeps the prompt's layout space. The null check matters because
     * onDestroy clears promptLayout.
     */
    void hidePrompt() {
        if (promptLayout != null) {
            handler.removeCallbacks(showPromptRunnable);
            promptLayout.clearAnimation();
            promptLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up every view, then sets the starting state. The order matters: refreshSecurityStatus
     * calls applySecurityLevel, which needs scanProgressView, the icons, the texts and
     * fragmentListener. initShakeAnimations needs the three icons it targets. The EventManager
     * registration here is paired with the unregister in onDestroy.
     */
    public void initViews() {
        progressLayout = (RelativeLayout) contentView.findViewById(R.id.rl_progress);
        threeMainLayout = (RelativeLayout) contentView.findViewById(R.id.rl_three_main);
        mainVirusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_virus);
        mainGarbageLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_garbage);
        mainPrivacyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_privacy);
        virusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_virus);
        garbageLayout = (RelativeLayout) contentView.findViewById(R.id.rl_garbage);
        privacyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_privacy);
        mainScanLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_scan);
        boxLayout = (RelativeLayout) contentView.findViewById(R.id.rl_box);
        scanLayout = (RelativeLayout) contentView.findViewById(R.id.rl_scan);
        rootView = contentView;
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.rl_bottom);
        topLayout = (RelativeLayout) contentView.findViewById(R.id.rl_top);
        menuLayout = (RelativeLayout) contentView.findViewById(R.id.rl_menu);
        textLayout = (RelativeLayout) contentView.findViewById(R.id.rl_text);
        mainTopLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_top);
        scanTopLayout = (RelativeLayout) contentView.findViewById(R.id.rl_scan_top);
        scanBottomLayout = (LinearLayout) contentView.findViewById(R.id.rl_scan_bottom);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_title);
        menuIcon = (ImageView) contentView.findViewById(R.id.img_menu);
        dpIcon = (ImageView) contentView.findViewById(R.id.img_dp);
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        scanProgressView = (ScanProgressView) contentView.findViewById(R.id.my_progress);
        // The listener given to the progress view has an empty body, so progress change callbacks
        // from it have no effect here.
        scanProgressView.setiProcessChange(processChangeListener);
        scanText = (TextView) contentView.findViewById(R.id.tv_scan);
        topTitleText = (TextView) contentView.findViewById(R.id.tv_top_tltle);
        boosterIcon = (ImageView) contentView.findViewById(R.id.img_booster);
        batteryIcon = (ImageView) contentView.findViewById(R.id.img_battery);
        phoneBoosterIcon = (ImageView) contentView.findViewById(R.id.img_phone_booster);
        cpuIcon = (ImageView) contentView.findViewById(R.id.img_cpu);
        phoneBoosterText = (TextView) contentView.findViewById(R.id.tv_phone_booster);
        cpuText = (TextView) contentView.findViewById(R.id.tv_cpu);
        themeIcon = (ImageView) contentView.findViewById(R.id.img_theme);
        batteryText = (TextView) contentView.findViewById(R.id.tv_battery);
        boosterText = (TextView) contentView.findViewById(R.id.tv_booster);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        messageText = (TextView) contentView.findViewById(R.id.tv_message);
        batteryLayout = (RelativeLayout) contentView.findViewById(R.id.rl_battery);
        boosterLayout = (RelativeLayout) contentView.findViewById(R.id.rl_booster);
        cpuView = contentView.findViewById(R.id.rl_cpu);
        phoneBoosterView = contentView.findViewById(R.id.rl_phone_booster);
        backView = contentView.findViewById(R.id.rl_back);
        // The three category tiles start dimmed to 0.2. startScan raises the risk tile to 1, and
        // each find callback raises the others as its stage completes.
        mainVirusLayout.setAlpha(0.2f);
        mainGarbageLayout.setAlpha(0.2f);
        mainPrivacyLayout.setAlpha(0.2f);
        messageText.setAlpha(0.4f);
        titleText.setAlpha(0.8f);
        progressIcon = (ImageView) contentView.findViewById(R.id.img_progress);
        virusIcon = (ImageView) contentView.findViewById(R.id.img_virus);
        privateIcon = (ImageView) contentView.findViewById(R.id.img_private);
        garbageIcon = (ImageView) contentView.findViewById(R.id.img_garbage);
        virusText = (TextView) contentView.findViewById(R.id.tv_virus);
        privateText = (TextView) contentView.findViewById(R.id.tv_private);
        garbageText = (TextView) contentView.findViewById(R.id.tv_garbage);
        rippleView = (ImageView) contentView.findViewById(R.id.img_ripple);
        levelIcon = (ImageView) contentView.findViewById(R.id.img_level);
        progressText = (TextView) contentView.findViewById(R.id.tv_progress);
        scanMessageText = (TextView) contentView.findViewById(R.id.tv_scan_message);
        unitText = (TextView) contentView.findViewById(R.id.tv_unit);
        initFloatAnimations();

        promptLayout = (PromptLayout) contentView.findViewById(R.id.ly_prompt);
        // Hidden until showPromptRunnable slides it in from the left.
        promptLayout.setVisibility(View.INVISIBLE);
        promptLayout.setIPromptCallBack(new PromptLayout.IPromptCallBack() {

            @Override
            public void onActionClick() {
                // The prompt's slide-in end made the title and message INVISIBLE, so both are
                // cleared of animation and shown again before moving on.
                hidePrompt();
                messageText.clearAnimation();
                titleLayout.clearAnimation();
                messageText.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                // With usage access granted, the action leads to the pay result screen. Without
                // it, the user is sent to the usage access settings first.
                if (PersistNotifyHelper.isUsageAccessGranted(activity)) {
                    fragmentListener.jumpToPayResult(false);
                } else {
                    fragmentListener.jumpToUsageSetting(false);
                }
            }

            @Override
            public void onButtonClick() {
                // The plain button only dismisses the prompt and restores the title and message
                // that it covered.
                hidePrompt();
                messageText.clearAnimation();
                titleLayout.clearAnimation();
                messageText.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
            }
        });

        // Idle ripple: 1200 ms per cycle, growing from scale 1.0. startScan switches to a faster
        // ripple, and restoreMainView and resetToMain bring this one back.
        startRippleAnimation(1200, 1.0f);
        initPulseAnimations();
        bindClickListeners();
        refreshSecurityStatus();
        initShakeAnimations();

        // Events arrive at the two onEventMainThread methods below until onDestroy unregisters the
        // fragment.
        EventManager.getInstance().register(this);

        Log.e("Language", PersistNotifyHelper.getLanguage(activity));

        onPrepared();

        onPostInit();
        // Adjusts text sizes for some languages from dimension resources, in pixels. The first
        // matching branch wins. For example, "ru" sets scanText to scan_text_size_two and
        // scanMessageText to scan_message_size, "ja" changes only the message size, and other
        // languages keep the layout sizes.
        if (PersistNotifyHelper.getLanguage(activity).equals("es") || PersistNotifyHelper.getLanguage(activity).equals("it")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
        } else if (PersistNotifyHelper.getLanguage(activity).equals("pt")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
        } else if (PersistNotifyHelper.getLanguage(activity).equals("de")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
        } else if (PersistNotifyHelper.getLanguage(activity).equals("ru")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size_two));
            if (scanMessageText != null) {
                scanMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_message_size));
            }
        } else if (PersistNotifyHelper.getLanguage(activity).equals("ja")) {
            if (scanMessageText != null) {
                scanMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_message_size));
            }
        } else if (PersistNotifyHelper.getLanguage(activity).equals("sk")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size_two));
        } else if (PersistNotifyHelper.getLanguage(activity).equals("es") || PersistNotifyHelper.getLanguage(activity).equals("pt")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_message_size));
        }


    }

    /**
     * Returns null before initViews. onResume reads it after onActivityCreated has run.
     */
    public RelativeLayout getBoxLayout() {
        return boxLayout;
    }

    /**
     * Set by checkAutoScan when the prompt is queued, and cleared when the prompt starts to show.
     */
    private boolean autoScanPending = false;

    /**
     * Records with ScanManager that the user was prompted, then shows the prompt after 1000 ms. No
     * scan is started here; the user starts one from the scan button.
     */
    private void startScanDelayed() {
        ScanManager.getInstance().markScanPrompted();
        handler.postDelayed(showPromptRunnable, 1000);
    }//延迟显示风险提示

    public void onPrepared() {

    }

    /**
     * Given to ScanManager.startScan when the intro animation ends. Each find callback cancels the
     * previous shake and starts the next one. The display therefore expects the order risks,
     * privacy, junk, with onProcessing running throughout.
     */
    private final IStageChange stageChangeListener = new IStageChange() {
        @Override
        public void onStageChange(StageType type) {
            switch (type) {
                case STAET:
                    // Already set by startScan; setting it again keeps the flag true if a stage
                    // start arrives in any other way.
                    scanning = true;
                    break;
                case START_VIRUSES:
                    // Only this stage posts its work to the handler instead of touching the views
                    // directly in the callback. The post starts the risk shake and the "scanning
                    // risks" text.
                    handler.post(new Runnable() {
                        public void run() {
                            virusShakeAnimator.start();
                            if (scanMessageText != null) {
                                scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        // Lives on the listener object, so it carries over from one scan to the next. The first
        // update of a new scan, which is below 94, brings it back under the threshold.
        private int lastPercent = -1;

        @Override
        public void onProcessing(float percent) {
            // The cast truncates: 93.9 becomes 93, and the text shows whole numbers only. If
            // updates arrive as 93.7, 94.2 and 97.0, the temps are 93, 94 and 97, and
            // finishScanProgress runs only at 94.
            int temp = (int) percent;
            progressText.setText(temp + "");
            // Fires once per scan, on the first update at or above 94.
            if (temp >= 94 && lastPercent < 94){
                finishScanProgress();
            }
            lastPercent = temp;
            scanProgressView.onProcessChange(temp);
        }

        @Override
        public void onFindVirus(final Map<String, AppInfo> virusMap, final Map<String, AppInfo> riskMap, final long virFileSize) {
            if (scanMessageText != null) {
                scanMessageText.setText(getResources().getText(R.string.message_scanning_privacy));
            }
            virusShakeAnimator.cancel();
            // The listener is attached to the text fade. Its start therefore fires after the icon
            // has shrunk, when the icon is swapped for the number. Both end and cancel start the
            // privacy shake, so the chain continues either way.
            animateIconToText(virusIcon, virusText, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    int size = virusMap.size() + ScanManager.getInstance().getExtraDangerCount();
                    virusText.setText(size + "");
                    updateScanResult(Constant.ScanType.VIRUS, true);
                    virusIcon.setVisibility(View.GONE);
                    virusText.setVisibility(View.VISIBLE);
                    virusLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                    mainPrivacyLayout.setAlpha(1);
                    mainGarbageLayout.setAlpha(0.2f);
                    mainVirusLayout.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    privateShakeAnimator.start();
                    bounceIcon(virusIcon);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    privateShakeAnimator.start();
                    bounceIcon(virusIcon);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            scanInfo.setVirusSize(virusMap.size());
            scanInfo.setRiskSize(riskMap.size());
            List<String> virusPgList = new ArrayList<>();
            List<String> virusMD5List = new ArrayList<>();
            List<String> riskPgList = new ArrayList<>();
            List<String> riskNameList = new ArrayList<>();
            // Keys and package names come from the same pass over the entries, so the MD5 list and
            // the package list stay index-aligned. The same holds for the risk package and name
            // lists below.
            for (Map.Entry<String, AppInfo> entry : virusMap.entrySet()) {
                virusMD5List.add(entry.getKey());
                virusPgList.add(entry.getValue().getPackageName());
            }
            for (Map.Entry<String, AppInfo> entry : riskMap.entrySet()) {
                riskPgList.add(entry.getValue().getPackageName());
                riskNameList.add(entry.getValue().getAppName());
            }
            scanInfo.setRiskNameList(riskNameList);
            scanInfo.setRiskPgList(riskPgList);
            scanInfo.setVirusMD5List(virusMD5List);
            scanInfo.setVirusPgList(virusPgList);
        }

        @Override
        public void onFindPrivate(final int privacyCount) {
            if (scanMessageText != null) {
                scanMessageText.setText(getResources().getText(R.string.message_scanning_junk));
            }
            privateShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            animateIconToText(privateIcon, privateText, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    privateText.setText(privacyCount + "");
                    updateScanResult(Constant.ScanType.PRIVATE, true);
                    privateIcon.setVisibility(View.GONE);
                    privateText.setVisibility(View.VISIBLE);
                    mainPrivacyLayout.setAlpha(1);
                    mainGarbageLayout.setAlpha(1);
                    mainVirusLayout.setAlpha(1);
                    privacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    garbageShakeAnimator.start();
                    bounceIcon(privateIcon);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    garbageShakeAnimator.start();
                    bounceIcon(privateIcon);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The privacy figures for the report are read from ScanManager's browser history list,
            // search history list and clipboard count, not from privacyCount.
            scanInfo.setBrowserSize(ScanManager.getInstance().getBrowserHistoryList().size());
            scanInfo.setSearchSize(ScanManager.getInstance().getSearchHistoryList().size());
            scanInfo.setShearPlateSize(ScanManager.getInstance().getClipboardCount());
        }

        @Override
        public void onFindClipboard(String pkgName) {

        }

        // Junk is the last stage. It stops the spinner's rotation and all three shakes, and hides
        // the spinner. It then marks the device as scanned and saves LAST_SCAN_TIME, which
        // refreshSecurityStatus reads later.
        @Override
        public void onFindGarbage(final long garbageSize) {
            rotateAnimator.cancel();
            garbageShakeAnimator.cancel();
            privateShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            progressIcon.setAlpha(0);
            AppStateManager.getInstance().setFirstScan(false);
            AppStateManager.getInstance().setScanned(true);
            AppStateManager.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis());
            animateIconToText(garbageIcon, garbageText, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // PersistNotifyHelper splits the byte size into a number and a unit, which go
                    // to two text views.
                    garbageText.setText(PersistNotifyHelper.formatSizeValue(garbageSize) + "");
                    unitText.setText(PersistNotifyHelper.formatSizeUnit(garbageSize));
                    updateScanResult(Constant.ScanType.GARBAGE, true);
                    garbageIcon.setVisibility(View.GONE);
                    garbageText.setVisibility(View.VISIBLE);
                    unitText.setVisibility(View.VISIBLE);
                    garbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                    mainPrivacyLayout.setAlpha(1);
                    mainGarbageLayout.setAlpha(1);
                    mainVirusLayout.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The result page opens only while the scan view is still up. After an
                    // interrupt, resetToMain has made scanLayout visible again, so this stage then
                    // changes nothing on screen.
                    if (scanLayout.getVisibility() != View.VISIBLE) {
                        showResultPage();
                        bounceIcon(garbageIcon);

                        // After a 1000 ms delay this undoes the fade that showResultPage applied
                        // to threeMainLayout, resets the scanning text and unlocks the drawer,
                        // which startScan had locked closed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scanMessageText != null) {
                                    scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
                                }
                                resetThreeMainAlpha();
                                ((NewMainActivity) getActivity()).changeDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            scanInfo.setGarbageSize(ScanManager.getInstance().getGarbageSize());
            // Elapsed milliseconds as a string. A scan started at 10000 and finished at 16500
            // reports "6500".
            scanInfo.setScanTime((System.currentTimeMillis() - scanStartTime) + "");
            // overType "2" marks a scan that ScanManager reports as cancelled; "1" marks a normal
            // finish.
            if (ScanManager.getInstance().isScanCanceled()) {
                scanInfo.setOverType("2");
            } else {
                scanInfo.setOverType("1");
            }
            String json = new Gson().toJson(scanInfo);
            ReportManager.reportScanInfo(json);
        }

        @Override
        public void onSecurityLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel level) {
            handleSecurityLevelChange(oldLevel, level);
        }

        @Override
        public void scanSingleIng(String appName, String packageName, String filePath) {

        }

        @Override
        public void onCheckRealTimeProtection() {
            // Re-rates with the VIRUS rule. That rule changes the display only when the virus
            // count plus the extra danger count is above zero.
            log("changeLevel:");
            updateScanResult(Constant.ScanType.VIRUS, true);
        }
    };

    IProcessChange processChangeListener = new IProcessChange() {
        @Override
        public void onProcessChange(float change) {

        }
    };
    /**
     * Slides the prompt in from one parent width to the left, over 500 ms. fillAfter keeps it at
     * its final place. When the slide ends, the title and message it now covers are set INVISIBLE,
     * and the prompt's callbacks show them again.
     */
    Runnable showPromptRunnable = new Runnable() {
        @Override
        public void run() {
            if (promptLayout != null) {
                if (promptLayout != null) {
                    // The prompt takes the current level before it appears, so its style matches
                    // the page colour.
                    promptLayout.setSecurityLevel(securityLevel);
                }
                TranslateAnimation slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                slideInAnim.setDuration(500);
                slideInAnim.setFillAfter(true);
                slideInAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        promptLayout.setVisibility(View.VISIBLE);
                        autoScanPending = false;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        messageText.clearAnimation();
                        titleLayout.clearAnimation();
                        titleLayout.setVisibility(View.INVISIBLE);
                        messageText.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                promptLayout.startAnimation(slideInAnim);
            }
        }
    };//风险提示

    /**
     * Current level. applySecurityLevel reads it to find the colour to fade from, then overwrites
     * it. It starts at RISK, so the first fade, if any, begins from yellow.
     */
    public VirusEntity.SecurityLevel securityLevel = VirusEntity.SecurityLevel.RISK;

    /**
     * Ranks the findings. A nonzero virus-plus-extra-danger count gives DANGER, then a nonzero
     * risk count gives RISK, and otherwise SAFETY colours are used. Only GARBAGE tells a nonzero
     * junk size (optimizable) from none (secure). VIRUS changes nothing when the count is zero.
     * For example, 0 viruses, 2 risks and 0 junk at GARBAGE show the risky title with "2" problems
     * at RISK.
     */
    private void updateScanResult(Constant.ScanType scanType, boolean saveScanTime) {
        int countProblem =  ScanManager.getInstance().getVirusResultMap().size() + ScanManager.getInstance().getExtraDangerCount();
        switch (scanType) {
            case VIRUS:
                if (countProblem > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_danger));
                    showSecurityStatus(getResources().getText(R.string.message_title_danger).toString(), countProblem + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.DANGER);
                }
                break;
            case PRIVATE:
                if (countProblem > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_danger));
                    showSecurityStatus(getResources().getText(R.string.message_title_danger).toString(), countProblem + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.DANGER);
                } else if (ScanManager.getInstance().getRiskCount() > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_Risky));
                    showSecurityStatus(getResources().getText(R.string.message_title_risky).toString(), ScanManager.getInstance().getRiskCount() + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.RISK);
                } else {
                    topTitleText.setText(getResources().getText(R.string.message_top_optimizable));
                    showSecurityStatus(getResources().getText(R.string.message_title_optimizable).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);
                }
                break;
            case GARBAGE:
                if (countProblem > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_danger));
                    showSecurityStatus(getResources().getText(R.string.message_title_danger).toString(), countProblem + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.DANGER);
                } else if (ScanManager.getInstance().getRiskCount() > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_Risky));
                    showSecurityStatus(getResources().getText(R.string.message_title_risky).toString(), ScanManager.getInstance().getRiskCount() + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.RISK);
                } else if (ScanManager.getInstance().getGarbageSize() > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_optimizable));
                    showSecurityStatus(getResources().getText(R.string.message_title_optimizable).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);
                } else {
                    topTitleText.setText(getResources().getText(R.string.message_top_secure));
                    showSecurityStatus(getResources().getText(R.string.message_title_secure).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);

                }
                // Only the GARBAGE branch uses saveScanTime. The VIRUS and PRIVATE calls pass
                // true, but it has no effect there.
                if (saveScanTime){
                    AppStateManager.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis());
                }
                break;
        }
    }//更新扫描结果

    /**
     * Animates from the current scale back to 1 at the animator's default duration. This undoes
     * the 0.5 scale that animateIconToText left on the icon. The alpha returns to 1 at once.
     */
    public void bounceIcon(ImageView view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f);
        view.setAlpha(1f);
        scaleX.start();
        scaleY.start();
    }//小图标回弹

    /**
     * The first argument goes to the large title text and the second to the message line. The
     * level is then applied to the page colours.
     */
    private void showSecurityStatus(String message, String topMessage, VirusEntity.SecurityLevel level) {
        titleText.setText(message);
        messageText.setText(topMessage);
        applySecurityLevel(level);
        log("changeLevel:" + level);
    }//显示风险安全状态

    /**
     * Rebuilds the idle status from saved state. DANGER wins regardless of age. Otherwise, no scan
     * time gives "never". A scan 24 or more hours old gives the day text, and 12 or more hours
     * gives the 12-hour text. A newer scan shows its saved result. For example, RISK from 3 hours
     * ago with 1 problem shows "1" with the singular wording.
     */
    public void refreshSecurityStatus() {
        if (AppStateManager.getInstance().isFirstScan()) {
            showSecurityStatus(getResources().getText(R.string.message_title_risky).toString(), getResources().getText(R.string.message_never).toString(), VirusEntity.SecurityLevel.RISK);
        } else {
            long lastScanTime = AppStateManager.getInstance().getLong("LAST_SCAN_TIME", 0L);
            String lastScanResult = ScanManager.getInstance().getLastSecurityLevel();
            // Saved levels are compared by the enum's string form, because ScanManager returns the
            // last level as a String.
            if (lastScanResult.equals(VirusEntity.SecurityLevel.DANGER + "")) {
                // More than one uses the plural string; 0 or 1 uses the singular.
                if (ScanManager.getInstance().getLastProblemCount() > 1) {
                    showSecurityStatus(getResources().getText(R.string.message_title_danger).toString(), ScanManager.getInstance().getLastProblemCount() + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.DANGER);
                } else {
                    showSecurityStatus(getResources().getText(R.string.message_title_danger).toString(), ScanManager.getInstance().getLastProblemCount() + " " + getResources().getText(R.string.message_problem), VirusEntity.SecurityLevel.DANGER);
                }
            } else {
                if (lastScanTime == 0) {
                    showSecurityStatus(getResources().getText(R.string.message_title_risky).toString(), getResources().getText(R.string.message_never).toString(), VirusEntity.SecurityLevel.RISK);
                } else {
                    // 86,400,000 ms and 43,200,000 ms. The 24-hour test runs first, so a
                    // 30-hour-old scan takes the day text, not the 12-hour text.
                    long _24Time = 24 * 3600 * 1000;
                    long _12Time = 12 * 3600 * 1000;
                    if (System.currentTimeMillis() - lastScanTime >= _24Time) {
                        showSecurityStatus(getResources().getText(R.string.message_title_risky).toString(), getResources().getText(R.string.message_day).toString(), VirusEntity.SecurityLevel.RISK);
                    } else if (System.currentTimeMillis() - lastScanTime >= _12Time) {
                        showSecurityStatus(getResources().getText(R.string.message_title_risky).toString(), getResources().getText(R.string.message_tiem_12).toString(), VirusEntity.SecurityLevel.RISK);
                    } else if (lastScanResult.equals(VirusEntity.SecurityLevel.RISK + "")) {
                        if (ScanManager.getInstance().getLastProblemCount() > 1) {
                            showSecurityStatus(getResources().getText(R.string.message_title_risky).toString(), ScanManager.getInstance().getLastProblemCount() + " " + getResources().getText(R.string.message_problems), VirusEntity.SecurityLevel.RISK);
                        } else {
                            showSecurityStatus(getResources().getText(R.string.message_title_risky).toString(), ScanManager.getInstance().getLastProblemCount() + " " + getResources().getText(R.string.message_problem), VirusEntity.SecurityLevel.RISK);
                        }
                    } else if (lastScanResult.equals(VirusEntity.SecurityLevel.OPTIMIZABLE + "")) {
                        // An OPTIMIZABLE result is shown with the SAFETY (blue) colours.
                        showSecurityStatus(getResources().getText(R.string.message_title_optimizable).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);//可优化
                    } else {
                        showSecurityStatus(getResources().getText(R.string.message_title_secure).toString(), getResources().getText(R.string.message_protected).toString(), VirusEntity.SecurityLevel.SAFETY);//安全
                    }
                }
            }
        }
    }//刷新风险安全状态

    /**
     * Sets the backgrounds, icons and text colours for the new level. It then fades the page from
     * the previous level's colour to the new one. DANGER maps to red and RISK to yellow. Any other
     * stored level, such as SAFETY or OPTIMIZABLE, counts as blue for the previous colour. Every
     * call in this class passes SAFETY, RISK or DANGER.
     */
    public void applySecurityLevel(VirusEntity.SecurityLevel securityLevel) {
        // The colours are boxed Integers, so the check before the fade compares values with equals
        // rather than object identity.
        Integer currentColor = 0;
        Integer previousColor;

        if (this.securityLevel == VirusEntity.SecurityLevel.DANGER) {
            previousColor = getResources().getColor(R.color.red_main);
        } else if (this.securityLevel == VirusEntity.SecurityLevel.RISK) {
            previousColor = getResources().getColor(R.color.yellow_main);
        } else {
            previousColor = getResources().getColor(R.color.blue_main);
        }
        switch (securityLevel) {
            case SAFETY:
                rootView.setBackgroundResource(R.color.blue_main);
                scanText.setTextColor(getResources().getColor(R.color.blue_main));
                boosterIcon.setBackgroundResource(R.drawable.booster_blue);
                batteryIcon.setBackgroundResource(R.drawable.battery_blue);
                boosterText.setTextColor(getResources().getColor(R.color.blue_main));
                batteryText.setTextColor(getResources().getColor(R.color.blue_main));
                levelIcon.setBackgroundResource(R.drawable.icon_secure);
                phoneBoosterIcon.setBackgroundResource(R.drawable.phone_booster_blue);
                cpuIcon.setBackgroundResource(R.drawable.cpu_blue);
                phoneBoosterText.setTextColor(getResources().getColor(R.color.blue_main));
                cpuText.setTextColor(getResources().getColor(R.color.blue_main));
                currentColor = getResources().getColor(R.color.blue_main);
                break;
            case RISK:
                rootView.setBackgroundResource(R.color.yellow_main);
                scanText.setTextColor(getResources().getColor(R.color.yellow_main));
                boosterIcon.setBackgroundResource(R.drawable.booster_yellow);
                batteryIcon.setBackgroundResource(R.drawable.battery_yellow);
                boosterText.setTextColor(getResources().getColor(R.color.yellow_main));
                batteryText.setTextColor(getResources().getColor(R.color.yellow_main));
                levelIcon.setBackgroundResource(R.drawable.icon_risk);
                phoneBoosterIcon.setBackgroundResource(R.drawable.phone_booster_yeloow);
                cpuIcon.setBackgroundResource(R.drawable.cpu_yellow);
                phoneBoosterText.setTextColor(getResources().getColor(R.color.yellow_main));
                cpuText.setTextColor(getResources().getColor(R.color.yellow_main));
                currentColor = getResources().getColor(R.color.yellow_main);
                break;
            case DANGER:
                rootView.setBackgroundResource(R.color.red_main);
                scanText.setTextColor(getResources().getColor(R.color.red_main));
                boosterIcon.setBackgroundResource(R.drawable.booster_red);
                batteryIcon.setBackgroundResource(R.drawable.battery_red);
                boosterText.setTextColor(getResources().getColor(R.color.red_main));
                batteryText.setTextColor(getResources().getColor(R.color.red_main));
                cpuIcon.setBackgroundResource(R.drawable.cpu_red);
                phoneBoosterIcon.setBackgroundResource(R.drawable.phone_booster_red);
                phoneBoosterText.setTextColor(getResources().getColor(R.color.red_main));
                cpuText.setTextColor(getResources().getColor(R.color.red_main));
                levelIcon.setBackgroundResource(R.drawable.icon_danger);
                currentColor = getResources().getColor(R.color.red_main);
                break;
        }
        // The new level is stored before the progress view and fragmentListener are told. Later
        // reads, including the prompt update below, therefore see the new value.
        this.securityLevel = securityLevel;
        scanProgressView.setSecurityLevel(this.securityLevel);
        fragmentListener.onScanLevelChange(securityLevel);
        // On the first call the colour is set at once; later calls fade. For example, a change
        // from RISK to DANGER blends yellow into red over 1000 ms and pushes each frame to the
        // background, the host through changeColor, and the progress ring. A change from RISK to
        // RISK runs no fade.
        if (firstLevelApply) {
            rootView.setBackgroundColor(currentColor);
            firstLevelApply = false;
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), previousColor, currentColor);
            // The fade runs only when the two colours differ.
            if (!previousColor.equals(currentColor)) {
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        rootView.setBackgroundColor((Integer) animation.getAnimatedValue());
                        fragmentListener.changeColor((Integer) animation.getAnimatedValue());
                        scanProgressView.setProgressColor((Integer) animation.getAnimatedValue());
                        scanProgressView.invalidate();
                    }
                });
                valueAnimator.setDuration(1000);
                valueAnimator.start();
            }
        }

        // promptLayout is null after onDestroy, so the prompt update is skipped then.
        if (promptLayout != null) {
            promptLayout.setSecurityLevel(this.securityLevel);
        }

    }// 改变风险安全等级页面颜色

    /**
     * Returns to the home view after a completed scan, behind the result screen that
     * showResultPage has just opened. Unlike resetToMain, it dismisses the interrupt dialog, tells
     * the host recoverTabLayout(true), and refreshes the status. It leaves finishing the scan and
     * unlocking the drawer to its callers.
     */
    private void restoreMainView() {
        topLayout.setVisibility(View.VISIBLE);
        scanTopLayout.setVisibility(View.GONE);
        scanBottomLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        levelIcon.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        themeIcon.setVisibility(View.VISIBLE);
        themeIcon.setTranslationY(0);
        bottomLayout.setTranslationY(0);
        fragmentListener.recoverTabLayout(true);

        progressLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.VISIBLE);
        if (interruptDialog != null) {
            interruptDialog.dismiss();
        }
        startRippleAnimation(1200, 1.0f);
        if (garbageShakeAnimator != null) {
            garbageShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            privateShakeAnimator.cancel();
        }
        refreshSecurityStatus();
    }

    /**
     * All eight views share onClick, which branches on the view id. The menu icon and its
     * container lead to the same case.
     */
    private void bindClickListeners() {
        menuIcon.setOnClickListener(this);
        cpuView.setOnClickListener(this);
        phoneBoosterView.setOnClickListener(this);
        backView.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        boosterLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each home tile reports a click code to ReportManager and then opens its screen.
        switch (view.getId()) {
            // The back control in the scan view asks before stopping, through the same dialog as
            // the back key.
            case R.id.rl_back:
                showInterruptDialog();
                break;
            case R.id.rl_scan:
                startScan();
                ReportManager.reportMainClick("0");
                break;
            case R.id.img_menu:
            case R.id.rl_menu://打开侧边菜单
                ReportManager.reportMainClick("3");
                NewMainActivity mActivity = null;
                // The cast and call are inside try, so a host of another type, or a missing one,
                // prints a stack trace and does not crash.
                try {
                    mActivity = (NewMainActivity) getActivity();
                    mActivity.changeOpenOrClose(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_booster://加速
                ReportManager.reportMainClick("1");
                // When CleanState allows a clean, the clean screen opens. Otherwise the result
                // screen opens directly with a cleaned space of 0 and no transition animation.
                if (CleanState.getInstance().canClean()) {
                    Intent mIntentProcess = new Intent(activity, CleanActivity.class);
                    mIntentProcess.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(mIntentProcess);
                } else {
                    Intent mIntentProcessResult = new Intent(activity, ResultSafetyActivity.class);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                    startActivity(mIntentProcessResult);
                    activity.overridePendingTransition(0, 0);
                }
                break;
            case R.id.rl_cpu://温度冷却
                ReportManager.reportMainClick("5");
                // The limit is 300000 ms, or 5 minutes. Cooling 2 minutes ago goes straight to the
                // result screen with the current temperature and a drop of 0. A missing key reads
                // as 0, so the first use always opens the cooling screen.
                if (System.currentTimeMillis() - AppStateManager.getInstance().getLong(
                        "CPU_COOLER_LAST_TIME", 0L) > 300000L) {
                    Intent mIntentProcess = new Intent(activity, CpuCoolActivity.class);
                    mIntentProcess.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(mIntentProcess);
                } else {
                    Intent mIntentProcessResult = new Intent(activity, ResultSafetyActivity.class);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTempUtil.getCpuTemp());
                    mIntentProcessResult.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                    startActivity(mIntentProcessResult);
                    activity.overridePendingTransition(0, 0);
                }
                break;
            case R.id.rl_phone_booster://手机加速
                ReportManager.reportMainClick("4");
                // Same 5-minute limit as cooling, based on PHONE_BOOST_LAST_TIME. Within it, the
                // result screen shows 0 cleaned and 0 memory.
                if (System.currentTimeMillis() - AppStateManager.getInstance().getLong(
                        "PHONE_BOOST_LAST_TIME", 0L) > 300000L) {
                    Intent mIntentProcess = new Intent(activity, PhoneBoostActivity.class);
                    mIntentProcess.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(mIntentProcess);
                } else {
                    Intent mIntentProcessResult = new Intent(activity, ResultSafetyActivity.class);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                    mIntentProcessResult.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                    startActivity(mIntentProcessResult);
                    activity.overridePendingTransition(0, 0);
                }
                break;
            case R.id.rl_battery://打开省电
                ReportManager.reportMainClick("2");
                // Battery has no time limit; the battery scan screen always opens.
                Intent mIntentProcess = new Intent(activity, BatteryScanActivity.class);
                mIntentProcess.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                startActivity(mIntentProcess);
                break;
        }
    }

    private void logAppStatus() {
        if (MyApp.getInstance().isFirstLaunch()) {
        }
    }

    @Override
    public void onStart() {
        ALog.d("MainFragment", 2, "main activity:onstart :" + MyApp.getInstance().isFirstLaunch());
        logAppStatus();
        super.onStart();
    }

    @Override
    public void onStop() {
        ALog.d("MainFragment", 2, "main activity:onStop");
        super.onStop();
    }

    @Override
    public List<View> getFloatViews() {

        if (floatViews == null || floatViews.size() <= 0) {
            floatViews.add(contentView.findViewById(R.id.view_float1));
            floatViews.add(contentView.findViewById(R.id.view_float2));
            floatViews.add(contentView.findViewById(R.id.view_float3));
            floatViews.add(contentView.findViewById(R.id.view_float4));
            floatViews.add(contentView.findViewById(R.id.view_float5));
            floatViews.add(contentView.findViewById(R.id.view_float6));
            floatViews.add(contentView.findViewById(R.id.view_float7));
        }

        return floatViews;
    }

    @Override
    public View getRipple() {
        // Looked up on demand, so startRippleAnimation gets the view whether or not initViews has
        // assigned it yet. contentView must already exist.
        if (rippleView == null) {
            rippleView = (ImageView) contentView.findViewById(R.id.img_ripple);
        }
        return rippleView;
    }

    /**
     * Each floating icon gets a five-point x path and y path that start and end at 0, so each loop
     * returns to its start. It also gets a 4000 or 5000 ms period, so the seven icons do not move
     * in step.
     */
    public void initFloatAnimations() {
        animaModel = new FloatAnimaModel();

        List<View> viewList = getFloatViews();

        animaModel.animationFloatView(viewList.get(0), new int[]{0, 30, 50, 20, 0}, new int[]{0, 30, 0, -30, 0}, 4000);
        animaModel.animationFloatView(viewList.get(1), new int[]{0, -20, 0, 20, 0}, new int[]{0, -30, -60, -30, 0}, 5000);
        animaModel.animationFloatView(viewList.get(2), new int[]{0, 25, 0, -30, 0}, new int[]{0, -25, -50, -25, 0}, 4000);
        animaModel.animationFloatView(viewList.get(3), new int[]{0, 25, 45, 25, 0}, new int[]{0, 20, 0, -25, 0}, 5000);
        animaModel.animationFloatView(viewList.get(4), new int[]{0, -30, -50, -20, 0}, new int[]{0, 30, 0, -25, 0}, 5000);
        animaModel.animationFloatView(viewList.get(5), new int[]{0, 35, 0, -35, 0}, new int[]{0, -25, -50, -25, 0}, 4000);
        animaModel.animationFloatView(viewList.get(6), new int[]{0, -30, -50, -20, 0}, new int[]{0, 30, 0, -25, 0}, 5000);
    }

    public void initShakeAnimations() {
        // The shake width comes from a dimension resource, truncated to an int. The same
        // arguments, 0, +width, -width, 0, go to AnimatorHelper.createShake for all three icons.
        int margin = (int) getResources().getDimension(R.dimen.shake_width);
        virusShakeAnimator = AnimatorHelper.createShake(virusIcon, 100, 0.0f, margin, -margin, 0.0f);
        privateShakeAnimator = AnimatorHelper.createShake(privateIcon, 100, 0.0f, margin, -margin, 0.0f);
        garbageShakeAnimator = AnimatorHelper.createShake(garbageIcon, 100, 0.0f, margin, -margin, 0.0f);
    }//小图标“摇动”动画

    /**
     * Cancels any running ripple before building a new one. Scale X and Y grow from `from` to 1.5
     * while alpha falls from 1 to 0, and each child repeats forever. Idle uses (1200, 1.0); the
     * scan uses (800, 1.125), a faster and narrower ring.
     */
    public void startRippleAnimation(int duration, float from) {
        if (rippleAnimatorSet != null) {
            rippleAnimatorSet.cancel();
            rippleAnimatorSet = null;
        }
        ObjectAnimator rippleScaleX = ObjectAnimator.ofFloat(getRipple(), "scaleX", from, 1.5f);
        ObjectAnimator rippleScaleY = ObjectAnimator.ofFloat(getRipple(), "scaleY", from, 1.5f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getRipple(), "alpha", 1.0f, 0.0f);

        rippleScaleX.setDuration(duration);
        rippleScaleY.setDuration(duration);
        alphaAnimator.setDuration(duration);

        rippleScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        // Repeats are set on each child, because an AnimatorSet has no repeat of its own.
        rippleScaleY.setRepeatMode(ObjectAnimator.RESTART);
        rippleScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        rippleScaleX.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);

        rippleAnimatorSet = new AnimatorSet();
        rippleAnimatorSet.play(rippleScaleX).with(rippleScaleY).with(alphaAnimator);
        rippleAnimatorSet.start();
    }//水波动画

    /**
     * Set by startScan when the view is not ready. onActivityCreated reads it and starts the scan
     * then.
     */
    private boolean scanPending = false;

    /**
     * Plays the intro and then starts the real scan. The big button grows for 300 ms, then shrinks
     * and fades for 300 ms. Its end shows the progress layout, which scales and fades in; the text
     * fade takes the longest, at 400 ms. ScanManager.startScan is called only when that set ends,
     * roughly 1000 ms after the tap. Meanwhile the toolbar slides out, the home and scan layouts
     * swap, and the toolbar slides back in.
     */
    public void startScan() {
        // Not shown yet (cold start or another tab): onActivityCreated starts the scan.
        scanPending = contentView == null || !isAdded();
        if (scanPending) return;
        ((NewMainActivity) getActivity()).changeDrawerMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        scanning = true;
        ScanManager.getInstance().prepareScan();
        scanInfo = new ScanInfo();
        // The first-scan flag is captured now, because onFindGarbage clears it when this scan
        // ends.
        if (AppStateManager.getInstance().isFirstScan()) {
            scanInfo.setIsFirstScan("1");
        } else {
            scanInfo.setIsFirstScan("0");
        }
        scanStartTime = System.currentTimeMillis();
        if (scanMessageText != null) {
            scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
        }
        mainVirusLayout.setAlpha(1);
        mainGarbageLayout.setAlpha(0.2f);
        mainPrivacyLayout.setAlpha(0.2f);
        virusLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        garbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        privacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        TranslateAnimation toolbarOutAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f);
        // The bottom bar drops by the theme icon's height plus the menu height. getHeight is 0 if
        // the icon has not been laid out, which leaves only the menu height.
        ObjectAnimator bottomLayoutOutAnim = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0f, themeIcon.getHeight() + (int) getResources().getDimension(R.dimen.main_menu_height));
        bottomLayoutOutAnim.setDuration(300);
        TranslateAnimation toolbarInAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        TranslateAnimation scanBottomInAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        ObjectAnimator themeIconOutAnim = ObjectAnimator.ofFloat(themeIcon, "translationY", 0f, themeIcon.getHeight() + (int) getResources().getDimension(R.dimen.main_margin_bottom));
        themeIconOutAnim.setDuration(300);
        themeIconOutAnim.start();

        fragmentListener.startScanAnimation();
        // A prompt that is still queued or showing is removed, and the title and message it hid
        // are restored, so the scan view is not covered.
        hidePrompt();
        messageText.clearAnimation();
        titleLayout.clearAnimation();
        messageText.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        ScaleAnimation scanGrowAnim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation scanFadeAnim = new AlphaAnimation(1.0f, 0.0f);
        ScaleAnimation scanShrinkAnim = new ScaleAnimation(1.4f, 0.5f, 1.4f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // AnimationSet(true) makes the fade and the shrink share one interpolator, so they run in
        // step.
        AnimationSet scanVanishAnim = new AnimationSet(true);
        scanFadeAnim.setDuration(300);
        scanShrinkAnim.setDuration(300);
        scanGrowAnim.setDuration(300);
        scanVanishAnim.addAnimation(scanFadeAnim);
        scanVanishAnim.addAnimation(scanShrinkAnim);
        toolbarOutAnim.setDuration(300);
        // fillAfter holds the toolbar off-screen until toolbarInAnim replaces this animation when
        // the layouts are swapped.
        toolbarOutAnim.setFillAfter(true);
        bottomLayoutOutAnim.setDuration(300);
        toolbarInAnim.setDuration(300);
        scanBottomInAnim.setDuration(300);
        toolbar.startAnimation(toolbarOutAnim);
        scanLayout.startAnimation(scanGrowAnim);
        // This blocks a second tap from starting another scan while the intro runs. It is
        // re-enabled in scanVanishAnim's end, once scanLayout is already GONE.
        scanLayout.setClickable(false);
        // The spinner stays invisible through the intro. It fades in over 1000 ms once the
        // progress set ends and the scan begins.
        progressIcon.setAlpha(0);
        ObjectAnimator progressAlpha = ObjectAnimator.ofFloat(progressLayout, "alpha", 0.6f, 1f);
        progressAlpha.setDuration(200);
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(progressLayout, "scaleX", 1.3f, 1.0f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(progressLayout, "scaleY", 1.3f, 1.0f);
        bottomLayoutOutAnim.start();

        scaleUpX.setDuration(300);
        scaleUpY.setDuration(300);

        ObjectAnimator textLayoutAlpha = ObjectAnimator.ofFloat(textLayout, "alpha", 0.0f, 1.0f);
        textLayoutAlpha.setDuration(400);
        final AnimatorSet progressAnimatorSet = new AnimatorSet();
        progressAnimatorSet.play(scaleUpX).with(scaleUpY).with(progressAlpha).with(textLayoutAlpha);

        scanGrowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scanLayout.startAnimation(scanVanishAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        progressAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The real scan starts only here, after the progress layout has settled. All stage
                // callbacks follow from this call.
                ScanManager.getInstance().startScan(stageChangeListener);
                ObjectAnimator progressIconAlpha = ObjectAnimator.ofFloat(progressIcon, "alpha", 0.0f, 1.0f);
                progressIconAlpha.setDuration(1000);
                progressIconAlpha.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        scanVanishAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps the button for the progress view and restores clickability while the
                // button is GONE. It switches to the fast scan ripple and starts the progress
                // entry animation.
                progressLayout.setVisibility(View.VISIBLE);
                scanLayout.setVisibility(View.GONE);
                scanLayout.setClickable(true);
                startRippleAnimation(800, 1.125f);
                progressAnimatorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        toolbarOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swap happens while the toolbar is off-screen. Home parts are hidden and scan
                // parts shown, and all three counters go back to "0" with their icons visible,
                // which clears the previous scan's numbers.
                topLayout.setVisibility(View.GONE);
                scanTopLayout.setVisibility(View.VISIBLE);
                scanBottomLayout.setVisibility(View.VISIBLE);
                themeIcon.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                levelIcon.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                toolbar.startAnimation(toolbarInAnim);
                scanBottomLayout.startAnimation(scanBottomInAnim);
                garbageText.setText("0");
                privateText.setText("0");
                virusText.setText("0");
                garbageText.setVisibility(View.GONE);
                privateText.setVisibility(View.GONE);
                virusText.setVisibility(View.GONE);
                unitText.setVisibility(View.GONE);
                garbageIcon.setVisibility(View.VISIBLE);
                virusIcon.setVisibility(View.VISIBLE);
                privateIcon.setVisibility(View.VISIBLE);
                topTitleText.setText(getResources().getText(R.string.message_top_scanning));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The spinner turns once every 600 ms at constant speed and repeats until onFindGarbage
        // cancels it. A new animator is built on every scan.
        rotateAnimator = ObjectAnimator.ofFloat(progressIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(600);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();


    }//开始扫描动画

    private ObjectAnimator rotateAnimator;//进度条旋转动画

    /**
     * Turns a category icon into its result. The icon swells to 1.3, shrinks to 0.5 and fades to
     * 0.2 over 400 ms, and then the text fades from 0.2 to 1. The caller's listener is attached to
     * the text fade. Its start callback, which hides the icon and fills the number, therefore runs
     * only after the icon animation ends.
     */
    public void animateIconToText(ImageView icon, TextView text, Animator.AnimatorListener listener) {
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1.0f, 1.3f, 0.5f);
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1.0f, 1.3f, 0.5f);
        ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(icon, "alpha", 1.0f, 0.2f);
        iconScaleX.setDuration(400);
        iconScaleY.setDuration(400);
        iconAlpha.setDuration(400);
        final AnimatorSet iconAnimatorSet = new AnimatorSet();
        iconAnimatorSet.play(iconScaleX).with(iconScaleY).with(iconAlpha);

        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(text, "alpha", 0.2f, 1.0f);
        iconAlpha.setDuration(400);
        final AnimatorSet textAnimatorSet = new AnimatorSet();
        textAnimatorSet.play(textAlpha);
        textAnimatorSet.addListener(listener);
        iconAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                textAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        iconAnimatorSet.start();
    }//隐私垃圾风险小icon动画

    /**
     * Undoes the fade to 0 that showResultPage applies to the top area. It runs from the delayed
     * post-result step and from the ProcessFinishedChangeBackground event.
     */
    private void resetThreeMainAlpha() {
        threeMainLayout.setAlpha(1f);
    }

    /**
     * Called from onProcessing when the truncated percent first reaches 94, so the spinner fades out
     * over 800 ms while the bar still runs to its end. It also clears scanning at that point,
     * before any result arrives.
     */
    public void finishScanProgress() { //结束扫描动画
        scanning = false;
        ObjectAnimator progressIconAlpha = ObjectAnimator.ofFloat(progressIcon, "alpha", 1.0f, 0.0f);
        progressIconAlpha.setDuration(800);
        progressIconAlpha.start();
    }

    /**
     * Each pulse is two 7 percent swells of the scan button over 1200 ms. pulseRunnable starts one
     * every 2000 ms, leaving an 800 ms pause, until onDestroy removes it.
     */
    public void initPulseAnimations() {
        ObjectAnimator pulseScaleX = ObjectAnimator.ofFloat(scanLayout, "scaleX", 1.0f, 1.07f, 1.0f, 1.07f, 1.0f);
        ObjectAnimator pulseScaleY = ObjectAnimator.ofFloat(scanLayout, "scaleY", 1.0f, 1.07f, 1.0f, 1.07f, 1.0f);
        pulseScaleX.setDuration(1200);
        pulseScaleY.setDuration(1200);
        pulseAnimatorSet = new AnimatorSet();
        pulseAnimatorSet.play(pulseScaleX).with(pulseScaleY);
        handler.postDelayed(pulseRunnable, 2000);
    }//大按钮“心跳”动画

    Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            pulseAnimatorSet.start();
            handler.postDelayed(pulseRunnable, 2000);
        }
    };

    /**
     * Shared scan flag that checkAutoScan and isScanning read. startScan and STAET set it;
     * finishScanProgress, the dialog's cancel and resetToMain clear it.
     */
    boolean scanning = false;

    /**
     * Fades the top area to 0 over 300 ms. It then opens the result screen, restores the home view
     * behind it, and ends the scan normally with finishScan(false). The top area stays transparent
     * until resetThreeMainAlpha runs.
     */
    public void showResultPage() {
        ObjectAnimator resultPageAnimator = ObjectAnimator.ofFloat(threeMainLayout, "alpha", 1.0f, 0.0f);
        resultPageAnimator.setDuration(300);
        resultPageAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fragmentListener.openResultActivity();
                restoreMainView();
                ScanManager.getInstance().finishScan(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        resultPageAnimator.start();
    }

    /**
     * Abort path from the interrupt dialog. It unlocks the drawer and rebuilds the home layout,
     * then calls finishScan(true), where the normal path uses false. It restores the idle ripple
     * and stops the shakes. The status text is not refreshed here.
     */
    public void resetToMain() {
        ((NewMainActivity) getActivity()).changeDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        scanning = false;
        topLayout.setVisibility(View.VISIBLE);
        scanTopLayout.setVisibility(View.GONE);
        scanBottomLayout.setVisibility(View.GONE);
        themeIcon.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        levelIcon.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.VISIBLE);
        themeIcon.setTranslationY(0);
        bottomLayout.setTranslationY(0);
        fragmentListener.recoverTabLayout(false);
        ScanManager.getInstance().finishScan(true);
        startRippleAnimation(1200, 1.0f);
        if (garbageShakeAnimator != null) {
            garbageShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            privateShakeAnimator.cancel();
        }
    }

    /**
     * Delivered through the EventManager registration made in initViews. It re-reads the saved
     * level so the idle status reflects handled results.
     */
    public void onEventMainThread(ScanResultEvent.HandleDatas handleDatas) {
        refreshSecurityStatus();
    }

    public void onEventMainThread(ScanResultEvent.ProcessFinishedChangeBackground changeBackground) {
        resetThreeMainAlpha();
    }

    @Override
    public void onDestroy() {
        // Clearing promptLayout makes hidePrompt, applySecurityLevel and a still-queued
        // showPromptRunnable skip the prompt. Removing pulseRunnable ends the repeating pulse
        // loop.
        promptLayout = null;
        handler.removeCallbacks(pulseRunnable);
        super.onDestroy();
        EventManager.getInstance().unregister(this);
    }

    /**
     * The back key is consumed only while scanLayout is GONE, which is during the scan. There it
     * opens the interrupt dialog and returns true. On the home view it returns false, so the
     * caller handles back.
     */
    public boolean handleBackKey(int keyCode) {
        boolean back = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (scanLayout != null && scanLayout.getVisibility() == View.GONE) {
                    showInterruptDialog();
                    back = true;
                }
                break;
        }
        return back;
    }

    /**
     * Opening the dialog leaves scanning as it is, and cancel clears it. One dialog instance is
     * reused, and its click interface is set again each time it is shown.
     */
    private void showInterruptDialog() {
        if (interruptDialog == null) {
            interruptDialog = new InterruptDialog(activity);
        }
        // The dialog is not shown again, and its display is not reported again, while it is
        // already on screen.
        if (!interruptDialog.isShowing()) {
            ReportManager.reportInterruptShow();
            interruptDialog.setClickInterface(new InterruptDialog.InterruptClickInterface() {
                @Override
                public void cancel() {
                    // Clearing the flag, reporting the cancel and calling resetToMain tear down
                    // the scan view. The scan's own junk callback then sees scanLayout visible and
                    // opens no result page.
                    scanning = false;
                    ReportManager.reportInterruptCancel();
                    resetToMain();
                }

                @Override
                public void onContinue() {

                }
            }).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void onPostInit() {

    }
}
