// Stand-in for Google Play Billing, which no registry here serves: only the members the app calls.
// It answers as a store would for a user who has not paid: connection OK, no purchases owned, the one
// subscription product on offer, and a purchase flow that the user leaves (USER_CANCELED).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String SUBS = "subs";
    }

    /** What the purchase flow sells; null, as here, means the user never pays. Only tests set it. */
    static Purchase sale;
    /** Purchases this store has acknowledged. */
    static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** The store is on the device here, so the connection is made and reported at once. */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>(owned);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (product.productId.equals("subskrypcja_aplikacji_polskie_gory") && product.productType.equals(ProductType.SUBS)) {
                found.add(new ProductDetails(product.productId, Collections.singletonList(
                        new ProductDetails.SubscriptionOfferDetails("roczna-" + product.productId))));
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> {
            if (sale == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, ""), Collections.emptyList());
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(sale));
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.USER_CANCELED;
        if (sale != null && sale.getPurchaseToken().equals(params.purchaseToken)) {
            sale.acknowledged = true;
            owned.add(sale);
            code = BillingResponseCode.OK;
        }
        BillingResult result = new BillingResult(code, code == BillingResponseCode.OK ? "" : "Nieznany zakup");
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }
}
