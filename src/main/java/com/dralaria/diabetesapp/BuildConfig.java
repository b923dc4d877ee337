package com.dralaria.diabetesapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
