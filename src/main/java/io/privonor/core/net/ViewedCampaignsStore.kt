/*
 * Reads the map of Time objects stored under "viewedCampaigns" when the store is constructed.
 */
package io.privonor.core.net

import io.privonor.storage.Storage
import io.privonor.utils.Time

class ViewedCampaignsStore(val storage: Storage) {
	var viewedCampaigns = storage.getObjectMap("viewedCampaigns", Time::class.java)
}
