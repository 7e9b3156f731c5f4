package com.zalbero.rongkun.bean;

public class ProduceOrderBean {
}
