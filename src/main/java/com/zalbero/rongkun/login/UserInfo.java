package com.zalbero.rongkun.login;

/** A third-party user to register. */
public class UserInfo {
}
