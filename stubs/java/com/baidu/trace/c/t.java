// Stand-in for an internal of the Baidu trace (Yingyan) SDK: the log levels the kept class c.q switches on.
package com.baidu.trace.c;

enum t {
    DEBUG, INFO, WARNING, ERROR
}
