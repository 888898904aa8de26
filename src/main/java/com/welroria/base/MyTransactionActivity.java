/*
 * Pages through the user's orders from the "userorders" service and shows them in a RecyclerView.
 * onCreateView resets currentPage to 1 and requests the first page with a loader, and
 * onDelieverResponse builds the adapter for page 1 or appends later pages. On load-more, a null
 * placeholder row is added before the next page is requested. resetAdapter removes it when the
 * page arrives, and clearLoadMore removes it when the request fails. currentPage advances only
 * after a page has been shown, so a failed request retries the same page.
 */
package com.welroria.base;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.MyTransactioAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.OnLoadMoreListener;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.TransactionObject;
import com.welroria.model.TransactionResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTransactionActivity extends Fragment implements WsResponseListener {
    /**
     * Shared with the adapter. While a later page is loading, its last element is a null
     * placeholder row.
     */
    ArrayList<TransactionObject> arrMyTrans;
    LinearLayout btnBack;
    RecyclerView mRecyclerView;
    TextView lblHeader;
    ImageView tranSearch;
    /**
     * The number of the next page to request.
     */
    int currentPage;
    TextView txtEmptyView;
    MyTransactioAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation so that the first response takes the rebuild branch in
        // onDelieverResponse.
        currentPage = 1;
        View v = inflater.inflate(R.layout.layout_mytransaction, container, false);
        initView(v);
        getTransaction(true);
        return v;
    }

    protected void initView(View v) {
        btnBack = (LinearLayout) v.findViewById(R.id.btnbacksaved);
        lblHeader = (TextView) v.findViewById(R.id.lblHeaderSaved);
        tranSearch = (ImageView) v.findViewById(R.id.tranSearch);
        txtEmptyView = (TextView) v.findViewById(R.id.txtError);
        lblHeader.setTypeface(((BaseActivty) getActivity()).getRobotoLight());
        txtEmptyView.setTypeface(((BaseActivty) getActivity()).getRobotoRegular());
        txtEmptyView.setText("Sorry!!\nNo Transaction available for now!");
        txtEmptyView.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((BaseTabbarContainer) getParentFragment()).popFragment();
            }
        });
        mRecyclerView = (RecyclerView) v.findViewById(R.id.mytrans_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    protected void getTransaction(boolean isLoader) {
        if (AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();
            try {
                // The page number is sent as a string, for example "2".
                data.put("page", currentPage + "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));
            if (Build.VERSION.SDK_INT >= 11)
                new AsyncApiCall(getActivity(), this, "userorders", params, isLoader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://service.example/api/v1/user/userorders"});
            else
                new AsyncApiCall(getActivity(), this, "userorders", params, isLoader).execute(new String[]{"https://service.example/api/v1/user/userorders"});
        } else {
            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);
            // When offline during load-more, the pending placeholder row is taken away again.
            clearLoadMore();
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("userorders")) {
                try {
                    TransactionResponse obj = ((BaseActivty) getActivity()).getMapper().readValue(data, TransactionResponse.class);
                    if (obj.getStatus() == 1) {
                        // Page 1 replaces the whole list. Later pages are appended after the
                        // placeholder is removed.
                        if (currentPage == 1) {
                            arrMyTrans = obj.getData();
                            setAdapter();
                        } else {
                            resetAdapter(obj.getData());
                        }
                    } else {
                        AppGlobal.showToast(getActivity(), obj.getMessage(), 2);
                        clearLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    clearLoadMore();
                }
            }

        } else {
            AppGlobal.showToast(getActivity(), error.getLocalizedMessage(), 2);
            clearLoadMore();
        }

    }

    /**
     * A null or empty first page shows txtEmptyView. A non-empty page gets a new adapter, a
     * load-more hook, and currentPage moves from 1 to 2.
     */
    protected void setAdapter() {
        if (arrMyTrans != null) {
            if (arrMyTrans.size() > 0) {
                mAdapter = new MyTransactioAdapter(getActivity(), arrMyTrans, mRecyclerView);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        try {
                            // The null entry is the loading row. Reporting it at index size-1
                            // makes it appear before the request starts, and false requests the
                            // page without the blocking loader.
                            arrMyTrans.add(null);
                            mAdapter.notifyItemInserted(arrMyTrans.size() - 1);

                            getTransaction(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                currentPage++;

                mRecyclerView.setVisibility(View.VISIBLE);
                txtEmptyView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                txtEmptyView.setVisibility(View.VISIBLE);
            }

        } else {
            mRecyclerView.setVisibility(View.GONE);
            txtEmptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Expects the last element to be the placeholder. After it is removed, the old last index
     * equals the new size. For example, 10 rows plus the placeholder make 11; after removal there
     * are 10, and the removal is reported at index 10. Ten new rows then make 20, inserted from
     * index 10.
     */
    protected void resetAdapter(ArrayList<TransactionObject> arrTemp) {
        arrMyTrans.remove(arrMyTrans.size() - 1);
        mAdapter.notifyItemRemoved(arrMyTrans.size());
        if (arrTemp != null && arrTemp.size() > 0) {
            // An empty or null page leaves currentPage unchanged, so the next load-more asks for
            // the same page again.
            currentPage++;
            arrMyTrans.addAll(arrTemp);
            mAdapter.notifyItemRangeInserted(arrMyTrans.size() - arrTemp.size(), arrTemp.size());

        }
        // Runs in every case, so the adapter accepts the next load-more even when no rows arrived.
        mAdapter.setLoaded();
    }

    private void clearLoadMore() {
        // Acts only while a later page is loading, when currentPage is above 1 and the last row is
        // the null placeholder. A failure on the first page has no placeholder to remove.
        if (currentPage > 1 && arrMyTrans != null && !arrMyTrans.isEmpty()
                && arrMyTrans.get(arrMyTrans.size() - 1) == null) {
            resetAdapter(null);
        }
    }
}
