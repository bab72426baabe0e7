/*
 * Declares an empty final class with no fields or methods.
 */
package com.lorvorio.hbo.common;

public final class CommonUtils {
}
