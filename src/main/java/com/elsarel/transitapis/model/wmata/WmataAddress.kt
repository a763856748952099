package com.elsarel.transitapis.model.wmata

/**
 * A station's address. Nothing reads its fields, so none are kept.
 */
class WmataAddress
