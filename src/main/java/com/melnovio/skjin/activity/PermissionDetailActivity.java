/*
 * Shows one installed app's requested permissions. onCreate reads the package name from the
 * "PKG_KEY" extra, and show() fills the shared tools layout's title and text views from
 * PackageManager. The title is the app's label. The text is a bulleted list of permission names,
 * each followed by its readable label when the system has one. A package PackageManager doesn't
 * know gets a not-found message instead. Done and Back both leave through finishGoBack.
 */
package com.melnovio.skjin.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.skjin.R;

/**
 * One app ("PKG_KEY") and the permissions it requests.
 */
public class PermissionDetailActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_screen);
        findViewById(R.id.btn_tools_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGoBack();
            }
        });
        show(getIntent().getStringExtra("PKG_KEY"));
    }

    @Override
    public void onBackPressed() {
        finishGoBack();
    }

    private void show(String pkg) {
        TextView title = (TextView) findViewById(R.id.tv_tools_title);
        TextView figures = (TextView) findViewById(R.id.tv_tools_figures);
        PackageManager pm = getPackageManager();
        PackageInfo info;
        try {
            // A null extra is passed as an empty name rather than null. Any name PackageManager
            // doesn't know lands in the catch below, where the message formats pkg as it was
            // given.
            info = pm.getPackageInfo(pkg == null ? "" : pkg, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            title.setText(R.string.tools_permission_title);
            figures.setText(getString(R.string.tools_app_missing, pkg));
            return;
        }
        // Falls back to the raw package name when the package carries no application info.
        title.setText(info.applicationInfo == null ? pkg : pm.getApplicationLabel(info.applicationInfo));
        if (info.requestedPermissions == null || info.requestedPermissions.length == 0) {
            figures.setText(R.string.tools_no_permissions);
            return;
        }
        StringBuilder sb = new StringBuilder(getString(R.string.tools_permission_title));
        for (String perm : info.requestedPermissions) {
            sb.append("\n• ").append(perm);
            try {
                CharSequence label = pm.getPermissionInfo(perm, 0).loadLabel(pm);
                // The label is added only when it is non-null and differs from the permission's
                // name, so a line reads "• name (label)" and never repeats the name.
                if (label != null && !perm.contentEquals(label)) {
                    sb.append(" (").append(label).append(')');
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // a permission no installed package defines: the name alone is shown
            }
        }
        figures.setText(sb.toString());
    }
}
