/*
 * Builds the camera list shown in a LinearLayout. setListSmartBeans splits the supplied camera
 * maps into bound and unbound groups using a per-camera flag in preferences. It orders each group
 * by a stored set-up time, largest first, and places bound cameras ahead of unbound ones in
 * listItems. initBeans then wraps the first count entries in BigCamearLayout or SmallCamearLayout
 * objects, chosen by the "type" preference, and setType adds their views to the root. The
 * remaining methods look up those wrappers, call getSystemParams on each, or find a camera's index
 * by "cameraid". The callback and mapTimers are static, so they are shared by every instance.
 */
package vstc.eye4zx.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.bean.CameraShowBean;
import vstc.eye4zx.bean.RebootBean;
import vstc.eye4zx.bean.SmartZoneBean;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.BigCamearLayout;
import vstc.eye4zx.widgets.SmallCamearLayout;

/**
 * 控制单个或多个Camera的布局
 */
public class LayoutControl {

    private Context mContext;
    private LinearLayout am_root_linear;
    /**
     * Number of camera layouts to build. initBeans reads listItems.get(i) for every i below count,
     * so count must not exceed the list's size.
     */
    private int count;
    public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();//存放所有的Camear摄像机参数,供布局使用
    /**
     * Static, so it holds whichever callback any instance set last, and it can be read without an
     * instance.
     */
    private static OnOtherOpCallBack iOpCallBack;
    private LayoutControl layoutControl;
    private String cPlayUid;
    /**
     * The count argument of setListSmartBeans, handed to each BigCamearLayout as it is built.
     */
    private int pos;
    private MenuIndexFragment menuIndexFragment;
    private List<SmartZoneBean> zoneList;

    public LayoutControl(Context context, LinearLayout rootLineay, int layoutNumber) {
        mContext = context;
        am_root_linear = rootLineay;
        count = layoutNumber;
        layoutControl = this;
    }

