/*
 * Holds the alert text from a push payload's nested "aps" object.
 */
package pl.quanenex.durszlak.infrastructure.push;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DurszlakPushData {

	@JsonProperty("alert")
	private String alert;

	public String getAlert() {
		return alert;
	}
}
