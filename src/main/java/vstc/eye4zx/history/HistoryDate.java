package vstc.eye4zx.history;

import java.util.ArrayList;

import object.p2pipcam.utils.HistoryDateItem;

/**
 * The pictures and videos that the app saved on the phone, as the history screen lists them. The
 * live view adds each snapshot it takes; deleting a file removes its item.
 */
public class HistoryDate {

    public static ArrayList<HistoryDateItem> items = new ArrayList<HistoryDateItem>();

    public static void addItem(HistoryDateItem item) {
        items.add(item);
    }

    public static void removeDate(String path) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (path.equals(items.get(i).paths)) {
                items.remove(i);
            }
        }
    }
}
