/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package graphics;

public final class ShapeDefaults {
    private static final Shape RECTANGLE = new Shape();

    private ShapeDefaults() {
    }

    public static Shape getRectangle() {
        return RECTANGLE;
    }
}
