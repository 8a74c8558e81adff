/*
 * Holds a story: its id, name, image id and a list of text segments bound from JSON. Segments come
 * from a "storyText" array when present; otherwise the story object itself is read as a single
 * segment. Each segment carries hyperlink and line-break flags, a link type and identifier, and
 * its text.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniStory extends OmniObjectBase implements OmniObject {
	
	public String storyGuid;
	public String storyName;
	public String imageGuid;
	/**
	 * Holds OmniStoryText elements; it is set on every successful bind.
	 */
	public List storyText;

	@Override
	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			this.storyGuid = jsonObject.getString("storyGuid");
			this.storyName = jsonObject.optString("storyName");
			this.imageGuid = jsonObject.optString("imageGuid");
			
			JSONArray textArray = jsonObject.optJSONArray("storyText");
			List stories = new ArrayList();

			// Without an array, the segment keys are read from the top-level object, giving a
			// one-element list.
			if ( textArray == null ){				
				OmniStory.OmniStoryText st = new OmniStory.OmniStoryText();
				st.hyperlink = jsonObject.optBoolean("hyperlink");
				st.lineBreak = jsonObject.optBoolean("lineBreak");
				st.linkType = jsonObject.optString("linkType");
				st.linkIdentifier = jsonObject.optString("linkIdentifier");
				st.text = jsonObject.optString("text");
				stories.add(st);
			} else {
				// A bad element, such as a non-object entry, ends the loop; segments read before
				// it are kept and bind still succeeds.
				try {
					for (int i = 0; i < textArray.length(); i++) {
						JSONObject obj = (JSONObject)textArray.get(i);
						OmniStory.OmniStoryText st = new OmniStory.OmniStoryText();
						st.hyperlink = obj.optBoolean("hyperlink");
						st.lineBreak = obj.optBoolean("lineBreak");
						st.linkType = obj.optString("linkType");
						st.linkIdentifier = obj.optString("linkIdentifier");
						st.text = obj.optString("text");
						stories.add(st);
					}
				} catch (JSONException e) {
				} catch (UnsupportedOperationException e) {
				} catch (ClassCastException e) {
				} catch (IllegalArgumentException e) {
				}
			}
			this.storyText = stories;
			
		} catch (Exception ex){
			throw new OmniException(ex);
		}
	}

	/**
	 * One segment of story text; the flags start false, and optBoolean also gives false when a key
	 * is missing.
	 */
	public static class OmniStoryText {
		public Boolean hyperlink = false;
		public Boolean lineBreak = false;
		public String linkType;
		public String linkIdentifier;
		public String text;
	}
}
