/*
 * Collects ad-wall statistics in a process-wide singleton and sends them as named events through a
 * registered EventListener. Setters record counts, timestamps and ad positions, and mergeAdInfo
 * collapses entries that share a cid. The report methods build JsonParams payloads and pass their
 * string form to track. Recording and reporting paths return early when enabled is false, and
 * track drops events until setListener has supplied a listener.
 */
package app.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Analytics管理类
 * </p>
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;

    private EventListener listener;
    
    /**
     * 广告总数
     */
    private int adCount = 0;
    
    /**
     * 广告墙启动时间
     */
    private long startTime = 0;
    
    /**
     * Cleared by reset; no shown method reads or sets it to true.
     */
    private boolean reportSent = false;
    
    /**
     * 用于判断当前广告墙加载时间是否已经记录了
     */
    private boolean loadTimeRecorded = false;
    
    /**
     * 广告墙加载时间
     */
    private long loadTime = 0;
    
    // -1 初始化，默认值
    private int resultType = -1;
    
    /**
     * 记录本次显示的广告信息
     */
    private List<AdInfo> adInfos = new ArrayList<AdInfo>();
    
    /**
     * 广告请求开始点
     */
    private long requestStart = 0;
    
    /**
     * 广告墙请求结束点
     */
    private long requestEnd = 0;
    
    /**
     * Fixed once at construction from isInternalBuild; no shown method changes it afterwards.
     */
    private boolean enabled = isInternalBuild();

    private AnalyticsManager() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; later calls return the
     * same object.
     */
    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }
    
    /**
     * Single exit point for every report; with no listener set the event is silently lost.
     */
    public void track(String action, String jsonParams) {
        if (!enabled) return;
        if (listener != null) {
            listener.track(action, jsonParams);
        }
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }
    
    public int getResultType() {
        return resultType;
    }
    
    /**
     * 只在首次调用时记录loadTime，reset后可再次记录
     * @param loadTime
     */
    public void setLoadTime(long loadTime) {
        // Later calls are ignored until reset clears loadTimeRecorded, so the first load time of a
        // wall session wins.
        if (!this.loadTimeRecorded) {
            this.loadTime = loadTime;
            this.loadTimeRecorded = true;
        }
    }
    
    /**
     * 设置广告墙请求开始点
     * @param time
     */
    public void setRequestStart (long time) {
        requestStart = time;
    }
    
    /**
     * 设置广告墙请求结束点
     * @param time
     */
    public void setRequestEnd (long time) {
        requestEnd = time;
    }
    
    /**
     * 返回广告墙结束点与开始点的间隔
     * @return
     */
    public long getRequestDuration () {
        // Example: start 1000, end 1500 gives 500; either value still 0, or end not after start,
        // gives 0.
        if (requestEnd == 0 || requestStart == 0) return 0;
        long duration = requestEnd - requestStart;
        return (duration > 0) ? duration : 0;
    }
    
    /**
     * 记录广告位展示
     * @param cid //广告ID
     * @param sr  //
     * @param pos //广告位信息
     */
    public void addAdInfo(String cid, String sr, String pos) {
        if (!enabled) return;
        if (cid == null || sr == null || pos == null) {
            AnalyticsLog.error("AnalyticsMgr: ", "Wrong ExAdInfo");
            return;
        }
        mergeAdInfo(new AdInfo(cid, sr, pos));
    }
    
    public synchronized void mergeAdInfo(AdInfo info) {
        if (!enabled) return;
        if (info == null || info.cid == null || info.sr == null || info.getPositions() == null) {
            AnalyticsLog.error("AnalyticsMgr: ", "Wrong ExAdInfo");
            return;
        }
        // Linear search by cid; a match absorbs the new positions and returns, so adInfos holds at
        // most one entry per cid, in first-seen order.
        if (adInfos.size() > 0) {
            for (AdInfo exInfo : adInfos) {
                if (exInfo.cid.equals(info.cid)) {
                    // merge pos
                    exInfo.addPositions(info.getPositions());
                    return;
                }
            }
        }
        adInfos.add(info);
    }
    
    /**
     * 记录本次接口返回耗时
     * @param ctx
     * @param startTime
     * @param endTime
     * @param tsid
     */
    public void reportResponseTime(Context ctx, long startTime, long endTime, String tsid) {
        if (!enabled) return;
        // 过滤错误请求, 如请求时间异常, 没有请求 等
        if (endTime > startTime && startTime != 0) {
            JsonParams params = new JsonParams();
            params.put("rt", endTime - startTime);
            params.put("tsid", tsid);
            params.put("sdkv", "2.2.7.090815");
            track("c2s_api_response_time", params.toString());
        }
    }

    /**
     * 记录广告墙请求结果
     * @param ctx
     * @param url
     * @param res
     * @param rc    //响应Code
     * @param cid   //本次请求广告ID
     * @param pos   //广告位ID
     * @param tsid
     */
    public void reportWallNotice(Context ctx, String url, int res, int rc, String cid, String pos, String tsid) {
        if (!enabled) return;
        JsonParams params = new JsonParams();
        params.put("url", url);
        params.put("res", res);
        params.put("sdkv", "2.2.7.090815");
        params.put("rc", rc);
        params.put("tsid", tsid);
        params.put("cid", cid);
        params.put("pos", pos);
        track("app_wall_report_notice", params.toString());
    }
    
    /**
     * 记录当广告墙显示时展示的广告信息及统计信息
     * @param ctx
     */
    public synchronized void reportWallImpression(Context ctx) {
        if (!enabled) return;
        
        JsonArray exposedAdsJsonArray = new JsonArray();
        // parse adInfos
        for (AdInfo exAd : adInfos) {
            // Each position becomes its own object keyed by its index, e.g. positions ["a","b"]
            // become [{"0":"a"},{"1":"b"}].
            JsonArray posArr = new JsonArray();
            int posIndex = 0;
            for (String pos : exAd.getPositions()) {
                JsonParams posObj = new JsonParams();
                posObj.put(String.valueOf(posIndex), pos);
                posArr.add(posObj);
                posIndex ++;
            }
            JsonParams adObj = new JsonParams();
            adObj.put("cid", exAd.cid);
            adObj.put("sr", exAd.sr);
            adObj.put("pos", posArr);
            exposedAdsJsonArray.add(adObj);
        }
        
        JsonParams params = new JsonParams();
        params.put("sdkv", "2.2.7.090815");
        params.put("tsid", AppUtils.getTsid(ctx));
        params.put("tac", adCount);
        params.put("eac", adInfos.size());
        // awlt is loadTime minus the startTime field, so it depends on setLoadTime having been
        // called in this session.
        params.put("awlt", loadTime - startTime);
        params.put("eas", exposedAdsJsonArray);
        
        track("app_wall_impression", params.toString());
        
        // Emptied after each report, so the next impression covers only ads merged since this one;
        // adCount and loadTime are kept.
        clearAdInfos();
    }
    
    private void clearAdInfos() {
        adInfos.clear();
    }
    
    /**
     * reset值，为下次启动上报做准备
     */
    public void reset() {
        // Leaves adInfos, adCount, resultType and the request timestamps untouched; only the
        // once-only load-time guard and reportSent are cleared.
        reportSent = false;
        loadTimeRecorded = false;
    }
    
    /**
     * @return
     */
    private boolean isInternalBuild() {
        // Compares two literals, so the result is the same on every call.
        return "vendor_internal".contains("vendor");
    }
    
}
