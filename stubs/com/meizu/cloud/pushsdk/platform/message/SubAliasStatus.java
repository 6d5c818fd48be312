// Stand-in for the Meizu push SDK's SubAliasStatus result.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class SubAliasStatus implements Serializable {
}
