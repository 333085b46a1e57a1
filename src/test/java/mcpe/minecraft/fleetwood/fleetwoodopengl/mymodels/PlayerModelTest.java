/*
 * Checks the player model's texture layout for a 64x64 skin. It looks up each part by name to
 * check its face rectangles, then checks the first texture coordinates and the vertex counts of
 * the built mesh.
 */
package mcpe.minecraft.fleetwood.fleetwoodopengl.mymodels;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PlayerModelTest {

    @Test
    public void faceRectanglesFollowTheSkinLayoutOfA64x64Skin() {
        Map<String, ModelPart> parts = new HashMap<>();
        // Parts are keyed by name, so each can be checked without relying on their order.
        for (ModelPart p : PlayerModel.parts(false)) parts.put(p.getName(), p);
        ModelPart head = parts.get("head");
        // The head is 8 texels on each side. Top and bottom sit in the first row; the four sides
        // fill the row below, from x 0: right, front, left, back.
        assertEquals(new UvRect(8, 0, 16, 8), head.uvRect(Face.TOP));
        assertEquals(new UvRect(16, 0, 24, 8), head.uvRect(Face.BOTTOM));
        assertEquals(new UvRect(0, 8, 8, 16), head.uvRect(Face.RIGHT));
        assertEquals(new UvRect(8, 8, 16, 16), head.uvRect(Face.FRONT));
        assertEquals(new UvRect(16, 8, 24, 16), head.uvRect(Face.LEFT));
        assertEquals(new UvRect(24, 8, 32, 16), head.uvRect(Face.BACK));
        // The body is 8 texels wide and 12 tall, so its front runs from (20,20) to (28,32).
        assertEquals(new UvRect(20, 20, 28, 32), parts.get("body").uvRect(Face.FRONT));
        assertEquals(new UvRect(32, 20, 40, 32), parts.get("body").uvRect(Face.BACK));
        assertEquals(new UvRect(44, 20, 48, 32), parts.get("rightArm").uvRect(Face.FRONT));
        // The left arm and left leg take rectangles in the lower half of the skin, y 52 to 64.
        assertEquals(new UvRect(36, 52, 40, 64), parts.get("leftArm").uvRect(Face.FRONT));
        assertEquals(new UvRect(4, 20, 8, 32), parts.get("rightLeg").uvRect(Face.FRONT));
        assertEquals(new UvRect(20, 52, 24, 64), parts.get("leftLeg").uvRect(Face.FRONT));
        assertEquals(new UvRect(40, 8, 48, 16), parts.get("hat").uvRect(Face.FRONT));

        // The mesh starts with the head's TOP face; its first vertex (back-left corner) takes the
        // rectangle's top-left texel, normalised by 64.
        Mesh mesh = PlayerModel.buildMesh(false);
        float[] v = mesh.getVertices();
        // The vertex's texture coordinates sit at indices 6 and 7. Here U is 8/64 = 0.125, the
        // head top's left edge, and V is 0, the top row.
        assertEquals(8f / 64f, v[6], 0f);
        assertEquals(0f, v[7], 0f);
        // Base and overlay layers must each hold 216 vertices.
        assertEquals(6 * 6 * 6, mesh.getBaseVertexCount());
        assertEquals(6 * 6 * 6, mesh.getOverlayVertexCount());
    }
}
