package com.elsarel.transitapis.model

/**
 * A trip step's duration. Nothing reads its fields, so none are kept.
 */
class Duration
