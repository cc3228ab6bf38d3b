package com.privinia;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
