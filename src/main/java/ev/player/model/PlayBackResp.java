package ev.player.model;

import evpad.common.model.PlayBackInfo;

/**
 * Response wrapper that holds a numeric return code and a PlayBackInfo payload; the ret_code field
 * is exposed as getRetCode and setRetCode.
 */
public class PlayBackResp {

    private int ret_code;

    private PlayBackInfo data;


    public PlayBackInfo getData() {
        return data;
    }

    public void setRetCode(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setData(PlayBackInfo data) {
        this.data = data;
    }

    public int getRetCode() {
        return ret_code;
    }

}
