/*
 * Builds the More tab page with two rows whose tags are the settings activity classes they open;
 * the shared onClick starts whichever class the clicked view carries.
 */
package app.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.skjin.R;
import com.melnovio.skjin.activity.AboutSettingActivity;
import com.melnovio.skjin.activity.NotificationSettingActivity;

/**
 * More tab: the settings screens.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = createPage(inflater, container, R.string.nav_more, true);
        addRow(page, R.string.more_notification, R.drawable.more_default, this).setTag(NotificationSettingActivity.class);
        addRow(page, R.string.more_about, R.drawable.more_default, this).setTag(AboutSettingActivity.class);
        return page;
    }

    @Override
    public void onClick(View v) {
        // Any view given this listener must carry a Class tag, since the tag is cast and passed
        // straight to the intent.
        startActivity(new Intent(getActivity(), (Class<?>) v.getTag()));
    }
}
