/*
 * Removes duplicates from a list in place.
 */
package vstc.eye4zx.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ArrayListUtils {
    /**
     * 去除重复数据，保持原有顺序  依据hashSet的特性
     */
    public static void removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            // HashSet.add is false for an element already seen by equals/hashCode, so [a, b, a, c]
            // becomes [a, b, c].
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
    }

}
