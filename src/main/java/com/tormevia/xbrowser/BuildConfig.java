package com.tormevia.xbrowser;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
