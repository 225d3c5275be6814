package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.resources.ids.DrawableResources;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtraFileItem2 extends AbsListItem {

    /**
     * Chooses between the extension-icon mode and the always-load-the-path mode in bindView.
     */
    boolean useFileTypeIcon;
    /**
     * Read only in the icon mode; the other mode decides delete visibility from the path.
     */
    boolean showDelete;
    private ExtraFileBean fileBean;

    /**
     * Shared by every instance. It uses empty_photo both while loading and on error, crops to
     * fill, skips the fade, and bypasses the memory cache.
     */
    static RequestOptions imageOptions = new RequestOptions()
            .placeholder(DrawableResources.empty_photo)
            .error(DrawableResources.empty_photo)
            .centerCrop().dontAnimate()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    public ExtraFileItem2(Context context, ExtraFileBean extra) {
        super(context);
        fileBean = extra;
    }

    /**
     * Exact, case-sensitive match against five image extensions; the caller lowercases first. Null
     * or empty input returns false.
     */
    private boolean isImageExtension(String extension) {
        List<String> types = new ArrayList<>();
        types.add("png");
        types.add("jpg");
        types.add("bmp");
        types.add("jpeg");
        types.add("gif");

        if(!TextUtils.isEmpty(extension)) {
            for (int i = 0; i < types.size(); i++) {
                if (extension.equals(types.get(i))) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    @Override
    public View createView(int position, ViewGroup root) {
        View returnView = LayoutInflater.from(context).inflate(LayoutResources.image_extrafile_item, null);
        bindView(returnView, position, root);
        return returnView;
    }

    public void setUseFileTypeIcon(boolean useFileTypeIcon) {
        this.useFileTypeIcon = useFileTypeIcon;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup root) {
        ImageView img = convertView.findViewById(ViewIds.extra_image);
        TextView extra_filename = convertView.findViewById(ViewIds.extra_filename);
        TextView extra_file_size = convertView.findViewById(ViewIds.extra_file_size);
        TextView extra_delete = convertView.findViewById(ViewIds.extra_delete);

        extra_filename.setText(fileBean.getFileName());
        extra_file_size.setText(fileBean.getFileSize());

        if(useFileTypeIcon) {
            // Every comparison below lowercases the extension, so an extension of "DOCX" picks the
            // doc icon.
            String ext = StringUtils.getFileExtension(fileBean.getFileName());
            if (!TextUtils.isEmpty(ext)) {
                if ("doc".equals(ext.toLowerCase()) || "docx".equals(ext.toLowerCase())) {
                    img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_doc);
                } else if ("ppt".equals(ext.toLowerCase()) || "pptx".equals(ext.toLowerCase())) {
                    img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_ppt);
                } else if ("xlsx".equals(ext.toLowerCase()) || "xls".equals(ext.toLowerCase())) {
                    img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_xls);
                } else if ("txt".equals(ext.toLowerCase())) {
                    img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_txt);
                } else if ("pdf".equals(ext.toLowerCase())) {
                    img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_pdf);
                } else if ("ceb".equals(ext.toLowerCase())) {
                    img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_ceb);
                } else if ("tif".equals(ext.toLowerCase())) {
                    img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_tif);
                } else if (isImageExtension(ext.toLowerCase())) {
                    String url = fileBean.getFilePath();
                    if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https")) {
                        RequestBuilder<Drawable> requestCreator = Glide.with(context).load(url);
                        requestCreator.apply(imageOptions);
                        requestCreator.into(img);
                    } else {
                        img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_img);
                    }
                } else {
                    // Unrecognised extensions, and names with no extension, both fall back to the
                    // default icon.
                    img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_default);
                }
            } else {
                img.setBackgroundResource(DrawableResources.meetsubject_extra_ic_default);
            }

            if(showDelete) {
                extra_delete.setVisibility(View.VISIBLE);
            } else {
                extra_delete.setVisibility(View.GONE);
            }


        } else {
            // An empty path leaves the image and delete marker as the layout or a previous bind
            // left them.
            if(!TextUtils.isEmpty(fileBean.getFilePath())) {
                if (!fileBean.getFilePath().contains("http://")&&!fileBean.getFilePath().contains("https://")) {
                    String url = fileBean.getFilePath();
                    RequestBuilder<Drawable> requestCreator  = Glide.with(context).load(url);
                    requestCreator.apply(ResourceUtils.placeholderOptions(DrawableResources.empty_photo));
                    requestCreator.into(img);
                    extra_delete.setVisibility(View.VISIBLE);
                } else {
                    RequestBuilder<Drawable> requestCreator = Glide.with(context).load(fileBean.getFilePath());
                    requestCreator.apply(ResourceUtils.placeholderOptions(DrawableResources.empty_photo));
                    requestCreator.into(img);
                    extra_delete.setVisibility(View.GONE);
                }
            }
        }
    }
}
