/*
 * Binds comment items to list rows showing avatar, author, time, HTML body with inline images, an
 * optional quoted reply and any attached pictures. getView builds each row's views once, keeps
 * them in a CommentViewHolder stored as the row's tag, and rebinds them for every position.
 * Picture taps go to PicClickListener for a single picture or GridItemClickListener for a grid.
 * Both use this adapter's activity field to open the gallery. setComments swaps the list that
 * getCount, getItem and getView read, then asks the list to redraw.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact.adapter;

import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.adapter.PicGridAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.widget.HtmlImageGetter;
import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.view.LinkView;

import com.lidroid.xutils.BitmapUtils;

public class CommentListAdapter extends ArrayAdapter {
	
	/**
	 * Backing list for every count, item and row lookup in this adapter. setComments replaces it.
	 */
	private List<CommentItem> comments;
	private LayoutInflater inflater;
	
	private BitmapUtils bitmapUtils;
	/**
	 * Loader for attached pictures, built per adapter with a cache folder on external storage. It
	 * shows the same placeholder while loading and after a failed load.
	 */
	private BitmapUtils cacheBitmapUtils;
	
	private HtmlImageGetter htmlImageGetter;
	
	/**
	 * Both listeners are created once and shared by every row. Each finds its data from the
	 * clicked view, not from a row position.
	 */
	private  AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);
	private  View.OnClickListener picClickListener = new PicClickListener(this);
	/**
	 * Package-private so the two listener classes can start activities through it.
	 */
	BaseActivity activity;

	@Override
	public Object getItem(int pos) {
		return getComment(pos);
	}
	
	public CommentListAdapter(BaseActivity activity,List<CommentItem> comments) {
		// The resource id is 0 because getView inflates its own row layout and never relies on the
		// base class to do it.
		super(activity, 0,comments);
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.comments=comments;
		bitmapUtils = ((MlsApplication)activity.getApplication()).getHeadBitmapUtils();
		
		cacheBitmapUtils = new BitmapUtils(activity, Environment.getExternalStorageDirectory()+"/ChinaMobileLearning/cache/");
		// Allows at most three picture loads at once.
		cacheBitmapUtils.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.interact_default_pic).configDefaultLoadFailedImage(R.drawable.interact_default_pic);
		
		htmlImageGetter = new HtmlImageGetter(this.activity);
	}
	
	public void setComments(List<CommentItem> comments) {
		this.comments = comments;
		// Redraws visible rows so they rebind from the new list.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}
	
	
	
	public CommentItem getComment(int pos) {
		return comments.get(pos);
	}
	
	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		
		CommentViewHolder holder = null;
		final CommentItem comment = comments.get(pos);
		
		// A recycled row already carries its holder as a tag, so the findViewById lookups run only
		// once per row.
		if (convertView == null ) {
			convertView = inflater.inflate(R.layout.comment_listview_item, null);
			holder = new CommentViewHolder();
			holder.userFace = (ImageView) convertView.findViewById(R.id.comment_listitem_userface);
			holder.userName = (TextView) convertView.findViewById(R.id.comment_listitem_username);
			holder.dateTime = (TextView) convertView.findViewById(R.id.topic_listitem_dtime);
			holder.content = (LinkView) convertView.findViewById(R.id.comment_listitem_content);
			
			holder.refersLayout =  (LinearLayout) convertView.findViewById(R.id.comment_listitem_refers);
			holder.refersDate =  (TextView) convertView.findViewById(R.id.comment_listitem_refers_date);
			holder.refersContent =  (TextView) convertView.findViewById(R.id.comment_listitem_refers_content);
			
			holder.picGrid = (GridView) convertView.findViewById(R.id.comment_pic_gridview);
			holder.picImage = (ImageView) convertView.findViewById(R.id.comment_pic_img);
			
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		
		this.bitmapUtils.display(holder.userFace, comment.getPhotoUrl());
		holder.userName.setText(comment.getAuthor());
		// String.valueOf shows the time value as it is stored, with no date formatting.
		holder.dateTime.setText(String.valueOf(comment.getCreateTime()));
		
		// This only decides visibility: a comment holding nothing but image tags shows no text
		// box. The text itself comes from getContentHtml, with inline images loaded through
		// htmlImageGetter.
		String plainText = CommonUtils.removeImageTags(comment.getContent());
		if( plainText.equals("")) {
			holder.content.setVisibility(View.GONE);
		}else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(Html.fromHtml(comment.getContentHtml(),htmlImageGetter,null));
		}
		
		String rcontent = comment.getReferContent();
		// Each branch sets both the quote block's visibility and the body's background. A recycled
		// row may still hold the other state from an earlier comment.
		if (! CommonUtils.isNullOrBlank(rcontent)) {
			holder.refersLayout.setVisibility(View.VISIBLE);
			holder.refersDate.setText(comment.getReferDate());
			holder.refersContent.setText(rcontent);
			holder.content.setBackgroundResource(R.drawable.comment_main_content_ref_bg);
		}else {
			holder.refersLayout.setVisibility(View.GONE);
			holder.content.setBackgroundResource(R.drawable.comment_main_content_bg);
		}
		
		
		
		// Picture layout depends on the URL count. With 0 URLs both views are hidden. With 1 URL
		// the single image view is used. With 3 URLs a fresh grid adapter shows all three.
		if(comment.getImageUrls().size() == 0) {
			holder.picGrid.setVisibility(View.GONE);
			holder.picImage.setVisibility(View.GONE);
		}else if(comment.getImageUrls().size() == 1) {
			holder.picGrid.setVisibility(View.GONE);
			holder.picImage.setVisibility(View.VISIBLE);
			// PicClickListener reads this list back from the tag. The gallery therefore gets every
			// URL even though only the first is displayed.
			holder.picImage.setTag(comment.getImageUrls());
			holder.picImage.setOnClickListener(picClickListener);
			
			// Stored URLs are relative and are prefixed with the server base URL before loading.
			cacheBitmapUtils.display(holder.picImage, AppConfig.serverBaseUrl+comment.getImageUrls().get(0));
			
		} else {
			holder.picImage.setVisibility(View.GONE);
			holder.picGrid.setVisibility(View.VISIBLE);
			// A new grid adapter is built on each bind, so a recycled row never shows the previous
			// comment's pictures.
			PicGridAdapter picAdapter = new PicGridAdapter(activity,comment.getImageUrls(),comment.getImageUrls());
			holder.picGrid.setAdapter(picAdapter);
			holder.picGrid.setOnItemClickListener(itemClickListener);
		}
		
		return convertView;
	}
	
	
	/**
	 * Caches the row's child views so rebinding skips the view lookups.
	 */
	public final class CommentViewHolder {
		public ImageView userFace;
		public TextView userName;
		public TextView dateTime;
		
		//显示文本
		public LinkView content;
		// 引用
		public LinearLayout refersLayout;
		public TextView refersDate;
		public TextView refersContent;
		
		// 显示图片
		public GridView picGrid;
		public ImageView picImage;

	}
}
