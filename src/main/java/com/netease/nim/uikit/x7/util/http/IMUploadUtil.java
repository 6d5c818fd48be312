/*
 * Helpers for upload data. JsonFilter trims a response so it starts at its first brace and turns
 * CRLF into LF. getBitmapByte turns a Bitmap into JPEG bytes, and readStream drains an InputStream
 * into a String. The two listener interfaces let callers receive progress text, or a picture URL
 * or error text; the methods here never call them.
 */
package com.netease.nim.uikit.x7.util.http;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IMUploadUtil {
    public static interface ProgressListener {
        void setProgress(String progress);
    }

    public static interface GetPicUrlListener {
        void onSuccess(String picUrl);

        void onFail(String errorInfo);
    }


    private static final String CHARSET = "utf-8"; // 设置编码
    private static final int TIME_OUT = 10 * 1000; // 超时时间
    private static int sell1, sell2, modify1, modify2;

    public static String JsonFilter(String str) {
        // If the text has no '{', indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException, so the input must contain one.
        String tempStr = str.substring(str.indexOf("{"));
        String modifyStr = tempStr.replace("\r\n", "\n");
        return modifyStr;
    }


    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 95 of 100. Closing a ByteArrayOutputStream has no effect, so toByteArray
        // below still returns the compressed data.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public static String readStream(InputStream in) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len = 0;
            byte buffer[] = new byte[1024];
            // Copies up to 1024 bytes per read until read returns -1 at end of stream. The finally
            // block closes the input stream on both success and failure.
            while ((len = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // toString here decodes with the platform default charset, not with CHARSET.
            String jsonStr = outputStream.toString();
            outputStream.close();
            return jsonStr;

        } catch (Exception e) {
            e.printStackTrace();
            // On any read error null comes back, so no error text is taken for the body.
            return null;

        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
