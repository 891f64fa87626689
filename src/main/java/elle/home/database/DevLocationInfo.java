/*
 * getAllDev reads every row of HelperBenond's table in rowid order into OneDev objects, then
 * closes the cursor and the helper. The constructor keeps that list, and locatname is not set
 * here.
 */
package elle.home.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** The smart-home devices stored on this phone (HelperBenond), as one list. */
public class DevLocationInfo {
    public String locatname;
    public List<OneDev> devLocationList;

    public DevLocationInfo(Context context) {
        devLocationList = getAllDev(context);
    }

    public static List<OneDev> getAllDev(Context context) {
        List<OneDev> list = new ArrayList<>();
        HelperBenond helper = new HelperBenond(context);
        // An empty table gives an empty list, never null.
        Cursor c = helper.getReadableDatabase().query(HelperBenond.TABLE, null, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            list.add(OneDev.from(c));
        }
        c.close();
        helper.close();
        return list;
    }
}
