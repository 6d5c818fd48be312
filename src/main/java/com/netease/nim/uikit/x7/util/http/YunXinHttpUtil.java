/*
 * Sends the app's backend requests for the NIM chat UI: group lists, member coin and PK scores,
 * sticker list, upload and delete, moderator mute and recall, message reports, group nicknames and
 * group joining. Most public request methods build a Runnable with a fresh OkHttpUtils and run it
 * on ThreadManager's long-run pool. Each Runnable puts the params in a map, signs it with
 * SignHelper, adds "url" after signing, and passes the raw JSON or an error text to the caller's
 * listener. Sticker collection works differently: images are staged in the shared static list
 * BitmapUtil.tempSelBitmap, and a loading dialog is shown. RealCommitFaceRunnable then posts the
 * images as multipart data over HttpURLConnection through postX7Face, and dismissDialog clears the
 * staged list afterwards.
 */
package com.netease.nim.uikit.x7.util.http;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.x7.DemoCache;
import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.dialog.DialogUploadLucency;
import com.netease.nim.uikit.x7.dialog.PlayTogetherDialog;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.myinterface.X7ByteCallBackListener;
import com.netease.nim.uikit.x7.session.extension.StickerAttachment;
import com.netease.nim.uikit.x7.util.BitMapUtil;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.weldania.base.constant.X7BaseModuleConstant;
import com.weldania.base.manager.BasicManager;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.myview.CheckParamMap;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.utils.apputils.AppUtils;
import com.weldania.base.x7http.OkHttpUtils;
import com.weldania.base.x7http.SignHelper;
import com.weldania.base.x7http.ThreadManager;
import com.weldania.base.x7http.listener.OkHttpCallBackListener;
import com.weldania.base.x7loadimage.bean.ImageItem;
import com.weldania.base.x7loadimage.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Singleton with no instance fields; the only mutable state is the two static progress counters,
 * which all uploads share.
 */
public class YunXinHttpUtil {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static YunXinHttpUtil myYunXinHttpUtil;
    //上传表情进度
    private static int singleImageProgress;
    /**
     * Last percentage reported while writing a multi-image upload. It is capped at 90 and read
     * once more after the response to build the final figure.
     */
    private static int multiImageProgress;

    /**
     * Double-checked locking, so only the first caller that finds the field null creates the
     * instance. Later calls return that same object without locking.
     */
    public static YunXinHttpUtil getInstance() {
        if (myYunXinHttpUtil == null) {
            synchronized (YunXinHttpUtil.class) {
                if (myYunXinHttpUtil == null) {
                    myYunXinHttpUtil = new YunXinHttpUtil();
                }
            }
        }
        return myYunXinHttpUtil;
    }

    /**
     * 请求群聊数据
     *
     * @param mActivity
     * @param listener
     */
    public void loadRecommendIMData(Activity mActivity, final HttpCallBackListener listener) {
        // A new OkHttpUtils is made for every request and handed to the Runnable that uses it.
        OkHttpUtils http = new OkHttpUtils();
        // The Runnable holds the Activity. Its run method reads the package name from it to set
        // belong_area.
        LoadRecommendIMDataRunnable r = new LoadRecommendIMDataRunnable(http, mActivity, listener);
        // The request is built and sent on the long-run pool, not on the caller's thread. The
        // listener is called from OkHttpUtils' callbacks or from this Runnable's catch block.
        ThreadManager.getLongRunPool().execute(r);
    }

    /**
     * 请求群成员7币数据
     *
     * @param teamId
     * @param mActivity
     * @param listener
     */
    public void loadUser7IntegralData(String teamId, Activity mActivity, final HttpCallBackListener listener) {
        // teamId is not checked here; an empty value simply reaches the request as group_tid.
        OkHttpUtils http = new OkHttpUtils();
        LoadUser7IntegralDataRunnable r = new LoadUser7IntegralDataRunnable(http, teamId, mActivity, listener);
        ThreadManager.getLongRunPool().execute(r);
    }

    /**
     * 请求群成员7币PK数据
     *
     * @param team_tid
     * @param user_mid
     * @param mActivity
     * @param listener
     */
    public void loadUser7PKData(String team_tid, String user_mid, Activity mActivity, final HttpCallBackListener listener) {
        // Both the team id and the compared member's mid must be non-empty before any request is
        // queued.
        if (StrUtils3.allIsNotKong(team_tid, user_mid)) {
            OkHttpUtils http = new OkHttpUtils();
            LoadUser7PKDataRunnable r = new LoadUser7PKDataRunnable(http, team_tid, user_mid, mActivity, listener);
            ThreadManager.getLongRunPool().execute(r);
        } else {
            // The listener is told on the caller's thread, right away, and with a null exception.
            // Handlers of onException must accept a null first argument.
            listener.onException(null, "有空参数");
        }
    }

