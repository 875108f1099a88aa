package evtenia.net.mobile.chinamobile.utils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evtenia.net.mobile.chinamobile.model.course.ResourceItem;

/**
 * Converts resource groups to and from a JSON object that holds one array under a key chosen by
 * the caller.
 */
public class ResourceGroupUtil {

    /**
     * 将集合转化为json格式的数据。
     */
    public static String toJson(String s, List<ResourceItem> list) {
        JSONObject newOb = new JSONObject();
        JSONArray newArr = new JSONArray();

        JSONArray NewjsonMode;

        try {
            for (int i = 0; i < list.size(); i++) {
                ResourceItem entity = list.get(i);
                JSONObject obj = new JSONObject();
                obj.put("id", entity.getId());
                obj.put("name", entity.getTitle());
                obj.put("other", entity.getOther());
                obj.put("img", entity.getImageUrl());

                // "jsonMode" is the key parseItems reads the children back from, so both methods
                // must change together.
                NewjsonMode = new JSONArray();
                for (int j = 0; j < entity.getChildren().size(); j++) {
                    ResourceItem entity2 = (ResourceItem) entity.getChildren().get(j);
                    JSONObject obj2 = new JSONObject();
                    obj2.put("id", entity2.getId());
                    obj2.put("name", entity2.getTitle());
                    obj2.put("other", entity2.getOther());
                    obj2.put("img", entity2.getImageUrl());
                    NewjsonMode.put(j, obj2);
                }
                obj.put("jsonMode", NewjsonMode);
                newArr.put(i, obj);
            }
            newOb.put(s, newArr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //json转string
        String jsonStr = (!(newOb instanceof JSONObject) ? newOb.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) newOb));

        return jsonStr;
    }

    /**
     * 将json格式的字符串解析成资源集合。
     */
    public static List<ResourceItem> parseItems(String s, String jsonStr) {
        List<ResourceItem> list = new ArrayList<ResourceItem>();
        // Bad JSON or a missing key stops parsing and returns the parents added so far, possibly
        // none.
        try {
            JSONObject result = NBSJSONObjectInstrumentation.init(jsonStr);
            JSONArray newArr = result.getJSONArray(s);
            for (int i = 0; i < newArr.length(); i++) {
                JSONObject obj = newArr.getJSONObject(i);
                ResourceItem entity = new ResourceItem();
                entity.setId(Long.valueOf(obj.getString("id")));
                entity.setTitle(obj.optString("name"));
                entity.setOther(obj.optString("other"));
                entity.setImageUrl(obj.optString("img"));

                JSONArray jsonArr = obj.getJSONArray("jsonMode");
                List<ResourceItem> list2 = new ArrayList<ResourceItem>();
                for (int j = 0; j < jsonArr.length(); j++) {
                    JSONObject obj2 = jsonArr.getJSONObject(j);
                    ResourceItem entity2 = new ResourceItem();
                    entity2.setId(Long.valueOf(obj2.getString("id")));
                    entity2.setTitle(obj2.optString("name"));
                    entity2.setOther(obj2.optString("other"));
                    entity2.setImageUrl(obj2.optString("img"));
                    list2.add(entity2);
                }
                entity.setChildren(list2);
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    // The same calls under the names ResourceActivity uses.
    public static String groupsToJson(String s, List<ResourceItem> list) {
        return toJson(s, list);
    }

    public static List<ResourceItem> parseGroups(String s, String jsonStr) {
        return parseItems(s, jsonStr);
    }
}
