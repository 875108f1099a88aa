/*
 * Converts a two-level list of resource groups to a JSON string and back. Each group and each
 * child becomes an object with id, name, other and img, and a group's children sit in its
 * "jsonMode" array. The whole array is stored under a caller-chosen key, and parseItems must be
 * given the same key that toJson used. Both directions print parse or build errors and return what
 * they have, not throwing.
 */
package evtenia.net.mobile.chinamobile.utils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evtenia.net.mobile.chinamobile.model.course.ResourceItem;

public class ResourceGroupUtil {

    /**
     * 将集合转化为json格式的数据。
     */
    public static String toJson(String key, List<ResourceItem> list) {
        JSONObject root = new JSONObject();
        JSONArray groupArray = new JSONArray();

        JSONArray childArray;

        try {
            // Every group must have a non-null children list; a failure anywhere lands in the
            // catch, so the key below is never added.
            for (int i = 0; i < list.size(); i++) {
                ResourceItem group = list.get(i);
                JSONObject groupJson = new JSONObject();
                groupJson.put("id", group.getId());
                groupJson.put("name", group.getTitle());
                groupJson.put("other", group.getOther());
                groupJson.put("img", group.getImageUrl());

                childArray = new JSONArray();
                for (int j = 0; j < group.getChildren().size(); j++) {
                    ResourceItem child = group.getChildren().get(j);
                    JSONObject childJson = new JSONObject();
                    childJson.put("id", child.getId());
                    childJson.put("name", child.getTitle());
                    childJson.put("other", child.getOther());
                    childJson.put("img", child.getImageUrl());
                    // Index-based put keeps children in list order.
                    childArray.put(j, childJson);
                }
                groupJson.put("jsonMode", childArray);
                groupArray.put(i, groupJson);
            }
            // The key is only set after every group was built, so a failed build returns a root
            // with no entry for the key.
            root.put(key, groupArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //json转string
        return (!(root instanceof JSONObject) ? root.toString() : NBSJSONObjectInstrumentation.toString(root));
    }

    /**
     * 将json格式的字符串解析成资源集合。
     */
    public static List<ResourceItem> parseItems(String key, String jsonStr) {
        List<ResourceItem> list = new ArrayList<ResourceItem>();
        try {
            JSONObject result = NBSJSONObjectInstrumentation.init(jsonStr);
            // A missing key throws JSONException, which is caught below, and an empty list is
            // returned.
            JSONArray groupArray = result.getJSONArray(key);
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject groupJson = groupArray.getJSONObject(i);
                ResourceItem group = new ResourceItem();
                // The id is read as a string and turned into a Long, so a non-numeric id throws
                // NumberFormatException, which the JSONException catch below does not handle.
                group.setId(Long.valueOf(groupJson.getString("id")));
                group.setTitle(groupJson.optString("name"));
                group.setOther(groupJson.optString("other"));
                group.setImageUrl(groupJson.optString("img"));

                // "jsonMode" is required; a group without it stops parsing there.
                JSONArray childArray = groupJson.getJSONArray("jsonMode");
                List<ResourceItem> children = new ArrayList<ResourceItem>();
                for (int j = 0; j < childArray.length(); j++) {
                    JSONObject childJson = childArray.getJSONObject(j);
                    ResourceItem child = new ResourceItem();
                    child.setId(Long.valueOf(childJson.getString("id")));
                    child.setTitle(childJson.optString("name"));
                    child.setOther(childJson.optString("other"));
                    child.setImageUrl(childJson.optString("img"));
                    children.add(child);
                }
                group.setChildren(children);
                list.add(group);
            }
        } catch (JSONException e) {
            // Groups added before the failure stay in the returned list, so a corrupt entry cuts
            // the result short instead of emptying it.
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
