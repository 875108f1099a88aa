/*
 * Backs the favorite-information list, using the course list's row layout with the comment and
 * score blocks hidden. getView binds each InfoItem and wires a row click and a delete-area click.
 * The row click opens InformationDetailWebActivity in detail mode, or otherwise toggles the item's
 * check. A delete runs requestDelete → sendDeleteRequest → InformationDeleteCallback → deleteItem,
 * which starts a CollapseAnimation with a DeleteAnimationListener. setItems replaces or appends
 * according to refreshing, then recounts the checked items for countListener.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.favorite.list.FavoriteInfoFragment;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class InformationFavoriteAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int itemWidth = 0;
    /**
     * When true, setItems appends the incoming items; when false it replaces the whole list.
     */
    public boolean refreshing;
    /**
     * Backing list that getCount, getItem and getView index into.
     */
    List<InfoItem> items = new ArrayList<InfoItem>();
    /**
     * Rebuilt on each setItems call from the checked items; its size is passed to
     * onInfoCountUpdated.
     */
    private List<InfoItem> checkedItems = new ArrayList<InfoItem>();
    private FavoriteInfoFragment.InfoCallback countListener;
    public boolean anyChecked;
    /**
     * Set while a delete is outstanding; requestDelete does nothing while it is set, and each
     * failure path of InformationDeleteCallback clears it.
     */
    public boolean loading;
    public BitmapUtils imageLoader;
    /**
     * True makes a row click open the detail screen; false makes it toggle the item's checked
     * state.
     */
    public boolean detailMode = true;
    private Activity activity;
    /**
     * Owning fragment: supplies the loading state checked before a delete and the empty-state
     * view.
     */
    FavoriteInfoFragment pageListener;

    /**
     * The activity's application must be an MlsApplication, because the image loader is its course
     * BitmapUtils; itemWidth becomes the width of each row's delete area.
     */
    public InformationFavoriteAdapter(Activity activity, int itemWidth,
                                      FavoriteInfoFragment.InfoCallback countListener, FavoriteInfoFragment pageListener) {
        this.activity = activity;
        this.itemWidth = itemWidth;
        this.countListener = countListener;
        this.pageListener = pageListener;

        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        if (imageLoader == null) {
            imageLoader = ((MlsApplication) activity.getApplication())
                    .getCourseBitmapUtils();
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are row positions, so they shift when an item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated when there is nothing to recycle or the recycled row's holder is
     * marked stale; otherwise the holder in its tag is reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InfoItem infoItem = items.get(position);
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.myfavorite_item_layout, parent,
                    false);
            initHolder(view);
        } else if (((InformationItemHolder) view.getTag()).stale) {
            // a view collapsed by a delete is not reused
            view = inflater.inflate(R.layout.myfavorite_item_layout, parent,
                    false);
            initHolder(view);
        }
        InformationItemHolder itemHolder = (InformationItemHolder) view.getTag();
        if (items.get(position).isChecked())
            itemHolder.checkImage.setBackgroundResource(R.drawable.favorite_checked);
        else
            itemHolder.checkImage.setBackgroundResource(R.drawable.favorite_uncheck);

        if (items.get(position).isEditing()) {
            anyChecked = true;
            itemHolder.checkLayout.setVisibility(View.VISIBLE);
        } else {
            anyChecked = false;
            itemHolder.checkLayout.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams paramsLeftItem = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        itemHolder.leftItem.setLayoutParams(paramsLeftItem);
        // The right delete area gets the fixed itemWidth, while the left content fills the rest of
        // the row.
        LinearLayout.LayoutParams paramsRightItem = new LinearLayout.LayoutParams(
                itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
        itemHolder.rightItem.setLayoutParams(paramsRightItem);
        itemHolder.checkLayout.setTag(Integer.valueOf(position));
        itemHolder.titleText.setText(infoItem.getTitle());
        int eye = Integer.valueOf(infoItem.getViewCount());
        // Counts above 10000 are shown in units of ten thousand, so 12000 passes 1.2 to
        // formatNumber and appends the suffix.
        if (eye > 10000) {
            itemHolder.viewCountText.setText(CommonUtils.formatNumber((double) eye / 10000) + "万");
        } else {
            // Appending "" makes the argument a String, so the text overload of setText is used.
            itemHolder.viewCountText.setText(infoItem.getViewCount() + "");
        }
        // The comment and score blocks are hidden on every bind, so a recycled row never shows
        // them.
        itemHolder.commentLayout.setVisibility(View.GONE);
        itemHolder.scoreLayout.setVisibility(View.GONE);
        this.imageLoader.display(itemHolder.image, infoItem.getImageUrl());

        // The listeners are rebuilt on every bind, so they carry this row's current position and
        // view.
        itemHolder.rightItem.setOnClickListener(new InformationDeleteClickListener(this, infoItem, view, position));


        view.setOnClickListener(new InformationItemClickListener(this, position));

        return view;
    }

    /**
     * In detail mode, records the row position on the item before passing it as "currentInfor",
     * together with its id and title, and opens the detail screen with request code 1. Otherwise
     * the click toggles the item's check.
     */
    void handleItemClick(View v, int position) {
        if (detailMode) {
            InfoItem courseItem = items.get(position);
            courseItem.setPosition(position);
            Intent intent = new Intent(activity,
                    InformationDetailWebActivity.class);
            intent.putExtra("inforId", courseItem.getInfoId());
            intent.putExtra("inforTitle", courseItem.getTitle());
            intent.putExtra("currentInfor", courseItem);
            activity.startActivityForResult(intent, 1);
        } else {
            toggleChecked(position);
        }
    }

    /**
     * refreshing is cleared before setItems(items) because items is this adapter's own list. The
     * replace branch copies it first, whereas the append branch would add the list to itself.
     */
    protected void toggleChecked(int position) {
        if (items.get(position).isChecked()) {
            items.get(position).setChecked(false);
        } else {
            items.get(position).setChecked(true);
        }
        this.refreshing = false;
        setItems(items);
    }

    /**
     * Ignores the request while a delete is pending or the fragment is loading; otherwise it sets
     * loading before sending, so a repeated tap is dropped.
     */
    public void requestDelete(String id, View v, int position) {
        if ((this.loading) || (this.pageListener.isLoading())) {
            return;
        }

        LogUtils.logDebug("loadingData:" + this.loading);

        this.loading = true;

        sendDeleteRequest(id, v, position);
    }

    /**
     * Sends a LiveRequest with object type 2, the info id and action "0" asynchronously to
     * AppConfig.addAllFavoritesUrl. The reply goes to an InformationDeleteCallback holding the row
     * view and position.
     */
    private void sendDeleteRequest(String id, View v, int position) {
        ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
        builder.setObjectType(2);
        builder.setObjectId(id);
        builder.setAction(String.valueOf(0));
        HttpRequest2 httpRequest = new HttpRequest2(AppConfig.addAllFavoritesUrl,
                null);
        httpRequest.setBody(builder.build().toByteArray());
        httpRequest.runAsync(this.activity);
        httpRequest.setCallback(new InformationDeleteCallback(this, v, position));
    }

    /**
     * Called from InformationDeleteCallback after a successful reply; the listener attached here
     * receives the animation's end.
     */
    final void deleteItem(View v, int position) {
        collapseView(v, new DeleteAnimationListener(this, position, v));
    }

    /**
     * The collapse starts from the view's current measured height and runs for 200 ms.
     */
    private void collapseView(View v, Animation.AnimationListener al) {
        int height = v.getMeasuredHeight();

        Animation animation = new CollapseAnimation(this,v, height);

        if (al != null)
            animation.setAnimationListener(al);

        animation.setDuration(200);
        v.startAnimation(animation);
    }

    /**
     * The input is copied before this.items is cleared, so passing this.items is allowed. With 5
     * held and 5 passed, refreshing gives 10 and not refreshing gives 5. An empty result shows the
     * fragment's empty state before observers are notified.
     */
    public void setItems(List<InfoItem> items) {
        List list = new ArrayList();
        list.addAll(items);

        if (!this.refreshing) {
            this.items.clear();
            this.items.addAll(list);
        } else {
            this.items.addAll(items);
        }

        this.checkedItems.clear();

        for (int i = 0; i < this.items.size(); i++) {
            if (((InfoItem) this.items.get(i)).isChecked()) {
                this.checkedItems.add(this.items.get(i));
            }
        }

        if (this.countListener != null) {
            this.countListener.onInfoCountUpdated(this.checkedItems.size());
        }

        if ((this.items.size() == 0) && (this.pageListener != null)) {
            this.pageListener.showSearchEmpty();
        }

        notifyDataSetChanged();
    }

    public void setDetailMode(boolean mode) {
        this.detailMode = mode;
    }

    /**
     * Looks up each child view once and stores them in the row's tag; every new holder starts with
     * stale false.
     */
    private void initHolder(View view) {
        final InformationItemHolder itemHolder = new InformationItemHolder();
        itemHolder.leftItem = ((LinearLayout) view.findViewById(R.id.favorite_left_item));
        itemHolder.rightItem = ((LinearLayout) view.findViewById(R.id.favorite_right_item));
        itemHolder.checkImage = ((ImageView) view.findViewById(R.id.shopping_check));
        itemHolder.stale = false;
        itemHolder.titleText = ((TextView) view.findViewById(R.id.favorite_title));
        itemHolder.image = ((ImageView) view.findViewById(R.id.favorite_image));
        itemHolder.signLayout = ((LinearLayout) view
                .findViewById(R.id.favorite_sign_layout));
        itemHolder.scoreLayout = ((RelativeLayout) view.findViewById(R.id.favorite_score));
        itemHolder.commentLayout = ((RelativeLayout) view
                .findViewById(R.id.favorite_comment));
        itemHolder.discoveryLayout = ((RelativeLayout) view
                .findViewById(R.id.favorite_discovery));
        itemHolder.commentText = ((TextView) view.findViewById(R.id.favorite_comment_txt));
        itemHolder.viewCountText = ((TextView) view.findViewById(R.id.favorite_eye_txt));
        itemHolder.scoreText = ((TextView) view.findViewById(R.id.favorite_score_txt));
        itemHolder.checkLayout = ((LinearLayout) view
                .findViewById(R.id.shopping_check_layout));

        view.setTag(itemHolder);
    }

    /**
     * Returns the live list, not a copy; changes made through it do not notify the list.
     */
    public List<InfoItem> getItems() {
        return this.items;
    }

    /**
     * Holds one row's views in that row's tag; getView replaces a row whose stale flag is set
     * instead of rebinding it.
     */
    class InformationItemHolder {
        private LinearLayout rightItem;
        private LinearLayout leftItem;
        private LinearLayout signLayout;
        private TextView titleText;
        private TextView viewCountText;
        private TextView commentText;
        private TextView scoreText;
        private ImageView image;
        private LinearLayout checkLayout;
        private ImageView checkImage;
        public boolean stale;
        private RelativeLayout discoveryLayout;
        private RelativeLayout commentLayout;
        private RelativeLayout scoreLayout;

        private InformationItemHolder() {
        }
    }
}
