package mcpe.minecraft.fleetwood.fleetwoodopengl.mymodels

/** A face's rectangle on the skin, in skin pixels: left/top inclusive, right/bottom exclusive. */
data class UvRect(val left: Int, val top: Int, val right: Int, val bottom: Int)

/** The six faces of a box. RIGHT is the player's right side (-x), LEFT the player's left (+x). */
enum class Face { TOP, BOTTOM, RIGHT, FRONT, LEFT, BACK }

/**
 * One box of the player model. Sizes and positions are in model units (one unit is one skin
 * pixel); (x, y, z) is the box's minimum corner before [inflate] grows it on every side. (u, v) is
 * the top-left corner of the box's net on the skin. [mirror] draws the net mirrored, as the old
 * 64x32 skins do for the left arm and leg.
 */
class ModelPart(
    val name: String,
    val width: Int,
    val height: Int,
    val depth: Int,
    val x: Float,
    val y: Float,
    val z: Float,
    val u: Int,
    val v: Int,
    val overlay: Boolean = false,
    val mirror: Boolean = false,
    val inflate: Float = 0f
) {
    /** The net's rectangle for [face], as laid out on the skin (mirroring is applied when drawn). */
    fun uvRect(face: Face): UvRect = when (face) {
        Face.TOP -> UvRect(u + depth, v, u + depth + width, v + depth)
        Face.BOTTOM -> UvRect(u + depth + width, v, u + depth + 2 * width, v + depth)
        Face.RIGHT -> UvRect(u, v + depth, u + depth, v + depth + height)
        Face.FRONT -> UvRect(u + depth, v + depth, u + depth + width, v + depth + height)
        Face.LEFT -> UvRect(u + depth + width, v + depth, u + 2 * depth + width, v + depth + height)
        Face.BACK -> UvRect(u + 2 * depth + width, v + depth, u + 2 * depth + 2 * width, v + depth + height)
    }
}

/** Vertex data of the model: the base layer's vertices first, then the outer layer's. */
class Mesh(val vertices: FloatArray, val baseVertexCount: Int, val overlayVertexCount: Int)

/**
 * The player model (head, body, arms, legs and their outer layer), centred on the origin, 32 units
 * tall, facing +z. Each vertex is x, y, z, nx, ny, nz, u, v; every face is two triangles wound
 * counter-clockwise as seen from outside.
 */
object PlayerModel {
    const val FLOATS_PER_VERTEX = 8
    const val SKIN_WIDTH = 64

    /**
     * The parts for a 64x64 skin, or for an old 64x32 skin ([legacy]), which has no own left arm
     * and leg and no outer layer below the hat.
     */
    @JvmStatic
    fun parts(legacy: Boolean): List<ModelPart> {
        val base = listOf(
            ModelPart("head", 8, 8, 8, -4f, 8f, -4f, 0, 0),
            ModelPart("body", 8, 12, 4, -4f, -4f, -2f, 16, 16),
            ModelPart("rightArm", 4, 12, 4, -8f, -4f, -2f, 40, 16),
            if (legacy) ModelPart("leftArm", 4, 12, 4, 4f, -4f, -2f, 40, 16, mirror = true)
            else ModelPart("leftArm", 4, 12, 4, 4f, -4f, -2f, 32, 48),
            ModelPart("rightLeg", 4, 12, 4, -4f, -16f, -2f, 0, 16),
            if (legacy) ModelPart("leftLeg", 4, 12, 4, 0f, -16f, -2f, 0, 16, mirror = true)
            else ModelPart("leftLeg", 4, 12, 4, 0f, -16f, -2f, 16, 48)
        )
        val hat = ModelPart("hat", 8, 8, 8, -4f, 8f, -4f, 32, 0, overlay = true, inflate = 0.5f)
        if (legacy) return base + hat
        return base + listOf(
            hat,
            ModelPart("jacket", 8, 12, 4, -4f, -4f, -2f, 16, 32, overlay = true, inflate = 0.25f),
            ModelPart("rightSleeve", 4, 12, 4, -8f, -4f, -2f, 40, 32, overlay = true, inflate = 0.25f),
            ModelPart("leftSleeve", 4, 12, 4, 4f, -4f, -2f, 48, 48, overlay = true, inflate = 0.25f),
            ModelPart("rightPants", 4, 12, 4, -4f, -16f, -2f, 0, 32, overlay = true, inflate = 0.25f),
            ModelPart("leftPants", 4, 12, 4, 0f, -16f, -2f, 0, 48, overlay = true, inflate = 0.25f)
        )
    }

