// Stand-in for the Baidu trace (Yingyan) SDK's Trace: which service and entity (a user or a driver) a device's
// positions are gathered for, and the trace type (0 no upload, 1 no upload but alarms, 2 upload).
package com.baidu.trace;

import android.content.Context;

public class Trace {

    final long serviceId;
    final String entityName;
    final int traceType;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }
}
