package vstc.eye4zx.helper.ai;

import java.util.List;

import vstc.eye4zx.itf.MoveAreaInterface;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.MyStringUtils;

import vstc2.nativecaller.Native_CGI;

/**
 * The detection area of a camera (cmd 2123): 18 rows of the area grid, for the draw type set
 * (0 motion, 1 human, 2 leaving, 3 face detection, 4 face recognition, as Native_CGI.setO18DrawPlan
 * names their rows). The type's set command is 2 × type, its read command the next one; the
 * answer goes to the MoveAreaInterface.
 */
public class IndexCgiHelper {
    private static final String[] REIGN = {"md_reign", "pd_reign", "depart_reign", "face_detect_reign", "face_recognition_reign"};
    private static IndexCgiHelper helper;
    private MoveAreaInterface moveAreaInterface;
    private int drawType;

    public static synchronized IndexCgiHelper L() {
        if (helper == null) {
            helper = new IndexCgiHelper();
        }
        return helper;
    }

    public void setMoveAreaInterface(MoveAreaInterface moveAreaInterface) {
        this.moveAreaInterface = moveAreaInterface;
        BridgeService.setMoveAreaHelper(moveAreaInterface == null ? null : this);
    }

    /** A CGI answer that BridgeService hands on: the area ones go to sort. */
    public void setCallBackTransCMDString(String did, String result) {
        if ("2123".equals(MyStringUtils.spitValue(result, "cmd="))) {
            sort(result);
        }
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType >= 0 && drawType < REIGN.length ? drawType : 0;
    }

    public void getO18devieDrawPlan(String did, String pwd) {
        Native_CGI.getO18devieDrawPlan(did, pwd, drawType * 2 + 1);
    }

    public void setO18deviceDrawPlan(String did, String pwd, List<Integer> areaPlan) {
        Native_CGI.setO18DrawPlan(did, pwd, drawType * 2, areaPlan);
        getO18devieDrawPlan(did, pwd);
    }

    /** The camera's answer to a cmd 2123 command. */
    public void sort(String result) {
        if (moveAreaInterface == null || !result.contains(REIGN[drawType])) {
            return;
        }
        String[] rows = new String[18];
        for (int i = 0; i < rows.length; i++) {
            String row = MyStringUtils.spitValue(result, REIGN[drawType] + i + "=");
            rows[i] = "-1".equals(row) ? "0" : row;
        }
        moveAreaInterface.paramCall(rows[0], rows[1], rows[2], rows[3], rows[4], rows[5], rows[6], rows[7], rows[8],
                rows[9], rows[10], rows[11], rows[12], rows[13], rows[14], rows[15], rows[16], rows[17], String.valueOf(drawType));
    }
}
