/*
 * Turns a reply body into a list of schools, each with an id and a name. DecodeJson replaces lists
 * only after every element has parsed, so a failed decode leaves the previous list in place.
 */
package com.ixnonix.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育局可发布公告的学校列表。
 */
public class GongGaoSelectClassNode {
	public List<Item> lists = new ArrayList<Item>();

	/**
	 * 应答 result 为 0 且 data 为学校数组时填充 lists 并返回 true。
	 */
	public boolean DecodeJson(String body) {
		try {
			JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
			if (obj.get("result").getAsInt() != 0) {
				return false;
			}
			JsonArray data = obj.getAsJsonArray("data");
			List<Item> items = new ArrayList<Item>();
			for (JsonElement e : data) {
				JsonObject o = e.getAsJsonObject();
				items.add(new Item(o.get("id").getAsLong(), o.get("name").getAsString()));
			}
			lists = items;
			return true;
		} catch (RuntimeException e) {
			// Malformed JSON, a missing field or a wrong type all end here as false instead of an
			// exception.
			return false;
		}
	}

	/** 一所学校 */
	public static class Item {
		public long id;
		public String name;

		public Item(long id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}
