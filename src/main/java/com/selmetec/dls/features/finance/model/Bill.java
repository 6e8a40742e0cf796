/*
 * Gson-mapped bill summary; the balance and the last payment date are private and reached only
 * through paidOut and lastPaymentDate().
 */
package com.selmetec.dls.features.finance.model;

import androidx.annotation.Keep;

import com.selmetec.dls.features.Utils;

import com.google.gson.annotations.SerializedName;

@Keep
public class Bill {

    /**
     * Difference as text: TotalBilling 1500 and TotalBalance 400 give "1100.0", the String.valueOf
     * form of a double.
     */
    public String paidOut() {
        return String.valueOf(totalBilling - balance);
    }

    public String lastPaymentDate() {
        return Utils.formatDate(lastPaymentDate);
    }

    @SerializedName("TotalBilling")
    public double totalBilling;

    @SerializedName("LastPaymentDate")
    private String lastPaymentDate;

    @SerializedName("TotalBalance")
    private double balance;

    @SerializedName("AvgInstallment")
    public double averageInstallment;

    @SerializedName("AmountOfLastIncome")
    public double lastIncome;

    @SerializedName("TotalForPayment")
    public double forPayment;

}
