/*
 * Gson model holding the account id read from JSON field account_id.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model

import com.google.gson.annotations.SerializedName

data class GetAccountIdResponse(@SerializedName("account_id") val accountId: String)
