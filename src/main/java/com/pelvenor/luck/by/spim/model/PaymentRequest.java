/*
 * Holds one payment request record as Gson maps it to and from snake_case JSON keys. It carries
 * the record's identifiers and status, the amounts involved, and side by side the details for
 * several payout routes: bank account fields, mobile recharge fields, product and delivery address
 * fields, and a transaction id. Every field is an exposed String, so amounts, ids and codes all
 * travel as text. The class does not check which group of details belongs to a given payment_type,
 * so a route's unused fields stay null after parsing unless the JSON sends them. Accessors pass
 * values through unchanged, and Gson sets the fields by reflection without calling them.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    /**
     * order_code and id are mapped independently; nothing here derives one from the other or
     * checks either for emptiness.
     */
    @Expose
    @SerializedName("order_code")
    private String orderCode;

    @Expose
    @SerializedName("updated_by")
    private String updatedBy;

    /**
     * created, modified and today_date are raw text from the JSON, and the class parses no dates,
     * so comparing them requires parsing in the caller.
     */
    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("modified")
    private String modified;

    /**
     * bonus_amount, like amount and service_charges below, is text: a JSON number 50 becomes "50"
     * and 49.99 becomes "49.99", so adding them needs explicit parsing, and parsing a null or
     * blank value fails.
     */
    @Expose
    @SerializedName("bonus_amount")
    private String bonusAmount;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("paytm_transaction_id")
    private String paytmTransactionId;

    @Expose
    @SerializedName("today_date")
    private String todayDate;

    @Expose
    @SerializedName("user_id")
    private String userId;

    /**
     * imei is stored and returned exactly as received, with no format check.
     */
    @Expose
    @SerializedName("imei")
    private String imei;

    /**
     * payment_type selects nothing in this class; whichever bank, recharge or product fields the
     * JSON includes are filled regardless of its value.
     */
    @Expose
    @SerializedName("payment_type")
    private String paymentType;

    /**
     * operator, mobile and recharge_type are kept as text, so a mobile value sent as a bare JSON
     * number is stored as its digit string.
     */
    @Expose
    @SerializedName("operator")
    private String operator;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    @Expose
    @SerializedName("recharge_type")
    private String rechargeType;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * ac_holder through city_name hold bank and branch details; ac_no and ifsc_code are Strings,
     * so leading zeros in a quoted value survive where a numeric type would drop them.
     */
    @Expose
    @SerializedName("ac_holder")
    private String acHolder;

    @Expose
    @SerializedName("bank_name")
    private String bankName;

    @Expose
    @SerializedName("ac_no")
    private String acNo;

    @Expose
    @SerializedName("ifsc_code")
    private String ifscCode;

    @Expose
    @SerializedName("branch_name")
    private String branchName;

    @Expose
    @SerializedName("state_name")
    private String stateName;

    @Expose
    @SerializedName("city_name")
    private String cityName;

    /**
     * product_id through address hold product and delivery details, and pincode is text for the
     * same reason, so the leading zeros of a quoted value are kept.
     */
    @Expose
    @SerializedName("product_id")
    private String productId;

    @Expose
    @SerializedName("product_name")
    private String productName;

    @Expose
    @SerializedName("buyer_name")
    private String buyerName;

    @Expose
    @SerializedName("pincode")
    private String pincode;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("service_charges")
    private String serviceCharges;

    /**
     * is_status is raw text, and interpreting its values is left to callers.
     */
    @Expose
    @SerializedName("is_status")
    private String isStatus;

    /**
     * remarks here is a String, so a JSON object or array under this key makes the Gson parse
     * fail, unlike the Object-typed remarks in the profile model.
     */
    @Expose
    @SerializedName("remarks")
    private String remarks;

    public String getAcHolder() {
        return acHolder;
    }

    public String getAcNo() {
        return acNo;
    }

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBonusAmount() {
        return bonusAmount;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreated() {
        return created;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getImei() {
        return imei;
    }

    public String getIsStatus() {
        return isStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModified() {
        return modified;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaytmTransactionId() {
        return paytmTransactionId;
    }

    public String getPincode() {
        return pincode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getServiceCharges() {
        return serviceCharges;
    }

    public String getStateName() {
        return stateName;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUserId() {
        return userId;
    }

    public void setAcHolder(String acHolder) {
        this.acHolder = acHolder;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBonusAmount(String bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsStatus(String isStatus) {
        this.isStatus = isStatus;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaytmTransactionId(String paytmTransactionId) {
        this.paytmTransactionId = paytmTransactionId;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setServiceCharges(String serviceCharges) {
        this.serviceCharges = serviceCharges;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
