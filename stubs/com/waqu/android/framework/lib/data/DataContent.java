// Replaces com.waqu.android.framework.lib.data.DataContent of the framework library (not served anywhere).
package com.waqu.android.framework.lib.data;

import java.io.Serializable;

public class DataContent implements Serializable {
}
