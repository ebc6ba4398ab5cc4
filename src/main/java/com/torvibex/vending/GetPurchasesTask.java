/*
 * Async step that collects the raw purchase JSON strings of all owned in-app items, following
 * continuation tokens page by page, then ends the hosting activity. It returns RESULT_OK with the
 * list in BILLING_RESULT, or RESULT_CANCELED when a response code is nonzero or the remote call
 * fails.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class GetPurchasesTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {

    private IInAppBillingService billing = null;
    private Activity act = null;
    
    public GetPurchasesTask(IInAppBillingService billing, Activity act) {
        this.act = act;
        this.billing = billing;
    }
    
    @Override
    protected ArrayList<String> doInBackground(ArrayList<String> ... params) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            String continuationToken = null;
            do {
                Bundle b;
                b = billing.getPurchases(3, act.getPackageName(), "inapp", continuationToken);
                int resCode = b.getInt("RESPONSE_CODE");
                // A failed page discards the pages already gathered, so the caller never sees a
                // partial list.
                if (resCode != 0) {
                    return null;
                }
                ArrayList<String> listOfPurchases = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                result.addAll(listOfPurchases);
                // A null token means the last page has been read.
                continuationToken = b.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null);
        }
        catch(RemoteException e) {
            return null;
        }
        return result;
    }
    
    @Override
    protected void onPostExecute(ArrayList<String> listOfPurchases) {
        // An empty list still counts as success, so RESULT_OK can carry zero purchases.
        if (listOfPurchases == null) {
            act.setResult(Activity.RESULT_CANCELED);
            act.finish();
        }
        else {
            act.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("BILLING_RESULT", listOfPurchases));
            act.finish();
        }
    }
}
