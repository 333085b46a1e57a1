package com.chartboost.sdk.impl

import android.graphics.HardwareRenderer
import android.graphics.Rect
import android.media.RouteDiscoveryPreference
import android.window.OnBackInvokedDispatcher

import com.bytedance.adsdk.ugeno.tvp.mo.qdl
import com.bytedance.sdk.openadsdk.activity.TTBaseActivity
import com.bytedance.sdk.openadsdk.core.widget.ud
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.material.appbar.AppBarLayout

import dalvik.system.DelegateLastClassLoader

/**
 * Each method wraps a single platform call, so callers reach these newer APIs only through this
 * object and must check the SDK level before calling.
 */
object `f6$$ExternalSyntheticApiModelOutline0` {
    // Added by R8 - api stub
    @JvmStatic
    fun m(
        dexPath: String?,
        loader: ClassLoader?
    ): DelegateLastClassLoader {
        // DelegateLastClassLoader exists from API 27; it searches its own dex path before the
        // parent loader.
        return DelegateLastClassLoader(dexPath, loader)
    }

    // Added by R8 - api stub
    @JvmStatic
    fun m(): HardwareRenderer {
        // HardwareRenderer exists from API 29.
        return HardwareRenderer()
    }

    // Added by R8 - api stub
    @JvmStatic
    fun m(
        routeTypes: MutableList<String>?,
        activeScanSupported: Boolean
    ): RouteDiscoveryPreference.Builder {
        // RouteDiscoveryPreference.Builder exists from API 30.
        return RouteDiscoveryPreference.Builder(routeTypes, activeScanSupported)
    }

    // Added by R8 - api stub
    @JvmStatic
    fun m(ttBaseActivity: TTBaseActivity): OnBackInvokedDispatcher {
        // getOnBackInvokedDispatcher exists from API 33.
        return ttBaseActivity.getOnBackInvokedDispatcher()
    }

    // Added by R8 - api stub
    @JvmStatic
    fun m(widget: ud): OnBackInvokedDispatcher {
        return widget.getOnBackInvokedDispatcher()
    }

    // Added by R8 - api stub
    @JvmStatic
    fun m_4() {
    }

    // Added by R8 - api stub
    @JvmStatic
    fun `m$1`() {
    }

    // Added by R8 - api stub
    @JvmStatic
    fun `m$2`() {
    }

    // Added by R8 - api stub
    @JvmStatic
    fun `m$3`() {
    }

    // Added by R8 - api stub
    @JvmStatic
    fun m(
        appBarLayout: AppBarLayout,
        isKeyboardNavigationCluster: Boolean
    ) {
        // setKeyboardNavigationCluster exists from API 26.
        appBarLayout.setKeyboardNavigationCluster(isKeyboardNavigationCluster)
    }

    // Added by R8 - api stub
    @JvmStatic
    fun m(view: qdl, lineHeight: Int) {
        view.setLineHeight(lineHeight)
    }

    // Added by R8 - api stub
    @JvmStatic
    fun m(
        defaultTimeBar: DefaultTimeBar,
        systemGestureExclusionRects: MutableList<Rect>?
    ) {
        // setSystemGestureExclusionRects exists from API 29.
        defaultTimeBar.setSystemGestureExclusionRects(systemGestureExclusionRects)
    }
}
