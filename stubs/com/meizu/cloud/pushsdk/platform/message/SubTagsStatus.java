// Stand-in for the Meizu push SDK's SubTagsStatus result.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class SubTagsStatus implements Serializable {
}
