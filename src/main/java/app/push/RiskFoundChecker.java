/*
 * Scans installed packages for a third-party app that requests a permission listed in
 * R.array.scan_risky_permissions and posts one push for the first match. Packages already pushed
 * are kept in PrefStore as a comma-separated string, so each app triggers at most one push.
 */
package app.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;

import java.util.Arrays;
import java.util.List;

/**
 * Posts RiskFoundPush for an installed user app that requests a risky permission and was not
 * reported before.
 */
public class RiskFoundChecker extends AbstractPushChecker {
    /**
     * The value starts as "," and grows as ",pkg1,pkg2,", so every name is framed by commas.
     */
    private static final String REPORTED_KEY = "RISK_PUSHED_PKGS";

    @Override
    public String getPushName() {
        return "PUSH_RISK_FOND";
    }

    @Override
    public void check() {
        if (!canCheck()) {
            return;
        }
        Context context = MyApp.getContext();
        PackageManager pm = context.getPackageManager();
        List<String> risky = Arrays.asList(context.getResources()
                .getStringArray(R.array.scan_risky_permissions));
        String reported = PrefStore.getString(context, REPORTED_KEY, ",");
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // Skips system apps, this app, packages without requested permissions and packages
            // already reported; matching ",name," keeps "a.b" from matching inside ",a.bc,".
            if (info.applicationInfo == null || info.requestedPermissions == null
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())
                    || reported.contains("," + info.packageName + ",")) {
                continue;
            }
            for (String permission : info.requestedPermissions) {
                if (risky.contains(permission)) {
                    Resources res = context.getResources();
                    String label = String.valueOf(pm.getApplicationLabel(info.applicationInfo));
                    // The description shows only the text after the last dot, so
                    // android.permission.READ_SMS gives READ_SMS.
                    sendPush(new RiskFoundPush(res.getString(R.string.push_risk_title, label),
                            res.getString(R.string.push_risk_desc,
                                    permission.substring(permission.lastIndexOf('.') + 1)),
                            res.getString(R.string.push_risk_button),
                            BitmapUtil.drawableToBitmap(pm.getApplicationIcon(info.applicationInfo)),
                            info.packageName, 109, PushConfigManager.rule(context, getPushName())));
                    // Records the package after the push and returns, so one check posts at most
                    // one push.
                    PrefStore.put(context, REPORTED_KEY, reported + info.packageName + ",");
                    return;
                }
            }
        }
    }
}
