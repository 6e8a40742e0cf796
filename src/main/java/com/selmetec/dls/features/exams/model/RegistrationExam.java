/*
 * Plain Gson target for an exam offered for registration: name, registration count, two payment
 * amounts (one in EUR), a registered flag and its uid.
 */
package com.selmetec.dls.features.exams.model;

import com.google.gson.annotations.SerializedName;

public class RegistrationExam {
    @SerializedName("Name")
    public String name;
    @SerializedName("RegistrationCount")
    public int registrationsCount;
    @SerializedName("PaymentAmount")
    public double price;
    @SerializedName("PaymentAmountEUR")
    public double priceEur;
    @SerializedName("IsRegistered")
    public boolean registered;
    @SerializedName("Uid")
    public String uid;
}
