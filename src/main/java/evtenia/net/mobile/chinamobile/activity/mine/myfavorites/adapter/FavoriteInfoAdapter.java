/*
 * Backs the favorite-information list with two source lists and a displayedInfos reference that
 * getCount, getView and row taps read. addInfos fills infos when useAltList is true and altInfos
 * otherwise, then selectList points displayedInfos at that list. getView fills rows through an
 * InfoViewHolder found by id and attaches fresh listeners each time. A row tap opens the
 * information detail page for a result, and a tap on the favorite button sends the item to the
 * handler passed in.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

public class FavoriteInfoAdapter extends ActivityListAdapter {

    private ArrayList<InfoItem> infos;
    private ArrayList<InfoItem> altInfos;
    private ArrayList<InfoItem> displayedInfos;
    /**
     * True selects infos as the list to fill and show; false selects altInfos.
     */
    public boolean useAltList = false;
    // when false, the next added batch replaces the current list
    public boolean append = true;
    /**
     * Package-visible so InfoFavoriteClickListener can post favorite taps to it.
     */
    Handler handler;

    public FavoriteInfoAdapter(Activity activity, Handler handler) {
        super(activity);
        // Only altInfos is created up front; infos is created lazily in addInfos.
        altInfos = new ArrayList<InfoItem>();
        this.handler = handler;
    }

    /**
     * When append is false, the selected list is cleared before adding, and append is set back to
     * true so later batches extend the list. Unlike the course adapter, selectList here never
     * clears the other list, so switching back shows its earlier contents.
     */
    public void addInfos(ArrayList<InfoItem> infos) {
        if (displayedInfos == null) {
            displayedInfos = new ArrayList<InfoItem>();
        }
        if(useAltList){
            if (this.infos == null) {
                this.infos = new ArrayList<InfoItem>();
            }
            if (!append) {
                this.infos.clear();
                append = true;
            }
            this.infos.addAll(infos);
            selectList();
        } else {
            if (!append) {
                altInfos.clear();
                append = true;
            }
            altInfos.addAll(infos);
            selectList();
        }
        super.notifyDataSetChanged();
    }

    public void selectList() {
        if (useAltList) {
            displayedInfos = this.infos;
        } else {
            displayedInfos = altInfos;
        }
    }

    @Override
    public int getCount() {
        return displayedInfos != null ? displayedInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    public InfoItem getInfo(int position) {
        return displayedInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoViewHolder holder = null;
        // A fresh row looks up its five views once and keeps them in a tagged holder; a recycled
        // row takes that holder back from its tag.
        if (convertView == null) {
            holder = new InfoViewHolder();
            convertView = inflater.inflate(R.layout.favorite_listview_item,
                    null);
            holder.viewCountView = (TextView) convertView
                    .findViewById(R.id.subjectEye_tv);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.subjectCreateDate_tv);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.subjectTitle_tv);
            holder.cover = (ImageView) convertView.findViewById(R.id.subject_iv);
            holder.favoriteButton = (ImageView) convertView.findViewById(R.id.favorite_operate_tview);
            convertView.setTag(holder);
        } else {
            holder = (InfoViewHolder) convertView.getTag();
        }

        InfoItem infor = displayedInfos.get(position);
        int views = infor.getViewCount();
        // For 25000 views, the text is formatOneDecimal(2.5) followed by 万 (ten thousand); counts
        // below 10000 show as plain digits.
        if(views >= 10000){
            double eyes = (double)views/10000.0;
            holder.viewCountView.setText(CommonUtils.formatOneDecimal(eyes)+"万");
        }else{
            holder.viewCountView.setText( infor.getViewCount() + "");
        }



        String createdate = infor.getCreateDate();
        // Null and empty dates both show as empty text, overwriting any date left from a recycled
        // row.
        if (createdate == null || "".equals(createdate)) {
            holder.dateView.setText("");
        } else {
            holder.dateView.setText(createdate);
        }

        holder.titleView.setText(infor.getTitle());
        bitmapUtils.display(holder.cover, infor.getImageUrl());
        // Listeners are rebuilt per bind so that both the item and the position match what this
        // row now shows.
        holder.favoriteButton.setOnClickListener(new InfoFavoriteClickListener(this, infor));

        convertView.setOnClickListener(new InfoItemClickListener(this, position));
        return convertView;
    }

    @Override
    public void onItemClick(int position) {
        // Stores the tapped index on the item, then sends its id, title and the item itself to the
        // detail page with request code 1.
        InfoItem item = displayedInfos.get(position);
        item.setPosition(position);

        Intent i = new Intent(context,
                InformationDetailWebActivity.class);
        i.putExtra("inforId", item.getId());
        i.putExtra("inforTitle", item.getTitle());
        i.putExtra("currentInfor", item);
        activity.startActivityForResult(i, 1);
    }

    public final class InfoViewHolder {
        public ImageView cover;
        public TextView titleView;
        public TextView viewCountView;
        public TextView dateView;
        public ImageView favoriteButton;
    }

    public ArrayList<InfoItem> getInfos() {
        return displayedInfos;
    }

    /**
     * Removes from whichever list displayedInfos currently points at, since it is not a copy.
     */
    public void removeInfo(InfoItem infor){
        displayedInfos.remove(infor);
        //更新页面
        this.notifyDataSetChanged();
    }

    /**
     * Replaces only the displayed reference; infos and altInfos are untouched until the next
     * addInfos or selectList.
     */
    public void setInfos(ArrayList<InfoItem> infos){
        this.displayedInfos = infos;
        super.notifyDataSetChanged();
    }


}
