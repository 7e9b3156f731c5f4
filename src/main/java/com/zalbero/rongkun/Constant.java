package com.zalbero.rongkun;

public class Constant {
    public final static String BaseUrl = "http://host-a.example/index.php?m=";

}
