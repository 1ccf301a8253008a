/*
 * A Serializable class with no fields that pins serialVersionUID at 1.
 */
package com.selvotor.geshang_and.travel.netty.module;

import java.io.Serializable;

public class ReplyBody implements Serializable {
    private static final long serialVersionUID = 1L;
}
