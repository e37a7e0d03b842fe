// Stand-in for gdx-facebook's de.tomgrill.gdxfacebook.core.GDXFacebook (not served): it only holds
// the config it was installed with.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebook {
    private final GDXFacebookConfig config;

    GDXFacebook(GDXFacebookConfig config) {
        this.config = config;
    }
}
