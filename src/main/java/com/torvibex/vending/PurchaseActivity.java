/*
 * Binds to the billing service in onCreate and, once it is connected, starts one of three tasks on
 * the string list extra, chosen by the action extra. Each task gets the activity to report back
 * to. A failed bind, a missing billing interface or an unknown action cancels with
 * RESULT_CANCELED. onDestroy unbinds only after a successful bind.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * Runs the billing request that BillingHelper.performRequest starts: binds to the billing service
 * and runs the task of BILLING_ACTION on PURCHASE_INFO; the task's result finishes it.
 */
public class PurchaseActivity extends Activity {
    /**
     * Values of the BILLING_ACTION extra; the default 0 matches none of them and cancels.
     */
    public static final int GET_ITEMS_INFO = 1, GET_PURCHASES = 2, IS_PURCHASED = 3;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IInAppBillingService billing = IInAppBillingService.Stub.asInterface(service);
            ArrayList<String> data = getIntent().getStringArrayListExtra("PURCHASE_INFO");
            // A null interface forces action 0, so no task runs without the service.
            int action = billing == null ? 0 : getIntent().getIntExtra("BILLING_ACTION", 0);
            switch (action) {
                case GET_ITEMS_INFO: new GetItemsInfoTask(billing, PurchaseActivity.this).execute(data); break;
                case GET_PURCHASES: new GetPurchasesTask(billing, PurchaseActivity.this).execute(data); break;
                case IS_PURCHASED: new IsPurchasedTask(billing, PurchaseActivity.this).execute(data); break;
                default: cancel(); break;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bound = bindService(BillingHelper.getServiceIntent(), connection, Context.BIND_AUTO_CREATE);
        if (!bound) cancel();
    }

    @Override
    protected void onDestroy() {
        // bound is true only when bindService succeeded, so an unbind is never tried on a
        // connection that was never made.
        if (bound) unbindService(connection);
        super.onDestroy();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
