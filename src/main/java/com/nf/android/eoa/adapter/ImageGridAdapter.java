/*
 * Shows a grid of image thumbnails and keeps a matching list of full-size URLs for the same
 * images. The constructor maps each ImageBean once, by type, to a full-size URL in imageUrls.
 * getView maps it again on each bind to the 120-size variant and loads that with Glide. Both
 * mappings prefix the user's resource base URL. Type 6 uses the bean's own image path in both
 * places, and an unknown type yields just the base URL.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.ImageBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	
	private List<ImageBean> images;
	
	/**
	 * Folder name, used only by type 14.
	 */
	private String subDir;
	
	/*图片路径集合*/
	private ArrayList<String> imageUrls = new ArrayList<>();
	
	private Context context;
	
	/**
	 * Selects the server folder in both URL mappings: 10 attendance, 11 report, 12 share, 13
	 * notice, 14 subDir, and 6 uses the path as given.
	 */
	private int type;
	
	public ImageGridAdapter(Context context, int type, List<ImageBean> images, int mode, String recordType) {
		this.images = images;
		this.subDir = recordType;
		this.context = context;
		this.type = type;
		
		String imageUrl;
		// One URL is added per image in list order, so index i of imageUrls matches grid position
		// i. Example: type 13 with imageUrl "a.jpg" gives the base URL followed by
		// "/images/notice/a.jpg".
		for (ImageBean image : images) {
			switch (type) {
			case 11:
				imageUrl = "/images/report/" + image.getImageUrl();
				break;
			case 10:
				imageUrl = "/images/attendance/" + image.getImageUrl();
				break;
			case 13:
				imageUrl = "/images/notice/" + image.getImageUrl();
				break;
			case 12:
				imageUrl = "/images/share/" + image.getImageUrl();
				break;
			case 14:
				imageUrl = "/images/" + subDir + "/" + image.getImageUrl();
				break;
			case 6:
				imageUrl = image.getImageUrl();
				break;
			default:
				imageUrl = "";
				break;
			}
			
			imageUrls.add(UserInfoBean.getInstance().getResUrl() + imageUrl);
		}
	}
	
	/**
	 * Returns the adapter's own list rather than a copy; it is meant for handing to a full-screen
	 * viewer.
	 */
	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder holder;
		if (convertView == null) {
			holder = new ImageGridViewHolder();
			convertView = View.inflate(context, R.layout.grid_item_image, null);
			holder.image = convertView.findViewById(R.id.image);
			// Each cell is forced to a square of image_size_120 pixels, and the picture is
			// stretched to fill it.
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					context.getResources().getDimensionPixelSize(
							R.dimen.image_size_120), context.getResources()
							.getDimensionPixelSize(R.dimen.image_size_120));
			holder.image.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) convertView.getTag();
		}
		
		ImageBean image = images.get(position);
		// Images with an empty file field are not loaded, so a recycled cell keeps whatever
		// picture it showed last.
		if (!TextUtils.isEmpty(image.file)) {
			String imageUrl = null;
			switch (type) {
			case 11:
				imageUrl = "/images/report/" + image.getImageUrl120();
				break;
			case 10:
				imageUrl = "/images/attendance/" + image.getImageUrl120();
				break;
			case 13:
				imageUrl = "/images/notice/" + image.getImageUrl120();
				break;
			case 12:
				imageUrl = "/images/share/" + image.getImageUrl120();
				break;
			case 14:
				imageUrl = "/images/" + subDir + "/" + image.getImageUrl120();
				break;
			case 6:
				imageUrl = image.getImageUrl();
				break;
			default:
				imageUrl = "";
				break;
			}
			
			RequestBuilder<Drawable> requestBuilder = Glide.with(context)
					.load(UserInfoBean.getInstance().getResUrl() + imageUrl);
			// default_image is applied through the shared image options.
			requestBuilder.apply(ResourceUtils.imageOptions(R.drawable.default_image));
			requestBuilder.into(holder.image);
		}
		return convertView;
	}

	class ImageGridViewHolder {
		ImageView image;
	}
}
