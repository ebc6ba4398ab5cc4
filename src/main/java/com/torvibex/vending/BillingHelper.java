/*
 * Wraps the Play Store in-app billing service in two ways. The static helpers start
 * PurchaseActivity for a result, carrying an action code and a string list. An instance binds the
 * billing service on the UI thread and then answers blocking queries for owned purchases and
 * product details. Both queries wait on a one-shot latch, map nonzero response codes to Error
 * values, parse each JSON entry into a value object and unbind in a finally block. Never call the
 * queries on the UI thread: onServiceConnected, which releases the latch, is delivered there.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class BillingHelper {

/**
 * The first eight constants follow the service's response codes 1 to 8; the custom ones mark
 * failures raised on this side.
 */
public enum Error {
    USER_CANCELED,
    SERVICE_UNAVAILABLE,
    BILLING_UNAVAILABLE,
    ITEM_UNAVAILABLE,
    DEVELOPER_ERROR,
    RESULT_ERROR,
    ALREADY_OWNED,
    NOT_OWNED,
    //customs
    REMOTE_EXCEPTION,
    /**
     * Also the fallback of valueOf: valueOf(7) gives ALREADY_OWNED, while 0 or any code outside 1
     * to 8 gives UNKNOWN, so callers test for 0 first.
     */
    UNKNOWN
    ; public static Error valueOf(int respCode) {
        Error res = null;
        switch(respCode) {
            case 1: res = Error.USER_CANCELED; break; 
            case 2: res = Error.SERVICE_UNAVAILABLE; break; 
            case 3: res = Error.BILLING_UNAVAILABLE; break; 
            case 4: res = Error.ITEM_UNAVAILABLE; break; 
            case 5: res = Error.DEVELOPER_ERROR; break; 
            case 6: res = Error.RESULT_ERROR; break; 
            case 7: res = Error.ALREADY_OWNED; break; 
            case 8: res = Error.NOT_OWNED; break; 
            default: res = Error.UNKNOWN; break; 
        }
        return res;
    }};

    /**
     * One owned purchase; each field is the JSON value of the same key read with getString, so
     * numeric values arrive as text.
     */
    public static class PurchaseInfo {
        public final String orderId;
        public final String packageName;
        public final String productId;
        public final String purchaseTime;
        public final String purchaseState;
        public final String developerPayload;
        public final String purchaseToken;

        public PurchaseInfo(String orderId, String packageName, String productId, String purchaseTime, String purchaseState,
                String developerPayload, String purchaseToken) {
            this.orderId = orderId;
            this.packageName = packageName;
            this.productId = productId;
            this.purchaseTime = purchaseTime;
            this.purchaseState = purchaseState;
            this.developerPayload = developerPayload;
            this.purchaseToken = purchaseToken;
        }
    }
    
    /**
     * One product listing built from a DETAILS_LIST entry; price is kept as the text the service
     * returns.
     */
    public static class ProductDetails {
        public final String productId;
        public final String type;
        public final String price;
        public final String title;
        public final String description;

        public ProductDetails(String productId, String type, String price, String title, String description) {
            this.productId = productId;
            this.type = type;
            this.price = price;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Volatile because the connection callbacks write it on the main thread and a query reads it
     * on a worker thread.
     */
    private volatile IInAppBillingService billing = null;
    /**
     * Counted down once, either on connection or when bindService refuses, so no query waits for a
     * binding that will not come. It is never reset, so later waits return at once.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A lost connection leaves billing null, and the next query reports
            // SERVICE_UNAVAILABLE.
            billing = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billing = IInAppBillingService.Stub.asInterface(service);
            latch.countDown();
        }
    };
    private final Activity act;
    
    /**
     * The action goes in the BILLING_ACTION extra and the list in PURCHASE_INFO.
     */
    public static Intent constructBillingIntent(Activity act, int action, ArrayList<String> dataToAdd) {
        return new Intent(act.getApplicationContext(), PurchaseActivity.class)
        .putStringArrayListExtra("PURCHASE_INFO", dataToAdd)
        .putExtra("BILLING_ACTION", action);
    }
    
    /**
     * Perform billing request via PurchaseActivity
     * @param act - parent activity
     * @param action - billing action, also used as the request code
     * @param dataToAdd - specific action additional data
     */
    public static void performRequest(final Activity act, final int action, final ArrayList<String> dataToAdd) {
        Intent i = constructBillingIntent(act, action, dataToAdd);
        // The action doubles as the request code, so onActivityResult of act gets the same number
        // back to tell requests apart.
        act.startActivityForResult(i, action);
    }
    
    public static class PurchasesResult {
        public final Error error;
        public final ArrayList<PurchaseInfo> result;

        public PurchasesResult(Error error, ArrayList<PurchaseInfo> result) {
            this.error = error;
            this.result = result;
        }
    }
    
    public static class ProductsResult {
        public final Error error;
        public final ArrayList<ProductDetails> result;

        public ProductsResult(Error error, ArrayList<ProductDetails> result) {
            this.error = error;
            this.result = result;
        }
    }

    /**
     * Binding runs on the UI thread. If bindService returns false, the latch is released at once
     * and billing stays null, so every query reports SERVICE_UNAVAILABLE.
     */
    public BillingHelper(Activity ctx) {
        act = ctx;
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isBound = act.bindService(getServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
                if (!isBound) {
                    latch.countDown();
                }
            }
        });
    }

    public static Intent getServiceIntent() {
        // An explicit package is needed because newer Android releases reject implicit service
        // intents.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        return serviceIntent;
    }

    /**
     * Pages through owned in-app items with API version 3, passing each INAPP_CONTINUATION_TOKEN
     * to the next call until none comes back. A nonzero RESPONSE_CODE returns its Error and drops
     * the pages already read. An entry missing one of the seven keys throws and ends as UNKNOWN.
     */
    public PurchasesResult getPurchases() {
        try {
            latch.await();
            if (billing == null) {
                return new PurchasesResult(Error.SERVICE_UNAVAILABLE, null);
            }

            ArrayList<PurchaseInfo> result = new ArrayList<PurchaseInfo>();
            String continuationToken = null;
            do {

                Bundle b = billing.getPurchases(3, act.getPackageName(), "inapp", continuationToken);
                int resCode = b.getInt("RESPONSE_CODE");
                if (resCode != 0) {
                    return new PurchasesResult(Error.valueOf(resCode), null);
                }
                ArrayList<String> listOfPurchases = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                for (String itemString : listOfPurchases) {
                    final JSONObject jsonItem = new JSONObject(itemString);
                    result.add(new PurchaseInfo(jsonItem.getString("orderId"),
                        jsonItem.getString("packageName"),
                        jsonItem.getString("productId"),
                        jsonItem.getString("purchaseTime"),
                        jsonItem.getString("purchaseState"),
                        jsonItem.getString("developerPayload"),
                        jsonItem.getString("purchaseToken")));
                }
                continuationToken = b.getString("INAPP_CONTINUATION_TOKEN");

            } while (continuationToken != null);

            return new PurchasesResult(null, result);
        } catch (RemoteException e) {
            return new PurchasesResult(Error.REMOTE_EXCEPTION, null);
        } catch (Exception e) {
            return new PurchasesResult(Error.UNKNOWN, null);
        } finally {
            try {
                // Runs on every exit path; the catch absorbs the exception unbindService throws
                // for a connection that is not bound.
                act.unbindService(serviceConnection);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Queries getSkuDetails in batches of at most 20 ids and concatenates the entries in batch
     * order. The first nonzero response code returns that Error alone, and a null id list throws
     * and ends as UNKNOWN.
     */
    public ProductsResult getProductsDetails(ArrayList<String> inappProductsIDs) {
        try {
            latch.await();
            if (billing == null) {
                return new ProductsResult(Error.SERVICE_UNAVAILABLE, null);
            }

            final double MAX_LIST_SIZE = 20.0;
            ArrayList<String> al = inappProductsIDs;
            // 45 ids give ceil(45 / 20.0) = 3 requests of 20, 20 and 5 ids, and an empty list
            // gives none and an empty result. The double divisor keeps the short last batch that
            // integer division would drop.
            int numOfRequests = (int) Math.ceil(al.size() / MAX_LIST_SIZE);
            ArrayList<ArrayList<String>> list20PerList = new ArrayList<ArrayList<String>>(numOfRequests);
            
            //split input array into several arrays (20 string per array at most)
            for (int i = 0; i<numOfRequests; i++) {
                ArrayList<String> tempList = new ArrayList<String>((int)MAX_LIST_SIZE);
                // The bound k < size - i*20 stops the last batch at the end of the list: with 45
                // ids and i = 2, k runs 0 to 4, reading indices 40 to 44.
                for (int k = 0; k<(al.size() - i*MAX_LIST_SIZE) && k < (int)MAX_LIST_SIZE; k++) {
                    tempList.add(al.get((int)(i*MAX_LIST_SIZE + k)));
                }
                list20PerList.add(tempList);
            }
            
            ArrayList<ProductDetails> result = new ArrayList<ProductDetails>();
            
            for (int i = 0; i<numOfRequests; i++) {
                Bundle bundleToSend = new Bundle();
                bundleToSend.putStringArrayList("ITEM_ID_LIST", list20PerList.get(i));
                Bundle b = billing.getSkuDetails(3, act.getPackageName(), "inapp", bundleToSend);
                int resCode = b.getInt("RESPONSE_CODE");
                if (resCode != 0) {
                    return new ProductsResult(Error.valueOf(resCode), null);
                }
                ArrayList<String> responseList = b.getStringArrayList("DETAILS_LIST");

                for (String itemString : responseList) {
                    final JSONObject jsonItem = new JSONObject(itemString);
                    result.add(new ProductDetails(jsonItem.getString("productId"),
                        jsonItem.getString("type"),
                        jsonItem.getString("price"),
                        jsonItem.getString("title"),
                        jsonItem.getString("description")));
                }
            }

            // error is null on success, so callers test error before result.
            return new ProductsResult(null, result);
        } catch (RemoteException e) {
            return new ProductsResult(Error.REMOTE_EXCEPTION, null);
        } catch (Exception e) {
            return new ProductsResult(Error.UNKNOWN, null);
        } finally {
            try {
                act.unbindService(serviceConnection);
            } catch (Exception ignored) {
            }
        }
    }
}
