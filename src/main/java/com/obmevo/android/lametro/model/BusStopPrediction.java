package com.obmevo.android.lametro.model;

import com.bluelinelabs.logansquare.annotation.JsonField;

/**
 * One predicted bus arrival at a stop; the annotated fields carry the JSON key names shown, so
 * "minutes" feeds predictionMins.
 */
public class BusStopPrediction {
	@JsonField(name = "block_id")
	private String blockId;
	@JsonField(name = "run_id")
	private String runId;
	/**
	 * seconds and predictionMins are boxed, so they are null until set and callers must check
	 * before using them as numbers.
	 */
	@JsonField(name = "seconds")
	private Double seconds;
	@JsonField(name = "is_departing")
	private Boolean isDeparting;
	@JsonField(name = "route_id")
	private String routeId;
	@JsonField(name = "minutes")
	private Double predictionMins;
	/**
	 * No JsonField name here, so headSign is filled only through setHeadSign.
	 */
	private String headSign;
	
	// user interface feedback
	/**
	 * Indicates whether the particular prediction is highlighted in the user interface.
	 */
	private boolean isUIHighlighted = false;

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public String getRunId() {
		return runId;
	}

	public void setRunId(String runId) {
		this.runId = runId;
	}

	public Double getSeconds() {
		return seconds;
	}

	public void setSeconds(Double seconds) {
		this.seconds = seconds;
	}

	/**
	 * Null unless set; using the result directly in a condition throws a NullPointerException.
	 */
	public Boolean getIsDeparting() {
		return isDeparting;
	}

	public void setIsDeparting(Boolean isDeparting) {
		this.isDeparting = isDeparting;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public Double getPredictionMins() {
		return predictionMins;
	}

	public void setPredictionMins(Double predictionMins) {
		this.predictionMins = predictionMins;
	}

	@Override
	public String toString() {
		// headSign and the highlight flag are left out of this text.
		return "BusStopPrediction [blockId=" + blockId + ", runId=" + runId + ", seconds=" + seconds + ", isDeparting="
				+ isDeparting + ", routeId=" + routeId + ", predictionMins=" + predictionMins + "]";
	}

	/**
	 * Indicates whether the particular prediction is highlighted in the user interface.
	 * 
	 * @return the isUIHighlighted
	 */
	public boolean isUIHighlighted() {
		// A primitive that starts false, so every new prediction begins unhighlighted.
		return isUIHighlighted;
	}

	/**
	 * Indicates whether the particular prediction is highlighted in the user interface.
	 * 
	 * @param isUIHighlighted the isUIHighlighted to set
	 */
	public void setUIHighlighted(boolean isUIHighlighted) {
		this.isUIHighlighted = isUIHighlighted;
	}

	/**
	 * @return the headSign
	 */
	public String getHeadSign() {
		return headSign;
	}

	/**
	 * @param headSign the headSign to set
	 */
	public void setHeadSign(String headSign) {
		this.headSign = headSign;
	}

}
