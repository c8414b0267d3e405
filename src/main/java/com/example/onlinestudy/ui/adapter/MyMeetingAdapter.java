/*
 * Shows the user's Product entries as cards. The adapter is typed as BaseListAdapter<Product>, so
 * getItem needs no cast. Each bind loads the cover with Glide and fills in the name, description,
 * play count, type text from Product.getProductType and the time range. It shows the sale icon
 * when the live and view fee values sum to non-zero. The participant-list button gets fixed text,
 * is hidden, and is wired to open TrainNameListActivity for the product's ID. Row taps and long
 * presses reach a MyMeetingClickListener only if it was set before binding.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.Product;
import com.example.onlinestudy.ui.activity.TrainNameListActivity;
import com.example.onlinestudy.utils.DateUtils;
import com.zhy.autolayout.utils.AutoUtils;

public class MyMeetingAdapter extends BaseListAdapter<Product> {

	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public MyMeetingClickListener listener;

	protected Context context;
	private int mode;

	public MyMeetingAdapter(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		MyMeetingViewHolder viewHolder = inflateViewHolder(parent, viewType);
		return viewHolder;
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindMyMeeting((MyMeetingViewHolder) holder, position);
	}

	public MyMeetingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mymeeting, parent, false);
		AutoUtils.autoSize(view);
		MyMeetingViewHolder holder = new MyMeetingViewHolder(view);

		return holder;
	}

	public void bindMyMeeting(final MyMeetingViewHolder holder, final int position) {

		final Product product = getItem(position);
		// error() rather than placeholder(), so the default background appears only when the load
		// fails, not while it is in progress.
		com.bumptech.glide.Glide.with(context).load(product.getMeetPhonePic())
				.crossFade().error(R.drawable.bg_app_default)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(holder.coverImage);

		holder.nameText.setText(product.getMeetName());
		holder.introText.setText(product.getMeetDesc());
		// Joins the mymeeting_play string, a colon and the raw count; a count of 12 appends ":12".
		holder.playText.setText(context.getString(R.string.mymeeting_play) + ":" + product.getViewCount());
		holder.typeText.setText(product.getProductType(product.getMeetStyle()));
		holder.dateText.setText(DateUtils.formatTimeRange(product.getStartTime(), product.getEndTime()));

		// The two fee values are summed rather than tested separately. For example, live 1 and
		// view 0 sum to 1 and show the icon, while both 0 hide it.
		int visableFlag = product.getIsLiveFee() + product.getIsViewFee();
		holder.saleLabel.setVisibility(visableFlag == 0 ? View.GONE : View.VISIBLE);

		holder.participantButton.setText("培训名单");
		holder.participantButton.setVisibility(View.GONE);
		// Replaced on every bind, so a recycled row's button always carries the current product's
		// ID.
		holder.participantButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TrainNameListActivity.start(context, product.getID());
			}
		});
		// Click handlers are attached only when a listener exists at bind time.
		if (listener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemClick(holder.itemView, position);
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					listener.onItemLongClick(holder.itemView, position);
					// Returning true consumes the long press.
					return true;
				}
			});
		}

	}

	public interface MyMeetingClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public void setItemClickListener(MyMeetingClickListener listener) {
		this.listener = listener;
	}

	public static class MyMeetingViewHolder extends RecyclerView.ViewHolder {
		public ImageView coverImage; //封面图
		public ImageView saleLabel; //售卖标签
		public TextView nameText;//文本
		public TextView introText;
		public TextView playText;
		public TextView typeText;
		public TextView dateText;
		public TextView participantButton;//培训名单

		/**
		 * Views are looked up once per inflated row, so binding only sets values.
		 */
		public MyMeetingViewHolder(View itemView) {
			super(itemView);
			coverImage = (ImageView) itemView.findViewById(R.id.item_mymeeting_img);
			saleLabel = (ImageView) itemView.findViewById(R.id.item_sales_lable);
			nameText = (TextView) itemView.findViewById(R.id.item_mymeeting_name);
			introText = (TextView) itemView.findViewById(R.id.item_mymeeting_introduction);
			playText = (TextView) itemView.findViewById(R.id.item_mymeeting_play);
			typeText = (TextView) itemView.findViewById(R.id.item_mymeeting_tpye);
			dateText = (TextView) itemView.findViewById(R.id.item_mymeeting_date);
			participantButton = (TextView) itemView.findViewById(R.id.tv_participant_list);
		}
	}


}
