/*
 * Renders a list of photo comments, one row per PhotoCommentInfo item taken from the base list
 * adapter, showing avatar, nickname, formatted time and HTML-rendered text. Rows are reused
 * through a view holder stored in each view's tag. Clicks and long clicks on a row go to listeners
 * registered through the two setters. Those listeners receive the row position and its item id,
 * with null for the parent and view arguments.
 */
package com.zaltatro.fanxing.core.modul.photo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.modul.photo.entity.PhotoCommentInfo;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** 
 * 评论adapter
 */
public class PhotoCommentAdapter extends BaseListAdapter<PhotoCommentInfo>
{
	/**
	 * Created once from the constructor's context and used to inflate every new row.
	 */
	private LayoutInflater inflater=null; 
	private Context context;
	/**
	 * Optional; when unset, row clicks do nothing.
	 */
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;
	
	public PhotoCommentAdapter(Context context)
	{
		inflater=LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener)
	{
		this.itemLongClickListener = itemLongClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CommentHolder holder; 
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its child views are looked up once; reused rows get the cached holder back from the tag.
		if(convertView==null)
		{
			convertView=inflater.inflate(AppResources.layout.fx_photo_comment_list_item, null); 
			holder=new CommentHolder(); 
			holder.headImage=(ImageView) convertView.findViewById(AppResources.id.head_img); 
			holder.nickText=(TextView) convertView.findViewById(AppResources.id.nick_text); 
			holder.timeText=(TextView) convertView.findViewById(AppResources.id.time_text);
			holder.contentText=(TextView) convertView.findViewById(AppResources.id.content_text);
				
				
			convertView.setTag(holder); 
		}
		else
		{
			holder=(CommentHolder) convertView.getTag(); 
		}
		
		PhotoCommentInfo info = getItem(position); 
		
		// Requests an 85x85 variant of the avatar URL before loading it, with a default circular
		// placeholder.
		String user_logo = ImageUrlHelper.adjustUrl(info.userLogo, "85x85"); 
		
		AppFacade.getCacheManager().displayImage(user_logo, holder.headImage, AppResources.drawable.fx_default_user_circle); 
		holder.nickText.setText(info.nickName); 
		holder.timeText.setText(formatTime(info.addTime));
		holder.contentText.setText(Html.fromHtml(info.content));
		
		// Captured as final so the listeners created below see this row's position; the listeners
		// are replaced on each bind, so a reused view always reports its current position.
		final int pos = position;
		
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(itemClickListener != null)
				{
					itemClickListener.onItemClick(null, null, pos, getItemId(pos));
				}
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Returns true only when a long-click listener is set and has been called,
				// consuming the event; otherwise false leaves the event unhandled.
				boolean ret = false;
				if(itemLongClickListener != null)
				{
					itemLongClickListener.onItemLongClick(null, null, pos, getItemId(pos));
					ret = true;
				}
				
				return ret;
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Builds a new formatter on each call, in the device locale with pattern yyyy-MM-dd HH:mm:ss,
	 * and hands it with the raw time to StringUtils2 for the actual formatting.
	 */
	private String formatTime(long time)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return StringUtils2.formatTime(sdf, time);
	}
	
	
	/**
	 * Caches the four child views of a row so getView skips findViewById on reuse.
	 */
	static class CommentHolder
	{
		ImageView headImage; 
		TextView nickText;
		TextView timeText;
		TextView contentText;
	}
	
}
