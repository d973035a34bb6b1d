package app.render.layer;

/** A condition a caller passes to dispatchLayer; its hashCode keys the nested visit. */
public interface StyleCondition {
}
