/*
 * An empty class; CitizenInfoResp uses its own nested class of that name.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

public class NiaIdInfoEntity {

}
