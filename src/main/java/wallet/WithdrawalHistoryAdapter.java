/*
 * Shows withdrawal transactions in a RecyclerView, one row per WalletTransaction with its
 * description, debit amount in rupees, date, status and a fixed withdrawal icon. Approved entries
 * also show a transaction id and the status date; other entries hide the id line. The
 * HistoryClickListener given at construction is passed to each holder when its row is bound.
 */
package wallet;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import java.util.ArrayList;

public class WithdrawalHistoryAdapter extends RecyclerView.Adapter<WithdrawalHistoryAdapter.HistoryViewHolder> {

	public Context context;
	private ArrayList<WalletTransaction> historyItems;
	private HistoryClickListener clickListener;

	public WithdrawalHistoryAdapter(Context context, ArrayList<WalletTransaction> items, HistoryClickListener listener) {
		this.context = context;
		this.historyItems = items;
		this.clickListener = listener;
	}

	/**
	 * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
	 */
	class HistoryViewHolder extends RecyclerView.ViewHolder {

		TextView dateText;
		TextView messageText;
		TextView amountText;

		ImageView userImage;
		TextView transactionIdText;
		TextView statusText;

		public HistoryViewHolder(View view) {
			super(view);

			dateText = (TextView) view.findViewById(R.id.date);
			userImage = (ImageView) view.findViewById(R.id.user_pic);
			messageText = (TextView) view.findViewById(R.id.message);
			amountText = (TextView) view.findViewById(R.id.amount);
			transactionIdText = (TextView) view.findViewById(R.id.transactionid);
			statusText = (TextView) view.findViewById(R.id.status);
		}


		/**
		 * Captures the position and transaction so the listener receives them when the row is
		 * tapped.
		 */
		public void bindClickListener(final int position, final WalletTransaction walletTransaction, final HistoryClickListener listener) {
			this.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					listener.onItemClick(position, walletTransaction, paramView);
				}
			});
		}
	}

	@Override
	public void onBindViewHolder(HistoryViewHolder historyViewHolder, int position) {
		WalletTransaction item = historyItems.get(position);
		Log.d("creditcredit", "onBindViewHolder:description "+item.description);
		historyViewHolder.messageText.setText(item.description);
		Log.d("creditcredit", "onBindViewHolder: "+item.credit);
			historyViewHolder.amountText.setTextColor(Color.parseColor("#10b754"));

		// The status test ignores case, so "approve" and "APPROVE" both take this branch;
		// visibility is set in both branches because recycled holders keep their previous state.
		if (item.status.equalsIgnoreCase("APPROVE")) {
			historyViewHolder.transactionIdText.setVisibility(View.VISIBLE);
			historyViewHolder.transactionIdText.setText(("Transaction Id : " +item.txnId));
			historyViewHolder.statusText.setText(("Status : " + item.status +" on date "+item.created));
			historyViewHolder.amountText.setText("₹" + item.debit);
		}else{
			historyViewHolder.transactionIdText.setVisibility(View.GONE);
			historyViewHolder.statusText.setText(("Status : " + item.status));
			historyViewHolder.amountText.setText("₹" + item.debit);
		}
		historyViewHolder.userImage.setImageDrawable(context.getResources().getDrawable(R.drawable.wallethistory_withdrawal));
		historyViewHolder.dateText.setText(item.date);
		historyViewHolder.bindClickListener(position, item, clickListener);
		historyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}

	@Override
	public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// Inflated without a parent, so explicit layout params make the row full width and as tall
		// as its content.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_withdrawal_history_layout, null);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new HistoryViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return historyItems.size();
	}

	// Interface for handling item clicks
	public interface HistoryClickListener {
		/**
		 * Receives the tapped position, its transaction and the row view.
		 */
		public void onItemClick(int position, WalletTransaction purchaseHistoryItem, View v);
	}
}
