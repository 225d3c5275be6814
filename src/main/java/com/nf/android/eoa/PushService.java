package com.nf.android.eoa;

import cn.jpush.android.service.JCommonService;

/**
 * JIGUANG Push
 */
public class PushService extends JCommonService {
}
