/*
 * Checks that reading a missing key throws JSONException with a fixed message, and that nested
 * objects, arrays and Java arrays come back after text output and parsing.
 */
package com.fr.json;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class JSONObjectTest {

	@Test
	public void missingKeyIsACheckedException() {
		try {
			new JSONObject().put("a", 1).get("b");
			fail();
		} catch (JSONException e) {
			assertEquals("JSONObject[b] not found.", e.getMessage());
		}
	}

	@Test
	public void nestedObjectsAndArraysSurviveTheText() throws Exception {
		JSONObject inner = new JSONObject().put("type", 0);
		// The String[] is written as a JSON array, so after parsing it reads back as a JSONArray.
		JSONObject outer = new JSONObject().put("sort", inner).put("value", new String[]{"a", "b"})
				.put("list", new JSONArray().put(inner));
		JSONObject read = new JSONObject(outer.toString());
		assertEquals(0, ((JSONObject) read.get("sort")).getInt("type"));
		assertEquals("b", read.getJSONArray("value").getString(1));
		assertEquals(0, read.getJSONArray("list").getJSONObject(0).getInt("type"));
	}
}
