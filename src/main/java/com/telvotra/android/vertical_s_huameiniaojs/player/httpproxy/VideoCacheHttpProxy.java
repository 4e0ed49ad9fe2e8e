/*
 * A local HTTP server on the loopback address that sits between the player and a remote video.
 * getProxyUrl puts the source URL and a cache id into a local URL. serve streams the source to the
 * player and writes the same bytes to a .tmp file. The file is renamed to the cache file only when
 * the length is unknown or matches, and getCachedPath reports only that final file. One daemon
 * thread accepts connections, and each connection gets its own thread.
 */
package com.telvotra.android.vertical_s_huameiniaojs.player.httpproxy;

import android.net.Uri;
import android.text.TextUtils;

import com.waqu.android.framework.BaseApplication;
import com.waqu.android.framework.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * 本机回环地址上的视频缓存代理: 把源视频流转给播放器, 同时写入缓存文件, 下载完整后即为缓存
 */
public class VideoCacheHttpProxy {

    /**
     * Created lazily on the first getInstance call under the class lock.
     */
    private static VideoCacheHttpProxy sInstance;

    private final ServerSocket mServer;

    private VideoCacheHttpProxy() throws IOException {
        // Port 0 lets the system choose a free port, with a backlog of 50, bound only to the
        // loopback address so other hosts cannot connect.
        mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = mServer.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    LogUtil.e(e);
                    // Any accept failure, such as the server socket closing, ends the accept loop
                    // for good.
                    return;
                }
            }
        });
        // Daemon, so this loop does not keep the process alive.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static synchronized VideoCacheHttpProxy getInstance() {
        if (sInstance == null) {
            try {
                sInstance = new VideoCacheHttpProxy();
            } catch (IOException e) {
                // The checked IOException is wrapped, so a failed bind surfaces as an unchecked
                // error and sInstance stays null for a retry.
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /**
     * Files live in cache/video named <id>.mp4. mkdirs is harmless when the directory exists.
     */
    private static File cacheFile(String qudianId) {
        File dir = new File(BaseApplication.getContext().getCacheDir(), "video");
        dir.mkdirs();
        return new File(dir, qudianId + ".mp4");
    }

    /** 已完整缓存的文件路径, 没有则为null */
    public static String getCachedPath(String qudianId) {
        // Only the renamed final file counts. A .tmp still being written does not, so a non-null
        // path means a finished download.
        File file = cacheFile(qudianId);
        return file.exists() ? file.getPath() : null;
    }

    public String getProxyUrl(String url, String qudianId) {
        return "http://" + mServer.getInetAddress().getHostAddress() + ":" + mServer.getLocalPort()
                + "/" + Uri.encode(qudianId) + "?url=" + Uri.encode(url);
    }

    private void serve(Socket socket) {
        File tmp = null;
        // try-with-resources closes the socket on every path. With no Content-Length, that close
        // is what ends the body for the player.
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // For a request line such as GET /abc?url=... HTTP/1.1, token 1 is the path with its
            // query.
            Uri request = Uri.parse(reader.readLine().split(" ")[1]);
            // Headers are read and dropped up to the blank line. isEmpty also stops on null at end
            // of stream.
            while (!TextUtils.isEmpty(reader.readLine())) {
                // 请求头不需要
            }
            OutputStream out = s.getOutputStream();
            HttpURLConnection origin = (HttpURLConnection) new URL(request.getQueryParameter("url")).openConnection();
            // A non-200 source status is passed to the player as a bare status with no body, and
            // nothing is cached.
            if (origin.getResponseCode() != HttpURLConnection.HTTP_OK) {
                out.write(("HTTP/1.1 " + origin.getResponseCode() + " " + origin.getResponseMessage()
                        + "\r\nConnection: close\r\n\r\n").getBytes());
                return;
            }
            // 不给长度, 播放器读到连接关闭为止, 关闭前缓存已就位
            out.write("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nConnection: close\r\n\r\n".getBytes());
            // The last path segment comes back decoded, so it is the same id that getProxyUrl
            // encoded.
            File cache = cacheFile(request.getLastPathSegment());
            tmp = new File(cache.getPath() + ".tmp");
            long length = 0;
            try (InputStream in = origin.getInputStream(); OutputStream file = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                // Every chunk goes to the player and to the .tmp file, and length counts the bytes
                // copied.
                for (int n; (n = in.read(buffer)) != -1; length += n) {
                    out.write(buffer, 0, n);
                    file.write(buffer, 0, n);
                }
            }
            // A length of -1 means the source sent none, and the copy is kept. Otherwise it must
            // match: with a Content-Length of 1000, reading 1000 renames the file, and reading 600
            // keeps the .tmp.
            if (origin.getContentLengthLong() < 0 || origin.getContentLengthLong() == length) {
                tmp.renameTo(cache);
            }
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            if (tmp != null) {
                // After a successful rename the .tmp path no longer exists, so this only removes
                // partial or rejected downloads, including ones cut off when the player
                // disconnects.
                tmp.delete();
            }
        }
    }
}
