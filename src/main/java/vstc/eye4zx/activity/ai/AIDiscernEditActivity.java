/*
 * Holds one face's fields taken from the launching extras and edits them through two child screens
 * before anything is sent to the camera. Name and remark are edited in AIDiscernSetNameActivity
 * and come back through onActivityResult, which only updates the local copies and labels; nothing
 * reaches the camera until save sends upload_info or delete sends delete_nameid. The pictures are
 * handled on their own screen and play no part in the save result.
 */
package vstc.eye4zx.activity.ai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.ai.core.AiRequest;
import vstc.eye4zx.mk.ai.helper.AiHelper;

/**
 * One face of the face library: its name and remark (AIDiscernSetNameActivity), its sample
 * pictures (AIFaceChooseLibraryActivity), saving and deleting it. Saving answers 2 with the face's
 * "nameid", "name", "identity", "audioName" and "action"; deleting answers 1 with its "nameid".
 */
public class AIDiscernEditActivity extends GlobalActivity implements View.OnClickListener {
    /**
     * faceName and identity are the values that get saved; name is only passed on to the picture
     * screen.
     */
    private String did, name, pwd, nameId, faceName, identity, audioName;
    private TextView nameText, identityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern_edit);
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        nameId = intent.getStringExtra("nameIdAi");
        faceName = intent.getStringExtra("nameAi");
        identity = intent.getStringExtra("identityAi");
        audioName = intent.getStringExtra("audioName");
        nameText = (TextView) findViewById(R.id.tv_name);
        identityText = (TextView) findViewById(R.id.tv_version);
        nameText.setText(faceName);
        identityText.setText(identity);
        for (int id : new int[]{R.id.back, R.id.tv_name, R.id.tv_version, R.id.iv_face, R.id.save, R.id.delete}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.tv_version: {
                // Flag 0 asks for the name and 1 for the remark; the reply code tells them apart
                // in onActivityResult.
                boolean isName = v.getId() == R.id.tv_name;
                Intent intent = new Intent(this, AIDiscernSetNameActivity.class);
                intent.putExtra("name", isName ? faceName : identity);
                intent.putExtra("flag", isName ? 0 : 1);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.iv_face: {
                Intent intent = new Intent(this, AIFaceChooseLibraryActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                intent.putExtra("nameIdAi", nameId);
                startActivity(intent);
                break;
            }
            case R.id.save:
                // The request is handed off and the result is set at once, without waiting for the
                // camera to answer; action 0 goes with it.
                AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setNameId(nameId)
                        .setName(faceName).setIdentity(identity).setCmd(AiConfig.AI_CMD.upload_info).build());
                setResult(2, new Intent().putExtra("nameid", nameId).putExtra("name", faceName)
                        .putExtra("identity", identity).putExtra("audioName", audioName).putExtra("action", 0));
                finish();
                break;
            case R.id.delete:
                AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setNameId(nameId)
                        .setCmd(AiConfig.AI_CMD.delete_nameid).build());
                // The caller gets only the face's id back, so it can drop that entry.
                setResult(1, new Intent().putExtra("nameid", nameId));
                finish();
                break;
            default:
                // The only other view with this listener is the back arrow, which leaves without a
                // result.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1012 brings a new name and 1013 a new remark, both under the "name" extra; any other
        // code, such as a canceled edit, changes nothing.
        if (resultCode == 1012) {
            faceName = data.getStringExtra("name");
            nameText.setText(faceName);
        } else if (resultCode == 1013) {
            identity = data.getStringExtra("name");
            identityText.setText(identity);
        }
    }
}
