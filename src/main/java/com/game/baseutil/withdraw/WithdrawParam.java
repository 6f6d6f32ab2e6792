/*
 * Request body for WithdrawApi.requestWithdraw. Gson writes the fields as account_type and amount,
 * and toString labels the account type as type.
 */
package com.game.baseutil.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawParam {
    @SerializedName("account_type")
    public String accountType;
    @SerializedName("amount")
    public int amount;

    @Override
    public String toString() {
        return "WithdrawParam{" +
                "type='" + accountType + '\'' +
                ", amount=" + amount +
                '}';
    }
}
