/*
 * Read-only holder of a line code, a track number and its track circuits.
 */
package com.elsarel.transitapis.model.wmata

class WmataStandardRoute(val LineCode: String?, val TrackNum: Int, val TrackCircuits: List<WmataTrackCircuit>)
