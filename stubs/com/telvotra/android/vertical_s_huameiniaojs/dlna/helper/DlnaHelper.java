// Stands in for the DLNA renderer search of the app's DLNA library: it offers the renderers it knows (on this machine
// only a local stand-in renderer named after the device) and calls chooseDevice() on the listener when one is picked.
package com.telvotra.android.vertical_s_huameiniaojs.dlna.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class DlnaHelper {

    public interface DlnaChooseDeviceListener {
        void chooseDevice();
    }

    private static DlnaHelper sInstance;

    private final String[] mDevices = {"本机模拟播放器 (" + Build.MODEL + ")"};
    private String mCurDevice;

    public static synchronized DlnaHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DlnaHelper();
        }
        return sInstance;
    }

    public void showDeviceDialog(Context context, DlnaChooseDeviceListener listener) {
        new AlertDialog.Builder(context).setTitle("选择投屏设备").setItems(mDevices, (dialog, which) -> {
            mCurDevice = mDevices[which];
            listener.chooseDevice();
        }).show();
    }

    public String getCurDevice() {
        return mCurDevice;
    }
}
