package io.privonor.sdk

/** Told when the offer wall opens and closes; the argument names the page ("offerwall"). */
interface PlaytimeCatalogListener {
    fun onCatalogOpened(placement: String)

    fun onCatalogClosed(placement: String)
}
