// Stand-in for gdx-facebook's de.tomgrill.gdxfacebook.core.GDXFacebookSystem (not served).
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookSystem {

    public static GDXFacebook install(GDXFacebookConfig config) {
        return new GDXFacebook(config);
    }
}
