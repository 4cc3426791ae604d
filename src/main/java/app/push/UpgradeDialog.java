/*
 * Shows the upgrade prompt with update and later buttons; both dismiss it, and only update opens
 * the store.
 */
package app.push;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;

/**
 * Tells about a newer version; update opens the store. Each showing is stored as
 * UPGRADE_SHOW_TIME, which UpgradeConfigManager.shouldShow spaces by show_interval.
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    public UpgradeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        // Both buttons go to onClick, which tells them apart by id.
        findViewById(R.id.upgrade_update).setOnClickListener(this);
        findViewById(R.id.upgrade_later).setOnClickListener(this);
    }

    @Override
    public void show() {
        // Stamped before super.show() on every showing, which restarts the show_interval wait.
        PrefStore.putLong(getContext(), Constant.UPGRADE_SHOW_TIME, System.currentTimeMillis());
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upgrade_update) {
            // Update stamps the time again before leaving for the store.
            PrefStore.putLong(getContext(), Constant.UPGRADE_SHOW_TIME, System.currentTimeMillis());
            MarketHelper.openStore(getContext(), getContext().getPackageName());
        }
        dismiss();
    }
}
