/*
 * Empty type with no fields or methods, so its instances carry no data.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class BoundWeChatBean {
}