    /**
     * 请求本地表情数据
     *
     * @param listener
     */
    public void loadX7FaceData(final HttpCallBackListener listener) {
        // The pool submission is itself posted to the main thread handler, so it runs on a later
        // main-loop turn even when this method is called from a worker thread.
        UIUtils.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The OkHttpUtils and Runnable are created inside the posted task, so nothing is
                // built until that task runs.
                OkHttpUtils http = new OkHttpUtils();
                LoadXFaceDataRunnable r = new LoadXFaceDataRunnable(http, listener);
                ThreadManager.getLongRunPool().execute(r);
            }
        });
    }

    /**
     * 收藏表情处理
     */
    public void prepareUploadX7Face(YunXinToX7Bean mYunXinToX7Bean, Activity mActivity) {
        // from selects the flow. "MessageListPanelEx_one" collects the sticker or image of one
        // chat message. "X7FaceManageActivity_upload" uploads whatever tempSelBitmap already
        // holds. Any other value does nothing.
        String from = mYunXinToX7Bean.from;
        // In this branch the message's own picture is added to tempSelBitmap before the upload
        // starts.
        if ("MessageListPanelEx_one".equals(from)) {

            IMMessage message = mYunXinToX7Bean.message;
            // Custom messages are cast to StickerAttachment, so any custom message that reaches
            // here must carry that attachment type.
            if (message.getMsgType() == MsgTypeEnum.custom) {
                StickerAttachment stickerAttachment = (StickerAttachment) message.getAttachment();
                String chartlet = stickerAttachment.getChartlet();
                // A chartlet beginning with an http or https scheme is downloaded first, so its
                // bytes can be uploaded with picSource "network". Any other chartlet is sent as a
                // local path with picSource "offline".
                if (chartlet.startsWith("http://") || chartlet.startsWith("https://")) {
                    transformBitMap(chartlet, message, mActivity, from);
                } else {
                    // The "offline" path reads the picture from the path stored in the staged
                    // ImageItem inside postX7Face.
                    toCommitYunXinOnePic(message, mActivity, from, "offline", null);
                }
            } else {
                toCommitYunXinOnePic(message, mActivity, from, "offline", null);
            }
        } else if ("X7FaceManageActivity_upload".equals(from)) {
            // No message is involved here. The upload sends the items picked earlier into
            // tempSelBitmap, and atlas_number counts them.
            toCommitCollectFace(mActivity, from, "offline", null);
        }
    }

    /**
     * 提交收藏本地表图片
     *
     * @param message
     * @param mActivity
     * @param from
     * @param picSource
     * @param urlPicByte
     */
    private void toCommitYunXinOnePic(IMMessage message, Activity mActivity, String from, String picSource, byte[] urlPicByte) {
        // path stays "" when the message is neither an image nor a custom message. The staged item
        // then has an empty path.
        String path = "";
        String thumbPath;
        boolean isGifImage = false;
        // Image messages give the file path, the thumbnail path and a GIF flag taken from the
        // attachment's extension.
        if (message.getMsgType() == MsgTypeEnum.image) {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            path = attachment.getPath();
            thumbPath = attachment.getThumbPath();
            isGifImage = ImageUtil.isGif(attachment.getExtension());
            // When the full-size local path is empty, the thumbnail path is used instead. For
            // example, a received image whose original was never downloaded uploads its thumbnail.
            if (!StrUtils3.allIsNotKong(path)) {
                path = thumbPath;
            }
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            // For a sticker the chartlet string becomes the image path. On the "network" route
            // postX7Face sends the downloaded bytes instead and does not read this path.
            StickerAttachment stickerAttachment = (StickerAttachment) message.getAttachment();
            path = stickerAttachment.getChartlet();
        }

        //添加到要提交前面
        ImageItem mImageItem = new ImageItem();
        // The GIF flag is set only for image messages. Sticker items keep false, and postX7Face
        // then relies on the ".gif" or ".GIF" path ending.
        mImageItem.imagePath = path;
        mImageItem.isGif = isGifImage;
        // tempSelBitmap is a static list shared across screens. add appends, and postX7Face walks
        // the whole list, so any item still in it is uploaded together with this one.
        BitmapUtil.tempSelBitmap.add(mImageItem);

        // Passes picSource and urlPicByte through unchanged. urlPicByte is non-null only when this
        // call comes from transformBitMap's success path.
        toCommitCollectFace(mActivity, from, picSource, urlPicByte);
    }

    /**
     * 将网络图片转换成字节流
     *
     * @param imageUrl
     * @param message
     * @param mActivity
     * @param from
     */
    private void transformBitMap(String imageUrl, final IMMessage message, final Activity mActivity, final String from) {
        // The picture is fetched by BitMapUtil.getImageStream, and the result arrives through this
        // callback.
        BitMapUtil.getImageStream(imageUrl, new X7ByteCallBackListener() {
            @Override
            public void onFinish(Object object) {
                // The result is cast to byte[], so the callback must deliver a byte array or null.
                final byte[] urlPicByte = (byte[]) object;
                // The upload step shows a dialog, which Android requires on the UI thread, so the
                // work is posted to the main thread handler.
                if (urlPicByte != null) {
                    UIUtils.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            toCommitYunXinOnePic(message, mActivity, from, "network", urlPicByte);
                        }
                    });
                } else {
                    // A null byte array counts as a failed download. Nothing is staged and no
                    // upload starts.
                    ToastUtils.show(mActivity, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError1));
                }
            }

            @Override
            public void onError(Exception e) {
                // A download error shows the same toast as a null result.
                ToastUtils.show(mActivity, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError1));
            }
        });
    }

    /**
     * 执行提交
     *
     * @param mActivity
     * @param from
     */
    private void toCommitCollectFace(Activity mActivity, String from, String picSource, byte[] urlPicByte) {
        try {
            String message = NimUIKit.getContext().getString(R.string.x7_yunXin_common_uploading);
            // The dialog is shown before the worker starts. RealCommitFaceRunnable.run reaches
            // dismissDialog on every path: each errorno branch, an empty response and any
            // exception.
            final DialogUploadLucency dialog = new DialogUploadLucency(mActivity, R.style.DialoguploadLoadLucency);
            dialog.getTextView().setText(message);
            dialog.show();

            // The Activity is kept by the worker only for toasts. The dialog reference lets the
            // worker close it.
            RealCommitFaceRunnable r = new RealCommitFaceRunnable(mActivity, dialog, from, picSource, urlPicByte);
            ThreadManager.getLongRunPool().execute(r);
        } catch (Exception e) {
            // No upload starts, so the picked images are not left for the next collect.
            BitmapUtil.tempSelBitmap.clear();
            X7LogUtils.e("提交表情数据出错：" + X7LogUtils.getErrorTrace(e));
        }

    }

    /**
     * 关闭dialog
     *
     * @param dialog
     */
    public void dismissDialog(final DialogUploadLucency dialog) {
        // Clearing the staged list here resets the upload state. It happens on the calling thread
        // before the dismissal is posted, so the next collect starts from an empty list.
        BitmapUtil.tempSelBitmap.clear();
        // run calls this method from a pool thread, and a dialog has to be dismissed on the main
        // thread, so the dismissal is posted.
        UIUtils.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checks for null and isShowing so a second call, or a dialog that was already
                    // closed, is skipped. A failure inside dismiss is only printed.
                    if ((dialog != null) && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 真正执行提交的线程
     */
    class RealCommitFaceRunnable implements Runnable {
        /**
         * Worker that sends one sticker upload and then reports the result with a toast on the
         * given Activity.
         */
        private Activity activity;
        private DialogUploadLucency dialog;
        private String from;
        /**
         * Filled in by run from from and the size of tempSelBitmap, then sent as the atlas_number
         * form field.
         */
        private String atlas_number;
        /**
         * Compared with the staged list size, but every branch below sends that size as text. For
         * example, 2 staged images give "2" and 3 give "3".
         */
        private int picture_maxSize = 3;//一次性最大上传图片的张数
        private String picSource;
        /**
         * Non-null only for the "network" route, where each image part carries these bytes.
         */
        private byte[] urlPicByte;

        public RealCommitFaceRunnable(Activity activity, DialogUploadLucency dialog, String from, String picSource, byte[] urlPicByte) {
            this.activity = activity;
            this.picSource = picSource;
            this.from = from;
            this.urlPicByte = urlPicByte;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            try {
                // Sent by the multipart poster below rather than OkHttpUtils, because the body
                // carries binary image parts.
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_expression/import_local_expression_v4";
                String mid = X7UserDataManger.getUserBean().mid;

                // from is always one of the two values checked here, because toCommitCollectFace
                // is only reached through prepareUploadX7Face's two branches. A single message
                // always sends "1".
                if ("MessageListPanelEx_one".equals(from)) {
                    atlas_number = "1";
                } else if ("X7FaceManageActivity_upload".equals(from)) {
                    // When the list holds exactly picture_maxSize items, "3" is sent. An empty
                    // list sends "0", and any other size is sent as is.
                    if (BitmapUtil.tempSelBitmap.size() == picture_maxSize) {
                        atlas_number = picture_maxSize + "";
                    } else if (BitmapUtil.tempSelBitmap.size() == 0) {
                        atlas_number = "0";
                    } else {
                        atlas_number = BitmapUtil.tempSelBitmap.size() + "";
                    }
                }
                // A plain HashMap is used here instead of CheckParamMap, so the params are put
                // directly.
                Map<String, String> maps = new HashMap<>();
                maps.put("mid", mid);
                maps.put("atlas_number", atlas_number);

                SignHelper helper = new SignHelper();
                // The signed map, not maps, is what gets posted. "url" is put after signing, so it
                // is not part of the signed fields.
                Map<String, String> singnMap = helper.getYHParamSortSign2(maps);
                // postX7Face writes every entry as a form field, so "url" is also sent in the body
                // as well as being the target.
                singnMap.put("url", url);

                // The progress listener is empty, so the percentages that postX7Face computes are
                // not shown anywhere.
                String returnStr = postX7Face(url, singnMap, picSource, urlPicByte, new IMUploadUtil.ProgressListener() {
                    @Override
                    public void setProgress(String currentProgress) {
                    }
                });
                // postX7Face returns "" for any non-200 status, which leads to the networkError2
                // toast in the else branch.
                if (!StrUtils3.IsKong(returnStr)) {
                    JSONObject json = new JSONObject(returnStr);
                    // getInt throws when errorno is missing or not a number. The catch then shows
                    // networkError3.
                    int code = json.getInt("errorno");
                    if (code == 0) {
                        YunXinManger.getYunXinManger().loginSucceedLoadX7FaceData(true);//直接重新拉取表情数据
                        dismissDialog(dialog);
                        ToastUtils.show(activity, json.getString("errormsg"), Toast.LENGTH_LONG);
                    } else if (code == -2) {
                        dismissDialog(dialog);
                        ToastUtils.show(activity, json.getString("errormsg"), Toast.LENGTH_LONG);
                    } else if (code == -110) {
                        dismissDialog(dialog);
                        UIUtils.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        // Any other errorno shows errormsg with the default toast length.
                        dismissDialog(dialog);
                        ToastUtils.show(activity, json.getString("errormsg"));
                    }
                } else {
                    // Reached for an empty response, that is, any HTTP status other than 200.
                    dismissDialog(dialog);
                    ToastUtils.show(activity, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2), Toast.LENGTH_LONG);
                }

            } catch (Exception e) {
                // Catches connection and IO errors from postX7Face, JSON errors and a missing user
                // bean. Each of them closes the dialog and clears the staged list.
                dismissDialog(dialog);
                e.printStackTrace();
                X7LogUtils.e("收藏表情出错：" + X7LogUtils.getErrorTrace(e));
                ToastUtils.show(activity, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError3));
            } finally {
                // The finally block runs on every path, so this task is always removed from the
                // pool once it has finished.
                ThreadManager.getLongRunPool().remove(this);
            }
        }
    }

    /**
     * 真正向后台请求表情数据
     */
    class LoadXFaceDataRunnable implements Runnable {
        /**
         * Loads the sticker list and passes the raw JSON to the listener without parsing it.
         */
        private OkHttpUtils http;
        private HttpCallBackListener listener;

        public LoadXFaceDataRunnable(OkHttpUtils http, HttpCallBackListener listener) {
            this.http = http;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // The user's mid is the only parameter sent.
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_expression/get_all_expression_v4";
                String mid = X7UserDataManger.getUserBean().mid;

                // CheckParamMap holds the url and the params. Values go in through putHaveValue.
                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("mid", mid);
                SignHelper helper = new SignHelper();
                // Assumes that signing a CheckParamMap returns a CheckParamMap. If the cast fails,
                // the catch reports networkError2.
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);
                // Uses the application context instead of an Activity, since this request is
                // started without one.
                http.executeNoActivityRunnable(this, UIUtils.getContext(), singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Transport failures pass networkError to the listener, while exceptions
                        // thrown while building the request pass networkError2.
                        listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError));
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                // Also catches a null user bean when no user is logged in.
                listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 执行提交
     *
     * @param urlRequest
     * @param map
     * @return
     * @throws IOException
     */
    private static String postX7Face(String urlRequest, Map<String, String> map, String picSource, byte[] urlPicByte, IMUploadUtil.ProgressListener listener) throws IOException {
        // A random UUID boundary is made for each call. The body is one text part per map entry,
        // then one binary part per staged image named atlas0, atlas1 and so on, then the closing
        // delimiter.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        String CHARSET = "UTF-8";

        // The returned String is "" for any status other than 200, so callers cannot tell a server
        // error from an empty body.
        URL url = new URL(urlRequest);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Sets a 10 second read timeout. The connect timeout is left at the connection's default.
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", CHARSET);
        // The boundary in this header must match the one written in the body, or the server cannot
        // split the parts.
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        conn.setRequestProperty("User-Agent", BasicManager.getInstance().getUserAgentInfo());

        StringBuilder sb = new StringBuilder();
        // Each field is written as a boundary line, its headers, a blank line, then the value.
        // Field order follows the map's iteration order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
            sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
            sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
            sb.append(LINE_END);
            sb.append(entry.getValue());
            sb.append(LINE_END);
        }

        // The text parts are written in one go before any image data.
        DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
        outputStream.write(sb.toString().getBytes());

        String uploadingText = NimUIKit.getContext().getString(R.string.x7_yunXin_common_uploading);
        // With an empty list only the text fields and the closing delimiter are sent. For the
        // manage-screen flow this matches atlas_number "0".
        if (BitmapUtil.tempSelBitmap != null && BitmapUtil.tempSelBitmap.size() > 0) {
            for (int i = 0; i < BitmapUtil.tempSelBitmap.size(); i++) {

                StringBuilder sbFile = new StringBuilder();
                sbFile.append(PREFIX).append(BOUNDARY).append(LINE_END);
                // Part names use the loop index, so the server gets atlas0 up to atlas(n-1), each
                // with the fixed file name "filename".
                sbFile.append("Content-Disposition:form-data; name=\"atlas" + i + "\"" + ";filename=\"filename\"" + LINE_END);
                sbFile.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                sbFile.append(LINE_END);
                outputStream.write(sbFile.toString().getBytes());
                byte[] picStream = null;
                // On the "network" route every image part carries the same downloaded bytes. In
                // that flow the list holds the one item staged for the message.
                if (!"network".equals(picSource)) {
                    String imagePath = BitmapUtil.tempSelBitmap.get(i).getImagePath();
                    boolean isGif = BitmapUtil.tempSelBitmap.get(i).isGif;

                    // GIFs are read as raw file bytes so the animation is kept. They are detected
                    // by a ".gif" or ".GIF" ending or by the item's flag.
                    if (imagePath.endsWith(".gif") || imagePath.endsWith(".GIF") || isGif) {
                        picStream = BitMapUtil.image2Bytes(imagePath);
                    } else {
                        // Other images are taken from the item's Bitmap and re-encoded as JPEG by
                        // getBitmapByte.
                        picStream = getBitmapByte(BitmapUtil.tempSelBitmap.get(i).getBitmap());
                    }
                } else {
                    // urlPicByte comes from transformBitMap's download.
                    picStream = urlPicByte;
                }

                outputStream.write(picStream);
                outputStream.write(LINE_END.getBytes());

                // The single-image figure is kept in the static field because the final step after
                // the response adds to it.
                if (BitmapUtil.tempSelBitmap.size() == 1) {
                    Random r = new Random();
                    // With a single image the progress is a random 30..69 percent. It is kept in
                    // singleImageProgress so the final step after the response can add to it.
                    singleImageProgress = 30 + r.nextInt(40);
                    listener.setProgress(uploadingText + "：" + singleImageProgress + "%");
                } else {
                    // Several images split 95 by integer division and step by image. For 3 images
                    // 95/3 = 31, so the steps are 31, 62 and 93, and the last one is capped to 90.
                    multiImageProgress = (95 / BitmapUtil.tempSelBitmap.size()) * (i + 1);
                    // The cap means the value shown before the response is never above 90. For 2
                    // images the steps are 47 and then 94, which is capped to 90.
                    if (multiImageProgress >= 90) {
                        multiImageProgress = 90;
                    }
                    listener.setProgress(uploadingText + "：" + multiImageProgress + "%");
                }
            }
        }


        // The closing delimiter is "--", the boundary, "--" and CRLF. It ends the multipart body.
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        outputStream.write(end_data);
        // The body is flushed here. getResponseCode then waits for the server's reply.
        outputStream.flush();

        //得到响应码
        int responseCode = conn.getResponseCode();
        StringBuilder sb1 = new StringBuilder();
        // Only status 200 reads the body. Anything else closes and returns "", which the caller
        // shows as a network error.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            // Read as UTF-8 text, so a Chinese errormsg stays whole.
            Reader reader = new InputStreamReader(is, CHARSET);
            int ch;
            // Reads one char at a time until end of stream and builds the whole response text.
            while ((ch = reader.read()) != -1) {
                sb1.append((char) ch);
            }
            reader.close();

            // The last progress step adds a random 10..24 to singleImageProgress for one image, or
            // 0..8 to multiImageProgress for several. Either way the figure is only for show and
            // does not measure bytes sent.
            if (BitmapUtil.tempSelBitmap.size() == 1) {
                Random r = new Random();
                // With one image the final figure is between 30+10 = 40 and 69+24 = 93.
                listener.setProgress(uploadingText + "：" + (singleImageProgress + (10 + r.nextInt(15))) + "%");
            } else if (BitmapUtil.tempSelBitmap.size() > 1) {
                Random r2 = new Random();
                // When the last stored value was capped at 90, the final figure falls between 90
                // and 98.
                listener.setProgress(uploadingText + "：" + (multiImageProgress + r2.nextInt(9)) + "%");
            }
            // The output stream is closed and the connection dropped only after the response has
            // been read.
            outputStream.close();
            conn.disconnect();
            return sb1.toString();
        } else {
            outputStream.close();
            conn.disconnect();
            return "";
        }
    }

    /**
     * 获取用户在x7的标记数据
     */
    public void loadX7UserMarkData() {
        // The delay is posted on the main handler, so the request starts at least one second after
        // this call.
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {//延迟1秒
            @Override
            public void run() {
                OkHttpUtils http = new OkHttpUtils();
                LoadX7UserMarkDataRunnable r = new LoadX7UserMarkDataRunnable(http);
                // The mark request then runs on the long-run pool like the other requests.
                ThreadManager.getLongRunPool().execute(r);
            }
        }, 1000);
    }

    /**
     * 刷新进度回调
     */
    public interface ProgressListener {
        /**
         * Receives a ready-made progress text, not a number.
         */
        void setProgress(String progress);
    }

    /**
     * Re-encodes a Bitmap as JPEG at quality 95 and returns the bytes. Any transparency is lost in
     * that format.
     */
    private static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // compress writes into the in-memory stream, so closing it afterwards does not affect
        // toByteArray.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bytes are returned even if flush or close threw, since that exception is only
        // printed.
        return out.toByteArray();
    }

    /**
     * 真正向后台获取用户在x7的标记数据
     */
    class LoadX7UserMarkDataRunnable implements Runnable {
        /**
         * Asks whether the current user is a group manager and stores the answer locally. Nothing
         * is reported back to a caller.
         */
        private OkHttpUtils http;

        public LoadX7UserMarkDataRunnable(OkHttpUtils http) {
            this.http = http;
        }

        @Override
        public void run() {
            try {
                // Only the user's mid is sent.
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_group/get_is_manager_in_group";
                String mid = X7UserDataManger.getUserBean().mid;

                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("mid", mid);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);
                // Transport failures are ignored, so the stored flag keeps its previous value.
                http.executeNoActivityRunnable(this, UIUtils.getContext(), singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        // Parse errors, including a missing is_manager field, are only logged and
                        // leave the stored flag unchanged.
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            int code = json.getInt("errorno");
                            if (code == 0) {
                                // getString throws if is_manager is missing. That skips both
                                // writes below.
                                String is_manager = json.getString("is_manager");
                                SharedPreferences mSp = X7Util.getX7SharedPreferences();
                                // Only the text "1" counts as a manager. Any other value, such as
                                // "0" or "", stores false.
                                if ("1".equals(is_manager)) {
                                    mSp.edit().putBoolean("sp_yunXun_currentUser_isManager", true).commit();
                                } else {
                                    mSp.edit().putBoolean("sp_yunXun_currentUser_isManager", false).commit();
                                }
                            }
                        } catch (Exception e) {
                            X7LogUtils.e("拉取用户身份标识出错：" + X7LogUtils.getErrorTrace(e));
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 删除已收藏的表情
     *
     * @param mActivity
     * @param expression_ids
     * @param expression_id_num 点击在哪页的第几个对应的（表情ID），表情数据格式（表情ID:点击在哪页的第几个对应的（表情ID））
     * @param listener
     */
    public void deteleCollectX7FaceData(Activity mActivity, String expression_ids, String expression_id_num, final HttpCallBackListener listener) {
        // expression_ids and expression_id_num are passed through as built by the caller. Nothing
        // is checked here.
        OkHttpUtils http = new OkHttpUtils();
        DeleteCollectX7FaceDataRunnable r = new DeleteCollectX7FaceDataRunnable(http, mActivity, expression_ids, expression_id_num, listener);
        ThreadManager.getLongRunPool().execute(r);
    }

    /**
     * 真正向后台请求删除已收藏表情
     */
    class DeleteCollectX7FaceDataRunnable implements Runnable {
        /**
         * Sends the delete request and passes the raw JSON reply to the listener.
         */
        private OkHttpUtils http;
        private Activity activity;
        private String expression_ids;//表情ID集合
        private String expression_id_num;//点击在哪页的第几个对应的（表情ID），表情数据格式（表情ID:点击在哪页的第几个对应的（表情ID））
        private HttpCallBackListener listener;

        public DeleteCollectX7FaceDataRunnable(OkHttpUtils http, Activity activity, String expression_ids,
                                               String expression_id_num, HttpCallBackListener listener) {
            this.http = http;
            this.listener = listener;
            this.expression_ids = expression_ids;
            this.expression_id_num = expression_id_num;
            this.activity = activity;
        }

        @Override
        public void run() {
            // An exception while building the request, such as a missing user bean, is reported as
            // networkError2.
            try {
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_expression/del_my_collect_expression_v4";
                String mid = X7UserDataManger.getUserBean().mid;

                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("mid", mid);
                // Values go in through putHaveValue, so the request is built from whatever the
                // caller passed.
                entity.putHaveValue("expression_id_num", expression_id_num);
                entity.putHaveValue("expression_ids", expression_ids);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);
                // Unlike the sticker list load, this passes the caller's Activity and true to
                // excuteRunnable.
                http.excuteRunnable(this, activity, true, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError));
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 助手端禁言用户
     */
    public void x7AssistantMute(Activity mActivity, String group_tid, String mid, String state, String muteTime, String muteReason, final HttpCallBackListener listener) {
        // state, muteTime and muteReason are sent unchanged as state, mute_time and mute_reason.
        OkHttpUtils http = new OkHttpUtils();
        X7AssistantMuteRunnable r = new X7AssistantMuteRunnable(http, mActivity, group_tid, mid, state, muteTime, muteReason, listener);
        ThreadManager.getLongRunPool().execute(r);
    }

    /**
     * 助手端禁言用户
     */
    class X7AssistantMuteRunnable implements Runnable {
        private OkHttpUtils http;
        private Activity activity;
        private String group_tid;
        private String mid, state, muteTime, muteReason;
        private HttpCallBackListener listener;

        public X7AssistantMuteRunnable(OkHttpUtils http, Activity activity, String group_tid, String mid, String state, String muteTime, String muteReason, HttpCallBackListener listener) {
            this.http = http;
            this.listener = listener;
            this.group_tid = group_tid;
            this.mid = mid;
            this.state = state;
            this.activity = activity;
            this.muteTime = muteTime;
            this.muteReason = muteReason;
        }

        @Override
        public void run() {
            try {
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_user_control/talk_operate";
                // The logged-in user is sent as operate_mid, the one doing the muting. The target
                // member is sent as mid.
                String operate_mid = X7UserDataManger.getUserBean().mid;
                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                // Sending both mids lets the server know who performs the action and on whom.
                entity.putHaveValue("operate_mid", operate_mid);
                entity.putHaveValue("mid", mid);
                entity.putHaveValue("group_tid", group_tid);
                entity.putHaveValue("state", state);
                entity.putHaveValue("mute_time", muteTime);
                entity.putHaveValue("mute_reason", muteReason);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);
                http.excuteRunnable(this, activity, true, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError));
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 助手端撤回消息
     */
    public void x7AssistantRecall(Activity mActivity, String group_tid, String msgId, final HttpCallBackListener listener) {
        // msgId is sent as msgid_client, together with the group and the operator.
        OkHttpUtils http = new OkHttpUtils();
        X7AssistantRecallRunnable r = new X7AssistantRecallRunnable(http, mActivity, group_tid, msgId, listener);
        ThreadManager.getLongRunPool().execute(r);
    }

    /**
     * 助手端撤回消息
     */
    class X7AssistantRecallRunnable implements Runnable {
        private OkHttpUtils http;
        private Activity activity;
        private String msgId;
        private HttpCallBackListener listener;
        private String group_tid;

        public X7AssistantRecallRunnable(OkHttpUtils http, Activity activity, String group_tid, String msgId, HttpCallBackListener listener) {
            this.http = http;
            this.listener = listener;
            this.group_tid = group_tid;
            this.msgId = msgId;
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_user_control/recall";
                // As with mute, the current user is the operator.
                String operate_mid = X7UserDataManger.getUserBean().mid;
                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("operate_mid", operate_mid);
                // The message is identified by its client-side id, not a server id.
                entity.putHaveValue("msgid_client", msgId);
                entity.putHaveValue("group_tid", group_tid);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);
                http.excuteRunnable(this, activity, true, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError));
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 用户举报消息
     */
    public void x7UserReport(Activity mActivity, String reason, String msgId, final HttpCallBackListener listener) {
        // reason and msgId are sent unchanged. The reporter is the logged-in user.
        OkHttpUtils http = new OkHttpUtils();
        X7UserReportRunnable r = new X7UserReportRunnable(http, mActivity, reason, msgId, listener);
        ThreadManager.getLongRunPool().execute(r);
    }

    /**
     * 用户举报消息
     */
    class X7UserReportRunnable implements Runnable {
        private OkHttpUtils http;
        private Activity activity;
        private String msgId;
        private String reason;
        private HttpCallBackListener listener;

        public X7UserReportRunnable(OkHttpUtils http, Activity activity, String reason, String msgId, HttpCallBackListener listener) {
            this.http = http;
            this.listener = listener;
            this.reason = reason;
            this.msgId = msgId;
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_talk_control/user_talk_report";
                String mid = X7UserDataManger.getUserBean().mid;
                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("mid", mid);
                // The reported message is identified by its client id, the same field name that
                // recall uses.
                entity.putHaveValue("msgid_client", msgId);
                entity.putHaveValue("reason", reason);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);
                http.excuteRunnable(this, activity, true, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError));
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 准备加入QQ群
     */
    public void prepareJoinQQ(String together_id, String routeKey, Activity mActivity) {
        // An empty together_id is only logged. A user without a mid is sent to X7 with
        // routeKey instead of joining.
        if (StrUtils3.allIsNotKong(together_id)) {
            // A logged-in user goes straight to the join request. A user without a mid is sent to
            // X7 with routeKey and no request is made.
            if (StrUtils3.allIsNotKong(X7UserDataManger.getUserBean().mid)) {
                OkHttpUtils http = new OkHttpUtils();
                // Only together_id and the Activity are passed; the user's mid is read again when
                // the Runnable runs.
                ToJoinQQGroupRunnable r = new ToJoinQQGroupRunnable(http, together_id, mActivity);
                ThreadManager.getLongRunPool().execute(r);
            } else {
                X7Util.yunXinJumpToX7(mActivity, routeKey, null);
            }
        } else {
            // An empty together_id is only logged, so the user gets no feedback on screen.
            X7LogUtils.e("together_id为空");
        }
    }

    /**
     * 提交数据加入QQ群
     */
    class ToJoinQQGroupRunnable implements Runnable {
        /**
         * Joins a together activity and shows the server's answer in a dialog. It uses a different
         * signer and call method from the other Runnables.
         */
        private OkHttpUtils http;
        private Activity mActivity;
        private String together_id;

        public ToJoinQQGroupRunnable(OkHttpUtils http, String together_id, Activity mActivity) {
            this.together_id = together_id;
            this.http = http;
            this.mActivity = mActivity;
        }

        @Override
        public void run() {
            try {
                // This endpoint is outside the im_group and IM expression paths used elsewhere in
                // this class.
                String url = X7BaseModuleConstant.BASEURL + "/together_play/together_join";
                Map<String, String> maps = new HashMap<>();
                maps.put("together_id", together_id);
                maps.put("mid", X7UserDataManger.getUserBean().mid);
                SignHelper helper = new SignHelper();
                // The return value of getParamSortSign2 is discarded, so maps is sent with only
                // whatever that call itself changed in it.
                helper.getParamSortSign2(maps);
                // "url" is added after signing, so it is not part of the signed fields.
                maps.put("url", url);

                // excute is used here instead of excuteRunnable, and no Runnable is passed.
                http.excute(mActivity, true, maps, new OkHttpCallBackListener() {
                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            int code = json.getInt("errorno");
                            String errormsg;
                            // errorno 0 carries qq_group_link and qq_number. getString throws if
                            // either is missing, and the catch then shows networkError1.
                            if (code == 0) {
                                String qqUrl = json.getString("qq_group_link");
                                String qq = json.getString("qq_number");

                                //弹出群提示
                                String title = mActivity.getString(R.string.x7_CommonRequestUtils_hintTitle);
                                // The join dialog is shown only when StrUtils3.IsKong reports
                                // false for the link and number together. Otherwise the case is
                                // only logged.
                                if (!StrUtils3.IsKong(qqUrl, qq)) {
                                    // The number shown in the dialog starts with a localized
                                    // label.
                                    qq = mActivity.getString(R.string.x7_CommonRequestUtils_qqNumber) + qq;

                                    showPlayTogetherDialog(qqUrl, title, qq, mActivity);
                                } else {
                                    X7LogUtils.e("后台返回的QQurl或qq号为空");
                                }
                            } else if (code == -2) {
                                // For -2 the server supplies both a title and a message. They are
                                // shown in the same dialog with an empty link, which selects its
                                // one-button layout.
                                errormsg = json.getString("errormsg");
                                String errorTitle = json.getString("errortitle");
                                // Both strings must be non-empty; otherwise nothing is shown and
                                // the case is only logged.
                                if (StrUtils3.allIsNotKong(errormsg, errorTitle)) {
                                    showPlayTogetherDialog("", errorTitle, errormsg, mActivity);
                                } else {
                                    X7LogUtils.e("后台返回的errortitle或errormsg号为空");
                                }
                            } else {
                                // Any other errorno shows errormsg in the notice dialog instead.
                                errormsg = json.getString("errormsg");
                                if (!StrUtils3.IsKong(errormsg)) {
                                    // An empty errormsg is only logged, so the user sees nothing.
                                    showDealNoticesDialog(errormsg, mActivity);
                                } else {
                                    X7LogUtils.e("后台返回的提示信息为空");
                                }
                            }
                        } catch (Exception e) {
                            // JSON errors lead to the generic networkError1 toast.
                            ToastUtils.show(mActivity, mActivity.getString(R.string.x7_yunXin_common_networkError1));
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Transport failures show networkError2, using this Activity's strings.
                        ToastUtils.show(mActivity, mActivity.getString(R.string.x7_yunXin_common_networkError2));
                    }
                });
            } catch (Exception e) {
            } finally {
                // The finally block runs as soon as excute returns, whether or not a callback has
                // fired yet. The callbacks use only mActivity, so clearing http does not affect
                // them.
                ThreadManager.getLongRunPool().remove(this);
                // After this the Runnable holds no request helper.
                http = null;
            }
        }
    }

    /**
     * 在一起点击加入群提示dialog
     *
     * @param qq_url
     * @param title
     * @param text
     * @param mActivity
     */
    protected void showPlayTogetherDialog(final String qq_url, final String title, final String text, final Activity mActivity) {
        try {
            // The dialog is built on the UI thread, since callers run on pool or network threads.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PlayTogetherDialog playTogetherDialog = new PlayTogetherDialog(mActivity, R.style.DialoguploadLoadLucency);//设置dialog透明
                    // setDialogStyle gets the visibility values in the order of the two-button row
                    // first, then the single button.
                    if (StrUtils3.allIsNotKong(qq_url)) {
                        setDialogStyle(playTogetherDialog, View.VISIBLE, View.GONE);
                    } else {
                        setDialogStyle(playTogetherDialog, View.GONE, View.VISIBLE);
                    }

                    playTogetherDialog.getText_tv().setText(text);
                    playTogetherDialog.getTitle_tv().setText(title);
                    if (!playTogetherDialog.isShowing()) {
                        playTogetherDialog.show();
                    }

                    // Only the two-button layout wires confirm and cancel. The single button is
                    // wired in the else branch, so each layout has handlers just for its visible
                    // buttons.
                    if (StrUtils3.allIsNotKong(qq_url)) {
                        playTogetherDialog.getEnsure_btn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (playTogetherDialog != null) {
                                    if (playTogetherDialog.isShowing()) {
                                        playTogetherDialog.dismiss();
                                    }
                                }
                                // The dialog is closed before the join is started.
                                userJoinQQGround(qq_url, mActivity);
                            }
                        });
                        playTogetherDialog.getCancel_btn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (playTogetherDialog != null) {
                                    if (playTogetherDialog.isShowing()) {
                                        playTogetherDialog.dismiss();
                                    }
                                }
                            }
                        });
                    } else {
                        // In the one-button layout the button only closes the dialog.
                        playTogetherDialog.getiKnow_btn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (playTogetherDialog != null) {
                                    if (playTogetherDialog.isShowing()) {
                                        playTogetherDialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e("11弹出提示dialog出错：" + X7LogUtils.getErrorTrace(e));
        }

    }

    /**
     * show applies to the two-button row and gone to the single button. For example, (VISIBLE,
     * GONE) shows confirm and cancel, hides the single button and picks the "yes" header image.
     */
    private void setDialogStyle(PlayTogetherDialog playTogetherDialog, int show, int gone) {
        playTogetherDialog.getTwoBtn_ll().setVisibility(show);
        playTogetherDialog.getiKnow_btn().setVisibility(gone);
        // The header image follows the two-button row: the "no" image when the row is hidden, the
        // "yes" image when it is shown.
        if (View.GONE == show) {
            playTogetherDialog.getTop_iv().setBackgroundResource(R.drawable.im_dialog_palytogether_top_no_iv);
        } else {
            playTogetherDialog.getTop_iv().setBackgroundResource(R.drawable.im_dialog_palytogether_top_yes_iv);
        }
    }

    /**
     * 用户加入QQ群
     *
     * @param qq_url
     * @param mActivity
     */
    protected void userJoinQQGround(final String qq_url, final Activity mActivity) {
        try {
            // Five package names are checked one by one through AppUtils.isInstalled.
            boolean qqpim = false, qqpim_new = false, qqpim_lite = false, qqpim_new2 = false, Tencent_tim = false;

            qqpim_new = AppUtils.isInstalled("com.tencent.mobileqq");//g国内QQ(手机QQ)
            qqpim = AppUtils.isInstalled("com.tencent.minihd.qq");//QQ平板版
            qqpim_lite = AppUtils.isInstalled("com.tencent.qqlite");//QQ轻聊版
            qqpim_new2 = AppUtils.isInstalled("com.tencent.mobileqqi");//QQi
            Tencent_tim = AppUtils.isInstalled("com.tencent.tim");//Tencent_tim

            boolean hasQQ = false;//有无安装的QQ
            // Any one installed package is enough to try the join.
            if (qqpim || qqpim_new || qqpim_lite || qqpim_new2 || Tencent_tim) {
                hasQQ = true;
            }
            // With none installed, only a hint toast is shown and no Intent is sent.
            if (!hasQQ) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.x7_CommonRequestUtils_hint));
            } else {
                // realJoin runs on the main thread. Its true or false result is not used.
                UIUtils.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // qq_url is the one from the server response, passed on unchanged from the
                        // dialog.
                        realJoin(qq_url, mActivity);
                    }
                });
            }
        } catch (Exception e) {
            X7LogUtils.e("调起加入qq群时出错：" + e);
        }

    }

    /**
     * 执行加入群
     *
     * @param qq_url
     * @param mActivity
     * @return
     */
    private boolean realJoin(String qq_url, Activity mActivity) {
        Intent intent = new Intent();
        // qq_url is appended as-is to a fixed deep-link prefix, so it ends up as the last query
        // value.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qq_url));
        // NEW_TASK makes the target app open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // startActivity throws when no installed app handles the Uri. That returns false and
            // nothing is shown to the user.
            mActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * 提交数据结果提示
     *
     * @param text
     */
    protected void showDealNoticesDialog(final String text, final Activity mActivity) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // UserRealNameDialog is reused here as a plain one-button notice.
                    final UserRealNameDialog userRealNameDialog = new UserRealNameDialog(mActivity, R.style.DialoguploadLoadLucency);//设置dialog透明

                    userRealNameDialog.getContent_tv().setText(text);
                    if (!userRealNameDialog.isShowing()) {
                        userRealNameDialog.show();
                    }


                    userRealNameDialog.getBotton_ll().setVisibility(View.GONE);
                    userRealNameDialog.getiKnow_btn().setVisibility(View.VISIBLE);
                    userRealNameDialog.getiKnow_btn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userRealNameDialog != null) {
                                if (userRealNameDialog.isShowing()) {
                                    userRealNameDialog.dismiss();
                                }
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e("弹出提示dialog出错：" + e);
        }

    }

    /**
     * 获取云信T相关数据
     */
    public void getIMInfo(String together_id, String group_id, Activity mActivity, final HttpCallBackListener listener) {
        // When either id is empty, nothing is sent and the listener is never called.
        if (StrUtils3.allIsNotKong(together_id, group_id)) {
            OkHttpUtils http = new OkHttpUtils();
            GetIMInfoRunnable r = new GetIMInfoRunnable(http, together_id, group_id, mActivity, listener);
            ThreadManager.getLongRunPool().execute(r);
        }
    }

    /**
     * 请求IM群信息
     */
    class GetIMInfoRunnable implements Runnable {
        private OkHttpUtils http;
        private String group_id;
        private String together_id;
        private Activity activity;
        private HttpCallBackListener listener;

        public GetIMInfoRunnable(OkHttpUtils http, String together_id, String group_id, Activity activity, HttpCallBackListener listener) {
            this.http = http;
            this.together_id = together_id;
            this.group_id = group_id;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // Fetches the group info and passes the raw JSON on, after logging it in full.
                String url = X7BaseModuleConstant.BASEURL + "/im_group/show_info_v4";
                String mid = X7UserDataManger.getUserBean().mid;
                Map<String, String> maps = new HashMap<>();
                maps.put("together_id", together_id);
                maps.put("group_id", group_id);
                // A guest with no mid is sent as "0", so this request also works before login.
                maps.put("mid", StrUtils3.IsKong(mid) ? "0" : mid);

                SignHelper helper = new SignHelper();
                Map<String, String> singnMap = helper.getYHParamSortSign2(maps);
                singnMap.put("url", url);

                // Passes the Activity and true to excuteRunnable.
                http.excuteRunnable(this, activity, true, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        X7LogUtils.iLong("IM信息数据：" + jsonStr);
                        listener.onSuccess(call, jsonStr);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The error texts come from the Activity, so it must not be null when a
                        // failure is reported.
                        listener.onException(e, activity.getString(R.string.x7_yunXin_common_networkError1));
                    }
                });
            } catch (Exception e) {
                listener.onException(e, activity.getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 向后台申请加入云信群
     */
    public void applyJoinGroup(String together_id, String group_id, Activity activity, final HttpCallBackListener listener) {
        // Three checks in order: a mid must exist, the account must be phone-verified, and a NIM
        // account must be cached. Only then is the join request sent.
        if (StrUtils3.allIsNotKong(X7UserDataManger.getUserBean().mid)) {//表示是真实的x7用户
            // Only getIs_phone equal to "1" passes. For example, "0" sends the user to X7 with the
            // "YunXinHttpUtil_phoneRegister" route.
            if ("1".equals(X7UserDataManger.getUserBean().getIs_phone())) {
                String account = DemoCache.getAccount();
                // An empty cached account means the app is not logged into NIM yet, so the join
                // waits for login.
                if (TextUtils.isEmpty(account)) {
                    // The join request is sent from the login success callback instead.
                    loginToYunXin(together_id, group_id, activity, listener);
                } else {
                    OkHttpUtils http = new OkHttpUtils();
                    applyJoinGroupRunnable r = new applyJoinGroupRunnable(http, together_id, group_id, activity, listener);
                    ThreadManager.getLongRunPool().execute(r);
                }
            } else {
                // No listener call is made on this path or on the one below, so the caller only
                // sees the screen change.
                X7Util.yunXinJumpToX7(activity, "YunXinHttpUtil_phoneRegister", null);
            }
        } else {
            // Users without a mid are sent to X7 with the "IMApplyToJoin" route.
            X7Util.yunXinJumpToX7(activity, "IMApplyToJoin", null);
        }
    }

    /**
     * 登入云信
     *
     * @param group_id
     * @param activity
     */
    private void loginToYunXin(final String together_id, final String group_id, final Activity activity, final HttpCallBackListener listener) {
        //登入云信，登入成功后申请加入群
        YunXinManger.getYunXinManger().LoginYunXin(new HttpCallBackListener() {
            @Override
            public void onSuccess(Call call, String jsonStr) {
                // After a successful login the same Runnable as the direct path is queued, with
                // the original ids and listener.
                OkHttpUtils http = new OkHttpUtils();
                applyJoinGroupRunnable r = new applyJoinGroupRunnable(http, together_id, group_id, activity, listener);
                ThreadManager.getLongRunPool().execute(r);
            }

            @Override
            public void onException(Exception e, String errorMsg) {
                // A failed login is only logged. The caller's listener is not called, so the
                // caller gets no reply.
                X7LogUtils.iLong("云信登录出错:" + errorMsg);
            }
        });
    }

    /**
     * 提交数据申请加入IM群
     */
    class applyJoinGroupRunnable implements Runnable {
        /**
         * Sends the join application and passes the raw JSON reply to the listener after logging
         * it.
         */
        private OkHttpUtils http;
        private String group_id;
        private String together_id;
        private Activity activity;
        private HttpCallBackListener listener;

        public applyJoinGroupRunnable(OkHttpUtils http, String together_id, String group_id, Activity activity, HttpCallBackListener listener) {
            this.http = http;
            this.together_id = together_id;
            this.group_id = group_id;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // mid is sent as read at run time. applyJoinGroup has already checked that it is
                // non-empty.
                String url = X7BaseModuleConstant.BASEURL + "/im_group/apply_join_group_v4";
                String mid = X7UserDataManger.getUserBean().mid;
                Map<String, String> maps = new HashMap<>();
                maps.put("together_id", together_id);
                maps.put("group_id", group_id);
                maps.put("mid", mid);
                SignHelper helper = new SignHelper();
                Map<String, String> singnMap = helper.getYHParamSortSign2(maps);
                singnMap.put("url", url);

                // Both failure paths take their text from the Activity, as in GetIMInfoRunnable.
                http.excuteRunnable(this, activity, true, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        X7LogUtils.iLong("申请加入IM数据结果：" + jsonStr);
                        listener.onSuccess(call, jsonStr);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onException(e, activity.getString(R.string.x7_yunXin_common_networkError1));
                    }
                });
            } catch (Exception e) {
                listener.onException(e, activity.getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 拉取群是是否加入数据
     *
     * @param activity
     * @param mHttp
     * @param listener
     * @param gids
     * @param gametype
     */
    public void refreshImData(final Activity activity, final OkHttpUtils mHttp, final OkHttpCallBackListener listener, final String gids, final String gametype) {

        // Local Runnable that captures the method's parameters. It checks whether the user has
        // joined the group named by gids.
        class GetRefreshIm implements Runnable {

            @Override
            public void run() {
                // Locks on the user bean object while the request is built and handed to excute.
                // The lock is released when excute returns, not when the reply arrives.
                synchronized (X7UserDataManger.getUserBean()) {
                    Map<String, String> params = new HashMap<>();
                    String url = X7BaseModuleConstant.BASEURL + "/im_group/is_join_im";
                    String mid = X7UserDataManger.getUserBean().mid;
                    // A guest with no mid is sent as "0".
                    params.put("mid", StrUtils3.IsKong(mid) ? "0" : mid);
                    params.put("gids", gids);
                    params.put("gametype", gametype);
                    SignHelper helper = new SignHelper();
                    Map<String, String> singnMap = helper.getYHParamSortSign2(params);
                    singnMap.put("url", url);
                    // Uses the caller's OkHttpUtils rather than a new one, with false as the flag.
                    mHttp.excute(activity, false, singnMap, new OkHttpCallBackListener() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            listener.onFailure(call, e);
                        }

                        @Override
                        public void onSuccess(Call call, String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // optString turns a numeric 0 into "0", so both the number and the
                                // string forms count as success.
                                if ("0".equals(json.optString("errorno"))) {
                                    String is_user_im = json.optString("is_user_im");
                                    String group_chat = json.optString("group_chat");
                                    // is_user_im "-1" short-circuits: the listener gets the text
                                    // "-1" and group_chat is not read.
                                    if ("-1".equals(is_user_im)) {
                                        listener.onSuccess(call, "-1");
                                    } else {
                                        // An empty group_chat returns without calling the
                                        // listener, so the caller gets no result in that case.
                                        if (StrUtils3.IsKong(group_chat)) {
                                            return;
                                        }
                                        // group_chat is a JSON string that has to be parsed a
                                        // second time.
                                        json = new JSONObject(group_chat);
                                        // The inner object is looked up by gids. If the key is
                                        // missing, js is null, and the NullPointerException on the
                                        // next line is caught and logged.
                                        JSONObject js = json.optJSONObject(gids);
                                        String gid = js.optString("gid");
                                        String is_join = js.optString("is_join");
                                        // The listener gets is_join as text, for example "1", only
                                        // when it is non-empty.
                                        if (StrUtils3.IsKong(is_join)) {
                                            return;
                                        }
                                        listener.onSuccess(call, is_join);
                                    }
                                } else {
                                    // A non-zero errorno is only logged and the listener is not
                                    // called.
                                    X7LogUtils.e("YunXinHttpUtil的freshImData后台返回非0的错误:" + json.optString("errormsg"));
                                }
                            } catch (Exception e) {
                                X7LogUtils.e("YunXinHttpUtil的freshImData" + X7LogUtils.getErrorTrace(e));
                            }
                        }
                    });
                }
            }
        }
        // The local Runnable is queued on the long-run pool like the other requests.
        ThreadManager.getLongRunPool().execute(new GetRefreshIm());
    }

    /**
     * 向后台申请修改群成员的群昵称
     */
    public void modifyUserTeamNickName(Activity activity, TeamMember teamMember, String nickName, final HttpCallBackListener listener) {
        // The member's NIM account and team id are read from teamMember inside the Runnable.
        OkHttpUtils http = new OkHttpUtils();
        ModifyUserTeamNickNameRunnable r = new ModifyUserTeamNickNameRunnable(activity, teamMember, nickName, http, listener);
        ThreadManager.getLongRunPool().execute(r);
    }

    /**
     * 提交数据修改群成员的群昵称
     */
    class ModifyUserTeamNickNameRunnable implements Runnable {
        private OkHttpUtils http;
        private Activity mActivity;
        private String nickName;
        private HttpCallBackListener listener;
        private TeamMember teamMember;

        public ModifyUserTeamNickNameRunnable(Activity activity, TeamMember teamMember, String nickName, OkHttpUtils http, HttpCallBackListener listener) {
            this.mActivity = activity;
            this.listener = listener;
            this.teamMember = teamMember;
            this.http = http;
            this.nickName = nickName;
        }

        @Override
        public void run() {
            try {
                // This path starts with "Together_play" in a different letter case from the other
                // together_play paths.
                String url = X7BaseModuleConstant.BASEURL + "/Together_play_im_user_control/changeUserGroupNickname";
                String mid = X7UserDataManger.getUserBean().mid;

                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("operate_mid", mid);
                // The member's NIM account is sent as the backend mid, so the two ids must match
                // for the target to be found.
                entity.putHaveValue("mid", teamMember.getAccount());
                // The group comes from the member's own team id, not from a separate parameter.
                entity.putHaveValue("group_tid", teamMember.getTid());
                entity.putHaveValue("group_nickname", nickName);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);

                http.excuteRunnable(this, mActivity, true, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError));
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 申请加载用户是否可以修改呢称
     */
    public void loadIsCanModifyNickName(Activity activity, String teamId, final HttpCallBackListener listener) {
        // Queues a check of whether the current user may change their nickname in teamId.
        OkHttpUtils http = new OkHttpUtils();
        LoadIsCanModifyNickNameRunnable r = new LoadIsCanModifyNickNameRunnable(activity, teamId, http, listener);
        ThreadManager.getLongRunPool().execute(r);
    }

    /**
     * 申请加载用户是否可以修改呢称后台请求
     */
    class LoadIsCanModifyNickNameRunnable implements Runnable {
        private OkHttpUtils http;
        private Activity mActivity;
        private String teamId;
        private HttpCallBackListener listener;

        public LoadIsCanModifyNickNameRunnable(Activity activity, String teamId, OkHttpUtils http, HttpCallBackListener listener) {
            this.mActivity = activity;
            this.listener = listener;
            this.http = http;
            this.teamId = teamId;
        }

        @Override
        public void run() {
            try {
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_user_control/isCanChangeGroupNickname";
                String mid = X7UserDataManger.getUserBean().mid;

                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("mid", mid);
                entity.putHaveValue("group_tid", teamId);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);

                // Passes false to excuteRunnable, like the integral request.
                http.excuteRunnable(this, mActivity, false, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Both failure paths pass an empty message, so the listener has no error
                        // text to show.
                        listener.onException(e, "");
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                listener.onException(e, "");
            }
        }
    }

    /**
     * 向后台请求7桂小助手工作时间
     *
     * @param teamId
     * @param http
     * @param activity
     * @param listener
     */
    public void loadX7CustomerServicesWorkingHours(final String teamId, final OkHttpUtils http, final Activity activity, final OkHttpCallBackListener listener) {
        // Local Runnable with no try/catch. An exception while building the request, such as a
        // missing user bean, escapes run and never reaches the listener.
        class ServicesWorkingHoursRunnable implements Runnable {
            @Override
            public void run() {
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_group_score/getNowTimeIsWork";
                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("group_tid", teamId);
                // Reads the user bean at run time.
                entity.putHaveValue("mid", X7UserDataManger.getUserBean().mid);

                SignHelper helper = new SignHelper();
                // entity is replaced with the signed map returned by the signer.
                entity = (CheckParamMap) helper.getYHParamSortSign2(entity);
                // "url" is added with put here instead of putHaveValue, and after signing as
                // elsewhere.
                entity.put("url", url);
                // The caller's OkHttpCallBackListener is passed straight through, so it gets the
                // raw reply or failure with no wrapping.
                http.excuteRunnable(this, activity, false, entity, listener);
            }

        }
        // Runs on the long-run pool like the other requests.
        ThreadManager.getLongRunPool().execute(new ServicesWorkingHoursRunnable());
    }

    /**
     * 申请PK玩家数据
     */
    class LoadUser7PKDataRunnable implements Runnable {
        /**
         * Compares the current user's scores with one other member of the group.
         */
        private OkHttpUtils http;
        private Activity activity;
        private HttpCallBackListener listener;
        private String teamId, user_mid;

        public LoadUser7PKDataRunnable(OkHttpUtils http, String teamId, String user_mid, Activity activity, HttpCallBackListener listener) {
            this.http = http;
            this.activity = activity;
            this.listener = listener;
            this.teamId = teamId;
            this.user_mid = user_mid;
        }

        @Override
        public void run() {
            try {
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_group_score/get_group_user_score_pk_v4";
                String mid = X7UserDataManger.getUserBean().mid;

                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("mid", mid);
                entity.putHaveValue("group_tid", teamId);
                // The other member is sent as pk_mid. Both ids were checked as non-empty in
                // loadUser7PKData.
                entity.putHaveValue("pk_mid", user_mid);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);

                http.excuteRunnable(this, activity, true, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError));
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 申请用户7币数据
     */
    class LoadUser7IntegralDataRunnable implements Runnable {
        private OkHttpUtils http;
        private Activity activity;
        private HttpCallBackListener listener;
        private String teamId;

        public LoadUser7IntegralDataRunnable(OkHttpUtils http, String teamId, Activity activity, HttpCallBackListener listener) {
            this.http = http;
            this.activity = activity;
            this.listener = listener;
            this.teamId = teamId;
        }

        @Override
        public void run() {
            try {
                // Fetches the group members' score titles for the current user.
                String url = X7BaseModuleConstant.BASEURL + "/together_play_im_group_score/get_group_user_score_title_v4";
                String mid = X7UserDataManger.getUserBean().mid;
                // guid comes from the data YunXinDataManager keeps from the SDK.
                String guid = YunXinDataManager.getInstance().getSDKToYunXinBean().guid;
                // An empty guid is replaced with "0", for example when no guid has been received.
                guid = StrUtils3.IsKong(guid) ? "0" : guid;
                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                entity.putHaveValue("mid", mid);
                entity.putHaveValue("group_tid", teamId);
                // guid is added with put rather than putHaveValue, so it is always present, at
                // least as "0".
                entity.put("guid", guid);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);

                // Passes false to excuteRunnable, unlike the PK request, which passes true.
                http.excuteRunnable(this, activity, false, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError));
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }

    /**
     * 申请加载云信群列表数据
     */
    class LoadRecommendIMDataRunnable implements Runnable {
        /**
         * Loads the recommended group list and passes the raw JSON to the listener.
         */
        private OkHttpUtils http;
        private Activity activity;
        private HttpCallBackListener listener;

        public LoadRecommendIMDataRunnable(OkHttpUtils http, Activity activity, HttpCallBackListener listener) {
            this.http = http;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                String url = X7BaseModuleConstant.BASEURL + "/im_group/group_list_v4";
                String mid = X7UserDataManger.getUserBean().mid;

                CheckParamMap entity = new CheckParamMap();
                entity.setUrl(url);
                // belong_area is "1" when the app's package name equals this fixed id, and "-1"
                // for any other package.
                entity.putHaveValue("belong_area", "com.weldania.x7market.internation".equals(activity.getPackageName()) ? "1" : "-1");
                // A guest with no mid is sent as "0", so the list can load before login.
                entity.putHaveValue("mid", StrUtils3.IsKong(mid) ? "0" : mid);
                SignHelper helper = new SignHelper();
                CheckParamMap singnMap = (CheckParamMap) helper.getYHParamSortSign2(entity);
                singnMap.putHaveValue("url", url);

                http.excuteRunnable(this, activity, true, singnMap, new OkHttpCallBackListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError1));
                    }

                    @Override
                    public void onSuccess(Call call, String jsonStr) {
                        listener.onSuccess(call, jsonStr);
                    }
                });
            } catch (Exception e) {
                listener.onException(e, NimUIKit.getContext().getString(R.string.x7_yunXin_common_networkError2));
            }
        }
    }
}
