/*
 * Describes navigation menu entries: an enum of item kinds and a holder that pairs a kind with
 * text and icon resource ids, an unread count, a show-line flag and a show-upgrade flag. Each
 * constructor fills a different subset of these and sets the rest to false or 0.
 */
package com.melnovio.skjin.entity;

/**
 * 定义UI相关实体
 */
public class UIBean {
    /**
     * The constant names mix cases (Batter, CPUCOOL), and name() returns them exactly as written,
     * so string comparisons must match that spelling.
     */
    public enum NavigateItemType {

        Batter,
        Booster,
        PhoneBooster,
        SdScan,
        OneTap,
        Setting,
        FeedBack,
        Share,
        Update,
        CPUCOOL,
        APPLOCKER,
        NOTIFICATION_CLEANER,
        PAY_PROTECTED,
        HOME,
        TOOL,
        MORE
    }

    public static class NavigateItem {
        private NavigateItemType itemId;
        private int textResId;
        private int iconResId;
        private int unreadMessageCount; // 未读消息数
        /**
         * Both flags default to false, and each constructor assigns them again.
         */
        private boolean mShowLine=false;
        private boolean mIsShowUpgrade=false;
        public boolean ismShowLine() {
            return mShowLine;
        }

        public void setmShowLine(boolean mShowLine) {
            this.mShowLine = mShowLine;
        }



        public NavigateItem(NavigateItemType itemId, int textResId, int iconResId, boolean showLine) {
            this.itemId = itemId;
            this.textResId = textResId;
            this.iconResId = iconResId;
            this.mShowLine = showLine;
            this.mIsShowUpgrade = false;
        }
        /**
         * Here the boolean comes second and sets the upgrade flag, while the four-argument form
         * with the boolean last sets the show-line flag. Mixing the two up still compiles.
         */
        public NavigateItem(NavigateItemType itemId,boolean showUpgrade, int textResId, int iconResId) {
            this.itemId = itemId;
            this.textResId = textResId;
            this.iconResId = iconResId;
            this.mShowLine = false;
            this.mIsShowUpgrade = showUpgrade;
        }

        public NavigateItem(NavigateItemType itemId, int textResId, int iconResId) {
            this.itemId = itemId;
            this.textResId = textResId;
            this.iconResId = iconResId;
            this.mShowLine = false;
            this.mIsShowUpgrade = false;
        }

        /**
         * This is the only constructor that sets unreadMessageCount; the others leave it at 0.
         */
        public NavigateItem(NavigateItemType itemId, int textResId, int iconResId, int unreadMessageCount) {
            this.itemId = itemId;
            this.textResId = textResId;
            this.iconResId = iconResId;
            this.unreadMessageCount = unreadMessageCount;
            this.mShowLine = false;
            this.mIsShowUpgrade = false;
        }

        public NavigateItemType getItemId() {
            return itemId;
        }

        public void setItemId(NavigateItemType itemId) {
            this.itemId = itemId;
        }

        public int getTextResId() {
            return textResId;
        }

        public void setTextResId(int textResId) {
            this.textResId = textResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getUnreadMessageCount() {
            return unreadMessageCount;
        }

        public void setUnreadMessageCount(int unreadMessageCount) {
            this.unreadMessageCount = unreadMessageCount;
        }

        public boolean isShowUpgrade() {
            return mIsShowUpgrade;
        }

        public void setIsShowUpgrade(boolean isShowUpgrade) {
            this.mIsShowUpgrade = isShowUpgrade;
        }
    }
}
