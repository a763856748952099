package com.obmevo.android.lametro.model.nextbus;

import org.simpleframework.xml.Root;

/**
 * A stop element of a route or direction; strict=false skips its attributes, as no caller reads
 * them.
 */
@Root(name = "stop", strict = false)
public class NextBusStop {
}
