package com.gartetia.taxi.core.djentity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the dj entities: each fills itself from one JSON object.
 */
public abstract class CEDJBase implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract void initWithJson(JSONObject json) throws JSONException,
			MalformedURLException, ParseException;
}
