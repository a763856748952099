package com.elsarel.transitapis.model.wmata

/**
 * Read-only circuit record; only StationCode may be null.
 */
class WmataTrackCircuit(
        val SeqNum: Int,
        val CircuitId: Int,
        val StationCode: String?)
