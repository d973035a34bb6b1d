package app.render.layer;

public final class LayerNodes {
    private static final GraphicsLayerNode DEFAULT = new GraphicsLayerNode();

    private LayerNodes() {
    }

    /** One shared node holding the defaults. */
    public static GraphicsLayerNode getDefault() {
        return DEFAULT;
    }

    /** Enters a nested visit: the running key rotated and mixed with the child's key. */
    public static int pushKey(int runningKey, int key) {
        return Integer.rotateLeft(runningKey, 3) ^ key;
    }

    /** Leaves a nested visit: undoes pushKey with the same key. */
    public static int popKey(int runningKey, int key) {
        return Integer.rotateRight(runningKey ^ key, 3);
    }
}
