/*
 * Reads replies of the form result, description, data in layers. root parses the text into an
 * object, data returns the data element only when result is 0, and the public methods shape that
 * element into beans or lists. Bad input mostly comes back as null, or "-1" from Successfully,
 * instead of an exception.
 */
package com.ixnonix.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnonix.bean.InformsJykBean;
import com.ixnonix.bean.PopuCityBean;
import com.ixnonix.bean.StuInformationsBean;
import com.ixnonix.bean.TeacherInformationsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器应答 {"result", "description", "data"}。
 */
public class ParseJson {
	private static final Gson gson = new Gson();

	/** 应答为 JSON 对象时返回它，否则 null */
	private static JsonObject root(String json) {
		try {
			JsonElement e = JsonParser.parseString(json);
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** result 为 0 时返回 data，否则 null */
	private static JsonElement data(String json) {
		JsonObject obj = root(json);
		try {
			// A missing result makes get return null so the call throws, and a non-numeric result
			// fails getAsInt; both land in the catch as null.
			if (obj == null || obj.get("result").getAsInt() != 0) {
				return null;
			}
		} catch (RuntimeException e) {
			return null;
		}
		JsonElement data = obj.get("data");
		// An explicit JSON null for data is treated the same as an absent data field.
		return data == null || data.isJsonNull() ? null : data;
	}

	/** 通知列表；无法解析或 result 不为 0 时为 null */
	public static List<InformsJykBean> getNotices(String json) {
		JsonElement data = data(json);
		if (data == null || !data.isJsonArray()) {
			return null;
		}
		try {
			return gson.fromJson(data, new TypeToken<List<InformsJykBean>>() {
			}.getType());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** result 的文字形式；无法解析时为 "-1" */
	public static String Successfully(String json) {
		JsonObject obj = root(json);
		try {
			// Returns any result value as text, so a "401" result comes back as "401"; a null obj
			// from root throws here and also gives "-1".
			return obj.get("result").getAsString();
		} catch (RuntimeException e) {
			return "-1";
		}
	}

	public static StuInformationsBean getStuInfos(String json) {
		JsonElement person = member(json, "student");
		// Null when data has no "student" object or when result is not 0.
		return person == null ? null : gson.fromJson(person, StuInformationsBean.class);
	}

	public static TeacherInformationsBean getTeacherInfos(String json) {
		JsonElement person = member(json, "teacher");
		return person == null ? null : gson.fromJson(person, TeacherInformationsBean.class);
	}

	/** data 中名为 name 的对象，没有时为 null */
	private static JsonElement member(String json, String name) {
		JsonElement data = data(json);
		if (data == null || !data.isJsonObject()) {
			return null;
		}
		JsonElement e = data.getAsJsonObject().get(name);
		return e != null && e.isJsonObject() ? e : null;
	}

	public static List<PopuCityBean> getSubjects(String json) {
		return names(json);
	}

	public static List<PopuCityBean> getSchools(String json) {
		return names(json);
	}

	/** data 为文字数组时逐项包成 PopuCityBean，否则 null */
	private static List<PopuCityBean> names(String json) {
		JsonElement data = data(json);
		if (data == null || !data.isJsonArray()) {
			return null;
		}
		List<PopuCityBean> list = new ArrayList<PopuCityBean>();
		try {
			for (JsonElement e : data.getAsJsonArray()) {
				// One non-string item, such as an object, makes the whole result null instead of a
				// partial list.
				list.add(new PopuCityBean(e.getAsString()));
			}
		} catch (RuntimeException e) {
			return null;
		}
		return list;
	}
}
