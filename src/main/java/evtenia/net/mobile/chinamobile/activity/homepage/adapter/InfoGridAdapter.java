/*
 * Shows course items two per row in a list view, each half with an image, title and tag text. Row
 * count, item lookup and binding all map row position p to items 2p and 2p+1 of visibleItems. When
 * the item count is odd, the right half of the last row is left invisible. The image size is
 * computed once in the constructor from the screen width and shared by every row. Items arrive
 * through addItems, which fills one of two backing lists chosen by the public isFiltered flag,
 * empties it first while cleared is false, and then repoints visibleItems through
 * refreshVisibleItems.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.homepage.click.HomePageActivityClickListener;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;

/**
 * 资讯列表适配器，每行显示两项
 */
public class InfoGridAdapter extends ActivityListAdapter
{
    private ArrayList<CourseItem> filteredItems;
    
    private ArrayList<CourseItem> visibleItems;
    
    private ArrayList<CourseItem> allItems; // 默认没有数据
    
    /**
     * Width of one half-row in pixels: the screen width less 20dp, halved.
     */
    private int itemWidth;
    
    public boolean cleared = false; // 是否清除了前面的缓存数据
    
    public boolean isFiltered = false; // 是否是筛选状态
    
    /**
     * Created once and shared by both images in every row.
     */
    private RelativeLayout.LayoutParams imageParams;
    
    public InfoGridAdapter(Activity activity)
    {
        super(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: on a 1080px screen where dip2px(20) returns 60, the width is (1080 - 60) / 2 =
        // 510 and the image height is 510 * 184 / 344 = 272 after integer division.
        itemWidth = (dm.widthPixels - DensityUtils.dip2px(activity, 20)) / 2;
        imageParams = new RelativeLayout.LayoutParams(itemWidth, (itemWidth * 184 / 344));
    }
    
    @Override
    public void onItemClick(int position)
    {
    
    }
    
    @Override
    public int getCount()
    {
        // The row count is the item count divided by two, rounded up: 5 items give 2 + 1 = 3 rows.
        int total = visibleItems != null ? (visibleItems.size() / 2 + visibleItems.size() % 2) : 0;
        return total;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns only the left item of the row.
        return visibleItems.get(position * 2);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GridViewHolder holder;
        int leftIndex = position * 2;
        int rightIndex = leftIndex + 1;
        CourseItem leftItem = visibleItems.get(leftIndex);
        CourseItem rightItem = null;
        // On the last row of an odd list, rightIndex equals the size, so rightItem stays null.
        if (rightIndex < visibleItems.size())
        {
            rightItem = visibleItems.get(rightIndex);
        }
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.activity_more_info_item_layout, null);
            holder = new GridViewHolder();
            holder.leftLayout = (RelativeLayout)convertView.findViewById(R.id.info_left_layout);
            holder.leftImage = (ImageView)convertView.findViewById(R.id.info_left_item_img);
            // Setting the params once at inflation is enough, because recycled rows keep them.
            holder.leftImage.setLayoutParams(imageParams);
            holder.leftTitle = (TextView)convertView.findViewById(R.id.info_left_title);
            holder.leftType = (TextView)convertView.findViewById(R.id.info_left_type);
            holder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.info_right_layout);
            holder.rightImage = (ImageView)convertView.findViewById(R.id.info_right_item_img);
            holder.rightImage.setLayoutParams(imageParams);
            holder.rightTitle = (TextView)convertView.findViewById(R.id.info_right_title);
            holder.rightType = (TextView)convertView.findViewById(R.id.info_right_type);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GridViewHolder)convertView.getTag();
        }
        // 单数个时隐藏最后一行右边的项
        if (visibleItems.size() % 2 != 0 && leftIndex + 1 == visibleItems.size())
        {
            // INVISIBLE keeps the right half's space, so the left item keeps half the width.
            // Example: with 5 items, row 2 has leftIndex 4 and 4 + 1 == 5.
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.rightLayout.setVisibility(View.VISIBLE);
        }
        holder.leftLayout.setOnClickListener(new HomePageActivityClickListener(activity, leftItem));
        // This listener receives null on the last row of an odd list, where this half is
        // invisible.
        holder.rightLayout.setOnClickListener(new HomePageActivityClickListener(activity, rightItem));
        holder.leftTitle.setText(leftItem.getTitle());
        holder.leftType.setText(leftItem.getTags());
        bitmapUtils.display(holder.leftImage, "http://" + AppConfig.serverDomain + leftItem.getImageUrl());
        // The right half is bound only when a right item exists; otherwise its views keep whatever
        // a recycled row last showed, hidden.
        if (visibleItems.size() != leftIndex + 1)
        {
            holder.rightTitle.setText(rightItem.getTitle());
            holder.rightType.setText(rightItem.getTags());
            bitmapUtils.display(holder.rightImage, "http://" + AppConfig.serverDomain + rightItem.getImageUrl());
        }
        return convertView;
    }
    
    /**
     * Appends a page to allItems when filtered, or to filteredItems otherwise. The list is emptied
     * first while cleared is false; then visibleItems is repointed and the list is notified.
     */
    public void addItems(List<CourseItem> newItems)
    {
        if (visibleItems == null)
        {
            visibleItems = new ArrayList<CourseItem>();
        }
        if (isFiltered)
        {
            if (allItems == null)
            {
                allItems = new ArrayList<CourseItem>();
            }
            if (!cleared)
            {
                allItems.clear();
                cleared = true;
            }
            allItems.addAll(newItems);
            refreshVisibleItems();
        }
        else
        {
            if (filteredItems == null)
            {
                filteredItems = new ArrayList<CourseItem>();
            }
            if (!cleared)
            {
                filteredItems.clear();
                cleared = true;
            }
            filteredItems.addAll(newItems);
            refreshVisibleItems();
        }
        super.notifyDataSetChanged();
    }
    
    /**
     * When unfiltered, empties allItems and shows filteredItems; when filtered, shows allItems.
     * visibleItems becomes the same list object, not a copy.
     */
    public void refreshVisibleItems()
    {
        if (isFiltered)
        {
            visibleItems = allItems;
        }
        else
        {
            if (allItems != null)
            {
                allItems.clear();
            }
            visibleItems = filteredItems;
        }
    }
    
    /**
     * Counts items, not rows; throws NullPointerException before the first addItems.
     */
    public int getItemTotal()
    {
        return visibleItems.size();
    }
    
    public class GridViewHolder
    {
        public RelativeLayout leftLayout;
        
        public RelativeLayout rightLayout;
        
        public ImageView leftImage;
        
        public ImageView rightImage;
        
        public TextView leftTitle;
        
        public TextView rightTitle;
        
        public TextView leftType;
        
        public TextView rightType;
        
    }
}
