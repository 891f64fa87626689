/*
 * Lets the user pick one of three doorbell models from a family given by the "door_type" intent
 * extra, then opens the matching add-device screen. For "D1" the three tiles map to D1, D2 and
 * D2C; for "C95" they map to C95, DB1 and DB2. Tapping a tile updates selectType and repaints all
 * three tiles so exactly one is highlighted. The next button reads doorType and selectType
 * together to pick the target activity and its extras. Any other door_type value leaves the tiles
 * as the layout defines them, and tile taps and the next button then do nothing.
 */
package vstc.eye4zx.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.AAddNetCameraActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.addvideodoor.AddVideoDoorTip;

public class TakePicDoorAddSelectTypeActivity extends GlobalActivity implements View.OnClickListener {

    public static String DOORTYPE = "type";
    /**
     * Current choice within the family; it starts as "D1" and onCreate resets it to the family's
     * first tile.
     */
    private String selectType = "D1";
    /**
     * Family chosen by the caller; it is fixed after onCreate and decides which tile set and which
     * routes apply.
     */
    private String doorType = "D1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_takepic_typel);
        BaseApplication.getInstance().addActivity(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.aatd_back_ib).setOnClickListener(this);
        findViewById(R.id.type1).setOnClickListener(this);

        findViewById(R.id.type2).setOnClickListener(this);
        findViewById(R.id.type3).setOnClickListener(this);
        // Needs a non-null "door_type" extra, since equals is called on it directly below and in
        // every click case.
        doorType = getIntent().getStringExtra("door_type");
        // Initial D1-family state: the first tile is highlighted in the accent colour 0xffffbe0f,
        // the other two are grey 0xff808080, and labels come from the door_type1, door_type2 and
        // smart_picdoor strings.
        if (doorType.equals("D1")) {
            findViewById(R.id.aatd_show_linear2).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1_select);
            ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2);
            ((ImageView) findViewById(R.id.type3_icon)).setImageResource(R.drawable.add_picdoor_type2);
            ((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_type1);
            ((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_type2);
            ((TextView) findViewById(R.id.type3_tv)).setText(R.string.smart_picdoor);
            ((TextView) findViewById(R.id.type1_tv)).setTextColor(0xffffbe0f);
            ((TextView) findViewById(R.id.type2_tv)).setTextColor(0xff808080);
            ((TextView) findViewById(R.id.type3_tv)).setTextColor(0xff808080);

            selectType = "D1";
        } else if (doorType.equals("C95")) {
            ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95_1);
            ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1);
            ((ImageView) findViewById(R.id.type3_icon)).setImageResource(R.drawable.icon_m8_grid);
            // The C95 family starts the same way, with the C95 tile highlighted and the three
            // genius-type labels.
            findViewById(R.id.aatd_show_linear2).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_video_genius_type1);
            ((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_video_genius_type2);
            ((TextView) findViewById(R.id.type3_tv)).setText(R.string.door_video_genius_type3);
            ((TextView) findViewById(R.id.type1_tv)).setTextColor(0xffffbe0f);
            ((TextView) findViewById(R.id.type2_tv)).setTextColor(0xff808080);
            ((TextView) findViewById(R.id.type3_tv)).setTextColor(0xff808080);
            selectType = "C95";
        }


    }

    @Override
    public void onClick(View v) {
        // Stays null when no route applies, which the guard before startActivity relies on.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.aatd_back_ib:
                finish();
                break;
            case R.id.next_btn:
                // C95 family: a C95 choice opens the network-camera add flow with ipc_camera_type
                // -1 and camera_type 1, while DB1 and DB2 open the video door tip screen with
                // ipc_camera_type 0.
                if (doorType.equals("C95")) {
                    if (selectType.equals("C95")) {
                        intent = new Intent(TakePicDoorAddSelectTypeActivity.this
                                , AAddNetCameraActivity.class);
                        intent.putExtra("ipc_camera_type", -1);
                        intent.putExtra("camera_type", 1);

                    } else {
                        intent = new Intent(TakePicDoorAddSelectTypeActivity.this
                                , AddVideoDoorTip.class);
                        // Only DB2 adds the V3 flag; DB1 reaches the same screen without it.
                        if (selectType.equals("DB2")) intent.putExtra("V3", true);
                        intent.putExtra("ipc_camera_type", 0);
                    }
                } else if (doorType.equals("D1")) {
                    // D1 family: both branches open TAddTakePicDoorBellActivity with door_type set
                    // to the chosen model, e.g. the third tile sends "D2C" and the second sends
                    // "D2".
                    if (selectType.equals("D2C")) {
                        intent = new Intent(TakePicDoorAddSelectTypeActivity.this
                                , TAddTakePicDoorBellActivity.class);
                        intent.putExtra("door_type", "D2C");
                    } else {
                        intent = new Intent(TakePicDoorAddSelectTypeActivity.this
                                , TAddTakePicDoorBellActivity.class);
                        intent.putExtra("door_type", selectType);
                    }


                }
                // Null when doorType is neither family, so the next button then does nothing.
                if (intent != null) TakePicDoorAddSelectTypeActivity.this.startActivity(intent);
                break;
            // Each tile case repaints all three icons and label colours, not just the tapped one,
            // so the earlier highlight is cleared whichever tile held it.
            case R.id.type2:
                // In the C95 family the other tiles switch back to their plain icons, e.g.
                // door_video_c95 instead of door_video_c95_1.
                if (doorType.equals("C95")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1_1);
                    ((ImageView) findViewById(R.id.type3_icon)).setImageResource(R.drawable.icon_m8_grid);
                    ((TextView) findViewById(R.id.type1_tv)).setTextColor(0xff808080);
                    ((TextView) findViewById(R.id.type2_tv)).setTextColor(0xffffbe0f);
                    ((TextView) findViewById(R.id.type3_tv)).setTextColor(0xff808080);
                    // The second C95-family tile selects DB1.
                    selectType = "DB1";
                } else if (doorType.equals("D1")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2_select);
                    ((ImageView) findViewById(R.id.type3_icon)).setImageResource(R.drawable.add_picdoor_type2);
                    ((TextView) findViewById(R.id.type1_tv)).setTextColor(0xff808080);
                    ((TextView) findViewById(R.id.type2_tv)).setTextColor(0xffffbe0f);
                    ((TextView) findViewById(R.id.type3_tv)).setTextColor(0xff808080);
                    // The second D1-family tile selects D2.
                    selectType = "D2";
                }
                break;
            case R.id.type3:
                if (doorType.equals("C95")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1);
                    ((ImageView) findViewById(R.id.type3_icon)).setImageResource(R.drawable.icon_m8_blue);
                    ((TextView) findViewById(R.id.type1_tv)).setTextColor(0xff808080);
                    ((TextView) findViewById(R.id.type2_tv)).setTextColor(0xff808080);
                    ((TextView) findViewById(R.id.type3_tv)).setTextColor(0xffffbe0f);
                    // DB2, the only choice that makes next add the V3 extra.
                    selectType = "DB2";
                } else if (doorType.equals("D1")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2);
                    ((ImageView) findViewById(R.id.type3_icon)).setImageResource(R.drawable.add_picdoor_type2_select);
                    ((TextView) findViewById(R.id.type1_tv)).setTextColor(0xff808080);
                    ((TextView) findViewById(R.id.type2_tv)).setTextColor(0xff808080);
                    ((TextView) findViewById(R.id.type3_tv)).setTextColor(0xffffbe0f);
                    // D2C, which next passes on as door_type in the same way as the other D1
                    // choices.
                    selectType = "D2C";
                }
                break;
            // The first tile restores the same icons and colours that onCreate sets, so returning
            // to it after another choice matches the opening screen.
            case R.id.type1:
                if (doorType.equals("C95")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95_1);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1);
                    ((ImageView) findViewById(R.id.type3_icon)).setImageResource(R.drawable.icon_m8_grid);
                    ((TextView) findViewById(R.id.type1_tv)).setTextColor(0xffffbe0f);
                    ((TextView) findViewById(R.id.type2_tv)).setTextColor(0xff808080);
                    ((TextView) findViewById(R.id.type3_tv)).setTextColor(0xff808080);
                    selectType = "C95";
                } else if (doorType.equals("D1")) {
                    ((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1_select);
                    ((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2);
                    ((ImageView) findViewById(R.id.type3_icon)).setImageResource(R.drawable.add_picdoor_type2);
                    ((TextView) findViewById(R.id.type1_tv)).setTextColor(0xffffbe0f);
                    ((TextView) findViewById(R.id.type2_tv)).setTextColor(0xff808080);
                    ((TextView) findViewById(R.id.type3_tv)).setTextColor(0xff808080);
                    selectType = "D1";
                }
                break;
        }
    }
}