    public void setListSmartBeans(String cPlayUid, MenuIndexFragment menuIndexFragment, ArrayList<Map<String, Object>> snapTempArraySelect, int count, List<SmartZoneBean> zoneList) {
        // A null list leaves the previous items and views untouched.
        if (snapTempArraySelect == null) {
            return;
        }
        this.cPlayUid = cPlayUid;
        pos = count;
        this.zoneList = zoneList;
        this.menuIndexFragment = menuIndexFragment;
        listItems.clear();
        Map<String, Map<String, Object>> mapBound = new HashMap<String, Map<String, Object>>();//已绑定的
        Map<String, Map<String, Object>> mapUnBound = new HashMap<String, Map<String, Object>>();//未绑定的
        ArrayList<CameraShowBean> listBounds = new ArrayList<CameraShowBean>();
        ArrayList<CameraShowBean> listUnBounds = new ArrayList<CameraShowBean>();
        for (int i = 0; i < snapTempArraySelect.size(); i++) {
            String cameraID = (String) snapTempArraySelect.get(i).get("cameraid");
            long savetime = MySharedPreferenceUtil.getDeviceInformationLong(mContext,cameraID,"device_set_up_time");
            boolean isBound = MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, cameraID, "device_set_up_flag");
            if (isBound) {
                //已绑定
                if(savetime==0) savetime = i;
                // Maps are keyed by camera id. If an id occurs twice, the later map replaces the
                // earlier one, but both beans stay in the list, so the later map is added to
                // listItems twice.
                mapBound.put(cameraID,snapTempArraySelect.get(i));
                CameraShowBean cameraShowBean = new CameraShowBean(cameraID,savetime);
                listBounds.add(cameraShowBean);
            } else {
                //未绑定
                if(savetime==0) savetime = i;
                mapUnBound.put(cameraID,snapTempArraySelect.get(i));
                CameraShowBean cameraShowBean = new CameraShowBean(cameraID,savetime);
                listUnBounds.add(cameraShowBean);
            }
        }
        // sortA sorts the given list in place and returns that same list.
        ArrayList<CameraShowBean>listBoundsa = sortA(listBounds);
        ArrayList<CameraShowBean>listUnBoundsa = sortA(listUnBounds);
        ArrayList<Map<String, Object>>listBoundsb = new ArrayList<>();
        for (int i =0;i<listBoundsa.size();i++){
            listBoundsb.add(mapBound.get(listBoundsa.get(i).getUid()));
        }
        listItems.addAll(listBoundsb);
        ArrayList<Map<String, Object>>listUnBoundsb = new ArrayList<>();
        for (int i =0;i<listUnBoundsa.size();i++){
            listUnBoundsb.add(mapUnBound.get(listUnBoundsa.get(i).getUid()));
        }
        listItems.addAll(listUnBoundsb);
        initBeans();
    }
    /**
     * Orders by getTime from largest to smallest. For example, times 5, 9 and 7 become 9, 7, 5.
     * Collections.sort is stable, so equal times keep their input order.
     */
    public ArrayList<CameraShowBean>sortA(ArrayList<CameraShowBean> list){
        Collections.sort(list, new Comparator<CameraShowBean>() {

            @Override
            public int compare(CameraShowBean o1, CameraShowBean o2) {
                if(o2.getTime()-o1.getTime()>0){
                    return 1;
                }
                if(o2.getTime()-o1.getTime()<0){
                    return -1;
                }
                return 0;
            }
        });
        return list;
    }

    /**
     * 初始化Camera视图筒
     */
    public void initBeans() {
        // Both wrapper lists are emptied first. After a build only the list matching the current
        // type has entries, and an empty listItems also clears the root view.
        listBigs.clear();
        listSmalls.clear();
        if (listItems.size() == 0) {
            am_root_linear.removeAllViews();
            return;
        }
        int length = count;
        for (int i = 0; i < length; i++) {
            final Map<String, Object> lm = listItems.get(i);
            if(getListType().equals("big")){
                BigCamearLayout bigCamearLayout = new BigCamearLayout(cPlayUid, menuIndexFragment, mContext, lm, pos, i,  zoneList,layoutControl);
                listBigs.add(bigCamearLayout);
            }
            else {
                SmallCamearLayout smallCamearLayout = new SmallCamearLayout(mContext,menuIndexFragment,lm,zoneList,i,layoutControl);
                listSmalls.add(smallCamearLayout);
            }

        }
        setType();
    }

    /**
     * Must run after initBeans, because it reads the first count entries of the wrapper list for
     * the current type.
     */
    private void setType() {
        am_root_linear.removeAllViews();
        if(getListType().equals("big")){
            int length = count;
            for (int i = 0; i < length; i++) {
                am_root_linear.addView(listBigs.get(i).getView());
            }
        }
        else {
            int length = count;
            for (int i = 0; i < length; i++) {
                am_root_linear.addView(listSmalls.get(i).getView());
            }
        }
    }
    /**
     * Reads the "type" string from the "listtype" preferences file (mode 0 is private). It falls
     * back to "big" when nothing is stored.
     */
    private String getListType() {
        return mContext.getSharedPreferences("listtype", 0).getString("type","big");
    }

    public ArrayList<BigCamearLayout> listBigs = new ArrayList<BigCamearLayout>();
    public ArrayList<SmallCamearLayout> listSmalls = new ArrayList<SmallCamearLayout>();

    /**
     * 获取单个Camear布局，用于设置界面视频流操作
     *
     * @param index
     * 视图位置
     */
    public BigCamearLayout getCameraLayout(int index) {
        try {
            return listBigs.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public SmallCamearLayout getSCameraLayout(int index) {
        try {
            return listSmalls.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * SD卡参数调用
     */
    public void bindSDCardParams() {
        if(getListType().equals("big")){
            int length = listBigs.size();
            for (int i = 0; i < length; i++) {
                try {
                    listBigs.get(i).getSystemParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            int length = listSmalls.size();
            for (int i = 0; i < length; i++) {
                try {
                    listSmalls.get(i).getSystemParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 获取Camear View data map 数据集
     */
    public ArrayList<Map<String, Object>> getViewData() {
        // Returns the live field rather than a copy, so changes made by the caller affect this
        // object.
        return listItems;
    }

    /**
     * 查询对应的ID号的Camera位置
     */
    public int findUidPosition(String uid) {
        if (uid == null || uid.equals("")) {
            return -1;
        }
        for (int i = 0; i < listItems.size(); i++) {
            if (uid.equals((String) listItems.get(i).get("cameraid"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取回调接口
     */
    public static OnOtherOpCallBack getOnOtherOpCallBack() {
        return iOpCallBack;
    }

    /**
     * 设置回调接口
     */
    public void setOtherOpCallBack(OnOtherOpCallBack iOpCallBack) {
        LayoutControl.iOpCallBack = iOpCallBack;
    }

    /**
     * 内部回调取监听，用于回调操作
     */
    public interface OnOtherOpCallBack {

        public void onClickSetting(int index, String uid, Intent intent);

    }

    /**
     * Static map of RebootBean values keyed by Integer, shared by all instances; this class never
     * reads or writes it.
     */
    public static HashMap<Integer, RebootBean> mapTimers = new HashMap<Integer, RebootBean>();

}
