/*
 * Lets a JSONObject pass through Java serialization by writing itself as a single JSON string,
 * then on reading parsing that string and copying every key and value into the new instance.
 */
package com.ralrorio.baseproject.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable JSONObject.
 * 
 * **/
public class SerializableJSONObject extends JSONObject implements Serializable {
	public SerializableJSONObject(String json) throws JSONException {
		super(json);
	}

	/* JSONObject itself is not serializable: its keys and values go as JSON text */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this.toString());
	}

	/**
	 * JSONObject's no-arg constructor runs during deserialization, so the object starts empty and
	 * is filled here. Parse errors are rethrown as IOException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			JSONObject json = new JSONObject((String) in.readObject());
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				this.put(key, json.get(key));
			}
		} catch (JSONException exception) {
			throw new IOException(exception);
		}
	}
}
