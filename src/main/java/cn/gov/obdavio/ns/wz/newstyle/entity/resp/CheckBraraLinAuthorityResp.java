package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

/**
 * Reply of braralin/iswhiteuser: whether the user is on the trusted-label white list.
 */
public class CheckBraraLinAuthorityResp {
    private boolean white;

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }
}
