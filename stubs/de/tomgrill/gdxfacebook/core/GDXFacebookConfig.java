// Stand-in for gdx-facebook's de.tomgrill.gdxfacebook.core.GDXFacebookConfig (not served).
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookConfig {
    public String APP_ID;
}
