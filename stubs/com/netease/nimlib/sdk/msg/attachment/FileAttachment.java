// Stand-in for the IM SDK's file attachment base class.
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment implements MsgAttachment {
    protected String path;
    protected String thumbPath;
    protected String extension;
    protected String url;

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getExtension() {
        return extension;
    }

    public String getUrl() {
        return url;
    }
}
