package ru.albenix.amru;

/**
 * The build's settings, in the form the Android build generates them. This build has one flavour,
 * production; the develop flavour's extras (the log viewer in the profile menu) stay off.
 */
public final class BuildConfig {
    public static final String FLAVOR = "production";
}
