/*
 * Writes the download to a .tmp file beside the target and renames it into place only after both
 * checks pass, so a failed or partial update never touches the current file. The version is stored
 * through AdManager only after the rename succeeds. Any exception removes the temp file and leaves
 * the old file and version in place.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melnovio.skjin.entity.AppEntity;
import com.melnovio.skjin.task.ConfigTask;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

import mobi.norlevio.browserlibrary.LibConstants;
import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

/**
 * Downloads a resource file, checks it against the bean's md5 and size, then replaces the local
 * copy and stores its version. On a mismatch the download is deleted and the old file and
 * version stay.
 */
public class ResourceUpdater {
    private static final String TAG = "ResourceUpdater";

    public static void update(Context context, NavConfigBean bean, LibConstants.ResourceType type) {
        // An invalid bean or an empty URL stops before any network or file work.
        if (bean == null || !bean.isValid() || TextUtils.isEmpty(bean.getUrl())) {
            Log.w(TAG, type + ": no download url");
            return;
        }
        // A null download means failure and leaves everything as it was.
        byte[] data = ConfigTask.download(bean.getUrl());
        if (data == null) {
            return;
        }
        File target = new File(context.getFilesDir(), LibConstants.ConfigFilePaths.configFilePath);
        File tmp = new File(target.getPath() + ".tmp");
        try {
            target.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            String md5 = md5(data);
            // Needs a declared size equal to the number of bytes downloaded and to the written
            // file's length; a null size fails the check.
            boolean sizeOk = bean.getSize() != null && bean.getSize() == data.length
                    && tmp.length() == data.length;
            if (!sizeOk || !md5.equalsIgnoreCase(bean.getMd5())) {
                Log.w(TAG, type + ": mismatch size " + data.length + " md5 " + md5);
                tmp.delete();
                return;
            }
            // && binds tighter than ||, so an existing target that cannot be deleted fails without
            // trying the rename; otherwise a failed rename fails too.
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                Log.w(TAG, type + ": cannot replace " + target);
                tmp.delete();
                return;
            }
            AppEntity.ResourceVerion version = new AppEntity.ResourceVerion();
            version.version = (int) bean.getVersion();
            AdManager.getInstance().getResourceVersions().setVersion(type, version);
        } catch (Exception e) {
            Log.w(TAG, type + ": " + e);
            tmp.delete();
        }
    }

    /**
     * Hex-encodes the MD5 digest as 32 lowercase characters; the caller compares the result
     * ignoring case.
     */
    private static String md5(byte[] data) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
