/*
 * Declares an empty class with no fields or methods; only the implicit no-argument constructor
 * exists.
 */
package com.selvotor.geshang_and.bean;

public class IDCardBean {
}
