/*
 * Shows a titled form row whose attachments appear as a wrapping grid of ExtraFileListItem tiles,
 * one tile for each ExtraFileBean in the files list. Callers fill the list through setFiles,
 * addFile or addCompressedFile. addCompressedFile first compresses an image into the app's
 * external pictures directory. The list is only drawn at the next bindView. When a remove listener
 * is set, each tile's delete control drops its bean from the shared list and then notifies the
 * listener; the row itself is not redrawn here.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.os.Environment;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AttachmentListItem2 extends AbsEditItem {

    public interface OnRemoveListener {

        void onRemove(ExtraFileBean file);
    }

    /**
     * Shared by getFiles, the setters and the delete handlers. getFiles hands out this same list
     * object, so changes made through it show up at the next bind.
     */
    private List<ExtraFileBean> files = new ArrayList<>();
    /**
     * Read in bindView and passed to every ExtraFileListItem to decide whether its delete control
     * is shown.
     */
    private boolean removable;
    /**
     * When true, bindView hides the row icon.
     */
    private boolean hideImage;

    private OnRemoveListener removeListener;


    public AttachmentListItem2(Context context, String key, boolean must) {
        super(context, key, must, "");
        hideImage = false;
    }

    public AttachmentListItem2(Context context, String key, boolean must, boolean hideImage) {
        super(context, key, must, "");
        this.hideImage = hideImage;
    }

    public List<ExtraFileBean> getFiles() {
        return files;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493069, null);
        this.bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView title = (TextView) view.findViewById(2131296712);
        ImageView icon = (ImageView) view.findViewById(2131296708);
        // Required rows show the superclass's labelSpannable, and other rows show the plain key.
        title.setText(must ? labelSpannable : key);

        FlexboxLayout filesLayout = (FlexboxLayout) view.findViewById(2131296620);
        
        // Clearing the layout first keeps repeated binds from stacking a second copy of every
        // tile.
        if(files != null && files.size() >= 0){
            filesLayout.setVisibility(View.VISIBLE);
            filesLayout.removeAllViews();
        }

        for (int i = 0; i < files.size(); i++) {
            final ExtraFileBean file = files.get(i);
            // A fresh ExtraFileListItem is built for each file on every bind, and its view is
            // bound again explicitly after createView.
            ExtraFileListItem listItem = new ExtraFileListItem(context, file);
            listItem.setShowDelete(removable);
            View view2 = listItem.createView(i, parent);

            listItem.bindView(view2, i, parent);
            filesLayout.addView(view2);
            // A bean's own click listener, if it has one, handles taps on the whole tile.
            if (file.getClickListener() != null) {
                view2.setOnClickListener(file.getClickListener());
            }
            // The delete handler captures the bean rather than index i. List.remove(Object)
            // therefore still finds it after earlier deletions have shifted positions.
            if (removeListener != null) {
                View delete = view2.findViewById(2131296524);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        files.remove(file);
                        removeListener.onRemove(file);
                    }
                });
            }
        }
        if(hideImage){
            icon.setVisibility(View.GONE);
        }
        // The superclass bind runs last, after the title, file tiles and icon visibility have been
        // set.
        super.bindView(view, position, parent);
    }


    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Copies into the existing list instead of replacing it, so a list obtained earlier from
     * getFiles stays the live one. A null argument empties the list and then throws from addAll.
     */
    public void setFiles(List<ExtraFileBean> files) {
        this.files.clear();
        this.files.addAll(files);
    }

    public void addFile(ExtraFileBean file) {
        files.add(file);
    }

    /**
     * Returns false without adding anything if filePath does not exist or compression throws
     * IOException. Otherwise it appends a bean whose path is the compressed copy and whose
     * originalPath is the input. The copy's location is rebuilt from the source file name in the
     * pictures directory rather than taken from compressToFile's result.
     */
    public boolean addCompressedFile(Context context,String filePath, View.OnClickListener listener){
        try {
            File originFile = new File(filePath);
            if(!originFile.exists()){
                return false;
            }
            Compressor compressor = new Compressor(context);
            compressor.setDestinationDirectoryPath(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()).compressToFile(originFile);
            File compressedFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), originFile.getName());
            ExtraFileBean fileBean = new ExtraFileBean();
            fileBean.setPath(compressedFile.getAbsolutePath());
            // The size text is measured from the compressed copy, not from the original file.
            fileBean.setSize(AppStorage.formatFileSize(AppStorage.getFileSize(compressedFile)));
            fileBean.setName(compressedFile.getName());
            fileBean.setOriginalPath(filePath);
            fileBean.setClickListener(listener);
            addFile(fileBean);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
