package mcpe.minecraft.fleetwood.fleetwoodopengl.mymodels

import android.content.Context

/**
 * Gives the renderer a context on the GL thread, e.g. to read its raw shaders when the surface is
 * (re)created.
 */
interface RendererContextProvider {
    fun provideContext(): Context
}
