/*
 * Maps a route element with its display attributes, a latitude and longitude box and optional
 * inline lists of stops and directions; it is read-only, filled only by Simple XML, and serves as
 * the payload of both the single-route and route-list bodies.
 */
package com.obmevo.android.lametro.model.nextbus;

import java.math.BigDecimal;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "route", strict=false)
public class NextBusRoute {

	@Attribute(required = false)
	private String tag;

	/**
	 * Title is the single required attribute; every other one may be absent and then stays null.
	 */
	@Attribute
	private String title;

	@Attribute(required = false)
	private String color;

	@Attribute(required = false)
	private String oppositeColor;

	/**
	 * The four bounds are kept as BigDecimal, so the attribute text keeps its written precision
	 * instead of being rounded to a double.
	 */
	@Attribute(required = false)
	private BigDecimal latMin;

	@Attribute(required = false)
	private BigDecimal latMax;

	@Attribute(required = false)
	private BigDecimal lonMin;

	@Attribute(required = false)
	private BigDecimal lonMax;

	/**
	 * Each stop child of the route becomes one NextBusStop; a route with none leaves the field
	 * null.
	 */
	@ElementList(inline = true, entry = "stop", required = false)
	private List<NextBusStop> stops;

	@ElementList(inline = true, entry = "direction", required = false)
	private List<NextBusDirection> directions;

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @return the oppositeColor
	 */
	public String getOppositeColor() {
		return oppositeColor;
	}

	/**
	 * @return the latMin
	 */
	public BigDecimal getLatMin() {
		return latMin;
	}

	/**
	 * @return the latMax
	 */
	public BigDecimal getLatMax() {
		return latMax;
	}

	/**
	 * @return the lonMin
	 */
	public BigDecimal getLonMin() {
		return lonMin;
	}

	/**
	 * @return the lonMax
	 */
	public BigDecimal getLonMax() {
		return lonMax;
	}

	/**
	 * @return the stops
	 */
	public List<NextBusStop> getStops() {
		return stops;
	}

	/**
	 * @return the directions
	 */
	public List<NextBusDirection> getDirections() {
		return directions;
	}

	@Override
	public String toString() {
		return "NextBusRoute [tag=" + tag + ", title=" + title + ", color=" + color + ", oppositeColor="
				+ oppositeColor + ", latMin=" + latMin + ", latMax=" + latMax + ", lonMin=" + lonMin + ", lonMax="
				+ lonMax + ", stops=" + stops + ", directions=" + directions + "]";
	}

}
