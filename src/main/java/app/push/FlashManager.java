/*
 * Toggles the camera torch through CameraManager and keeps its on/off state in a process-wide
 * singleton. toggle checks the CAMERA permission first. Without it, toggle marks a pending toggle
 * and opens the main activity with a "Permissions" extra, and onPermissionGranted later replays
 * that toggle once. With the permission, setTorch finds and caches the first camera that reports a
 * flash and flips the torch, updating the stored state only after the call succeeds. release
 * clears the cached camera and the pending flag.
 */
package app.push;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;

/**
 * Flashlight (camera torch, API 23+). Without CAMERA a toggle asks for it on the main screen and
 * stays pending until onPermissionGranted. The torch goes off by itself when the process dies, so state lives here.
 */
public class FlashManager {
    private static final String TAG = "FlashManager";
    private static FlashManager sInstance;
    private Context mContext;
    /**
     * Last state set by a successful setTorchMode; a failed or skipped call leaves it unchanged.
     */
    private boolean mOpen;
    /**
     * True from a toggle blocked on the permission until the onPermissionGranted that replays it.
     */
    private boolean mPending;
    private String mCameraId;

    private FlashManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FlashManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FlashManager(context);
        } else if (context != null) {
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public synchronized void toggle() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mPending = true;
            // the main screen asks for CAMERA ("Permissions") and calls onPermissionGranted
            Intent intent = new Intent(mContext, MyApp.getInstance().getMainActivityClass());
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "Permissions");
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext is an application context, not an
            // activity.
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        setTorch(!mOpen);
    }

    public synchronized void onPermissionGranted() {
        // Only a toggle that was blocked is replayed; if the permission is still missing, toggle
        // marks it pending again and reopens the main screen.
        if (mPending) {
            mPending = false;
            toggle();
        }
    }

    /** Drops the cached camera and any pending toggle; the torch state is kept. */
    public synchronized void release() {
        mCameraId = null;
        mPending = false;
    }

    private void setTorch(boolean on) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w(TAG, "torch needs API 23");
            return;
        }
        CameraManager cm = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The first camera id whose FLASH_INFO_AVAILABLE is true is kept until release, so
            // later toggles skip the scan.
            if (mCameraId == null) {
                for (String id : cm.getCameraIdList()) {
                    Boolean flash = cm.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (flash != null && flash) {
                        mCameraId = id;
                        break;
                    }
                }
            }
            if (mCameraId == null) {
                Log.w(TAG, "no camera with a flash");
                return;
            }
            cm.setTorchMode(mCameraId, on);
            mOpen = on;
        } catch (CameraAccessException e) {
            Log.w(TAG, "torch failed", e);
        } catch (RuntimeException e) {
            Log.w(TAG, "torch failed", e);
        }
    }
}
