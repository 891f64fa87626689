/*
 * Declares an empty class with no fields or methods.
 */
package vstc.eye4zx.utils;

public class ShareSdkUtils {
}
