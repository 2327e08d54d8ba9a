/*
 * Extends the Getui SDK PushService unchanged, adding no members of its own.
 */
package com.obdevan.smarthydraulic.push;

import com.igexin.sdk.PushService;

public class ObdevanPushService extends PushService {
}
