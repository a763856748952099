/*
 * Holds one arrival prediction for a rail route as a plain mutable bean: every field starts null
 * and is set and read through paired getters and setters, with no checks or conversions between
 * them.
 */
package com.obmevo.android.lametro.model;

public class RailPrediction {
	private String runId;
	private Double seconds;
	private Boolean isDeparting;
	private String routeId;
	/**
	 * Boxed Double, so an unset value stays null rather than zero; callers that unbox it must
	 * check first.
	 */
	private Double predictionMins;
	private String headSign;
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
	/**
	 * Lists every field except headSign.
	 */
	@Override
	public String toString() {
		return "RailPrediction [runId=" + runId + ", seconds=" + seconds + ", isDeparting=" + isDeparting
				+ ", routeId=" + routeId + ", predictionMins=" + predictionMins + "]";
	}
}
