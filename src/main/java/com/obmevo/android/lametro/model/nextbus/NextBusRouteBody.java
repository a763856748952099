/*
 * Root body element of a single-route response, holding exactly one route.
 */
package com.obmevo.android.lametro.model.nextbus;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class NextBusRouteBody {

	/**
	 * Required; a body without a route element fails the parse.
	 */
	@Element
	private NextBusRoute route;

	/**
	 * @return the route
	 */
	public NextBusRoute getRoute() {
		return route;
	}

	@Override
	public String toString() {
		return "NextBusRouteBody [route=" + route + "]";
	}

}
