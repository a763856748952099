/*
 * Wraps a list of DMArrival as one response body behind an explicit getter and setter; the list
 * stays null until set.
 */
package com.elsarel.transitapis.model.elsarel

class DMArrivalsResponse {
    private var arrivals: List<DMArrival>? = null

    fun getArrivals(): List<DMArrival>? {
        return arrivals
    }

    fun setArrivals(arrivals: List<DMArrival>?) {
        this.arrivals = arrivals
    }

    override fun toString(): String {
        return "DMArrivalsResponse{" +
                "arrivals=" + arrivals +
                '}'
    }
}
