/*
 * Shows special subjects in a list backed by two lists: normalList, which grows page by page, and
 * searchList, which each search result replaces. searchMode picks which one setSubjects fills, and
 * switchList points displayList at that list without copying, so getCount, getView and clicks all
 * read the active one. Rows show a title, up to four labels and a cover sized from the screen
 * width. A click opens the party or the normal subject detail activity, as set by setPartyMode.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.PartySpecialAreaDetailActivity;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 专题适配器
 */
public class SpecialSubjectAdapter extends ActivityListAdapter {
    
    /**
     * Refers to normalList or searchList itself rather than a copy, and getSubjects returns it as
     * it is.
     */
    private ArrayList<SpecialSubject> displayList;
    private ArrayList<SpecialSubject> searchList;
    private ArrayList<SpecialSubject> normalList;
    
    private int screenWidth;
    private int imageWidth;
    private LinearLayout.LayoutParams imageLayoutParams;
    private String category;
    /**
     * Setting this to false makes the next setSubjects clear the active list before adding, which
     * starts a new run of pages; setSubjects sets it back to true.
     */
    public boolean refreshed = true;
    /**
     * Chooses the list that setSubjects fills and switchList shows; after changing it, call
     * switchList and then notifyDataSetChanged to show the other list.
     */
    public boolean searchMode = false;
    private boolean isPartyMode;
    
    public SpecialSubjectAdapter(Activity activity, String category) {
        super(activity);
        this.category = category;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        LogUtils.logDebug("screenWidth:"+screenWidth);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Two covers share the width left after 100 dp of margins, and the height keeps a 344:184
        // ratio; e.g. a 1080 px screen where dpToPx gives 300 px yields 390 x 208.
        imageWidth = (screenWidth-DensityUtils.dpToPx(activity, 50*2))/2;
      imageLayoutParams =  new LinearLayout.LayoutParams(imageWidth, imageWidth*184/344);
    }
    
    public void setSubjects(ArrayList<SpecialSubject> subjectList) {
        if (displayList==null) {
            displayList = new ArrayList<SpecialSubject>();
        }
        if (searchMode) {
            if (searchList==null) {
                searchList = new ArrayList<SpecialSubject>();
            }
            if (!refreshed) {
                searchList.clear();
                refreshed = true;
            }
            // The search list is always cleared before adding, so each search result replaces the
            // last whatever refreshed holds.
            searchList.clear();
            searchList.addAll(subjectList);
            switchList();
        } else {
            if (normalList==null) {
                normalList = new ArrayList<SpecialSubject>();
            }
            if (!refreshed) {
                normalList.clear();
                refreshed = true;
            }
            // Normal results are appended for paging: with refreshed false, a first call with 10
            // subjects gives 10, and a second call with 10 gives 20.
            normalList.addAll(subjectList);
            switchList();
        }
        super.notifyDataSetChanged();
    }
    
    /**
     * Only repoints displayList; it does not notify the list view.
     */
    public void switchList() {
        if (searchMode) {
            displayList = searchList;
        } else {
            displayList = normalList;
        }
    }

    /**
     * Passes the displayed subject as the 'subject' extra and starts
     * PartySpecialAreaDetailActivity or NewSpecailAreaDetailActivity with request code 1.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("subject",displayList.get(position));
        if(isPartyMode){
        	intent.setClass(context, PartySpecialAreaDetailActivity.class);
        }else{
        	intent.setClass(context, NewSpecailAreaDetailActivity.class);
        }
        activity.startActivityForResult(intent, 1);
    }

    public int getCount() {
        return displayList!=null ? displayList.size() : 0;
    }

    public Object getItem(int position) {
        return displayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SpecialSubject subject = displayList.get(position);
        
        // A row is inflated only when there is no view to recycle; a recycled row's holder rebinds
        // it to the new subject.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.specail_new_info_item_layout, null);
            SubjectViewHolder viewHolder = new SubjectViewHolder(subject);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
            viewHolder.bindData();
        } else {
            SubjectViewHolder viewHolder = (SubjectViewHolder) convertView.getTag();
            viewHolder.setSubject(subject);
        }
        // A new PositionClickListener on each bind ties the click to the row's current position.
        convertView.setOnClickListener(new PositionClickListener(this, position));
        return convertView;
    }
    
    public ArrayList<SpecialSubject> getSubjects() {
        return this.displayList;
    }

    /**
     * Holds a row's subject; bindData reruns on every rebind, so tags and the image are replaced
     * rather than added to.
     */
    public class SubjectViewHolder {
        public SpecialSubject subject;
        @ViewInject(R.id.specialSubjectTitle_tv)
        public TextView titleText;
        @ViewInject(R.id.specialSubject_iv)
        public ImageView coverImage;
        @ViewInject(R.id.specailSubject_sign)
        public  LinearLayout tagLayout;

        public SubjectViewHolder(SpecialSubject subject) {
            this.subject = subject;
        }

        public void bindData() {
            titleText.setText(subject.getTitle());
            // All covers share the one LayoutParams built in the constructor.
            coverImage.setLayoutParams(imageLayoutParams);
            //设置标签
            String labelName = subject.getLabels();
            tagLayout.removeAllViews();
            if (labelName!=null && !CommonUtils.isBlank(labelName)) {
                String[] labels = labelName.split(",");
                for (int i=0; i<labels.length; i++) {
                    // Shows at most four labels, each with a 2 dp left and bottom margin.
                    if (i<4) {
                        TextView textList = new TextView(activity);
                        textList.setText(labels[i]);
                        textList.setTextSize(11f);
                        LinearLayout.LayoutParams textListLp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        textListLp.setMargins(DensityUtils.dpToPx(activity, 2), 0, 0, DensityUtils.dpToPx(activity, 2));
                        textList.setLayoutParams(textListLp);
                        textList.setTextColor(activity.getResources().getColor(R.color.photolinegrey));
                        textList.setBackgroundResource(R.drawable.home_favorite_type_textview);
                        tagLayout.addView(textList);
                    }
                
                }
            }
            bitmapUtils.display(coverImage, subject.getImageUrl());
        }
        
        public void setSubject(SpecialSubject subject) {
            this.subject = subject;
            bindData();
        }
    }

	/**
	 * Selects which detail activity onItemClick starts; it is false until set.
	 */
	public void setPartyMode(boolean isPartyMode) {
		this.isPartyMode = isPartyMode;
	}
}
