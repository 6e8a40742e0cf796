/*
 * View model that fetches the finance summary and transaction lists through the Retrofit WebApi
 * and publishes each outcome as an event on a LiveData. Both callbacks sort a response in the same
 * order: a failed HTTP status or empty body gives "code message", then a systemError, then the
 * greska flag with its poruka text, and otherwise the payload. A transport failure gives a fixed
 * text. Finance is loaded once, lazily, from getFinance. Transactions are loaded on every
 * loadTransactions call.
 */
package com.selmetec.dls.features.finance;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.ResponseCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.finance.events.FinanceEvent;
import com.selmetec.dls.features.finance.events.TransactionsEvent;
import com.selmetec.dls.features.finance.model.Finance;
import com.selmetec.dls.features.finance.model.TransactionsWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinanceViewModel extends AndroidViewModel {

    private MutableLiveData<FinanceEvent> finance;
    private MutableLiveData<TransactionsEvent> transaction;
    private WebApi webApi;

    public FinanceViewModel(@NonNull Application application) {
        super(application);
        // The WebApi is fetched once and reused for every request. pk() is read again on each
        // call.
        webApi = WebApiManager.get(getApplication()).getWebApi();
    }

    private void loadFinances() {
        webApi.finances("FinansijeServis.vratiPodatke", "", WebApiManager.get(getApplication()).pk(), 1)
                .enqueue(new Callback<ResultCpp<Finance>>() {
                    @Override
                    public void onResponse(Call<ResultCpp<Finance>> call, Response<ResultCpp<Finance>> response) {

                        if (!response.isSuccessful() || response.body() == null) {
                            // For example, a 500 reply becomes an event whose text starts with
                            // "500 ". finance is non-null here because loadFinances is only called
                            // after getFinance assigns it.
                            finance.setValue(new FinanceEvent(response.code() + " " + response.message()));
                            return;
                        }

                        // A successful HTTP response with a body is expected to carry a non-null
                        // result.
                        ResponseCpp<Finance> responseCpp = response.body().result;

                        // Because systemError is checked first, a response that carries both a
                        // systemError and greska shows only the systemError.
                        if (responseCpp.systemError != null) {
                            finance.setValue(new FinanceEvent(responseCpp.systemError));
                            return;
                        }

                        if (responseCpp.greska) {
                            finance.setValue(new FinanceEvent(responseCpp.poruka));
                            return;
                        }

                        finance.setValue(new FinanceEvent(responseCpp.response));
                    }

                    @Override
                    public void onFailure(Call<ResultCpp<Finance>> call, Throwable t) {
                        // Runs when the call could not complete, for example a network or
                        // conversion failure, and there is no HTTP status.
                        finance.setValue(new FinanceEvent("Check your internet connection!"));
                    }
                });

    }

    public MutableLiveData<FinanceEvent> getFinance() {

        // The view model outlives configuration changes, so a recreated fragment gets the cached
        // value here without a second request.
        if(finance == null) {
            finance = new MutableLiveData<>();

            loadFinances();
        }

        return finance;
    }

    public MutableLiveData<TransactionsEvent> getTransaction() {
        // Created without a request. Loading happens only through loadTransactions.
        if(transaction == null) {
            transaction = new MutableLiveData<>();
        }

        return transaction;
    }


    /**
     * getTransaction must have been called before the callback runs, because the callbacks write
     * to the transaction field. FinanceFragment calls it right after this method on the main
     * thread, before any callback is delivered.
     */
    public void loadTransactions(int type) {

        webApi.transactions("FinansijeServis.transakcije", "",
                WebApiManager.get(getApplication()).pk(),
                1,
                type)
                .enqueue(new Callback<ResultCpp<TransactionsWrapper>>() {
                    @Override
                    public void onResponse(Call<ResultCpp<TransactionsWrapper>> call, Response<ResultCpp<TransactionsWrapper>> response) {

                        if(!response.isSuccessful() || response.body() == null) {
                            transaction.setValue(new TransactionsEvent(response.code() +
                                    " " + response.message()));
                            return;
                        }

                        ResponseCpp<TransactionsWrapper> responseCpp = response.body().result;

                        if(responseCpp.systemError != null) {
                            transaction.setValue(new TransactionsEvent(responseCpp.systemError));

                            return;
                        }

                        if(responseCpp.greska) {
                            transaction.setValue(new TransactionsEvent(responseCpp.poruka));
                            return;
                        }

                        // The payload is the transaction list taken from the wrapper. An empty
                        // list is a success, not an error.
                        transaction.setValue(new TransactionsEvent(responseCpp.response.transactions()));

                    }

                    @Override
                    public void onFailure(Call<ResultCpp<TransactionsWrapper>> call, Throwable t) {
                        transaction.setValue(new TransactionsEvent("Check your internet connection"));
                    }
                });

    }

}
