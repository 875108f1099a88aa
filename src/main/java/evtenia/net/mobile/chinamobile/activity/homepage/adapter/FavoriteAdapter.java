/*
 * Feeds a list view with course items, one row per item, and fills each row with a title, up to
 * four tags, view, comment and collection counts and an image. addItems appends a page of items to
 * one of two backing lists, chosen by the public isFiltered flag. refreshVisibleItems then points
 * visibleItems at that list, and the adapter notifies the view. The public cleared flag makes the
 * first addItems call after it is set to false empty the target list, so setting it to false
 * starts a fresh load. getView reuses rows through FavoriteViewHolder, which rebinds itself
 * whenever it receives a new item.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.homepage.click.HomePageActivityClickListener;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;

public class FavoriteAdapter extends ActivityListAdapter
{
    /**
     * Backing list used while isFiltered is false; addItems appends to it and refreshVisibleItems
     * exposes it.
     */
    private ArrayList<CourseItem> filteredItems;
    
    /**
     * The list read by getCount, getItem and getView; after refreshVisibleItems it is the same
     * object as filteredItems or allItems, not a copy.
     */
    private ArrayList<CourseItem> visibleItems;
    
    /**
     * Backing list used while isFiltered is true; refreshVisibleItems empties it whenever the
     * adapter is in unfiltered mode.
     */
    private ArrayList<CourseItem> allItems; // 默认没有数据
    
    /**
     * Read and set by addItems: while false, the next addItems call empties the list it fills
     * before appending, then sets this true so later pages are appended.
     */
    public boolean cleared = false; // 是否清除了前面的缓存数据
    
    /**
     * Chooses which backing list addItems fills and refreshVisibleItems exposes.
     */
    public boolean isFiltered = false; // 是否是筛选状态
    
    public FavoriteAdapter(Activity activity)
    {
        super(activity);
    }
    
    @Override
    public void onItemClick(int position)
    {
    
    }
    
    @Override
    public int getCount()
    {
        // A null list means nothing has been added yet, so the list shows no rows.
        int itemTotal = visibleItems != null ? (visibleItems.size()) : 0;
        return itemTotal;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Throws NullPointerException if called before the first addItems, since visibleItems is
        // still null.
        return visibleItems.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FavoriteViewHolder holder;
        CourseItem item = visibleItems.get(position);
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.homepage_list_favorite_item, null);
            holder = new FavoriteViewHolder(item);
            // Fills the holder's @ViewInject fields from this row view; bindView must come after
            // this because it writes through those fields.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
            holder.bindView();
        }
        else
        {
            holder = (FavoriteViewHolder)convertView.getTag();
            // A recycled row keeps its holder, which rebinds all its views to the new item.
            holder.setItem(item);
        }
        // A new listener is set on every call because a recycled row may now show a different
        // item.
        convertView.setOnClickListener(new HomePageActivityClickListener(activity, item));
        return convertView;
    }
    
    public void addItems(List<CourseItem> newItems)
    {
        if (visibleItems == null)
        {
            // Keeps the list non-null; refreshVisibleItems below replaces it with the list that
            // received the items.
            visibleItems = new ArrayList<CourseItem>();
        }
        if (isFiltered)
        {
            if (allItems == null)
            {
                allItems = new ArrayList<CourseItem>();
            }
            // Example: if cleared was set to false before reloading page one, this call empties
            // allItems, appends the page and sets cleared, so page two is then appended after it.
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
        // Runs after visibleItems is repointed, so the list view re-reads getCount and rebinds its
        // rows.
        super.notifyDataSetChanged();
    }
    
    /**
     * Points visibleItems at allItems when filtered. Otherwise it first empties allItems and then
     * points visibleItems at filteredItems, so leaving filtered mode drops the filtered data.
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
     * Holds one row's injected views and the item shown; setItem rebinds, so a recycled row is
     * fully redrawn.
     */
    public class FavoriteViewHolder
    {
        public CourseItem item;
        
        // 图片
        @ViewInject(R.id.like_listitem_image_one)
        // 主内容
        public ImageView image;
        
        @ViewInject(R.id.home_favorite_title_one)
        // 主标题
        public TextView title;
        
        @ViewInject(R.id.home_favorite_eye_one)
        // 观看人数
        public TextView eyeCount;
        
        @ViewInject(R.id.home_favorite_comment_one)
        // 评论数
        public TextView commentCount;
        
        /**
         * Shown or hidden together with commentCount in bindView.
         */
        @ViewInject(R.id.home_favorite_eyes)
        // 观看icon
        public ImageView eyesIcon;
        
        @ViewInject(R.id.home_favorite_collection_one)
        // 收藏人数
        public TextView collectionCount;
        
        /**
         * Shown or hidden together with collectionCount in bindView.
         */
        @ViewInject(R.id.mhome_favorite_eye)
        // 收藏icon
        public ImageView eyeIcon;
        
        @ViewInject(R.id.home_like_sign_layout)
        // 标签布局
        public LinearLayout signLayout;
        
        @ViewInject(R.id.view_one)
        // 分隔线
        public View divider;
        
        public FavoriteViewHolder(CourseItem item)
        {
            this.item = item;
        }
        
        public void bindView()
        {
            // 设置标题
            String iamgeUrl = null;
            title.setText(item.getTitle());
            
            // Rows are reused, so tag views left from the previous item are removed first.
            signLayout.removeAllViews();
            String itemTag = item.getTags();
            if (itemTag != null && !CommonUtils.isBlank(itemTag.toString()))
            {
                String[] itemTags = itemTag.split(","); // 获取标签
                for (int i = 0; i < itemTags.length; i++)
                {
                    // Tags after the fourth are skipped; for "a,b,c,d,e" only a to d get a view.
                    if (i < 4)
                    {// 只取前4个标签，其他不显示
                        TextView tagView = new TextView(context);
                        tagView.setText(itemTags[i]);
                        tagView.setTextSize(11); // 设置字体
                        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first tag sits flush left and later ones get a 2dp left gap; every
                        // tag gets a 2dp bottom margin.
                        if (i == 0)
                        {
                            p1.setMargins(0, 0, 0, DensityUtils.dip2px(activity, 2));
                        }
                        else
                        {
                            p1.setMargins(DensityUtils.dip2px(activity, 2), 0, 0, DensityUtils.dip2px(activity, 2));
                        }
                        tagView.setLayoutParams(p1);
                        tagView.setTextColor(context.getResources().getColor(R.color.photolinegrey));
                        tagView.setBackgroundResource(R.drawable.home_favorite_type_textview);
                        signLayout.addView(tagView);
                    }
                }
            }
            String fileType = item.getType();
            // Integer.valueOf throws NumberFormatException if a count string is null or not a
            // whole number.
            int viewCount = Integer.valueOf(item.getViewCount());
            int commentNum = Integer.valueOf(item.getCommentCount());
            String collectionNum = item.getCollectionCount();
            // Visibility is reset first because a recycled row may have hidden these views for its
            // previous item.
            commentCount.setVisibility(View.VISIBLE);
            eyesIcon.setVisibility(View.VISIBLE);
            collectionCount.setVisibility(View.VISIBLE);
            eyeIcon.setVisibility(View.VISIBLE);
            // C and G keep only the comment count and its icon, and K keeps all counts. Any other
            // type, null included, hides comments and collections and leaves only the view count.
            if ("C".equals(fileType) || "G".equals(fileType))
            {
                collectionCount.setVisibility(View.GONE);
                eyeIcon.setVisibility(View.GONE);
            }
            else if (!"K".equals(fileType))
            {
                
                commentCount.setVisibility(View.GONE);
                eyesIcon.setVisibility(View.GONE);
                collectionCount.setVisibility(View.GONE);
                eyeIcon.setVisibility(View.GONE);
            }
            // Counts above 10000 are shown in units of 万: 12345 gives formatOneDecimal(1.2345)
            // followed by 万, while exactly 10000 is shown as the raw string.
            if (viewCount > 10000)
            {
                eyeCount.setText(CommonUtils.formatOneDecimal(viewCount / 10000.00) + "万");
            }
            else
            {
                eyeCount.setText(item.getViewCount());
            }
            if (commentNum > 10000)
            {
                commentCount.setText(CommonUtils.formatOneDecimal(commentNum / 10000.00) + "万");
            }
            else
            {
                commentCount.setText(item.getCommentCount());
            }
            collectionCount.setText(collectionNum);
            // The divider is hidden on every row.
            divider.setVisibility(View.GONE);
            iamgeUrl = "http://" + AppConfig.serverDomain + item.getImageUrl();
            bitmapUtils.display(image, iamgeUrl);
            
        }
        
        public void setItem(CourseItem item)
        {
            this.item = item;
            bindView();
        }
        
    }
    
}
