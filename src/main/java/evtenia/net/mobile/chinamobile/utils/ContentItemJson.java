/*
 * Converts lists of CourseItem to and from JSON text of the form {key: [{...}, ...]}, with each
 * item's fields stored under fixed short keys. toJson and fromJson use the same key names, so a
 * list written under a key can be read back with that key; fromJson reads every key toJson writes
 * except level. Both methods catch exceptions and return what they built so far.
 */
package evtenia.net.mobile.chinamobile.utils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import evtenia.net.mobile.chinamobile.model.item.CourseItem;

public class ContentItemJson {

	/**
	 * Serialize the items into a JSON array stored under the given key.
	 * 
	 * @return the JSON text
	 */
	public static String toJson(String key, List<CourseItem> courseItemList) {
		JSONObject root = new JSONObject();
		JSONArray jsonArr = new JSONArray();
		try {
			// This runs inside the try, so a null list is caught and the method returns {} with no
			// key.
			for (int i = 0; i < courseItemList.size(); i++) {
				CourseItem cItem = courseItemList.get(i);
				JSONObject jsonOb = new JSONObject();
				jsonOb.put("objTitle", cItem.getTitle());
				jsonOb.put("objType", cItem.getType());
				jsonOb.put("objID", cItem.getCourseId());
				jsonOb.put("typeID", cItem.getCourseType());
				jsonOb.put("imgUrl", cItem.getImageUrl());
				jsonOb.put("extent", cItem.getCommentCount());
				jsonOb.put("goUrl", cItem.getGoUrl());
				jsonOb.put("other", cItem.getOther());

				jsonOb.put("tagID", cItem.getTagId());
				jsonOb.put("tagName", cItem.getTagName());
				jsonOb.put("hits", cItem.getViewCount());
				jsonOb.put("evaluateSum", cItem.getEvaluateSum());
				jsonOb.put("favoriteSum", cItem.getFavoriteSum());
				jsonOb.put("level", cItem.getLevel());

				// The index matches the list position, so the order of items is kept.
				jsonArr.put(i, jsonOb);
			}
			// The array is attached only after every item succeeds, so a failing put leaves the
			// result as {}.
			root.put(key, jsonArr);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return root instanceof JSONObject ? NBSJSONObjectInstrumentation
				.toString(root) : root.toString();
	}

	/**
	 * 生成课程对象列表
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static ArrayList<CourseItem> fromJson(String key, String jsonStr) {
		ArrayList<CourseItem> courseItemList = new ArrayList<CourseItem>();

		try {
			// Invalid JSON or a missing key throws here and yields an empty list.
			JSONObject root = NBSJSONObjectInstrumentation.init(jsonStr);
			JSONArray jsonArr = root.getJSONArray(key);

			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonOb = jsonArr.getJSONObject(i);
				CourseItem courseItem = new CourseItem();
				// optString does not throw for a missing field, so an item with some fields absent
				// is still added.
				courseItem.setTitle(jsonOb.optString("objTitle"));
				courseItem.setType(jsonOb.optString("objType"));
				// objID fills both the id and the course id.
				courseItem.setId(jsonOb.optString("objID"));
				courseItem.setCourseId(jsonOb.optString("objID"));
				courseItem.setCourseType(jsonOb.optString("typeID"));
				courseItem.setImageUrl(jsonOb.optString("imgUrl"));
				courseItem.setCommentCount(jsonOb.optString("extent"));
				courseItem.setGoUrl(jsonOb.optString("goUrl"));
				courseItem.setOther(jsonOb.optString("other"));

				courseItem.setTagId(jsonOb.optString("tagID"));
				courseItem.setTagName(jsonOb.optString("tagName"));
				courseItem.setViewCount(jsonOb.optString("hits"));
				courseItem.setEvaluateSum(jsonOb.optString("evaluateSum"));
				courseItem.setFavoriteSum(jsonOb.optString("favoriteSum"));

				courseItemList.add(courseItem);
			}
		} catch (Exception e) {
			// Items parsed before a failure stay in the result; for example, a non-object third
			// element returns just the first two items.
			e.printStackTrace();
		}

		return courseItemList;
	}

}
