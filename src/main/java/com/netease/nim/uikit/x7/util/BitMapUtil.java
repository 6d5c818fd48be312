/*
 * Reads image bytes in two ways. From an HTTP address, the work runs on a pool thread and the
 * result arrives by callback. From a local file, it runs synchronously. Both share readStream,
 * which drains a stream into a byte array and closes it.
 */
package com.netease.nim.uikit.x7.util;

import com.netease.nim.uikit.x7.myinterface.X7ByteCallBackListener;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7http.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片转字节
 */
public class BitMapUtil {

    /**
     * 在子线程下载网络图片，结果（byte[]，失败时为null）在子线程回调onFinish
     */
    public static void getImageStream(final String path, final X7ByteCallBackListener listener) {
        ThreadManager.getLongRunPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(path).openConnection();
                    // Connecting gives up after 5 s and reading after 10 s. Either timeout throws
                    // and ends in onError.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setRequestMethod("GET");
                    // Any status other than 200 calls onFinish(null) rather than onError, so a
                    // listener must handle a null result as well as an error.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        listener.onFinish(readStream(conn.getInputStream()));
                    } else {
                        listener.onFinish(null);
                    }
                } catch (Exception e) {
                    X7LogUtils.e("下载图片出错：" + X7LogUtils.getErrorTrace(e));
                    listener.onError(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 读取本地图片文件的字节，失败返回null
     */
    public static byte[] image2Bytes(String imgSrc) {
        try {
            // readStream closes the stream. A missing file throws FileNotFoundException, an
            // IOException, so null is returned.
            return readStream(new FileInputStream(imgSrc));
        } catch (IOException e) {
            X7LogUtils.e("读取图片出错：" + X7LogUtils.getErrorTrace(e));
        }
        return null;
    }

    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks. A 2500-byte image takes reads of 1024, 1024 and 452 bytes
        // before -1.
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return outStream.toByteArray();
    }
}
