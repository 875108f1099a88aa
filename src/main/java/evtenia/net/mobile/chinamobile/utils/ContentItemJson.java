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
	public static String toJson(String str, List<CourseItem> courseItemList) {
		JSONObject obj = new JSONObject();
		JSONArray jsonArr = new JSONArray();
		try {
			for (int i = 0; i < courseItemList.size(); i++) {
				CourseItem cItem = courseItemList.get(i);
				JSONObject jsonOb = new JSONObject();
				jsonOb.put("objTitle", cItem.getObjTitle());
				jsonOb.put("objType", cItem.getObjType());
				jsonOb.put("objID", cItem.getObjId());
				jsonOb.put("typeID", cItem.getTypeId());
				jsonOb.put("imgUrl", cItem.getImgUrl());
				jsonOb.put("extent", cItem.getExtent());
				jsonOb.put("goUrl", cItem.getGoUrl());
				jsonOb.put("other", cItem.getOther());

				jsonOb.put("tagID", cItem.getTagId());
				jsonOb.put("tagName", cItem.getTagName());
				jsonOb.put("hits", cItem.getHits());
				jsonOb.put("evaluateSum", cItem.getEvaluateSum());
				jsonOb.put("favoriteSum", cItem.getFavoriteSum());
				jsonOb.put("level", cItem.getLevel());

				jsonArr.put(i, jsonOb);
			}
			obj.put(str, jsonArr);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj instanceof JSONObject ? NBSJSONObjectInstrumentation
				.toString((JSONObject) obj) : obj.toString();
	}

	/**
	 * 生成课程对象列表
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static ArrayList<CourseItem> fromJson(String str, String jsonStr) {
		ArrayList<CourseItem> courseItemList = new ArrayList<CourseItem>();

		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(jsonStr);
			JSONArray jsonArr = obj.getJSONArray(str);

			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonOb = jsonArr.getJSONObject(i);
				CourseItem courseItem = new CourseItem();
				courseItem.setObjTitle(jsonOb.getString("objTitle"));
				courseItem.setObjType(jsonOb.getString("objType"));
				courseItem.setObjId(jsonOb.getString("objID"));
				courseItem.setTypeId(jsonOb.getString("typeID"));
				courseItem.setImgUrl(jsonOb.getString("imgUrl"));
				courseItem.setExtent(jsonOb.getString("extent"));
				courseItem.setGoUrl(jsonOb.getString("goUrl"));
				courseItem.setOther(jsonOb.getString("other"));

				courseItem.setTagId(jsonOb.getString("tagID"));
				courseItem.setTagName(jsonOb.getString("tagName"));
				courseItem.setHits(jsonOb.getString("hits"));
				courseItem.setEvaluateSum(jsonOb.getString("evaluateSum"));
				courseItem.setFavoriteSum(jsonOb.getString("favoriteSum"));

				courseItemList.add(courseItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return courseItemList;
	}

}
