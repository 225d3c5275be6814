/*
 * Serializable holder for a file's id, name, size, URL, number and path, read through getters.
 * Equality rests on the file URL alone.
 */
package com.nf.android.common.listmodule.listitems;

import android.view.View;

import java.io.Serializable;

public class ImageFileBean implements Serializable {

	/**
	 * Fixed id keeps serialized instances compatible for as long as it is left unchanged.
	 */
	private static final long serialVersionUID = 8037775152738018146L;
	private String id;
	private String fileName;
	private String fileSize;
	private String fileUrl;
	private String file;
	private String fileNo;
	private String filePath;
	/**
	 * Holds the file name's suffix.
	 */
	private String fileNameSuffix;//文件名后缀

	private View.OnClickListener onClickListener;

	public String getFileNo() {
		return fileNo;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFileUrl() {
		return fileUrl;
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * Beans with different ids but the same fileUrl are equal; this bean's URL must be non-null,
	 * since equals is called on it directly.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ImageFileBean) {
			return this.getFileUrl().equals(((ImageFileBean)obj).getFileUrl());
		}
		return false;
	}
	
}
