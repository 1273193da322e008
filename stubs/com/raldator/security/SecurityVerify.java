package com.raldator.security;

/**
 * Stand-in for the maker's licence check, which is not to be had. It always refuses, whatever
 * package name and code it is given.
 */
public class SecurityVerify {

    public static boolean securityPackageName(String packageName, String securityCode) {
        return false;
    }
}
