/*
 * Builds the grid from the app's database: pictures first, then videos unless only sensor pictures
 * are asked for. An item is kept only if its file still exists. A tap starts the viewer for the
 * item, with the item's type as the request code, and any return from the viewer reloads the list,
 * so files removed there drop out.
 */
package vstc.eye4zx.history;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import object.p2pipcam.adapter.HistoryLocalAdapter;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HistoryDateItem;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.ShowLocalPictureActivity;

/**
 * The pictures and videos that the app saved on the phone for one camera ("cameraid",
 * "camera_name"), newest first; with "isSensorPic" 1 the pictures that its sensors' alarms took.
 * A picture opens the picture viewer with the pictures of its day, a video its player.
 */
public class LocalPictureAndVideoActivity extends GlobalActivity implements AdapterView.OnItemClickListener {
    private String did;
    private String name;
    private int isSensorPic;
    private DatabaseUtil dbUtil;
    private GridView gridView;
    /**
     * The grid's items, in the order load adds them. onItemClick looks items up by grid position,
     * so this list must match the adapter's.
     */
    private ArrayList<HistoryDateItem> items = new ArrayList<HistoryDateItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_local_pic_video);
        did = getIntent().getStringExtra("cameraid");
        name = getIntent().getStringExtra("camera_name");
        isSensorPic = getIntent().getIntExtra("isSensorPic", 0);
        ((TextView) findViewById(R.id.playback_local_title)).setText(name);
        findViewById(R.id.playback_local_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dbUtil = new DatabaseUtil(this);
        gridView = (GridView) findViewById(R.id.playback_local_grid);
        gridView.setOnItemClickListener(this);
        load();
    }

    /** Reads the camera's files from the database, newest first; rows whose file is gone are skipped. */
    private void load() {
        // Cleared first because load runs again after each return from a viewer.
        items.clear();
        dbUtil.open();
        Cursor cursor = isSensorPic == 1 ? dbUtil.queryAllSensorPicture(did) : dbUtil.queryAllPicture(did);
        read(cursor, 1);
        if (isSensorPic != 1) {
            read(dbUtil.queryAllVideo(did), 2);
        }
        // The database is closed only after both queries; read has already closed each cursor.
        dbUtil.close();
        gridView.setAdapter(new HistoryLocalAdapter(this, items));
    }

    private void read(Cursor cursor, int type) {
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("filepath"));
            if (!new File(path).exists()) {
                continue;
            }
            HistoryDateItem item = new HistoryDateItem();
            item.did = did;
            item.type = type;
            item.paths = path;
            // onItemClick matches this value to choose which pictures the viewer gets.
            item.data = cursor.getString(cursor.getColumnIndex("createtime"));
            // The shown name is the path after its last slash; for example, "/a/b/clip.mp4" gives
            // "clip.mp4".
            item.videotimes = path.substring(path.lastIndexOf("/") + 1);
            items.add(item);
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        HistoryDateItem item = items.get(pos);
        Intent intent;
        if (item.type == 1) {
            // The viewer gets every picture whose createtime equals the tapped one's, in grid
            // order, and position is the tapped picture's index in that list. For example, with
            // pictures A and C of one day and B of another, tapping C sends [A, C] and position 1.
            ArrayList<Map<String, Object>> day = new ArrayList<Map<String, Object>>();
            int position = 0;
            for (HistoryDateItem other : items) {
                if (other.type == 1 && other.data.equals(item.data)) {
                    if (other == item) {
                        position = day.size();
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("path", other.paths);
                    day.add(map);
                }
            }
            intent = new Intent(this, ShowLocalPictureActivity.class);
            intent.putExtra("did", did);
            intent.putExtra("date", item.data);
            intent.putExtra("camera_name", name);
            intent.putExtra("position", position);
            intent.putExtra("list", day);
        } else {
            // Files ending in mp4 go to MyVideoView's VideoView. Any other recording is read frame
            // by frame by HistoryLocalVideoActivity.
            intent = new Intent(this, item.paths.endsWith("mp4") ? MyVideoView.class : HistoryLocalVideoActivity.class);
            intent.putExtra("did", did);
            intent.putExtra("filepath", item.paths);
            intent.putExtra("position", pos);
            intent.putExtra("videotime", item.videotimes);
        }
        // The request code is the item's type, but onActivityResult reloads for any code or
        // result.
        startActivityForResult(intent, item.type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        load();
    }
}
