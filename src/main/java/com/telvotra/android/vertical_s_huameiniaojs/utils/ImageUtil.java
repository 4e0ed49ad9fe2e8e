/*
 * Helpers that copy a file and compute an MD5 digest, logging failures instead of throwing them.
 */
package com.telvotra.android.vertical_s_huameiniaojs.utils;

import com.waqu.android.framework.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageUtil {

    /**
     * 复制文件，目标目录不存在时创建
     */
    public static void copy(String srcPath, String destPath) {
        new File(destPath).getParentFile().mkdirs();
        // Both streams close even on failure. An IOException is only logged, so the caller gets no
        // error and the destination may hold part of the data.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }

    public static byte[] getMD5(byte[] data) {
        try {
            // Returns the 16-byte digest of the whole array, or null if the platform has no MD5.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(e);
            return null;
        }
    }
}
