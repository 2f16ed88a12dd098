// Stand-in for the Alipay SDK's H5PayResultModel: the outcome of a web payment.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String returnUrl;

    public String getReturnUrl() {
        // Always null here, since nothing sets returnUrl.
        return returnUrl;
    }
}
