package com.evromex.lawyerUser;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
