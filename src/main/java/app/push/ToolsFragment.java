/*
 * Builds the tools page with four rows, each tagged with the activity class it opens. One click
 * handler reads the tag of the clicked row and starts that activity.
 */
package app.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.skjin.R;
import com.melnovio.skjin.activity.BatteryScanActivity;
import com.melnovio.skjin.activity.CleanActivity;
import com.melnovio.skjin.activity.CpuCoolActivity;
import com.melnovio.skjin.activity.PhoneBoostActivity;
import com.melnovio.skjin.constant.Constant;

/**
 * Tools tab: the four home tools, each opening its screen.
 */
public class ToolsFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = createPage(inflater, container, R.string.nav_tool, true);
        // Each row's tag must be an Activity class, because onClick casts the tag to Class and
        // starts it.
        addRow(page, R.string.tool_clean, R.drawable.booster_blue, this).setTag(CleanActivity.class);
        addRow(page, R.string.tool_phone_boost, R.drawable.phone_booster_blue, this).setTag(PhoneBoostActivity.class);
        addRow(page, R.string.tool_cpu, R.drawable.cpu_blue, this).setTag(CpuCoolActivity.class);
        addRow(page, R.string.tool_battery, R.drawable.battery_blue, this).setTag(BatteryScanActivity.class);
        return page;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), (Class<?>) v.getTag());
        // Marks the launch source as fromsidebar for the opened tool.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
        startActivity(intent);
    }
}
