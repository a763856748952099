/*
 * Read-only wrapper around the list of WmataStandardRoute entries.
 */
package com.elsarel.transitapis.model.wmata

class WmataStandardRoutesResponse(val StandardRoutes: List<WmataStandardRoute>)
