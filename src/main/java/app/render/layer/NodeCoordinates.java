package app.render.layer;

/** Where a node was laid out: its size, which a style condition can test. */
public final class NodeCoordinates {
    private final int width;
    private final int height;

    public NodeCoordinates(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
