/*
 * Shows the main-screen tiles in a RecyclerView and opens the matching screen when a tile is
 * tapped. onCreateViewHolder inflates item_main_item. bind copies a MainItem's title, icon, badge
 * and enabled state into the row and attaches a MainItemClickListener, which calls back into
 * onItemClick. updateData copies badge counts from an int array into the tiles whose ids are 100
 * to 104 and refreshes those rows.
 */
package com.selmetec.dls.features.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.attendance.AttendanceActivity;
import com.selmetec.dls.features.calendar.CalendarDataActivity;
import com.selmetec.dls.features.calendartasks.CalendarTasksActivity;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.documents.DocumentsActivity;
import com.selmetec.dls.features.grades.GradesActivity;
import com.selmetec.dls.features.homework.HomeworkListActivity;
import com.selmetec.dls.features.mailbox.MailboxActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.features.schoolattendance.AbsenceActivity;
import com.selmetec.dls.features.timetable.TimetableActivity;
import com.selmetec.dls.features.videoarchive.VideoArchiveActivity;
import com.selmetec.dls.features.violenceprevention.ViolencePreventionActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;
import com.selmetec.dls.ui.courselist.CoursesActivity;

import java.util.List;

public class MainItemsAdapter extends RecyclerView.Adapter {

    /**
     * Caches the three views of a row so bind does not look them up each time.
     */
    public static class MainItemHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView countTextView;
        TextView titleTextView;

        public MainItemHolder(View view) {
            super(view);
            this.titleTextView = (TextView) view.findViewById(R.id.item_main_title);
            this.iconImageView = (ImageView) view.findViewById(R.id.item_main_icon);
            this.countTextView = (TextView) view.findViewById(R.id.item_main_count);
        }

        /**
         * Most ids call a screen's own start helper and return. Ids 102 and 104 build an explicit
         * Intent instead and fall through to the shared startActivity below. Ids with no case,
         * such as 107 or 114, do nothing on click.
         */
        public static void onItemClick(MainItem item, View view) {
            Intent intent;
            switch (item.id) {
                case 100:
                    CoursesActivity.Companion.start(view.getContext());
                    return;
                case 101:
                    CalendarTasksActivity.start(view.getContext());
                    return;
                case 102:
                    intent = new Intent(view.getContext(), MailboxActivity.class);
                    break;
                case 103:
                    LiveClassSessionsActivity.start(view.getContext());
                    return;
                case 104:
                    intent = new Intent(view.getContext(), ChatSessionsActivity.class);
                    break;
                case 105:
                    CalendarDataActivity.start(view.getContext());
                    return;
                case 106:
                    MyDownloadsActivity.start(view.getContext());
                    return;
                case 108:
                    HomeworkListActivity.Companion.start(view.getContext());
                    return;
                case 109:
                    DocumentsActivity.start(view.getContext());
                    return;
                case 110:
                    VideoArchiveActivity.start(view.getContext());
                    return;
                case 111:
                    TimetableActivity.start(view.getContext());
                    return;
                case 112:
                    GradesActivity.start(view.getContext());
                    return;
                case 113:
                    AttendanceActivity.start(view.getContext());
                    return;
                case 115:
                    ViolencePreventionActivity.start(view.getContext());
                    return;
                case 118:
                    AbsenceActivity.start(view.getContext());
                    return;
                default:
                    return;
            }
            view.getContext().startActivity(intent);
        }

        public void bind(MainItem item) {
            // Disabled rows do not respond to taps even though a listener is attached below, since
            // Android skips click handling for disabled views.
            this.itemView.setEnabled(item.enabled);
            this.iconImageView.setImageResource(item.icon);
            this.titleTextView.setText(item.title);
            // Titles are shown in capitals, except the main_edu_tv string.
            this.titleTextView.setAllCaps(item.title != R.string.main_edu_tv);
            this.countTextView.setText(item.getCount());
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a count
            // keep the same layout.
            this.countTextView.setVisibility(item.isCountVisible() ? View.VISIBLE : View.INVISIBLE);
            // A new listener is made on each bind because the holder may be recycled for a
            // different item.
            this.itemView.setOnClickListener(new MainItemClickListener(item, 0));
        }
    }

    private final List<MainItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The adapter uses the raw RecyclerView.Adapter type, so the framework calls this
        // overload. The cast holds because every holder comes from onCreateViewHolder.
        onBindViewHolder((MainItemHolder) viewHolder, i);
    }

    public MainItemsAdapter(List<MainItem> list) {
        this.items = list;
    }

    @Override
    public MainItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MainItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_item, viewGroup, false));
    }

    public void onBindViewHolder(MainItemHolder mainItemHolder, int i) {
        mainItemHolder.bind(this.items.get(i));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void updateData(int[] counts) {
        // Only the first counts.length positions are walked, so items must have at least that many
        // entries. The count is chosen by the tile's id, not its position: counts[0] to counts[4]
        // belong to ids 100 to 104. With the school list, position 2 holds id 103 and so gets
        // counts[3], while positions holding other ids are skipped.
        for (int i = 0; i < counts.length; i++) {
            MainItem mainItem = this.items.get(i);
            int itemId = mainItem.id;
            int count;
            if (itemId == 100) {
                count = counts[0];
            } else if (itemId == 101) {
                count = counts[1];
            } else if (itemId == 102) {
                count = counts[2];
            } else if (itemId == 103) {
                count = counts[3];
            } else if (itemId == 104) {
                count = counts[4];
            } else {
                // Tiles with other ids keep their count and are not refreshed.
                continue;
            }
            mainItem.setCount(count);
            // Only changed rows are redrawn, not the whole list.
            notifyItemChanged(i);
        }
    }
}
