package com.dalvenia.blockworld2d;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
