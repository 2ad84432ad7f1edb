package com.garrodor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
