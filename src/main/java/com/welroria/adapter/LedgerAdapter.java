/*
 * Shows a ledger in a RecyclerView, turning each non-null LedgerObject into a transaction row and
 * each null entry into a spinner row. The constructor adds a scroll listener to a
 * LinearLayoutManager. Near the end of the list the listener calls the load-more callback once and
 * sets a loading flag. The caller must call setLoaded after adding the next page, or no further
 * request fires. Rows take their fonts from the hosting BaseActivty, so the context passed in must
 * be one.
 */
package com.welroria.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.interfaces.OnLoadMoreListener;
import com.welroria.model.LedgerObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class LedgerAdapter extends RecyclerView.Adapter {
    ArrayList<LedgerObject> arrLedger;
    Context mContext;

    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder to pick the
     * layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load-more request fires until setLoaded is called; it stops repeat
     * calls while the list keeps scrolling.
     */
    private boolean loading;
    private int visibleThreshold;
    private int lastVisibleItem, totalItemCount;


    public LedgerAdapter(Context mContext, ArrayList<LedgerObject> arrLedger, RecyclerView recyclerView) {
        this.arrLedger = arrLedger;
        this.mContext = mContext;

        // The load-more listener is only installed when the RecyclerView already has a
        // LinearLayoutManager; any other manager, or none yet, means onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .setOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            // The threshold is recomputed on every scroll as the number of
                            // attached child views, so "near the end" means the last screenful is
                            // visible.
                            visibleThreshold = linearLayoutManager.getChildCount();
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findFirstVisibleItemPosition();
                            // Example: 20 items, first visible position 12 and 8 children gives 20
                            // <= 20, so a load fires; with first visible 11 it is 20 <= 19, so
                            // nothing happens.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // The flag is set even when no listener is registered, so nothing
                                // triggers again until setLoaded is called.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return arrLedger.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the spinner slot; callers add null to show progress and remove it
        // before appending real rows.
        return arrLedger.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {

        // Any holder that is not a MyViewHolder is treated as a ProgressViewHolder.
        if (viewHolder instanceof MyViewHolder) {
            // In the remark split below, a remark with no '#' puts the whole text in the city
            // field and leaves the remark blank; every '$' is stripped from the second part, so
            // "Pune#Paid$" shows city "Pune" and remark "Paid".
            final LedgerObject obj = arrLedger.get(postion);

            ((MyViewHolder) viewHolder).txtDateTime.setTypeface(((BaseActivty) mContext).getRobotoLight());
            ((MyViewHolder) viewHolder).txtOrderid.setTypeface(((BaseActivty) mContext).getRobotoLight());
            ((MyViewHolder) viewHolder).txtNameOfLeager.setTypeface(((BaseActivty) mContext).getRobotoMedium());
            ((MyViewHolder) viewHolder).txtAmountOfLeager.setTypeface(((BaseActivty) mContext).getRobotoMedium());
            ((MyViewHolder) viewHolder).txtRemark.setTypeface(((BaseActivty) mContext).getRobotoLight());
            ((MyViewHolder) viewHolder).txtSuccess.setTypeface(((BaseActivty) mContext).getRobotoRegular());


            ((MyViewHolder) viewHolder).txtDateTime.setText(obj.getTransacionDate());
            ((MyViewHolder) viewHolder).txtOrderid.setText("#" + obj.getOrderId());
            ((MyViewHolder) viewHolder).txtNameOfLeager.setText("FTS Wallet Balance");
            ((MyViewHolder) viewHolder).txtAmountOfLeager.setText("\u20B9" + obj.getBalance());

            // remarks are "<city>#<remark>"
            String arrStr[] = obj.getRemarks().split("#");

            ((MyViewHolder) viewHolder).txtCityOfLeager.setText(arrStr[0]);
            ((MyViewHolder) viewHolder).txtRemark.setText(arrStr.length > 1 ? arrStr[1].replaceAll("\\$", "") : "");

            // A non-zero debit always wins; the credit is shown only when debit is exactly 0. For
            // example, debit 0 and credit 50 shows "+" with 50 in green.
            if (obj.getDebit() != 0) {
                ((MyViewHolder) viewHolder).txtSuccess.setText("- \u20B9" + obj.getDebit());
                ((MyViewHolder) viewHolder).txtSuccess.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                ((MyViewHolder) viewHolder).txtSuccess.setText("+ \u20B9" + obj.getCredit());
                ((MyViewHolder) viewHolder).txtSuccess.setTextColor(mContext.getResources().getColor(R.color.green));
            }
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Must be called after each load-more finishes; until then the scroll listener stays silent.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // viewType comes from getItemViewType, so null entries get the progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.list_ledger, viewGroup, false);

            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.progressbar_item, viewGroup, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Can be called after construction, because the scroll listener reads this field each time it
     * fires.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDateTime, txtOrderid, txtNameOfLeager, txtAmountOfLeager, txtCityOfLeager, txtSuccess;
        LinearLayout layoutSaved;
        TextView txtRemark;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtDateTime = (TextView) itemView.findViewById(R.id.txtDateTime);
            txtOrderid = (TextView) itemView.findViewById(R.id.txtOrderid);
            txtNameOfLeager = (TextView) itemView.findViewById(R.id.txtNameOfLeager);
            txtAmountOfLeager = (TextView) itemView.findViewById(R.id.txtAmountOfLeager);
            txtCityOfLeager = (TextView) itemView.findViewById(R.id.txtCityOfLeager);
            txtSuccess = (TextView) itemView.findViewById(R.id.txtSuccess);
            layoutSaved = (LinearLayout) itemView.findViewById(R.id.layoutLeaderbg);
            txtRemark = (TextView) itemView.findViewById(R.id.txtRemark);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
