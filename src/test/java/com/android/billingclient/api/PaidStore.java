package com.android.billingclient.api;

/** Test-only switch of the billing stand-in to a store where the user pays for the subscription. */
public final class PaidStore {

    private PaidStore() {}

    /** Back to the stand-in's own answer: nobody pays. */
    public static void unpaid() {
        BillingClient.owned.clear();
        BillingClient.sale = null;
    }

    public static void pay() {
        BillingClient.owned.clear();
        BillingClient.sale = new Purchase("subskrypcja_aplikacji_polskie_gory", "zakup-1");
    }
}
