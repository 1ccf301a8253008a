// Stand-in for an internal of the Baidu trace (Yingyan) SDK: the log-file writer type of the kept class c.q's two
// static fields (they stay null; nothing is written to files).
package com.baidu.trace.c;

final class s {
}
