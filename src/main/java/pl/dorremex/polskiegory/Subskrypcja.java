/*
 * Runs a one-button subscription screen on Google Play Billing. onCreate builds the BillingClient
 * and starts its connection before wiring the button, but a tap proceeds only once the client
 * reports ready; otherwise the user gets a toast. A tap queries one subscription product, takes
 * its first offer token and opens the purchase flow. Results come back through the client's
 * purchase listener, which acknowledges newly bought purchases and then closes the screen. Each
 * failure path ends in a log line, and most also show a toast, often through handleBillingError.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class Subskrypcja extends Activity {

    /**
     * The single client for this activity; setupBillingClient attaches its purchase listener and
     * starts its connection.
     */
    private BillingClient billingClient;
    private Button subscriptionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subskrypcja_layout);
        setTitle("Aplikacja Polskie Góry - Subskrypcja");
        Log.d("BillingDebug", "Aktywność Subskrypcja uruchomiona.");

        // Inicjalizuj BillingClient
        setupBillingClient();

        // Obsługa kliknięcia przycisku subskrypcji
        subscriptionButton = findViewById(R.id.subscriptionButton);
        // The listener is attached after setupBillingClient, so a tap always finds a built client,
        // though its connection may still be pending; startSubscriptionPurchase checks isReady()
        // for that case.
        subscriptionButton.setOnClickListener(v -> startSubscriptionPurchase());
    }

    @Override
    public void onBackPressed() {
        // Powrót do głównej aktywności
        Intent intent = new Intent(getApplicationContext(), PolskieGory.class);
        // Opens the main PolskieGory activity and then finishes this one, so going back never
        // lands on the subscription screen again.
        startActivityForResult(intent, 0);
        finish();
    }

    private void setupBillingClient() {
        // enablePendingPurchases lets the client report purchases that are still pending;
        // handlePurchases skips those because it acknowledges only the PURCHASED state.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    // Any non-OK code, including a user cancel, and an OK with a null list both go
                    // to handleBillingError, which shows the debug message or a fixed fallback
                    // text.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        handlePurchases(purchases);
                    } else {
                        handleBillingError(billingResult);
                    }
                })
                .build();

        Log.d("BillingDebug", "Inicjalizacja BillingClient...");
        // The connection is asynchronous; startSubscriptionPurchase relies on isReady() rather
        // than on this callback to know when a purchase can start.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("BillingDebug", "BillingClient gotowy.");
                } else {
                    handleBillingError(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; after it isReady() is false, so later taps stop at
                // the readiness check.
                Log.e("BillingError", "BillingClient rozłączony.");
            }
        });
    }

    private void startSubscriptionPurchase() {
        Log.d("BillingDebug", "Rozpoczynam pobieranie danych subskrypcji...");

        // This toast appears on every tap, before the readiness check, so it shows even when the
        // attempt stops right after.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Przechodzę do subskrypcji...", Toast.LENGTH_LONG).show());

        if (billingClient == null || !billingClient.isReady()) {
            Log.e("BillingError", "BillingClient nie jest gotowy.");
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Usługa Google Play Billing nie jest gotowa", Toast.LENGTH_LONG).show());
            return;
        }

        Log.d("BillingDebug", "BillingClient jest gotowy, pobieram szczegóły produktu.");

        // ID subskrypcji z Google Play Console
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Exactly one subscription product is requested, so only the first entry of the reply is
        // used.
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("subskrypcja_aplikacji_polskie_gory") // ID subskrypcji
                        .setProductType(BillingClient.ProductType.SUBS) // Typ subskrypcji
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // The callback's thread isn't fixed, so each toast and the flow launch below go through
        // runOnUiThread.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            Log.d("BillingDebug", "Odpowiedź z Google Play: kod=" + billingResult.getResponseCode());

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.e("BillingError", "Błąd pobierania produktu: " + billingResult.getDebugMessage());
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Błąd pobierania produktu", Toast.LENGTH_LONG).show());
                return;
            }

            if (productDetailsList != null && !productDetailsList.isEmpty()) {
                ProductDetails productDetails = productDetailsList.get(0);
                Log.d("BillingDebug", "Znaleziono produkt: " + productDetails.getProductId());

                // Przygotuj dane do zakupu subskrypcji
                List<BillingFlowParams.ProductDetailsParams> flowParams = new ArrayList<>();
                Log.d("BillingDebug", "Tworzę ProductDetailsParams...");

                // Only the first offer is used: with offers A and B, A's token is sent and B is
                // ignored. With no offers the tap ends with just a log entry and no toast.
                if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                    String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                    Log.d("BillingDebug", "Znaleziono offerToken: " + offerToken);

                    flowParams.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken) // Token oferty
                                    .build()
                    );

                    Log.d("BillingDebug", "Tworzę BillingFlowParams...");
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(flowParams)
                            .build();

                    Log.d("BillingDebug", "BillingFlowParams utworzone poprawnie: " + billingFlowParams);

                    // Uruchom okno zakupu subskrypcji
                    runOnUiThread(() -> {
                        Log.d("BillingDebug", "Próbuję uruchomić okno zakupu...");
                        // launchBillingFlow only opens the purchase screen; the outcome arrives
                        // later through the purchase listener set in setupBillingClient.
                        BillingResult billingResult1 = billingClient.launchBillingFlow(Subskrypcja.this, billingFlowParams);
                        Log.d("BillingDebug", "Wynik uruchomienia zakupu: " + billingResult1.getResponseCode());
                        if (billingResult1.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            Log.e("BillingError", "Błąd uruchamiania zakupu: " + billingResult1.getDebugMessage());
                            Toast.makeText(getApplicationContext(), "Nie można uruchomić zakupu: " + billingResult1.getResponseCode(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Log.e("BillingError", "Brak dostępnych ofert subskrypcji.");
                }
            } else {
                Log.e("BillingError", "Produkt nie został znaleziony: subskrypcja_aplikacji_polskie_gory");
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Nie znaleziono produktu subskrypcji", Toast.LENGTH_LONG).show());
            }
        });
    }

    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending purchases and ones already acknowledged are skipped, so a repeated delivery
            // of the same purchase is not acknowledged twice.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                // Potwierdź zakup subskrypcji
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // On success a toast is shown and the activity finishes; with several purchases in
                // one update, each successful acknowledgement reaches finish.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d("BillingDebug", "Subskrypcja została potwierdzona.");
                        Toast.makeText(getApplicationContext(), "Subskrypcja aktywna!", Toast.LENGTH_LONG).show();
                        finish(); // Zamknij aktywność subskrypcji
                    } else {
                        handleBillingError(billingResult);
                    }
                });
            }
        }
    }

    private void handleBillingError(BillingResult billingResult) {
        String errorMessage = billingResult.getDebugMessage();
        // A null or empty debug message is replaced with a fixed Polish text saying the payment
        // process was interrupted, so the toast never shows a bare prefix.
        if (errorMessage == null || errorMessage.length() == 0) {
            errorMessage = "Proces płatności za subskrypcję został przerwany.";
        }
        Log.e("BillingError", "Błąd: " + errorMessage);
        Toast.makeText(getApplicationContext(), "Błąd: " + errorMessage, Toast.LENGTH_LONG).show();
    }
}
