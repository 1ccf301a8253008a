// Stand-in for an internal of the Baidu trace (Yingyan) SDK: reports a JSON error of the kept class c.o to the SDK log.
package com.baidu.trace.c;

import org.json.JSONException;

final class m {

    static void access$4900(JSONException e) {
        q.a("Error", String.valueOf(e.getMessage()));
    }
}
