/*
 * Feeds a grid of cameras from a list of maps. Each cell is an image whose inflated background is
 * an animation that runs for entries not marked is_voice. Each map is read for a String under
 * "cameraid" and an optional boolean under "is_voice". Tapping a cell hands its camera id to
 * GridCallBack.bindCamera. release turns animation off and redraws, so the next binding stops any
 * running cell animations.
 */
package vstc.eye4zx.mk.voicerecog.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;

public class VoiceGridAdapter extends BaseAdapter{
    private Context mContext;

    /**
     * The caller's list is held by reference, so changes to it need notifyDataSetChanged. If the
     * list is null, getCount throws.
     */
    private List<Map<String, Object>> listCamera = null;

    /**
     * Set to false by release, and nothing in this class sets it back to true.
     */
    private boolean animShow = true;

    private GridCallBack mGridCallBack;

    public VoiceGridAdapter(Context context, List<Map<String, Object>> listCamera, GridCallBack gridCallBack){
        mContext = context;
        this.listCamera = listCamera;
        this.mGridCallBack=gridCallBack;
    }
    /**
     * Any exception from the redraw is caught and printed.
     */
    public void release(){
        try {
            animShow=false;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getCount(){
        return listCamera.size();
    }

    @Override
    public Map<String, Object> getItem(int item){
        return listCamera.get(item);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        VoiceGridAdapter.ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.voice_grid_item, null);
            holder = new VoiceGridAdapter.ViewHolder();
            holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
            // Keeps the inflated animated background, so a recycled row that was switched to the
            // static drawable can get it back.
            holder.animBg = holder.iv_item.getBackground();
            convertView.setTag(holder);
        }
        else
        {
            holder = (VoiceGridAdapter.ViewHolder) convertView.getTag();
        }
        // A missing "cameraid" key gives null, which is what bindCamera then receives.
        final String uids = (String) listCamera.get(position).get("cameraid");

        // The listener is set on every binding because rows are recycled. Each listener captures
        // its own row's id.
        holder.iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGridCallBack!=null){
                    mGridCallBack.bindCamera(uids);
                }
            }
        });

        boolean is_voice=false;
        // An absent key means false. A present value must be a Boolean, because a null value
        // throws on unboxing and this line is not inside a try.
        if (listCamera.get(position).containsKey("is_voice"))
            is_voice= (boolean) listCamera.get(position).get("is_voice");

        // Entries marked is_voice first stop any running animation and then show the static
        // voice_bind_index drawable.
        if(is_voice)
        {
            // Each step has its own try, so a failed cast in the first still lets the static
            // drawable be applied.
            try {
                AnimationDrawable frameAnimation = (AnimationDrawable)holder.iv_item.getBackground();
                if(frameAnimation!=null&&frameAnimation.isRunning()){
                    LogTools.debug("voice_camera_config","$$$$$$$$$$$$$$$$$$$$$$stop%%%%%%%%%%%%%%%%%%%%uids="+uids);
                    frameAnimation.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                holder.iv_item.setBackgroundResource(R.drawable.voice_bind_index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                // A recycled row may hold the static background, so put back the inflated one.
                if (!(holder.iv_item.getBackground() instanceof AnimationDrawable) && holder.animBg != null) {
                    holder.iv_item.setBackgroundDrawable(holder.animBg);
                }
                // If the background is still not an AnimationDrawable, the cast exception is caught and
                // the row is left as it is.
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) holder.iv_item.getBackground();
                if (mAnimationDrawable != null) {
                    // Starts the animation only when animShow is true and it is idle, and stops it
                    // only when animShow is false and it is running. Otherwise it is left alone.
                    // Example: after release, a running cell stops on its next getView.
                    if (animShow&&!mAnimationDrawable.isRunning()) {
                        LogTools.debug("voice_camera_config","$$$$$$$$$$$$$$$$$$$$$$start%%%%%%%%%%%%%%%%%%%%uids="+uids);
                        mAnimationDrawable.start();
                    } else if ((!animShow)&&mAnimationDrawable.isRunning()) {
                        LogTools.debug("voice_camera_config","$$$$$$$$$$$$$$$$$$$$$$stop%%%%%%%%%%%%%%%%%%%%uids="+uids);
                        mAnimationDrawable.stop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Cached per row through setTag so recycled views skip findViewById.
     */
    private class ViewHolder{
        ImageView iv_item;
        Drawable animBg;

    }

}
