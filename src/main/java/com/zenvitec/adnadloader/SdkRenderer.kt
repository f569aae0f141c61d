/*
 * Native ad renderer contract: render fills an AdnViewBinder, and destroy ends the renderer.
 */
package com.zenvitec.adnadloader

interface SdkRenderer {
    fun render(adnViewBinder: AdnViewBinder)
    fun destroy()
}
