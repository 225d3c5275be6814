/*
 * Shows a labelled row holding attached files, each drawn as a child row inside a vertical
 * container. addFile compresses an image into the app's external pictures directory and records
 * the copy as an ExtraFileBean; addExtraFile appends a bean that is already prepared. Both only
 * change the list, and bindView turns that list into child views. When a RemoveListener is set,
 * each child's delete control drops its bean from the list and reports it to the listener.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nf.android.common.utils.AppStorage;
import com.nf.android.common.utils.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class ExtraFileItem extends AbsEditItem{

	/**
	 * getExtraFiles returns this live list, so changes made from outside alter what the next
	 * bindView shows.
	 */
	private List<ExtraFileBean> extraFiles = new ArrayList<ExtraFileBean>();

	public List<ExtraFileBean> getExtraFiles() {
		return extraFiles;
	}

	public ExtraFileItem(Context context, String keyText, boolean must,
			String defaultHint) {
		super(context, keyText, must, defaultHint);
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_extrafile, null);
		bindView(v,position,parent);
		return v;
	}
	private RemoveListener removeListener;
@Override
public void bindView(View i, int position, ViewGroup parent) {

	TextView item_name =  (TextView) i.findViewById(ViewIds.item_name);
	ImageView  mItemExtrafilebtn =(ImageView) i.findViewById(ViewIds.item_extrafilebtn);

	item_name.setText(must
			?labelSpannable
			:this.key);
	LinearLayout parentView = (LinearLayout) i.findViewById(ViewIds.extra_file_parent);
	// Child rows are cleared before rebuilding so a reused view does not keep files from an
	// earlier bind. An empty list just hides the container.
	if (extraFiles != null && extraFiles.size() > 0) {
		parentView.setVisibility(View.VISIBLE);
		parentView.removeAllViews();
	} else {
		parentView.setVisibility(View.GONE);
	}

	for (int index = 0; index < extraFiles.size(); index++) {

		final ExtraFileBean bean = extraFiles.get(index);

		// Each bean is wrapped in its own ExtraFileItem2, which inflates the child row. The icon
		// and delete flags it gets come from this item.
		ExtraFileItem2 extraFileItem = new ExtraFileItem2(context, bean);
		extraFileItem.setUseFileTypeIcon(useFileTypeIcon);
        extraFileItem.setShowDelete(canDelete);

		View convertView = extraFileItem.createView(index, parent);
		extraFileItem.bindView(convertView, index, parent);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The first child sits flush with the top, and later ones get a 20px gap; LayoutParams
		// margins are in pixels.
		params.topMargin = index == 0 ? 0 
				: 20;
		parentView.addView(
				convertView,
				params);
		if(bean.getClickListener()!=null)
		{
			convertView.setOnClickListener(bean.getClickListener());
		}

		// The delete control is wired only when a listener exists. The list changes at once, but
		// the rows on screen change only when bindView runs again or the listener redraws them.
		if(removeListener!=null)
			convertView.findViewById(ViewIds.extra_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					extraFiles.remove(bean);
					removeListener.onRemove(bean);
				}
			});
	}


    if(hideImage)
    {
        mItemExtrafilebtn.setVisibility(View.INVISIBLE);
    }

	// The base class binds last, after the child rows are built.
	super.bindView(i, position, parent);

}
	private boolean useFileTypeIcon;
	private boolean canDelete;
	public void setRemoveListener(RemoveListener listener)
	{
		this.removeListener = listener;
	}



	public interface RemoveListener{
		public void onRemove(ExtraFileBean bean);
	}
	
	public void addExtraFile(ExtraFileBean bean)
	{
		extraFiles.add(bean);
	}
	
	public boolean addFile(Context context, String filePath, View.OnClickListener clickListener) 
	{
		File f = new File(filePath);
			try {
				// A missing source returns false without adding anything. An IOException from
				// compression also ends in false.
				if(!f.exists())
					return false;

				// the compressed copy is written to the app's pictures directory under the same name
				Compressor compressor = new Compressor(context);
				compressor.setDestinationDirectoryPath(
						context.getExternalFilesDir(
								Environment.DIRECTORY_PICTURES).getAbsolutePath())
						.compressToFile(f);
				// The bean describes the compressed copy: its path, name and formatted size. The
				// source path is kept as the original path.
				File newFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), f.getName());
				ExtraFileBean fb = new ExtraFileBean();
				fb.setPath(newFile.getAbsolutePath());
				fb.setFileSize(
						AppStorage.formatFileSize(AppStorage.getFileSize(newFile))
				);
				fb.setName(newFile.getName());
				fb.setOriginalPath(filePath);
				fb.setClickListener(clickListener);
				addExtraFile(fb);

				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}


		return false;
	}


    private boolean hideImage;

}