    /** A skin whose height is half its width is an old 64x32 one (or a scaled copy of it). */
    @JvmStatic
    fun isLegacySkin(width: Int, height: Int): Boolean = height * 2 == width

    /** Builds the vertex data; UVs are normalised to the skin's net (64x64, or 64x32 if legacy). */
    @JvmStatic
    fun buildMesh(legacy: Boolean): Mesh {
        val netHeight = if (legacy) 32f else 64f
        val all = parts(legacy)
        val base = all.filter { !it.overlay }
        val outer = all.filter { it.overlay }
        val out = ArrayList<Float>()
        for (p in base) addBox(out, p, netHeight)
        val baseCount = out.size / FLOATS_PER_VERTEX
        for (p in outer) addBox(out, p, netHeight)
        val total = out.size / FLOATS_PER_VERTEX
        return Mesh(out.toFloatArray(), baseCount, total - baseCount)
    }

    private fun addBox(out: MutableList<Float>, p: ModelPart, netHeight: Float) {
        val x0 = p.x - p.inflate
        val y0 = p.y - p.inflate
        val z0 = p.z - p.inflate
        val x1 = p.x + p.width + p.inflate
        val y1 = p.y + p.height + p.inflate
        val z1 = p.z + p.depth + p.inflate
        for (face in Face.values()) {
            // Corners as seen from outside: top-left, bottom-left, bottom-right, top-right.
            val c: Array<FloatArray> = when (face) {
                Face.FRONT -> arrayOf(f(x0, y1, z1), f(x0, y0, z1), f(x1, y0, z1), f(x1, y1, z1))
                Face.BACK -> arrayOf(f(x1, y1, z0), f(x1, y0, z0), f(x0, y0, z0), f(x0, y1, z0))
                Face.RIGHT -> arrayOf(f(x0, y1, z0), f(x0, y0, z0), f(x0, y0, z1), f(x0, y1, z1))
                Face.LEFT -> arrayOf(f(x1, y1, z1), f(x1, y0, z1), f(x1, y0, z0), f(x1, y1, z0))
                // Seen from above with the back at the top; seen from below with the front at the top.
                Face.TOP -> arrayOf(f(x0, y1, z0), f(x0, y1, z1), f(x1, y1, z1), f(x1, y1, z0))
                Face.BOTTOM -> arrayOf(f(x0, y0, z1), f(x0, y0, z0), f(x1, y0, z0), f(x1, y0, z1))
            }
            val n = when (face) {
                Face.FRONT -> f(0f, 0f, 1f)
                Face.BACK -> f(0f, 0f, -1f)
                Face.RIGHT -> f(-1f, 0f, 0f)
                Face.LEFT -> f(1f, 0f, 0f)
                Face.TOP -> f(0f, 1f, 0f)
                Face.BOTTOM -> f(0f, -1f, 0f)
            }
            // A mirrored net swaps the side faces and flips every face left to right.
            val source = if (!p.mirror) face else when (face) {
                Face.RIGHT -> Face.LEFT
                Face.LEFT -> Face.RIGHT
                else -> face
            }
            val r = p.uvRect(source)
            var u0 = r.left / SKIN_WIDTH.toFloat()
            var u1 = r.right / SKIN_WIDTH.toFloat()
            if (p.mirror) { val t = u0; u0 = u1; u1 = t }
            val v0 = r.top / netHeight
            val v1 = r.bottom / netHeight
            val uv = arrayOf(f(u0, v0), f(u0, v1), f(u1, v1), f(u1, v0))
            for (i in intArrayOf(0, 1, 2, 0, 2, 3)) {
                out.add(c[i][0]); out.add(c[i][1]); out.add(c[i][2])
                out.add(n[0]); out.add(n[1]); out.add(n[2])
                out.add(uv[i][0]); out.add(uv[i][1])
            }
        }
    }

    private fun f(vararg v: Float) = v
}
