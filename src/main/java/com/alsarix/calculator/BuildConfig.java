package com.alsarix.calculator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
