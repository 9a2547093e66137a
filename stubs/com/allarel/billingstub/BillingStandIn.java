/*
 * Stand-in for an app-store billing service, which is not rebuilt here. It never reports a
 * purchase as paid.
 */
package com.allarel.billingstub;

public class BillingStandIn {

    /**
     * Always false: the purchase is unpaid.
     */
    public boolean purchase(String productId) {
        return false;
    }
}
