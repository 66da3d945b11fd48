// Stand-in for the base SDK's PayParams: the order the game asks to pay (the game fills the fields).
package com.c3733.sdk.params;

public class PayParams {
    public double amount;
    public String serverid;
    public String roleid;
    public String productname;
    public String productdesc;
    public String attach;
    public String order_id;
    public String pay_id;
    public String pay_token;
    public String pay_params;

    @Override
    public String toString() {
        return "PayParams{amount=" + amount + ", serverid=" + serverid + ", roleid=" + roleid
                + ", productname=" + productname + ", productdesc=" + productdesc + ", attach=" + attach + "}";
    }
}
