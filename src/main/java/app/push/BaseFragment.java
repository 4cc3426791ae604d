/*
 * Base for the home tabs. It keeps the listener the host passes in and builds pages from the
 * home_page and home_row layouts. A subclass calls createPage for a titled page and then addRow
 * once per entry; rows appear in the order of the calls.
 */
package app.push;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.skjin.Iface.IHomeFragmentInterface;
import com.melnovio.skjin.R;
import com.melnovio.skjin.activity.NewMainActivity;

/**
 * Base of the home tabs: holds the host callback and builds the simple list pages.
 */
public class BaseFragment extends Fragment {
    /**
     * Null until setCallback is called, so subclasses must check it before use.
     */
    protected IHomeFragmentInterface fragmentListener;

    public void setCallback(IHomeFragmentInterface listener) {
        fragmentListener = listener;
    }

    /** A titled list page; its menu button opens (or, in the drawer, closes) the drawer. */
    protected View createPage(LayoutInflater inflater, ViewGroup container, int titleRes, final boolean openDrawer) {
        View page = inflater.inflate(R.layout.home_page, container, false);
        ((TextView) page.findViewById(R.id.home_page_title)).setText(titleRes);
        // openDrawer is final so the anonymous listener can capture it; it is passed unchanged to
        // changeOpenOrClose.
        page.findViewById(R.id.home_page_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After detach, getActivity returns null and instanceof is false, so a click then
                // does nothing. Any other host activity also ignores the click.
                if (getActivity() instanceof NewMainActivity) {
                    ((NewMainActivity) getActivity()).changeOpenOrClose(openDrawer);
                }
            }
        });
        return page;
    }

    protected View addRow(View page, int textRes, int iconRes, View.OnClickListener listener) {
        LinearLayout list = (LinearLayout) page.findViewById(R.id.home_page_list);
        // Inflated against the list to get its layout params, but with attachToRoot false, so the
        // addView below attaches it exactly once.
        View row = LayoutInflater.from(page.getContext()).inflate(R.layout.home_row, list, false);
        ((ImageView) row.findViewById(R.id.home_row_icon)).setImageResource(iconRes);
        ((TextView) row.findViewById(R.id.home_row_text)).setText(textRes);
        row.setOnClickListener(listener);
        list.addView(row);
        // Returned so the caller can adjust the row further.
        return row;
    }
}
