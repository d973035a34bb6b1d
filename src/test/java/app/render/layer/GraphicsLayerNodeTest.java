/*
 * Checks GraphicsLayerNode both as a set of optional style fields and as the scope that visitors
 * run in. One test resolves the set fields onto a full TextStyle, and another compares, merges,
 * copies and resets nodes. Two tests run visitors through applyVisitor against a LayerCoordinator.
 * These cover nested visits chosen by a StyleCondition and visits that the coordinator's
 * InteractionTracker holds until an interaction. The last test checks the modifier chain that
 * ModifierUtils builds.
 */
package app.render.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import composition.CompositionLocal;
import font.FontFamily;
import font.FontStyle;
import font.FontSynthesis;
import font.FontWeight;
import graphics.Brush;
import graphics.Color;
import interaction.InteractionSource;
import invalidation.InvalidationKind;
import modifier.Modifier;
import text.BaselineShift;
import text.TextDecoration;
import text.TextIndent;
import textstyle.TextStyle;
import unit.Density;
import unit.TextUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class GraphicsLayerNodeTest {
    private static final long RED = 0x7F0000L << 32;
    private static final long BLUE = 0x00007FL << 32;
    /**
     * Two decorations built from distinct bits, so a replaced decoration can be told apart.
     */
    private static final TextDecoration UNDERLINE = TextDecoration.Companion.fromBits(1);
    private static final TextDecoration LINE_THROUGH = TextDecoration.Companion.fromBits(2);
    private static final int ITALIC = FontStyle.Companion.getItalic();

    /**
     * A density of 2 and a font scale of 1.5, which the scope must report during a visit.
     */
    private final Density density = new Density() {
        public float getDensity() {
            return 2f;
        }

        public float getFontScale() {
            return 1.5f;
        }
    };
    private final TextIndent indent = new TextIndent();
    /**
     * The base style. Every field the node leaves unset must come out of toLayerNode unchanged,
     * such as the 18sp lineHeight, this indent instance and the feature settings.
     */
    private final TextStyle initial = new TextStyle(BLUE, sp(12f), new FontWeight(400), FontStyle.box(0), FontSynthesis.box(0), new FontFamily(), "liga",
            sp(0.1f), BaselineShift.box(0f), null, null, Color.Companion.getTransparent(), LINE_THROUGH, null, null, 3, 1, sp(18f), indent, null, null, 2, 1, null, null);

    private static long sp(float value) {
        // Builds a text-unit long with 1 in the high 32 bits and the float's raw bits in the low
        // 32. The & binds before the |, and the mask keeps a negative float's sign from spilling
        // into the high half. For example, sp(2f) is 0x1_4000_0000.
        return 1L << 32 | Float.floatToRawIntBits(value) & 0xFFFFFFFFL;
    }

    @Test
    public void scopeSettersResolveOntoTheInitialStyle() {
        GraphicsLayerNode node = new GraphicsLayerNode();
        FontFamily family = new FontFamily();
        // Each setter below is paired, in the same order, with the style field it lands in in the
        // assertion; the font family is checked separately, by identity.
        node.setTextColor(RED);
        node.setLayerPadding(sp(16f));
        node.setClip(new FontWeight(700));
        node.setLayerFlagsValue(ITALIC);
        node.setClipMode(1);
        node.setClipShape(UNDERLINE);
        node.setLayerOutlineTarget(family);
        node.setLayerOriginValue(sp(2f));
        node.setLayerInsetsValue(0.5f);

        TextStyle style = node.toLayerNode(initial);
        assertEquals(Arrays.asList(RED, sp(16f), new FontWeight(700), FontStyle.box(ITALIC), FontSynthesis.box(1), UNDERLINE, sp(2f), BaselineShift.box(0.5f)),
                Arrays.asList(style.getColor(), style.getFontSize(), style.getFontWeight(), style.getFontStyle(), style.getFontSynthesis(), style.getTextDecoration(), style.getLetterSpacing(), style.getBaselineShift()));
        assertSame(family, style.getFontFamily());
        assertEquals(Arrays.asList(sp(18f), 3, 1, 2, 1, "liga"), Arrays.asList(style.getLineHeight(), style.getTextAlign(), style.getTextDirection(), style.getLineBreak(), style.getHyphens(), style.getFontFeatureSettings()));
        assertSame(indent, style.getTextIndent());

        // A node with nothing set gives back the initial values.
        TextStyle untouched = new GraphicsLayerNode().toLayerNode(initial);
        assertEquals(Arrays.asList(BLUE, sp(12f), new FontWeight(400), FontStyle.box(0), LINE_THROUGH),
                Arrays.asList(untouched.getColor(), untouched.getFontSize(), untouched.getFontWeight(), untouched.getFontStyle(), untouched.getTextDecoration()));

        Brush brush = new Brush();
        // Setting a brush does not clear the colour: both the brush and RED come out.
        node.setTextBrush(brush);
        TextStyle brushed = node.toLayerNode(initial);
        assertSame(brush, brushed.getBrush());
        assertEquals(Arrays.asList(RED, sp(16f), sp(18f)), Arrays.asList(brushed.getColor(), brushed.getFontSize(), brushed.getLineHeight()));

        // Setting again replaces the synthesis and the decoration; align and direction decode from their own bits.
        node.setClipMode(2);
        node.setClipShape(LINE_THROUGH);
        // The flags are OR-ed in, which only works because the align and direction bits are still
        // zero. 5 << 2 is 20 and 2 << 5 is 64, and they decode back as align 5 and direction 2.
        node.setTextFlags(node.getTextFlags() | 5 << 2 | 2 << 5);
        TextStyle replaced = node.toLayerNode(initial);
        assertEquals(Arrays.asList(FontSynthesis.box(2), LINE_THROUGH, 5, 2),
                Arrays.asList(replaced.getFontSynthesis(), replaced.getTextDecoration(), replaced.getTextAlign(), replaced.getTextDirection()));
    }

    @Test
    public void diffMergeCopyAndReset() {
        GraphicsLayerNode a = new GraphicsLayerNode();
        a.setTextColor(RED);
        a.setLayerPadding(sp(16f));
        GraphicsLayerNode b = new GraphicsLayerNode();
        b.setTextColor(BLUE);
        b.setLayerPadding(sp(16f));
        // With only the colour differing, diff reports 64 when given -1 and 0 when given 32. Once
        // the padding differs too, 32 gives 96, which is 64 plus 32.
        assertEquals(64, a.diff(b, -1));
        assertEquals(0, a.diff(b, 32));
        b.setLayerPadding(sp(20f));
        assertEquals(96, a.diff(b, 32));
        // Leaving diff's second parameter at its default gives the same 96.
        assertEquals(96, GraphicsLayerNode.diff$default(a, b, 0, 2, null));

        GraphicsLayerNode target = new GraphicsLayerNode();
        target.setLayerPadding(sp(10f));
        target.setClip(new FontWeight(300));
        GraphicsLayerNode other = new GraphicsLayerNode();
        other.setTextColor(RED);
        other.setLayerFlagsValue(ITALIC);
        // mergeFrom takes only the fields that other has set: its colour and style replace the
        // target's, while the target's padding and clip weight stay.
        target.mergeFrom(other);
        assertEquals(Arrays.asList(RED, sp(10f), new FontWeight(300), ITALIC),
                Arrays.asList(target.getTextColor(), target.getFontSize(), target.getFontWeight(), target.getFontStyle()));
        other.setClipShape(UNDERLINE);
        other.setTextFlags(other.getTextFlags() | 2 << 5);
        target.setTextFlags(target.getTextFlags() | 5 << 2);
        // In this second merge the decoration and direction come from other, while the align set
        // on the target survives.
        target.mergeFrom(other);
        assertEquals(Arrays.asList(UNDERLINE, 5, 2), Arrays.asList(target.getTextDecoration(), target.getTextAlign(), target.getTextDirection()));

        GraphicsLayerNode underlined = new GraphicsLayerNode();
        underlined.setClipShape(UNDERLINE);
        GraphicsLayerNode struck = new GraphicsLayerNode();
        struck.setClipShape(LINE_THROUGH);
        // Differing decorations count in the same 64 bit as differing colours.
        assertEquals(64, underlined.diff(struck, -1));

        GraphicsLayerNode copy = new GraphicsLayerNode();
        a.copyTo(copy);
        // copyTo leaves no difference. reset brings the node back to the shared default, whose
        // colour is unspecified and whose font size has unit type 0.
        assertEquals(0, a.diff(copy, -1));
        a.reset();
        assertEquals(0, a.diff(LayerNodes.getDefault(), -1));
        assertEquals(Color.Companion.getUnspecified(), a.getTextColor());
        assertEquals(0, TextUnit.getType(a.getFontSize()));
    }

    @Test
    public void applyVisitorAttachesTheScopeForTheVisitOnly() {
        CompositionLocal local = new CompositionLocal("default");
        CompositionLocal other = new CompositionLocal("other default");
        LayerCoordinator coordinator = new LayerCoordinator(new NodeCoordinates(200, 50));
        coordinator.provide(local, "provided");
        GraphicsLayerNode node = new GraphicsLayerNode();
        List<Object> seen = new ArrayList<>();
        // The visitor records what the scope resolves: the provided value, the default of a local
        // that was never provided, the coordinates' width, and the density and font scale passed
        // in.
        node.applyVisitor(scope -> seen.addAll(Arrays.asList(scope.currentValueOf(local), scope.currentValueOf(other),
                ((GraphicsLayerNode) scope).getCoordinates().getWidth(), scope.getDensity(), scope.getFontScale())), coordinator, density, false);
        assertEquals(Arrays.asList("provided", "other default", 200, 2f, 1.5f), seen);
        // After the visit the coordinates are detached again, so reading them throws.
        assertThrows(NullPointerException.class, node::getCoordinates);
    }

    @Test
    public void nestedVisitsRunByConditionAndInteraction() {
        LayerCoordinator coordinator = new LayerCoordinator(new NodeCoordinates(200, 50));
        GraphicsLayerNode node = new GraphicsLayerNode();
        InteractionSource source = new InteractionSource() {
        };
        StyleCondition wide = new StyleCondition() {
        };
        List<String> runs = new ArrayList<>();

        // Pass 1: the condition holds, so the nested visit runs now; its interaction visit waits for the source.
        node.applyVisitor(scope -> {
            // The condition sees the node's coordinates, which are 200 wide, so wide holds and the
            // nested visitor runs during this pass.
            scope.dispatchLayer(wide, nested -> {
                runs.add("nested");
                nested.dispatchVisitor(source, pressed -> runs.add("nested on press"));
            }, (condition, coordinates) -> ((NodeCoordinates) coordinates).getWidth() > 100);
            // This visitor does not run now, because the node is not attached as owner; the
            // tracker keeps it until the source reports an interaction.
            scope.dispatchVisitor(source, pressed -> runs.add("first on press"));
        }, coordinator, density, false);
        assertEquals(Arrays.asList("nested"), runs);

        // Pass 2: the condition fails; the key after it is restored, so the same position replaces "first on press".
        node.applyVisitor(scope -> {
            // The nested visit is skipped, but popKey undoes pushKey, so the running key is
            // restored after dispatchLayer. This dispatchVisitor therefore gets the key the first
            // one had and replaces it.
            scope.dispatchLayer(wide, nested -> runs.add("nested again"), (condition, coordinates) -> false);
            scope.dispatchVisitor(source, pressed -> runs.add("second on press"));
        }, coordinator, density, false);
        runs.clear();
        coordinator.getInteractionTracker().onInteraction(source, node);
        // The nested press visitor kept from pass one still runs, while the replaced one does not.
        assertEquals(new HashSet<>(Arrays.asList("nested on press", "second on press")), new HashSet<>(runs));

        runs.clear();
        // Passing true attaches the node as owner, so the interaction visitor runs at once instead
        // of waiting.
        node.applyVisitor(scope -> scope.dispatchVisitor(source, pressed -> runs.add("owner visits now")), coordinator, density, true);
        assertEquals(Arrays.asList("owner visits now"), runs);

        // On an interaction the tracked visitors read the coordinator's values, in the order declared: the later wins.
        CompositionLocal pressedColor = new CompositionLocal(RED);
        coordinator.provide(pressedColor, BLUE);
        node.applyVisitor(scope -> scope.dispatchLayer(wide, nested -> {
            nested.dispatchVisitor(source, pressed -> pressed.setTextColor(RED));
            // Both visitors are tracked under different keys and run in the order tracked. The
            // second one reads the BLUE that the coordinator provides, so it sets the final
            // colour.
            nested.dispatchVisitor(source, pressed -> pressed.setTextColor((Long) pressed.currentValueOf(pressedColor)));
        }, (condition, coordinates) -> true), coordinator, density, false);
        coordinator.getInteractionTracker().onInteraction(source, node);
        assertEquals(BLUE, node.getTextColor());
    }

    @Test
    public void modifierAppendsTheVisitorElements() {
        NodeCoordinates coordinates = new NodeCoordinates(10, 10);
        NodeVisitor visitor = scope -> { };
        Modifier base = LayerVisitorEndElement.INSTANCE;
        // With NodeVisitor.NONE the same modifier instance comes back, with no elements added.
        assertSame(base, ModifierUtils.applyModifier(base, coordinates, NodeVisitor.NONE));
        assertEquals(base.then(new LayerVisitorElement(coordinates, visitor)).then(LayerVisitorEndElement.INSTANCE), ModifierUtils.applyModifier(base, coordinates, visitor));
        // The element's equality also depends on its visitor: one built with NONE does not equal
        // the chain made for visitor.
        assertNotEquals(base.then(new LayerVisitorElement(coordinates, NodeVisitor.NONE)).then(LayerVisitorEndElement.INSTANCE), ModifierUtils.applyModifier(base, coordinates, visitor));

        InvalidationKind.Companion kinds = InvalidationKind.Companion;
        // getMinSize gives 0x20 for the text-style kind, 0x40 for the colour kind, and 0x60, both
        // bits together, for kind 0.
        assertEquals(Arrays.asList(0x20, 0x40, 0x60), Arrays.asList(ModifierUtils.getMinSize(kinds.getTextStyle()), ModifierUtils.getMinSize(kinds.getTextColor()), ModifierUtils.getMinSize(0)));
    }
}
