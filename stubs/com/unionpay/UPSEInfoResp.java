// Stand-in for the UnionPay SDK's result codes (no registry serves the SDK).
package com.unionpay;

public class UPSEInfoResp {
    public static final String ERROR_TIMEOUT = "timeout";
}
