package com.elsarel.transitapis.model.openweathermap

class Weather {
    var coord: Coord? = null
    var main: Main? = null
    var clouds: Clouds? = null
    override fun toString(): String {
        return "Weather{" +
                "coord=" + coord +
                ", main=" + main +
                ", clouds=" + clouds +
                '}'
    }
}
