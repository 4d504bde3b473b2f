/*
 * Marks a response type as BaseResp with no fields of its own.
 */
package cn.gov.obdavio.ns.wz.torvetor.entity;

import cn.gov.obdavio.ns.wz.network.entity.BaseResp;

public class BaseNotDecodeResp extends BaseResp {
}
