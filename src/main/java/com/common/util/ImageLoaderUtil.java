/*
 * Declares an empty utility class with no fields or methods.
 */
package com.common.util;

public class ImageLoaderUtil {
}
