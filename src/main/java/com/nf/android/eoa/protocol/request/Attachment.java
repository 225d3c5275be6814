/*
 * Describes one attachment, either an image or a file, with its display name, upload name, size
 * and owning data id. Two attachments count as the same one when both the file and the upload name
 * match.
 */
package com.nf.android.eoa.protocol.request;

import android.text.TextUtils;

import java.io.Serializable;

public class Attachment implements Serializable
{
    public static final long serialVersionUID = -5087331010112256880L;

    public String id;

    public String file;

    /**
     * 文件名称，展示用
     */
    public String fileName;

    /**
     * 上传的文件名称
     */
    public String uploadFileName;

    public String mimeType;

    public String dataId;

    /**
     * 附件文件大小
     */
    public String fileSize;

    /**
     * 附件类型 1：图片，2：文件
     */
    public int fileType;

    /**
     * If this object's file or uploadFileName is empty, the match is skipped and Object's identity
     * check decides. Such attachments therefore equal only themselves.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Attachment
                &&!TextUtils.isEmpty(file)
                &&file.equals(((Attachment)o).file)
                &&!TextUtils.isEmpty(this.uploadFileName)
                &&this.uploadFileName.equals(((Attachment)o).uploadFileName)){
            return true;
        }
        return super.equals(o);
    }
}
