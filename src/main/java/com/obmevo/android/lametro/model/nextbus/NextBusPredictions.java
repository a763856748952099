/*
 * Maps one predictions element, naming a route at a stop, and holds the directions beneath it,
 * each of which carries its own predictions.
 */
package com.obmevo.android.lametro.model.nextbus;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "predictions", strict = false)
public class NextBusPredictions {

	/**
	 * These five attributes take their XML names from the field names and are all required, so a
	 * missing one fails the parse.
	 */
	@Attribute
	private String agencyTitle;

	@Attribute
	private String routeTitle;

	@Attribute
	private String routeTag;

	@Attribute
	private String stopTitle;

	@Attribute
	private String stopTag;

	/**
	 * Optional; when no direction child exists this stays null.
	 */
	@ElementList(inline = true, name = "direction", required = false)
	private List<NextBusDirection> directions;

	public String getAgencyTitle() {
		return agencyTitle;
	}

	public String getRouteTitle() {
		return routeTitle;
	}

	public String getRouteTag() {
		return routeTag;
	}

	public String getStopTitle() {
		return stopTitle;
	}

	public String getStopTag() {
		return stopTag;
	}

	public List<NextBusDirection> getDirections() {
		return directions;
	}

	@Override
	public String toString() {
		return "NextBusPredictions [agencyTitle=" + agencyTitle + ", routeTitle=" + routeTitle + ", routeTag="
				+ routeTag + ", stopTitle=" + stopTitle + ", stopTag=" + stopTag + ", directions=" + directions + "]";
	}

	
}
