/*
 * Shows a meeting schedule grouped by room. Each VideoList in rooms is a section with a header
 * showing the room name, and its schedule list supplies the rows. GridSectionAdapter asks for
 * getSectionCount and getItemCountInSection, builds holders through onCreateViewHolder, and calls
 * bindSectionHeader or bindItem. setRooms replaces the data and setKeyword marks one schedule ID
 * for highlighting, and both refresh the whole list. Row taps go to the OnItemClickListener with
 * the VideoUrl, the row view and the position within the room.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.ScheduleStatus;
import com.example.onlinestudy.callback.OnItemClickListener;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoUrl;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/*会议日程详情页面列表适配器*/

public class MeetingScheduleAdapter extends GridSectionAdapter<RecyclerView.ViewHolder> {
    /**
     * Called on every row tap. bindItem does not check it for null, so set it before the rows can
     * be tapped.
     */
    OnItemClickListener listener;
    /**
     * Owned by the adapter and never replaced, only cleared and refilled by setRooms. Section
     * indexes map directly onto this list.
     */
    private List<VideoList> rooms;
    /**
     * Schedule ID to highlight. It stays null until setKeyword receives a non-empty value.
     */
    private String keyword;
    private Context context;
    //  日程条目
    public static class ScheduleHolder extends RecyclerView.ViewHolder {

        public View rowView;
        public TextView titleView;
        public TextView timeView;
        public TextView lecturerView;
        public TextView operationView;
        public TextView tryView;


        public ScheduleHolder(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.rl_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            lecturerView = (TextView) itemView.findViewById(R.id.tv_lecturer);
            operationView = (TextView) itemView.findViewById(R.id.tv_operation);
            tryView = (TextView) itemView.findViewById(R.id.tv_try);
        }
    }

    //  会场组标题
    public static class RoomHolder extends RecyclerView.ViewHolder {
        final TextView roomTitleView;
        public RoomHolder(View itemView) {
            super(itemView);
            roomTitleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Starts with an empty room list, so the adapter reports zero sections until setRooms is
     * called.
     */
    public MeetingScheduleAdapter(Context context) {
        this.context = context;

        rooms = new ArrayList<>();
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getSectionCount() {
        return rooms.size();
    }

    /**
     * Counts the room's schedule entries, so every VideoList must return a non-null schedule list.
     */
    @Override
    public int getItemCountInSection(int section) {
        return rooms.get(section).getMeetScheduleList().size();
    }

    @Override
    public void bindSectionHeader(RecyclerView.ViewHolder viewHolder, int section) {

        // The holder was created for viewType 1, so it is cast to RoomHolder.
        VideoList room = rooms.get(section);
        RoomHolder roomHolder = (RoomHolder) viewHolder;
        roomHolder.roomTitleView.setText(room.getRoomName());
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, final int section,final int childPosition, int viewType) {

       final VideoList room = rooms.get(section);
        final ScheduleHolder scheduleHolder = (ScheduleHolder) viewHolder;
        // childPosition indexes into the room's own schedule list, not into the adapter's flat
        // positions.
        final VideoUrl url = room.getMeetScheduleList().get(childPosition);
        // The entry whose ID matches keyword is drawn in the primary color, and other entries use
        // the light gray with the try label in orange. Both branches set colors because holders
        // are recycled.
        if (StringUtil.equalsSafe(keyword, url.getID())) {
            scheduleHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            scheduleHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            scheduleHolder.lecturerView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            scheduleHolder.operationView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            scheduleHolder.tryView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            scheduleHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.font_main_gray_light));
            scheduleHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.font_main_gray_light));
            scheduleHolder.lecturerView.setTextColor(ContextCompat.getColor(context, R.color.font_main_gray_light));
            scheduleHolder.operationView.setTextColor(ContextCompat.getColor(context, R.color.font_main_gray_light));
            scheduleHolder.tryView.setTextColor(ContextCompat.getColor(context, R.color.orange));
        }
        scheduleHolder.titleView.setText(url.getScheduleTitle());
        // With both times present, the row shows "start-end", each part from DateUtils.formatTime.
        // With only a start time, it shows DateUtils.formatDateTime of the start. If the start
        // time is empty, this step writes nothing to timeView.
        String startTime = url.getStartTime();
        String endTime = url.getEndTime();
        if (!StringUtil.isEmptyOrNull(startTime) && !StringUtil.isEmptyOrNull(endTime)) {
            String start = DateUtils.formatTime(startTime);
            String end = DateUtils.formatTime(endTime);
            scheduleHolder.timeView.setText(start + "-" + end);
        } else if (!StringUtil.isEmptyOrNull(startTime)) {
            String start = DateUtils.formatDateTime(startTime);
            scheduleHolder.timeView.setText(start);
        }
        int status = url.getStatus();
        scheduleHolder.lecturerView.setText(url.getSpeecher());
        // Turns the numeric status into the label shown in the operation column.
        String state = locateSectionItem(status);
        scheduleHolder.operationView.setText(state);
        // The try label shows only when getIsTry equals VideoUrl.TRY_STATUS. Any other value hides
        // it.
        scheduleHolder.tryView.setVisibility(url.getIsTry() == VideoUrl.TRY_STATUS ? View.VISIBLE : View.GONE);

        scheduleHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes the position within the room, so two rows in different rooms can report
               // the same index.
               listener.onItemClick(url,scheduleHolder.rowView,childPosition);
            }
        });

        // Stores the VideoUrl on the whole row view, so code holding only the view can read the
        // entry back.
        scheduleHolder.itemView.setTag(url);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // viewType 1 builds a room header, and every other type builds a schedule row.
        // bindSectionHeader and bindItem cast to these holder types.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_setl, parent, false);
            AutoUtils.autoSize(view);
            viewHolder = new RoomHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.hall_item, parent, false);
            AutoUtils.autoSize(view);
            viewHolder = new ScheduleHolder(view);
        }
        return viewHolder;
    }

    /**
     * Null or empty input is ignored, so this method cannot clear an existing highlight. A new
     * value redraws every row so that the coloring in bindItem is applied again.
     */
    public void setKeyword(String keyword) {
        if (!StringUtil.isEmptyOrNull(keyword)) {
            this.keyword = keyword;
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list is ignored and the current rooms stay. Otherwise the old rooms are
     * replaced by copying the new list's elements into the adapter's own list.
     */
    public void setRooms(List<VideoList> roomList) {
        if (roomList != null && !roomList.isEmpty()) {
            this.rooms.clear();
            // After clear the size is 0, so this inserts the new rooms at the front of the
            // now-empty list.
            this.rooms.addAll(rooms.size(), roomList);
            notifyDataSetChanged();
        }

    }

    /**
     * NotStarted and Living use their enum's str(), End shows "回看", and any other status,
     * including unknown values, falls back to "点播".
     */
    private String locateSectionItem(int status) {
       String locate = "点播";
        if (status == ScheduleStatus.NotStarted.type()) {
            locate = ScheduleStatus.NotStarted.str();
        } else if (status == ScheduleStatus.Living.type()) {
            locate = ScheduleStatus.Living.str();
        } else if (status == ScheduleStatus.End.type()) {
            locate = "回看";
        }
        return locate;
    }

}
