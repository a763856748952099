/*
 * Root body element of a predictions response, wrapping the predictions elements that sit directly
 * under it.
 */
package com.obmevo.android.lametro.model.nextbus;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class NextBusPredictionsBody {

	/**
	 * Required, so a body with no predictions child fails to deserialize.
	 */
	@ElementList(inline = true, name = "predictions")
	private List<NextBusPredictions> predictions;

	/**
	 * @return the predictions
	 */
	public List<NextBusPredictions> getPredictions() {
		return predictions;
	}

	@Override
	public String toString() {
		return "NextBusPredictionsBody [predictions=" + predictions + "]";
	}

}
