/*
 * Loads learning categories for LearnClassifyingActivity, either from the network or from
 * SharedPreferences. fetchResources picks an endpoint by the stored visitor flag and sends a
 * protobuf request. ResourceResponseHandler then fills items and subItems and calls classifyItems,
 * which attaches children to parents, saves banners and tree as JSON, and pushes the tree to the
 * activity. getResources instead rebuilds banners and the tree from the saved JSON.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.learn.LearnClassifyingActivity;
import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;

public class SortLoader {

    /**
     * Static, so each new instance replaces the preferences used by all instances.
     */
    private static SharedPreferences preferences = null;

    private String visitorFlag;

    List<ResourceItem> items = new ArrayList<ResourceItem>();

    List<ResourceItem> subItems = new ArrayList<ResourceItem>();

    private String parentJson = "";

    private String bannerJson = "";

    private String updateTime = "";

    public ArrayList<ResourceItem> classifiedItems = new ArrayList<ResourceItem>();

    ArrayList<Banner> banners = new ArrayList<Banner>();

    private LearnClassifyingActivity activity;

    public SortLoader(Activity context, SharedPreferences share) {
        // The context must be a LearnClassifyingActivity, or this cast throws ClassCastException.
        activity = (LearnClassifyingActivity) context;
        preferences = share;
    }

    public void fetchResources() {
        // With no stored flag the user counts as a visitor ("Y").
        visitorFlag = preferences.getString("isYouke", "Y");

        LiveRequest.Builder requestBuilder = LiveRequest.newBuilder();
        requestBuilder.setType("C");
        HttpRequest2 request = null;
        // "Y" uses the visitor URL; "N" and "T" share the other URL.
        if (visitorFlag.equals("Y")) {
            request = new HttpRequest2(AppConfig.newSortListUrl, null);
        } else if (visitorFlag.equals("N")) {
            request = new HttpRequest2(AppConfig.dzNewSortListUrl, null);
        } else if (visitorFlag.equals("T")) {
            request = new HttpRequest2(AppConfig.dzNewSortListUrl, null);
        }

        request.setBody(requestBuilder.build().toByteArray());
        // The handler fills this loader's lists and calls classifyItems when the response
        // succeeds.
        request.setCallback(new ResourceResponseHandler(this));
        request.runAsync(activity);
    }

    final void classifyItems() {
        classifiedItems.clear();
        for (int i = 0; i < items.size(); i++) {
            ResourceItem parent = items.get(i);
            List<ResourceItem> children = new ArrayList<ResourceItem>();
            for (int j = 0; j < subItems.size(); j++) {
                ResourceItem child = new ResourceItem();
                child = subItems.get(j);
                // The child's string parentId is parsed and compared as a number, e.g. parentId
                // "12" matches a parent whose id is 12; children matching no parent are dropped.
                if (Integer.valueOf(child.getParentId()) == parent.getId()) {
                    children.add(child);
                }
            }

            parent.setChildren(children);
            classifiedItems.add(parent);
        }

        // The cache is written before the activity is updated, so it holds exactly the tree shown.
        saveCache();

        activity.setSorts(classifiedItems);
        activity.buildParentTabs();
    }

    /**
     * 将banner图片信息和目录信息存入缓存文件。
     */
    private void saveCache() {
        if (!"".equals(this.parentJson)) {
            this.parentJson = "";
            this.bannerJson = "";
        }

        this.bannerJson = JsonUtils.bannersToJson("resource", this.banners);
        this.parentJson = ResourceGroupUtil.toJson("resource", this.classifiedItems);
        // updateTime is kept in this field only; it is not saved to preferences.
        this.updateTime = String.valueOf(System.currentTimeMillis());

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("resourceBanner", bannerJson);
        editor.putString("parentString", parentJson);
        // commit writes synchronously, on the calling thread.
        editor.commit();
    }

    /**
     * 解析已缓存的banner图片信息和目录信息。
     */

    private void loadCache() {
        // The lists are cleared, so cached data replaces any network results instead of adding to
        // them.
        classifiedItems.clear();
        banners.clear();

        this.bannerJson = preferences.getString("resourceBanner", "");
        // With nothing saved yet, both values fall back to empty strings.
        this.parentJson = preferences.getString("parentString", "");
        this.banners.addAll(JsonUtils.parseBanners("resource", this.bannerJson));
        this.classifiedItems.addAll(ResourceGroupUtil.parseItems("resource", this.parentJson));
    }

    /**
     * Returns the live classifiedItems list, which a later classifyItems or loadCache clears and
     * refills in place.
     */
    public List<ResourceItem> getResources() {
        loadCache();
        return classifiedItems;
    }

    // The same calls under the names LearnClassifyingActivity uses.
    public List<ResourceItem> loadCachedSorts() {
        return getResources();
    }

    public void requestSorts() {
        fetchResources();
    }
}
