// Stand-in for the IM SDK's image attachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class ImageAttachment extends FileAttachment {

    public ImageAttachment() {
    }

    public ImageAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.thumbPath = path;
        this.displayName = displayName != null ? displayName : file.getName();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        this.extension = dot >= 0 ? name.substring(dot + 1) : "";
    }
}
