package com.elsarel.transitapis.model.wmata

/**
 * Mutable data class for one train position, with generated equals, hashCode, copy and toString
 * over all eleven properties. Changing a property changes its hashCode.
 */
data class WmataTrainPosition(
        var BatchId: Long,
        var TrainId: String?,
        var TrainNumber: String?,
        var CarCount: Int,
        var DirectionNum: Int,
        var CircuitId: Int,
        var DestinationStationCode: String?,
        var LineCode: String?,
        var SecondsAtLocation: Int,
        var ServiceType: String?,
        var DestinationStationAbbreviation: String?

)
