// Stand-in for the Meizu push SDK's UnRegisterStatus result.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class UnRegisterStatus implements Serializable {
}
