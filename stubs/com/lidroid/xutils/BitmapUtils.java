// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (not served by any registry), the image
// loader that UniversalLoader keeps a field for; the app calls none of its members, so it has none.
package com.lidroid.xutils;

public class BitmapUtils {
}
