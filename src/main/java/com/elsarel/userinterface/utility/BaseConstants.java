/*
 * Holds one string constant whose value equals its own name.
 */
package com.elsarel.userinterface.utility;

public class BaseConstants {
    public static final String AD_FREE_PURCHASED = "AD_FREE_PURCHASED";
}
