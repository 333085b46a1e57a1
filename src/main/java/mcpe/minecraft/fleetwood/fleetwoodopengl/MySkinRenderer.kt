package mcpe.minecraft.fleetwood.fleetwoodopengl

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.fleetwoodopengl.mymodels.Mesh
import mcpe.minecraft.fleetwood.fleetwoodopengl.mymodels.PlayerModel
import mcpe.minecraft.fleetwood.fleetwoodopengl.mymodels.RendererContextProvider

/**
 * Draws a skin on the player model with OpenGL ES 2: lit per pixel by a point light, which is
 * drawn as a point. updateSkin and updateViewAngle are called on the UI thread; the GL work is
 * done on the GL thread in the Renderer callbacks. The raw shaders are read through
 * [contextProvider] each time the surface is created, so [context], which the activity also
 * passes, is not kept.
 */
class MySkinRenderer(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val contextProvider: RendererContextProvider
) : GLSurfaceView.Renderer {

    companion object {
        private const val TAG = "MySkinRenderer"
        private const val BYTES_PER_FLOAT = 4
        private const val STRIDE = PlayerModel.FLOATS_PER_VERTEX * BYTES_PER_FLOAT
        private const val EYE_Z = 55f
        private const val MAX_PITCH = 90f
        // The light stays put in front of the camera while the model turns.
        private val LIGHT_POS = floatArrayOf(10f, 12f, 30f, 1f)
    }

    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    private val mvMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)
    private val lightEye = FloatArray(4)

    private val lock = Any()
    // Kept after upload, so that a new GL context (after a pause) can upload it again.
    private var skin: Bitmap? = null
    private var skinChanged = false
    private var yaw = 0f
    private var pitch = 0f
    @Volatile
    private var paused = false

    // GL thread state.
    private var modelProgram = 0
    private var pointProgram = 0
    private var textureId = 0
    private var mesh: Mesh? = null
    private var vertexBuffer: FloatBuffer? = null

    fun updateSkin(bitmap: Bitmap) {
        synchronized(lock) {
            skin = bitmap
            skinChanged = true
        }
    }

    /**
     * Turns the model by the drag's angles: xAngle about the vertical axis, yAngle about the
     * horizontal one. The activity passes previous minus current position, so the signs are
     * flipped here to make the model follow the finger.
     */
    fun updateViewAngle(xAngle: Float, yAngle: Float) {
        if (paused || xAngle.isNaN() || yAngle.isNaN() || xAngle.isInfinite() || yAngle.isInfinite()) return
        synchronized(lock) {
            yaw = (yaw - xAngle) % 360f
            pitch = (pitch - yAngle).coerceIn(-MAX_PITCH, MAX_PITCH)
        }
    }

    fun onResume() {
        paused = false
    }

    fun onPause() {
        paused = true
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0.86f, 0.90f, 0.94f, 1f)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, EYE_Z, 0f, 0f, 0f, 0f, 1f, 0f)

        val ctx = contextProvider.provideContext()
        modelProgram = buildProgram(
            readRaw(ctx, R.raw.per_pixel_vertex_shader),
            readRaw(ctx, R.raw.per_pixel_fragment_shader),
            arrayOf("a_Position", "a_Normal", "a_TexCoordinate")
        )
        pointProgram = buildProgram(
            readRaw(ctx, R.raw.point_vertex_shader),
            readRaw(ctx, R.raw.point_fragment_shader),
            arrayOf("a_Position")
        )
        // A new context has none of the old one's objects: upload the kept skin again.
        textureId = 0
        synchronized(lock) { skinChanged = skin != null }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        val ratio = if (height > 0) width.toFloat() / height else 1f
        Matrix.perspectiveM(projectionMatrix, 0, 45f, ratio, 1f, 200f)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        uploadSkinIfChanged()

        val currentYaw: Float
        val currentPitch: Float
        synchronized(lock) { currentYaw = yaw; currentPitch = pitch }
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.rotateM(modelMatrix, 0, currentPitch, 1f, 0f, 0f)
        Matrix.rotateM(modelMatrix, 0, currentYaw, 0f, 1f, 0f)
        Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0)
        Matrix.multiplyMV(lightEye, 0, viewMatrix, 0, LIGHT_POS, 0)

        drawModel()
        drawLight()
    }

    private fun drawModel() {
        val m = mesh ?: return
        val buffer = vertexBuffer ?: return
        if (modelProgram == 0 || textureId == 0) return
        GLES20.glUseProgram(modelProgram)
        val mvpHandle = GLES20.glGetUniformLocation(modelProgram, "u_MVPMatrix")
        val mvHandle = GLES20.glGetUniformLocation(modelProgram, "u_MVMatrix")
        val lightHandle = GLES20.glGetUniformLocation(modelProgram, "u_LightPos")
        val textureHandle = GLES20.glGetUniformLocation(modelProgram, "u_Texture")
        val cutoffHandle = GLES20.glGetUniformLocation(modelProgram, "u_AlphaCutoff")
        val positionHandle = GLES20.glGetAttribLocation(modelProgram, "a_Position")
        val normalHandle = GLES20.glGetAttribLocation(modelProgram, "a_Normal")
        val uvHandle = GLES20.glGetAttribLocation(modelProgram, "a_TexCoordinate")

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureHandle, 0)

        buffer.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, STRIDE, buffer)
        GLES20.glEnableVertexAttribArray(positionHandle)
        buffer.position(3)
        GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, STRIDE, buffer)
        GLES20.glEnableVertexAttribArray(normalHandle)
        buffer.position(6)
        GLES20.glVertexAttribPointer(uvHandle, 2, GLES20.GL_FLOAT, false, STRIDE, buffer)
        GLES20.glEnableVertexAttribArray(uvHandle)

        GLES20.glUniformMatrix4fv(mvHandle, 1, false, mvMatrix, 0)
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0)
        GLES20.glUniform3f(lightHandle, lightEye[0], lightEye[1], lightEye[2])

        // The base layer is opaque; the outer layer shows only where the skin has paint.
        GLES20.glUniform1f(cutoffHandle, 0f)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, m.baseVertexCount)
        GLES20.glUniform1f(cutoffHandle, 0.5f)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, m.baseVertexCount, m.overlayVertexCount)

        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(normalHandle)
        GLES20.glDisableVertexAttribArray(uvHandle)
    }

    private fun drawLight() {
        if (pointProgram == 0) return
        GLES20.glUseProgram(pointProgram)
        val mvpHandle = GLES20.glGetUniformLocation(pointProgram, "u_MVPMatrix")
        val positionHandle = GLES20.glGetAttribLocation(pointProgram, "a_Position")
        // The light is in world space: its matrix has no model rotation.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        GLES20.glVertexAttrib3f(positionHandle, LIGHT_POS[0], LIGHT_POS[1], LIGHT_POS[2])
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1)
    }

    private fun uploadSkinIfChanged() {
        val bitmap: Bitmap
        synchronized(lock) {
            if (!skinChanged) return
            skinChanged = false
            bitmap = skin ?: return
        }
        if (bitmap.isRecycled) return
        if (textureId != 0) GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // Skins are pixel art: no smoothing between texels.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

        val m = PlayerModel.buildMesh(PlayerModel.isLegacySkin(bitmap.width, bitmap.height))
        mesh = m
        vertexBuffer = ByteBuffer.allocateDirect(m.vertices.size * BYTES_PER_FLOAT)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .apply { put(m.vertices); position(0) }
    }

    private fun readRaw(ctx: Context, resId: Int): String =
        ctx.resources.openRawResource(resId).bufferedReader().use { it.readText() }

    private fun compileShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) return 0
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /** Returns 0 when a shader does not compile or the program does not link; nothing is drawn then. */
    private fun buildProgram(vertexSource: String, fragmentSource: String, attributes: Array<String>): Int {
        val vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        val fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        if (vertex == 0 || fragment == 0) return 0
        val program = GLES20.glCreateProgram()
        if (program == 0) return 0
        GLES20.glAttachShader(program, vertex)
        GLES20.glAttachShader(program, fragment)
        attributes.forEachIndexed { i, name -> GLES20.glBindAttribLocation(program, i, name) }
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program))
            GLES20.glDeleteProgram(program)
            return 0
        }
        return program
    }
}
