/*
 * Root body element of a route-list response, collecting every route child directly under it.
 */
package com.obmevo.android.lametro.model.nextbus;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class NextBusRoutesListBody {

	/**
	 * Required; a body with no route element fails to deserialize.
	 */
	@ElementList(inline = true, name = "route")
	private List<NextBusRoute> routes;

	/**
	 * @return the routes
	 */
	public List<NextBusRoute> getRoutes() {
		return routes;
	}

	@Override
	public String toString() {
		return "NextBusRoutesListBody [routes=" + routes + "]";
	}
}
