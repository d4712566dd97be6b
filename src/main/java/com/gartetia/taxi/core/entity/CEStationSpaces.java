/*
 * Parses a JSON object whose every value is an array of strings into a sorted map of lists, and
 * also keeps a separate list of the keys. Any value that is not an array throws JSONException.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEStationSpaces implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 车位编号集合 */
	public TreeMap<String, ArrayList<String>> spacesM;
	/** key列表 */
	public ArrayList<String> keyL;

	public CEStationSpaces() {
		spacesM = new TreeMap<String, ArrayList<String>>();
		keyL = new ArrayList<String>();
	}

	/**
	 * A second call adds keys to keyL again, giving duplicates, while spacesM simply replaces the
	 * list stored under each key.
	 */
	public void initWithJson(JSONObject jo)
			throws JSONException, MalformedURLException, ParseException {
		Iterator<String> it = jo.keys();
		while (it.hasNext()) {
			String key = it.next();
			ArrayList<String> spaceL = new ArrayList<String>();
			JSONArray ja = jo.getJSONArray(key);
			for (int i = 0; i < ja.length(); i++) {
				// The cast throws ClassCastException if an element is not a string.
				String space = (String) ja.get(i);
				spaceL.add(space);
			}
			spacesM.put(key, spaceL);
			// keyL keeps the order that jo.keys() returns, while spacesM orders its keys as sorted
			// strings.
			keyL.add(key);
		}
	}
}
