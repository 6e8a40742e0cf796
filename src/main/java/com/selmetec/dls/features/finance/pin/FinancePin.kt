/*
 * Gson model of a PIN login reply, holding whether the user is logged in and registered.
 */
package com.selmetec.dls.features.finance.pin

import com.google.gson.annotations.SerializedName

data class FinancePin(
  @SerializedName("prijavljen") val loggedIn: Boolean,
  @SerializedName("registrovan") val registered: Boolean
)
