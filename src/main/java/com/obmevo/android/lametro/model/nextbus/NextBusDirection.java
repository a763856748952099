/*
 * Maps one direction element of an XML document through Simple XML annotations; the same type can
 * carry either arrival predictions or stops, and both lists are optional, so any caller reading
 * them must expect null.
 */
package com.obmevo.android.lametro.model.nextbus;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, attributes and child elements not mapped here are ignored rather than
 * failing the parse.
 */
@Root(name = "direction", strict=false)
public class NextBusDirection {

	/**
	 * The only required attribute; a direction element without a title fails to deserialize.
	 */
	@Attribute(name = "title")
	private String title;

	@Attribute(name = "tag", required = false)
	private String tag;

	@Attribute(name = "name", required = false)
	private String name;

	/**
	 * An absent attribute leaves the primitive at false.
	 */
	@Attribute(name = "useForUI", required = false)
	private boolean useForUI;

	@Attribute(name = "branch", required = false)
	private String branch;

	@ElementList(inline = true, name = "prediction", required = false)
	private List<NextBusPrediction> predictions;

	@ElementList(inline = true, name = "stop", required = false)
	private List<NextBusStop> stops;

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the use for UI
	 */
	public boolean isUseForUI() {
		return useForUI;
	}

	/**
	 * @return the branch
	 */
	public String getBranch() {
		return branch;
	}

	/**
	 * @return the predictions
	 */
	public List<NextBusPrediction> getPredictions() {
		return predictions;
	}

	/**
	 * @return the stops
	 */
	public List<NextBusStop> getStops() {
		return stops;
	}

	@Override
	public String toString() {
		return "NextBusDirection [title=" + title + ", tag=" + tag + ", name=" + name + ", useForUI=" + useForUI
				+ ", branch=" + branch + ", predictions=" + predictions + ", stops=" + stops + "]";
	}

}
