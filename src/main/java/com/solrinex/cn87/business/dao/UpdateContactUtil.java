/*
 * Runs DBUtils.insertOrUpdateContact off the main thread for the first list passed to execute().
 * It always reports true and only logs when done.
 */
package com.solrinex.cn87.business.dao;

import android.os.AsyncTask;

import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.utils.MyLog;

import java.util.List;

public class UpdateContactUtil  extends AsyncTask<List<DataContact>, Integer, Boolean> {

    @Override
    protected Boolean doInBackground(List<DataContact>... data) {
        DBUtils.insertOrUpdateContact(data[0]);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        MyLog.d("UPDATE_CONTACT_ASYNC", "done");
    }
}
