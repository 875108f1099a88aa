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

/**
 * Home page models are written under one top-level key using short field keys, and read back by
 * the parse methods.
 */
public class JsonUtils {

    /**
     * Writes Banner entries with keys ti, ty, im, id, go and ex; parseBanners reads the same keys.
     */
    public static String keywordsToJson(String modelName,List<Banner> list){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject j2 = new JSONObject();
                Banner b = list.get(i);
                j2.put("ti", b.getTitle());
                j2.put("ty", b.getType());
                j2.put("im", b.getImagePath());
                j2.put("id", b.getObjectId());
                j2.put("go", b.getUrl());
                j2.put("ex", b.getVoteStyle());
                // Indices are sequential from 0, so put(i, ...) appends.
                jsonArray.put(i,j2);
            }
            jsonObject.put(modelName, jsonArray);
        }catch(Exception e){
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
    /**
     * Writes HomeItem entries, with each item's courses nested under "jsonMode"; parseNavigation
     * reads this layout.
     */
    public static String bannersToJson(String modelName,List<HomeItem> list){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject j2 = new JSONObject();
                HomeItem h = list.get(i);
                j2.put("nt", h.getTitle());
                j2.put("ns", h.getType());
                j2.put("nsi", h.getStyleId());
                j2.put("nm", h.getMore());

                JSONArray cArray = new JSONArray();
                for(int j=0;j<h.getCourses().size();j++){
                    JSONObject c2 = new JSONObject();
                    CourseItem c = (CourseItem) h.getCourses().get(j);
                    c2.put("me", c.getMe());
                    c2.put("mg", c.getMg());
                    c2.put("mi",c.getImage());
                    c2.put("mid", c.getId());
                    c2.put("mt", c.getTitle());
                    c2.put("mty", c.getType());
                    c2.put("mtn", c.getTypeName());
                    c2.put("mu", c.getUrl());
                    c2.put("mvt", c.getVoteType());
                    c2.put("mo", c.getMo());
                    c2.put("mti", c.getTime());
                    c2.put("tagID", c.getTagId());
                    c2.put("tagName", c.getTagName());
                    c2.put("hits", c.getHits());
                    c2.put("evaluateSum", c.getEvaluateSum());
                    c2.put("favoriteSum", c.getFavoriteSum());
                    // parseNavigation does not read "level", so it is not restored from this JSON.
                    c2.put("level", c.getLevel());
                    cArray.put(j,c2);
                }

                j2.put("jsonMode", cArray);
                jsonArray.put(i,j2);
            }
            jsonObject.put(modelName, jsonArray);
        }catch(Exception e){
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
    /**
     * Writes HomeCategory entries with keys it, ip and in; parseKeywords reads these.
     */
    public static String navigationToJson(String modelName,List<HomeCategory> list){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject j2 = new JSONObject();
                HomeCategory h = list.get(i);
                j2.put("it", h.getBizCode());
                j2.put("ip", h.getIconUrl());
                j2.put("in", h.getName());
                jsonArray.put(i,j2);
            }
            jsonObject.put(modelName, jsonArray);
        }catch(Exception e){
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
    public static ArrayList<HomeCategory> parseKeywords(String modelName,String json){
        ArrayList<HomeCategory> categories = new ArrayList<HomeCategory>();
        try {
            // Any failure, including a missing modelName array, leaves the list holding only the
            // entries parsed so far; the result is never null.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            JSONArray jsonArray = jsonObject.getJSONArray(modelName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                HomeCategory category = new HomeCategory();
                // getString throws on a missing key, which ends the loop at this entry.
                category.setName(jsonObject1.getString("in"));
                category.setIconUrl(jsonObject1.getString("ip"));
                category.setBizCode(jsonObject1.getString("it"));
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
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Banner banner = new Banner();
                banner.setTitle(jsonObject1.optString("ti"));
                banner.setType(jsonObject1.optString("ty"));
                banner.setImagePath(jsonObject1.optString("im"));
                banner.setObjectId(jsonObject1.optString("id"));
                banner.setUrl(jsonObject1.optString("go"));
                banner.setVoteStyle(jsonObject1.optString("ex"));
                categories.add(banner);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }
    public static ArrayList<HomeItem> parseNavigation(String modelName,String json){
        ArrayList<HomeItem> categories = new ArrayList<HomeItem>();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            JSONArray jsonArray = jsonObject.getJSONArray(modelName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                HomeItem item = new HomeItem();
                item.setType(j.getString("ns"));
                item.setTitle(j.getString("nt"));
                item.setStyleId(j.optString("nsi"));
                item.setMore(j.optString("nm"));
                // A missing "jsonMode" array throws, so every item must carry one, even if it is
                // empty.
                JSONArray cArray = j.getJSONArray("jsonMode");
                 List<CourseItem> cList = new ArrayList<CourseItem>();
                for(int n=0;n<cArray.length();n++){
                    JSONObject jc = cArray.getJSONObject(n);
                    CourseItem c = new CourseItem();
                    c.setMe(jc.optString("me"));
                    c.setMg(jc.optString("mg"));
                    c.setImage(jc.optString("mi"));
                    c.setId(jc.optString("mid"));
                    c.setTitle(jc.optString("mt"));
                    c.setType(jc.optString("mty"));
                    c.setTypeName(jc.optString("mtn"));
                    c.setUrl(jc.optString("mu"));
                    c.setVoteType(jc.optString("mvt"));
                    c.setMo(jc.optString("mo"));
                    c.setTime(jc.optString("mti"));
                    c.setTagId(jc.optString("tagID"));
                    c.setTagName(jc.optString("tagName"));
                    c.setHits(jc.optString("hits"));
                    c.setEvaluateSum(jc.optString("evaluateSum"));
                    c.setFavoriteSum(jc.optString("favoriteSum"));
                    cList.add(c);
                }
                item.setCourses(cList);
                // An item is added only after all its courses parse, so one bad course drops the
                // whole item and stops the loop.
                categories.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }
}
