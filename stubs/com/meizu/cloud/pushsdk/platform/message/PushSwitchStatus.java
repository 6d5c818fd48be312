// Stand-in for the Meizu push SDK's PushSwitchStatus result.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class PushSwitchStatus implements Serializable {
}
