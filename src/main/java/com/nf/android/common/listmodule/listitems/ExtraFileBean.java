/*
 * Plain serializable holder with no logic beyond getPath's fallback. Several accessor names read
 * or write the same field, so any setter of a group overwrites the others; for example,
 * setFileName("a") then setName("b") leaves only "b".
 */
package com.nf.android.common.listmodule.listitems;

import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;

/**
 * One attached file of a list row: its id, name, size, the path shown and uploaded (a local file
 * or a remote url), the path it was picked from, and an optional click listener. Callers name the
 * same properties in several ways, so each property has its accessors under those names.
 */
public class ExtraFileBean implements Serializable {

    /**
     * Fixed, so serialized copies still read back after the class is rebuilt, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String size;
    private String path;
    private String originalPath;
    private String url;
    private String fileNo;
    /**
     * Transient because a listener is not serializable; after the bean is deserialized it is null
     * and has to be set again.
     */
    private transient View.OnClickListener clickListener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setFileName(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileSize() {
        return size;
    }

    public String getSize() {
        return size;
    }

    public void setFileSize(String size) {
        this.size = size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * The local file when there is one, otherwise the remote url, otherwise the address the file
     * came from (a file already on the server, known only by its original path).
     */
    public String getPath() {
        // Empty counts like null here. With path empty and url set, the url wins; with both empty,
        // originalPath is returned even when it too is null, so callers may get null.
        return !TextUtils.isEmpty(path) ? path : !TextUtils.isEmpty(url) ? url : originalPath;
    }

    /**
     * getFilePath, getFinalPath and getDisplayPath all return the fallback result, never the raw
     * path field alone.
     */
    public String getFilePath() {
        return getPath();
    }

    public String getFinalPath() {
        return getPath();
    }

    public String getDisplayPath() {
        return getPath();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFilePath(String path) {
        this.path = path;
    }

    /**
     * The path the file was picked from, before it was compressed or copied.
     */
    public String getOriginalPath() {
        return originalPath;
    }

    /**
     * getSourcePath and getLocalPath also return originalPath, not the path field.
     */
    public String getSourcePath() {
        return originalPath;
    }

    public String getLocalPath() {
        return originalPath;
    }

    /**
     * These four setters all write originalPath.
     */
    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setOriginPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setSourcePath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setLocalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getUrl() {
        return url;
    }

    public String getFileUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileUrl(String url) {
        this.url = url;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * setClickListener and setOnClickListener write the same field; the bean only holds the
     * listener and never calls it.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
