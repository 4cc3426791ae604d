/*
 * Holds one heading of a junk list: a title, an icon resource id, a total and the JunkInfo items
 * under it. It also keeps a chosen flag that starts true and a finished flag that scanOver sets
 * once and nothing clears.
 */
package com.melnovio.skjin.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.push.JunkInfo;

public class JunkHeadInfo {
    private String title;
    private long total;
    private Integer imgId;
    private boolean isOver = false;
    public List<JunkInfo> junkInfoList = new CopyOnWriteArrayList<JunkInfo>();
    private boolean isChoosed = true;
    public JunkHeadInfo(long total, String title, Integer imgId, List<JunkInfo> junkInfoList) {
        this.total = total;
        // Replaces the CopyOnWriteArrayList made by the field initializer with the caller's list,
        // so the list's type and any sharing come from the caller.
        this.junkInfoList = junkInfoList;
        this.title = title;
        this.imgId = imgId;
    }
    public Integer getImgId() {
        return imgId;
    }
    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }
    public void setChoosed(boolean isChoosed){
        this.isChoosed = isChoosed;
    }
    public boolean isChoosed(){
        return isChoosed;
    }
    public void scanOver() {
        isOver = true;
    }
    public boolean getIsOver() {
        return isOver;
    }
    public long getTotal() {
        return total;
    }
    public String getTitle() {
        return title;
    }
    public void setTotal(long total) {
        this.total = total;
    }
}
