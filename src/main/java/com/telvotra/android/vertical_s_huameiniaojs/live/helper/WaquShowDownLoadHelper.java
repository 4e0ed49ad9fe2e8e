/*
 * Downloads and unpacks the zip resource packs for a show preview on a background thread, then
 * reports the outcome through a listener. Both callbacks run on that worker thread, not the main
 * thread, so a listener that touches views must post back itself.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.helper;

import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ImExtUserInfo;
import com.telvotra.android.vertical_s_huameiniaojs.utils.FileUtil;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.ui.WaquShow;
import com.waqu.android.framework.utils.FileHelper;
import com.waqu.android.framework.utils.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class WaquShowDownLoadHelper {

    public interface DownloadWaquShowListener {
        /**
         * Hands back the info and preview passed in, unchanged, so the caller can continue with
         * them.
         */
        void onComplete(ImExtUserInfo info, WaquShow.PreviewShow previewShow);

        void onFail();
    }

    /**
     * On a thread of its own, fetches each zip that "role:id;action:id;dress:a,b" names from
     * WaquAPI's WAQUSHOW_ZIP + "<role|action|dress>/<id>.zip" and unpacks it into the show folder (a
     * dress into its dress folder), then calls onComplete; the first failure calls onFail.
     */
    public static void downloadWaquShowZip(final ImExtUserInfo info, final WaquShow.PreviewShow previewShow, final String resources, final DownloadWaquShowListener listener) {
        new Thread(() -> {
            try {
                String dir = FileHelper.getWaquShowDir();
                for (String part : resources.split(";")) {
                    // For "role:5;dress:7,8", the parts are "role:5" and "dress:7,8", which fetch
                    // role/5.zip, dress/7.zip and dress/8.zip. A part with no ':' makes substring
                    // throw, which ends in onFail.
                    String kind = part.substring(0, part.indexOf(':'));
                    for (String id : part.substring(part.indexOf(':') + 1).split(",")) {
                        URL url = new URL(WaquAPI.getInstance().WAQUSHOW_ZIP + kind + "/" + id + ".zip");
                        // createTempFile has already made the file, so the copy needs
                        // REPLACE_EXISTING or it throws FileAlreadyExistsException.
                        File zip = File.createTempFile(kind + "_" + id, ".zip", new File(dir));
                        try (InputStream in = url.openStream()) {
                            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        FileUtil.upZipFile(zip, "dress".equals(kind) ? dir + "dress" : dir);
                        zip.delete();
                    }
                }
                listener.onComplete(info, previewShow);
            } catch (Exception e) {
                LogUtil.e(e);
                // Any failure stops the remaining downloads, and packs already unpacked stay on
                // disk.
                listener.onFail();
            }
        }).start();
    }
}
