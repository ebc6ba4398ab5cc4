/*
 * Async step that fetches raw product detail JSON strings for the ids in its first argument, in
 * batches of at most 20, then ends the hosting activity. The unparsed strings go back with
 * RESULT_OK in the PURCHASE_INFO extra. A failed batch, a remote exception or an empty answer ends
 * the activity with RESULT_CANCELED. The binder must already be connected when the task runs.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class GetItemsInfoTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {
    
    private IInAppBillingService billing = null;
    private Activity act = null;
    
    public GetItemsInfoTask(IInAppBillingService billing, Activity act) {
        this.act = act;
        this.billing = billing;
    }

    @Override
    protected ArrayList<String> doInBackground(ArrayList<String> ... ids) {
        try {
            final double MAX_LIST_SIZE = 20.0;
            ArrayList<String> al = ids[0];
            // 45 ids give 3 requests of 20, 20 and 5; ceil on a double keeps the short last batch.
            int numOfRequests = (int)Math.ceil(al.size()/MAX_LIST_SIZE);
            ArrayList<ArrayList<String>> list20PerList = new ArrayList<ArrayList<String>>(numOfRequests);
            
            //split input array into several arrays (20 string per array at most)
            for (int i = 0; i<numOfRequests; i++) {
                ArrayList<String> tempList = new ArrayList<String>((int)MAX_LIST_SIZE);
                for (int k = 0; k<(al.size() - i*MAX_LIST_SIZE) && k < (int)MAX_LIST_SIZE; k++) {
                    tempList.add(al.get((int)(i*MAX_LIST_SIZE + k)));
                }
                list20PerList.add(tempList);
            }
            
            ArrayList<String> result = new ArrayList<String>();
            
            for (int i = 0; i<numOfRequests; i++) {
                Bundle bundleToSend = new Bundle();
                bundleToSend.putStringArrayList("ITEM_ID_LIST", list20PerList.get(i));
                // One remote call per batch, made on the worker thread with API version 3, for
                // in-app products only.
                Bundle b = billing.getSkuDetails(3, act.getPackageName(), "inapp", bundleToSend);
                int resCode = b.getInt("RESPONSE_CODE");
                if (resCode != 0) {
                    //If somethings went wrong on some iteration - just return nothing
                    return null;
                }
                ArrayList<String> responseList = b.getStringArrayList("DETAILS_LIST");
                
                for (String s : responseList) {
                    result.add(s);
                }
            }
            
            return result;
        }
        catch(RemoteException e) {
            return null;
        } 
    }

    @Override
    protected void onPostExecute(ArrayList<String> doPurchase) {
        // Both failure (null) and an empty list, such as when no ids were given, end as
        // RESULT_CANCELED.
        if (doPurchase != null && doPurchase.size() >= 1) {
            act.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("PURCHASE_INFO", doPurchase));
            act.finish();
        }
        else {
            act.setResult(Activity.RESULT_CANCELED);
            act.finish();
        }
    }
}
