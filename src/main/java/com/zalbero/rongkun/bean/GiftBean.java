/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.zalbero.rongkun.bean;

public class GiftBean {
}
