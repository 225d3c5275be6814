/*
 * A form field that shows a titled group of attached files and lets the caller add, replace or
 * remove them. All files live in one internal list: setFiles copies into it, addFile and
 * addCompressedImage append to it, and getFiles returns that same list instance. Each bindView
 * clears the flexbox and builds one ExtraFileListItem view per file. Each view carries the
 * deletable flag and the file's own click listener. When a FileRemoveListener is set, it also gets
 * a delete handler that drops the file from the list and reports it. That handler does not rebuild
 * the views itself.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.common.utils.Compressor;
import com.nf.android.eoa.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileListItem extends AbsEditItem {
    private String remark;
    /**
     * Never reassigned, so a list obtained from getFiles keeps reflecting every later add, replace
     * or removal.
     */
    private List<ExtraFileBean> files = new ArrayList<>();

    private boolean deletable;
    private boolean tagVisible;
    /**
     * When true, bindView hides the title icon; it starts false.
     */
    private boolean iconHidden = false;
    private FileRemoveListener removeListener;

    public void setTagVisible(boolean tagVisible) {
        this.tagVisible = tagVisible;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public FileListItem(Context context, String key, boolean mustItem) {
        super(context, key, mustItem, "");
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers show up on the next
     * bind.
     */
    public List<ExtraFileBean> getFiles() {
        return files;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_files, null);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView tvTitle = view.findViewById(R.id.tv_title_value);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_file_icon);
        // Required fields show the superclass's styled label, other fields the plain key.
        tvTitle.setText(must ? labelSpannable : key);
        TextView tvTag = view.findViewById(R.id.tv_tag);
        tvTag.setVisibility(tagVisible ? View.VISIBLE : View.GONE);
        TextView tvRemark = view.findViewById(R.id.tv_remark);
        // The remark view is only made visible here; with a null or empty remark it keeps the
        // state the layout gives it.
        if(!TextUtils.isEmpty(remark)) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(remark);
        }
        FlexboxLayout flexboxLayout = view.findViewById(R.id.flexbox_layout);
        if (files != null && files.size() >= 0) {
            flexboxLayout.setVisibility(View.VISIBLE);
            // Clearing first stops thumbnails from an earlier bind of the same view from piling up
            // alongside the new ones.
            flexboxLayout.removeAllViews();
        }

        for (int i = 0; i < files.size(); i++) {
            ExtraFileBean fileBean = files.get(i);
            ExtraFileListItem child = new ExtraFileListItem(context, fileBean);
            child.setShowDelete(deletable);
            // createView already binds the child, so the following bindView binds it again with
            // the same data.
            View childView = child.createView(i, parent);
            child.bindView(childView, i, parent);
            flexboxLayout.addView(childView);
            if (fileBean.getClickListener() != null) {
                childView.setOnClickListener(fileBean.getClickListener());
            }
            // Replaces any listener the child put on its delete mark. The handler captures
            // fileBean, so remove drops the first list entry equal to it, and the callback runs
            // after the removal.
            if (removeListener != null) {
                View viewById = childView.findViewById(R.id.delete);
                viewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        files.remove(fileBean);
                        removeListener.onRemove(fileBean);
                    }
                });
            }
        }

        if (iconHidden) {
            ivIcon.setVisibility(View.GONE);
        }
        // The superclass binding runs last, after the file views are in place.
        super.bindView(view, position, parent);
    }

    public void setRemoveListener(FileRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach this field; a null
     * argument makes addAll throw.
     */
    public void setFiles(List<ExtraFileBean> files) {
        this.files.clear();
        this.files.addAll(files);
    }

    public void addFile(ExtraFileBean file) {
        this.files.add(file);
    }

    /**
     * Called after the file has already been taken out of the list.
     */
    public interface FileRemoveListener {
        void onRemove(ExtraFileBean file);
    }

    // Compresses the image into the app's pictures directory and adds the result as a file entry.
    public boolean addCompressedImage(Context context, String filePath, View.OnClickListener clickListener) {

        // A missing source file returns false before any compression is tried.
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            new Compressor(context).setDestinationDirectoryPath(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()).compressToFile(file);
            // The result is looked up in the pictures directory under the source file's name:
            // /sdcard/DCIM/a.jpg is expected as a.jpg inside that directory.
            File compress = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getName());
            // The entry keeps the compressed path, which the thumbnail loads, and separately the
            // original path.
            ExtraFileBean bean = new ExtraFileBean();
            bean.setPath(compress.getAbsolutePath());
            bean.setSize(AppStorage.formatFileSize(AppStorage.getFileSize(compress)));
            bean.setName(compress.getName());
            bean.setOriginPath(filePath);
            bean.setClickListener(clickListener);
            addFile(bean);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
