/*
 * Maps one prediction element of the XML feed into read-only fields via Simple XML; there are no
 * setters, so values come only from deserialization, and optional attributes that are missing keep
 * the Java defaults of zero, false or null.
 */
package com.obmevo.android.lametro.model.nextbus;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "prediction", strict = false)
public class NextBusPrediction {

	/**
	 * Optional; a missing epochTime reads as 0, which getEpochTime cannot tell apart from a real
	 * value of zero.
	 */
	@Attribute(name = "epochTime", required = false)
	private long epochTime;

	/**
	 * Both seconds and minutes are required, so a prediction lacking either fails the parse; each
	 * is stored as given, and minutes is not derived from seconds here.
	 */
	@Attribute(name = "seconds")
	private long seconds;

	@Attribute(name = "minutes")
	private long minutes;

	@Attribute(name = "isDeparture", required = false)
	private boolean isDeparture;

	@Attribute(name = "affectedByLayover", required = false)
	private boolean affectedByLayover;

	@Attribute(name = "dirTag", required = false)
	private String dirTag;

	@Attribute(name = "vehicle", required = false)
	private String vehicle;

	@Attribute(name = "block", required = false)
	private String block;

	@Attribute(name = "tripTag", required = false)
	private String tripTag;

	/**
	 * @return the epochTime
	 */
	public long getEpochTime() {
		return epochTime;
	}

	/**
	 * @return the seconds
	 */
	public long getSeconds() {
		return seconds;
	}

	/**
	 * @return the minutes
	 */
	public long getMinutes() {
		return minutes;
	}

	/**
	 * @return the isDeparture
	 */
	public boolean isDeparture() {
		return isDeparture;
	}

	/**
	 * @return the affectedByLayover
	 */
	public boolean isAffectedByLayover() {
		return affectedByLayover;
	}

	/**
	 * @return the dirTag
	 */
	public String getDirTag() {
		return dirTag;
	}

	/**
	 * @return the vehicle
	 */
	public String getVehicle() {
		return vehicle;
	}

	/**
	 * @return the block
	 */
	public String getBlock() {
		return block;
	}

	/**
	 * @return the tripTag
	 */
	public String getTripTag() {
		return tripTag;
	}

	@Override
	public String toString() {
		return "NextBusPrediction [epochTime=" + epochTime + ", seconds=" + seconds + ", minutes=" + minutes
				+ ", isDeparture=" + isDeparture + ", affectedByLayover=" + affectedByLayover + ", dirTag=" + dirTag
				+ ", vehicle=" + vehicle + ", block=" + block + ", tripTag=" + tripTag + "]";
	}

}
