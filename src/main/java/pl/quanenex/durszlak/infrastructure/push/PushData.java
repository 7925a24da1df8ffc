/*
 * Jackson binding target for a push payload. The alert can arrive either as a top-level "alert"
 * key or inside an "aps" object, and getAlert picks the source based on whether "aps" was present.
 */
package pl.quanenex.durszlak.infrastructure.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PushData {

	@JsonProperty("push_hash")
	private String hash;
	@JsonProperty("channel")
	private String channel;
	@JsonProperty("id")
	private Long recipeId;
	@JsonProperty("alert")
	private String alert;
	@JsonProperty("aps")
	private DurszlakPushData pushData;

	/**
	 * With no "aps" object the top-level alert is used; otherwise the nested one is used even if a
	 * top-level alert exists.
	 */
	public String getAlert() {
		return isPlainText() ? alert : pushData.getAlert();
	}

	public String getHash() {
		return hash;
	}

	public String getChannel() {
		return channel;
	}

	public Long getRecipeId() {
		return recipeId;
	}

	/**
	 * True exactly when the payload had no "aps" object.
	 */
	@JsonIgnoreProperties
	public boolean isPlainText() {
		return pushData == null;
	}
}
