/*
 * Wraps Gson to turn JSON text into objects. It can parse one object of a given class, or a list
 * made by reading a JSON array as JsonObjects and mapping each to the class. It can also return a
 * fixed-size list backed by a parsed array. Each call makes its own Gson with default settings.
 */
package com.solvetia.ai.iplay.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonParser {
	/**
	 * 
	 * json转bean
	 */
	public static Object fromJson(Class<?> clazz, String json){
		Gson gson = new Gson();
		Object o = gson.fromJson(json, clazz);
		return o;
	}
	
	/**
	 * 
	 * json列表转列表
	 */
	public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls){
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic type, so Gson yields JsonObject
		// elements rather than maps.
		Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
		ArrayList<JsonObject> jsonObjects = gson.fromJson(json, type);

		ArrayList<T> arrayList = new ArrayList<T>();
		for (JsonObject jsonObject : jsonObjects) {
			arrayList.add(gson.fromJson(jsonObject, cls));
		}
		return(ArrayList<T>) arrayList;
	}
	 
	public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
	    Gson gson = new Gson();
	    T[] array = gson.fromJson(json, clazz);
	    // Arrays.asList wraps the parsed array, so the list cannot grow or shrink.
	    return Arrays.asList(array);
	}
}
