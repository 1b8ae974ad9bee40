package at.hla;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
