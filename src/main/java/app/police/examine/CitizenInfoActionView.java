/*
 * Citizen info view that also receives the loaded info together with a hash code.
 */
package app.police.examine;

import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;

import app.police.citizeninfo.CitizenInfoView;

public interface CitizenInfoActionView extends CitizenInfoView {
    void onCitizenInfoLoaded(CitizenInfoResp data, String hash_code);
}
