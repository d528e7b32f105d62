/*
 * Holds one payment request as six strings. PaymentRequestForAdmin builds it with amount and phone
 * already turned into text, and PaymentRequCustomAdapter reads it through the getters when binding
 * a row.
 */
package com.dorrenix.earnmoney;

public class PaymentRequestModel {
    /**
     * Package-private, so classes in this package can also reach the fields directly.
     */
    String UserName, UserUID, MoneyAmount, ReqestedDate, BikashNO, TempKey;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserUID() {
        return UserUID;
    }

    public void setUserUID(String userUID) {
        UserUID = userUID;
    }

    public String getMoneyAmount() {
        return MoneyAmount;
    }

    public void setMoneyAmount(String moneyAmount) {
        MoneyAmount = moneyAmount;
    }

    public String getReqestedDate() {
        return ReqestedDate;
    }

    public void setReqestedDate(String reqestedDate) {
        ReqestedDate = reqestedDate;
    }

    public String getBikashNO() {
        return BikashNO;
    }

    public void setBikashNO(String bikashNO) {
        BikashNO = bikashNO;
    }

    public String getTempKey() {
        return TempKey;
    }

    public void setTempKey(String tempKey) {
        TempKey = tempKey;
    }

    /**
     * Arguments follow the order in which PaymentRequestForAdmin reads a request's children,
     * without the payment type.
     */
    public PaymentRequestModel(String userName, String userUID, String moneyAmount, String reqestedDate, String bikashNO, String tempKey) {
        UserName = userName;
        UserUID = userUID;
        MoneyAmount = moneyAmount;
        ReqestedDate = reqestedDate;
        BikashNO = bikashNO;
        TempKey = tempKey;
    }
}
