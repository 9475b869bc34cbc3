package com.lorleren.vaccine;

/**
 * The resource names the vaccine screens read as AppResources.Id.x, AppResources.Layout.x and so on:
 * each nested class extends the app R's inner class of that type, so the names are the app's
 * resource ids, still compile-time constants.
 */
public final class AppResources {

    public static class Id extends com.zenvolix.pat.R.id {
    }

    public static class Layout extends com.zenvolix.pat.R.layout {
    }

    public static class Color extends com.zenvolix.pat.R.color {
    }

    public static class Color2 extends com.zenvolix.pat.R.color {
    }

    public static class Drawable extends com.zenvolix.pat.R.drawable {
    }

    public static class Dimen extends com.zenvolix.pat.R.dimen {
    }

    public static class String extends com.zenvolix.pat.R.string {
    }

    public static class Mipmap extends com.zenvolix.pat.R.mipmap {
    }
}
