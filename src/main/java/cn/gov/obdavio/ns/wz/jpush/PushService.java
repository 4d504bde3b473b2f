/*
 * Subclasses the JPush SDK's common service with no added or overridden behavior.
 */
package cn.gov.obdavio.ns.wz.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
