package com.elsarel.transitapis.model

/**
 * A trip step's distance. Nothing reads its fields, so none are kept.
 */
class Distance
