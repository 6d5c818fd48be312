/*
 * Message attachment carrying one sticker image address, serialized as {"chartlet": address}
 * whatever the send flag.
 */
package com.netease.nim.uikit.x7.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴图（小7表情）消息的附件，只保存表情图片的地址
 */
public class StickerAttachment implements MsgAttachment {

    private static final String KEY_CHARTLET = "chartlet";

    private String chartlet;//表情图片地址

    public StickerAttachment(String chartlet) {
        this.chartlet = chartlet;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            // With a null chartlet, JSONObject.put removes the key, so the result is "{}".
            object.put(KEY_CHARTLET, chartlet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
