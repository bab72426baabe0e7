/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvorio.hbo.adapter;

public class FragmentAccessHelper {
}
