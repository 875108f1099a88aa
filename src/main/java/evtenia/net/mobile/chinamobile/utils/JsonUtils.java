/*
 * Turns lists of Banner, HomeItem and HomeCategory models into JSON text and parses that text
 * back. Each list is stored as an array under a key the caller passes as modelName. Each writer
 * has a matching parser that must use the same short keys and the same modelName, so a key renamed
 * on one side must be renamed on the other. Objects are built with org.json and converted through
 * NBSJSONObjectInstrumentation in both directions. JSON errors are caught and printed: a writer
 * then returns an object without the array, and a parser returns the entries it read before the
 * failure.
 */
package evtenia.net.mobile.chinamobile.utils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.home.HomeCategory;
import evtenia.net.mobile.chinamobile.model.home.HomeItem;

public class JsonUtils {

    /**
     * Each banner becomes an object with the keys ti, ty, im, id, go and ex, the same keys
     * parseBanners reads. With modelName "banner" and two banners, the result is
     * {"banner":[{...},{...}]}.
     */
    public static String bannersToJson(String modelName,List<Banner> list){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // A null list throws inside the try, and the result is then "{}".
            for (int i = 0; i < list.size(); i++) {
                JSONObject bannerJson = new JSONObject();
                Banner banner = list.get(i);
                bannerJson.put("ti", banner.getTitle());
                bannerJson.put("ty", banner.getType());
                bannerJson.put("im", banner.getImagePath());
                bannerJson.put("id", banner.getObjectId());
                bannerJson.put("go", banner.getUrl());
                bannerJson.put("ex", banner.getVoteStyle());
                // put at index i acts as an append, since i runs upward from 0.
                jsonArray.put(i,bannerJson);
            }
            // The array is attached only after the loop, so a failure on any banner leaves the key
            // out entirely rather than writing a partial array.
            jsonObject.put(modelName, jsonArray);
        }catch(Exception e){
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
    /**
     * Writes HomeItem entries, with each item's courses nested under "jsonMode"; parseHomeItems
     * reads this layout.
     */
    public static String homeItemsToJson(String modelName,List<HomeItem> list){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject itemJson = new JSONObject();
                HomeItem item = list.get(i);
                // JSONObject.put with a null value removes the name, so a null title or type is
                // written as an absent key, and parseHomeItems reads those two with getString.
                itemJson.put("nt", item.getTitle());
                itemJson.put("ns", item.getType());
                itemJson.put("nsi", item.getStyleId());
                itemJson.put("nm", item.getMore());

                JSONArray cArray = new JSONArray();
                // getCourses is called for each index, and a null course list throws, which drops
                // the whole modelName array as in bannersToJson.
                for(int j=0;j<item.getCourses().size();j++){
                    JSONObject courseJson = new JSONObject();
                    CourseItem course = item.getCourses().get(j);
                    courseJson.put("me", course.getMe());
                    courseJson.put("mg", course.getMg());
                    courseJson.put("mi",course.getImage());
                    courseJson.put("mid", course.getId());
                    courseJson.put("mt", course.getTitle());
                    courseJson.put("mty", course.getType());
                    courseJson.put("mtn", course.getTypeName());
                    courseJson.put("mu", course.getUrl());
                    courseJson.put("mvt", course.getVoteType());
                    courseJson.put("mo", course.getMo());
                    courseJson.put("mti", course.getTime());
                    courseJson.put("tagID", course.getTagId());
                    courseJson.put("tagName", course.getTagName());
                    courseJson.put("hits", course.getHits());
                    courseJson.put("evaluateSum", course.getEvaluateSum());
                    courseJson.put("favoriteSum", course.getFavoriteSum());
                    // parseHomeItems does not read "level", so it is not restored from this JSON.
                    courseJson.put("level", course.getLevel());
                    cArray.put(j,courseJson);
                }

                // An item with no courses writes an empty array here, which parseHomeItems reads
                // back as an empty course list.
                itemJson.put("jsonMode", cArray);
                jsonArray.put(i,itemJson);
            }
            jsonObject.put(modelName, jsonArray);
        }catch(Exception e){
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
    /**
     * Writes HomeCategory entries with keys it, ip and in; parseHomeCategories reads these.
     */
    public static String homeCategoriesToJson(String modelName,List<HomeCategory> list){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject categoryJson = new JSONObject();
                HomeCategory category = list.get(i);
                categoryJson.put("it", category.getBizCode());
                categoryJson.put("ip", category.getIconUrl());
                categoryJson.put("in", category.getName());
                jsonArray.put(i,categoryJson);
            }
            jsonObject.put(modelName, jsonArray);
        }catch(Exception e){
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
    public static ArrayList<HomeCategory> parseHomeCategories(String modelName,String json){
        ArrayList<HomeCategory> categories = new ArrayList<HomeCategory>();
        try {
            // A malformed string or a missing modelName key throws before the loop, leaving the
            // list empty.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            JSONArray jsonArray = jsonObject.getJSONArray(modelName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject categoryJson = jsonArray.getJSONObject(i);
                HomeCategory category = new HomeCategory();
                // getString throws on an absent key, so one category missing in, ip or it ends the
                // loop, and only the categories before it are returned.
                category.setName(categoryJson.getString("in"));
                category.setIconUrl(categoryJson.getString("ip"));
                category.setBizCode(categoryJson.getString("it"));
                categories.add(category);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return categories;
    }
    public static ArrayList<Banner> parseBanners(String modelName,String json){
        ArrayList<Banner> categories = new ArrayList<Banner>();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            JSONArray jsonArray = jsonObject.getJSONArray(modelName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject bannerJson = jsonArray.getJSONObject(i);
                Banner banner = new Banner();
                // optString turns an absent key into "", so a banner with missing fields still
                // parses.
                banner.setTitle(bannerJson.optString("ti"));
                banner.setType(bannerJson.optString("ty"));
                banner.setImagePath(bannerJson.optString("im"));
                banner.setObjectId(bannerJson.optString("id"));
                banner.setUrl(bannerJson.optString("go"));
                banner.setVoteStyle(bannerJson.optString("ex"));
                categories.add(banner);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }
    public static ArrayList<HomeItem> parseHomeItems(String modelName,String json){
        ArrayList<HomeItem> categories = new ArrayList<HomeItem>();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            JSONArray jsonArray = jsonObject.getJSONArray(modelName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                HomeItem item = new HomeItem();
                // Type and title are read with getString and must be present; style and more fall
                // back to "" when absent.
                item.setType(itemJson.getString("ns"));
                item.setTitle(itemJson.getString("nt"));
                item.setStyleId(itemJson.optString("nsi"));
                item.setMore(itemJson.optString("nm"));
                // A missing jsonMode array fails this item and stops the loop, just as a missing
                // ns or nt does.
                JSONArray cArray = itemJson.getJSONArray("jsonMode");
                 List<CourseItem> cList = new ArrayList<CourseItem>();
                for(int n=0;n<cArray.length();n++){
                    JSONObject courseJson = cArray.getJSONObject(n);
                    CourseItem course = new CourseItem();
                    // Every course field is optional and reads as "" when absent.
                    course.setMe(courseJson.optString("me"));
                    course.setMg(courseJson.optString("mg"));
                    course.setImage(courseJson.optString("mi"));
                    course.setId(courseJson.optString("mid"));
                    course.setTitle(courseJson.optString("mt"));
                    course.setType(courseJson.optString("mty"));
                    course.setTypeName(courseJson.optString("mtn"));
                    course.setUrl(courseJson.optString("mu"));
                    course.setVoteType(courseJson.optString("mvt"));
                    course.setMo(courseJson.optString("mo"));
                    course.setTime(courseJson.optString("mti"));
                    course.setTagId(courseJson.optString("tagID"));
                    course.setTagName(courseJson.optString("tagName"));
                    course.setHits(courseJson.optString("hits"));
                    course.setEvaluateSum(courseJson.optString("evaluateSum"));
                    course.setFavoriteSum(courseJson.optString("favoriteSum"));
                    cList.add(course);
                }
                // Each item gets its own new list, even when the course array is empty.
                item.setCourses(cList);
                categories.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }
}
