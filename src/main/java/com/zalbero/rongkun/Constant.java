/*
 * Holds the base API address; callers append a module name after "m=".
 */
package com.zalbero.rongkun;

public class Constant {
    public final static String BaseUrl = "https://host-a.example/index.php?m=";

}
