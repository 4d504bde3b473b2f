/*
 * Wraps a single string given to the constructor; the class exposes no accessor or setter for it.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class GetLabelbyCertTokenReq {

    private String policegetinfobycerttoken;

    public GetLabelbyCertTokenReq(String policegetinfobycerttoken) {
        this.policegetinfobycerttoken = policegetinfobycerttoken;
    }

}
