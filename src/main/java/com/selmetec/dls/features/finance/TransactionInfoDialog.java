/*
 * Shows the item lines of one account in a dialog. The account travels in the argument bundle.
 * onCreate reads it along with the web API and pk from WebApiManager. onCreateView inflates the
 * layout and registers with the default EventBus. onViewCreated installs an empty adapter, shows
 * the progress bar and enqueues the request. The Retrofit callback never touches views; it posts
 * each outcome as a TransactionInfoEvent. onTransactionInfoLoaded then hides the progress bar and
 * either fills the adapter or shows a toast. Events reach the dialog only between onCreateView and
 * onDestroyView.
 */
package com.selmetec.dls.features.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.ResponseCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.finance.events.TransactionInfoEvent;
import com.selmetec.dls.features.finance.model.TransactionInfosWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionInfoDialog extends DialogFragment {

    public static final String TAG = TransactionInfoDialog.class.getSimpleName();

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ACCOUNT_ARG = "arg_account";

    /**
     * Puts the account in the argument bundle, which the framework restores when it re-creates the
     * fragment, so onCreate finds it there after re-creation too.
     */
    public static TransactionInfoDialog newInstance(String account) {
        Bundle arguments = new Bundle();
        arguments.putString(ACCOUNT_ARG, account);
        TransactionInfoDialog dialog = new TransactionInfoDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    private String account;
    private String pk;
    private WebApi webApi;
    private TransactionInfoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        this.account = args.getString(ACCOUNT_ARG);
        WebApiManager webApiManager = WebApiManager.get(getContext());
        this.webApi = webApiManager.getWebApi();
        this.pk = webApiManager.pk();
    }

    ProgressBar progressBar;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_transaction_info, container, false);
        progressBar = root.findViewById(R.id.progress_bar);
        recyclerView = root.findViewById(R.id.recycler_view);
        // Registered here and unregistered in onDestroyView, so the subscriber, which uses
        // progressBar, only runs while the views exist.
        EventBus.getDefault()
                .register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Any TransactionInfoEvent posted while the dialog is registered arrives here. A null list
     * marks failure, and its message is toasted; otherwise the list replaces the adapter's empty
     * data.
     */
    @Subscribe
    public void onTransactionInfoLoaded(TransactionInfoEvent event) {
        progressBar.setVisibility(View.GONE);
        if (event.transactionInfos != null) {
            adapter.setData(event.transactionInfos);
        } else {
            Toast.makeText(getContext(), event.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // For account "12-3" the title reads "Info: 12-3".
        getDialog().setTitle(String.format("Info: %s", this.account));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TransactionInfoAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);
        // Resolved now, while the fragment is attached, so onFailure needs no context when it runs
        // later.
        final String connectionErrorMessage = getString(R.string.error_message_internet_connection);
        // The request carries a method name string, an empty string, pk, the number 1 and the
        // account, in that order.
        webApi.transactionInfo("FinansijeServis.stavkeRacuna", "", pk, 1, this.account)
                .enqueue(new Callback<ResultCpp<TransactionInfosWrapper>>() {
                    @Override
                    public void onResponse(Call<ResultCpp<TransactionInfosWrapper>> call, Response<ResultCpp<TransactionInfosWrapper>> response) {
                        // HTTP errors are posted with the code and message, such as "404 Not Found".
                        if (!response.isSuccessful()) {
                            EventBus.getDefault()
                                    .post(new TransactionInfoEvent(response.code() + " " + response.message()));
                            return;
                        }
                        ResponseCpp<TransactionInfosWrapper> result = response.body().result;
                        // A successful HTTP reply can still have greska set; its poruka text is
                        // then posted as the error.
                        if (result.greska) {
                            EventBus.getDefault()
                                    .post(new TransactionInfoEvent(result.poruka));
                            return;
                        }
                        // Posts the list even when it is null; the handler then takes the failure
                        // branch with an empty message.
                        TransactionInfosWrapper response1 = result.response;
                        EventBus.getDefault()
                                .post(new TransactionInfoEvent(response1.transactionInfos));
                    }

                    // Network failures are posted with the message of a string resource.
                    @Override
                    public void onFailure(Call<ResultCpp<TransactionInfosWrapper>> call, Throwable t) {
                        EventBus.getDefault()
                                .post(new TransactionInfoEvent(connectionErrorMessage));
                    }
                });
    }
}
