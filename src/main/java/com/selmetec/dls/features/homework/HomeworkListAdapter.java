/*
 * Shows homework entries in a RecyclerView, one row per Homework, with subject, due date,
 * lecturer, title, completion status and mark. Callers replace the adapter's list through setData.
 * RecyclerView asks onCreateViewHolder for new rows and onBindViewHolder to fill them.
 * HomeworkHolder finds the row's text views and resolves its strings, drawables and colours once,
 * when it is built, so binding only reads them back. Tapping a row starts HomeworkActivity with
 * that homework's uid.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;

import java.util.List;

public final class HomeworkListAdapter extends RecyclerView.Adapter<HomeworkListAdapter.HomeworkHolder> {
	/**
	 * This is the same list object the constructor received, and setData clears and refills it in
	 * place, so the caller's list changes too.
	 */
	private final List<Homework> homeworks;

	@Override
	public int getItemCount() {
		return homeworks.size();
	}

	/**
	 * Replaces the rows with the contents of list, and a null list leaves the adapter empty
	 * instead of failing. notifyDataSetChanged redraws every visible row because no finer change
	 * is reported.
	 */
	public final void setData(List<Homework> list) {
		homeworks.clear();
		if (list != null) {
			homeworks.addAll(list);
		}

		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(HomeworkHolder holder, int position) {
		final Homework homework = this.homeworks.get(position);
		// Holders are recycled, so the listener is set again on every bind. The lambda captures
		// this position's homework, so a reused row never opens the entry it showed before.
		holder.itemView.setOnClickListener(v -> {
			Context context = v.getContext();
			HomeworkActivity.Companion.start(context, homework.getUid());
		});
		// Alternate row background colours
		if (position % 2 == 0) {
			// Even positions get the almost-white shade and odd positions plain white, so rows 0
			// and 2 are almost white and row 1 is white. Both branches set a colour, so a recycled
			// row never keeps its previous shade.
			holder.itemView.setBackgroundColor(holder.getALMOST_WHITE());
		} else {
			holder.itemView.setBackgroundColor(holder.getWHITE());
		}

		holder.getSubject().setText(homework.getSubjectName());
		holder.getDate().setText(homework.getUntilDateTime());
		holder.getLecturer().setText(homework.getProfessorsFullName());
		holder.getTitle().setText(homework.getHomeworkName());
		// The completed flag chooses the status text, its colour and the mark's circle: green for
		// completed, the primary colour otherwise. Each branch sets all three, so a recycled row
		// never mixes the two states.
		if (homework.isCompleted()) {
			holder.getStatus().setText(holder.getCOMPLETED());
			holder.getStatus().setTextColor(holder.getGREEN());
			setDrawableAsBackground(holder.getMark(), holder.getGREEN_CIRCLE());
		} else {
			holder.getStatus().setText(holder.getNOT_COMPLETED());
			holder.getStatus().setTextColor(holder.getPRIMARY());
			setDrawableAsBackground(holder.getMark(), holder.getPRIMARY_CIRCLE());
		}

		holder.getMark().setText(homework.getMark());
	}

	@Override
	public HomeworkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself. The parent is still
		// passed so the layout's params are resolved against it.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework, parent, false);
		return new HomeworkHolder(view);
	}

	public HomeworkListAdapter(List<Homework> homeworks) {
		super();
		this.homeworks = homeworks;
	}

	private final void setDrawableAsBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	/**
	 * Caches the row's six text views plus the two status strings, two circle drawables and four
	 * colours. All of them are read from the row's context in the constructor, once per created
	 * row and not once per bind.
	 */
	public static final class HomeworkHolder extends RecyclerView.ViewHolder {
		private TextView subject;
		private TextView date;
		private TextView lecturer;
		private TextView title;
		private TextView status;
		private TextView mark;
		private String NOT_COMPLETED;
		private String COMPLETED;
		private Drawable PRIMARY_CIRCLE;
		private Drawable GREEN_CIRCLE;
		private int PRIMARY;
		private int GREEN;
		private int WHITE;
		private int ALMOST_WHITE;

		public final TextView getSubject() {
			return subject;
		}

		public final void setSubject(TextView textView) {
			this.subject = textView;
		}

		public final TextView getDate() {
			return date;
		}

		public final void setDate(TextView textView) {
			this.date = textView;
		}

		public final TextView getLecturer() {
			return lecturer;
		}

		public final void setLecturer(TextView textView) {
			this.lecturer = textView;
		}

		public final TextView getTitle() {
			return title;
		}

		public final void setTitle(TextView textView) {
			this.title = textView;
		}

		public final TextView getStatus() {
			return status;
		}

		public final void setStatus(TextView textView) {
			this.status = textView;
		}

		public final TextView getMark() {
			return mark;
		}

		public final void setMark(TextView textView) {
			this.mark = textView;
		}

		public final String getNOT_COMPLETED() {
			return NOT_COMPLETED;
		}

		public final void setNOT_COMPLETED(String string) {
			this.NOT_COMPLETED = string;
		}

		public final String getCOMPLETED() {
			return COMPLETED;
		}

		public final void setCOMPLETED(String string) {
			this.COMPLETED = string;
		}

		public final Drawable getPRIMARY_CIRCLE() {
			return PRIMARY_CIRCLE;
		}

		public final void setPRIMARY_CIRCLE(Drawable drawable) {
			PRIMARY_CIRCLE = drawable;
		}

		public final Drawable getGREEN_CIRCLE() {
			return GREEN_CIRCLE;
		}

		public final void setGREEN_CIRCLE(Drawable drawable) {
			GREEN_CIRCLE = drawable;
		}

		public final int getPRIMARY() {
			return PRIMARY;
		}

		public final void setPRIMARY(int i) {
			PRIMARY = i;
		}

		public final int getGREEN() {
			return GREEN;
		}

		public final void setGREEN(int i) {
			GREEN = i;
		}

		public final int getWHITE() {
			return WHITE;
		}

		public final void setWHITE(int i) {
			WHITE = i;
		}

		public final int getALMOST_WHITE() {
			return ALMOST_WHITE;
		}

		public final void setALMOST_WHITE(int i) {
			ALMOST_WHITE = i;
		}

		/**
		 * Each id must exist in item_homework, or findViewById returns null and the first setText
		 * on that field throws during binding.
		 */
		public HomeworkHolder(View itemView) {
			super(itemView);
			subject = itemView.findViewById(R.id.homework_item_subject);
			date = itemView.findViewById(R.id.homework_item_date);
			lecturer = itemView.findViewById(R.id.homework_item_lecturer);
			title = itemView.findViewById(R.id.homework_item_name);
			status = itemView.findViewById(R.id.homework_item_status);
			mark = itemView.findViewById(R.id.homework_item_mark);
			String string = itemView.getContext().getString(R.string.homework_status_not_completed);
			NOT_COMPLETED = string;
			string = itemView.getContext().getString(R.string.homework_status_completed);
			COMPLETED = string;
			PRIMARY_CIRCLE = ContextCompat.getDrawable(itemView.getContext(), R.drawable.background_circle_primary);
			GREEN_CIRCLE = ContextCompat.getDrawable(itemView.getContext(), R.drawable.background_circle_green);
			PRIMARY = ContextCompat.getColor(itemView.getContext(), R.color.dls_primary);
			GREEN = ContextCompat.getColor(itemView.getContext(), R.color.green);
			WHITE = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
			ALMOST_WHITE = ContextCompat.getColor(itemView.getContext(), R.color.almost_white);
		}
	}
}
