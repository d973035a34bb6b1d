/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package unit;

public interface Density {
    float getDensity();

    float getFontScale();
}
