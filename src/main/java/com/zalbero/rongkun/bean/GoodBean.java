package com.zalbero.rongkun.bean;

/** One goods line of a delivery; the same fields as GoodsBean. */
public class GoodBean extends GoodsBean {
}
