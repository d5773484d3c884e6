/*
 * Declares an empty class with no fields or methods.
 */
package com.solrinex.cn87.mainFragment.utils;

public class MapConvertInstance {
}
