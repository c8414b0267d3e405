/*
 * Shows rooms as groups of an ExpandableListView, with each room's schedule entries as its
 * children. setDatas runs incoming rooms through getVideoLists, which prepends to every living,
 * not-started or ended room a child entry built from the room itself, then stores the list and
 * refreshes. getGroupView draws the room name with an optional start date, a live icon and an
 * arrow that follows expansion. getChildView draws times, speaker, trial label and status text,
 * and highlights the child whose ID matches the one given to setItemStatus.
 */
package com.example.onlinestudy.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.base.api.RoomStatus;
import com.example.onlinestudy.base.api.ScheduleStatus;
import com.example.onlinestudy.model.PlayInfo;
import com.example.onlinestudy.model.VideoList;
import com.example.onlinestudy.model.VideoUrl;
import com.example.onlinestudy.utils.DateUtils;
import com.example.onlinestudy.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseExpandableListAdapter {
    private List<VideoList> mVideoLists;
    private Context mContext;
    /**
     * ID of the highlighted child; stays null until setItemStatus receives a non-empty ID.
     */
    private String mItemId;

    public VideoListAdapter(Context context) {
        mContext = context;
        mVideoLists = new ArrayList<>();
    }

    public void setDatas(List<VideoList> videoLists) {
        if (videoLists != null) {
            // getVideoLists edits the given list in place, so passing the same list again adds one
            // more room entry to each qualifying room.
            mVideoLists = getVideoLists(videoLists);
        } else {
            // A null argument clears the current groups instead of keeping them.
            mVideoLists.clear();
        }
        Log.e("test:", mVideoLists.toString());
        notifyDataSetChanged();
    }

    public void clear() {
        mVideoLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits through it change what is displayed after the next
     * refresh.
     */
    public List<VideoList> getVideoList() {
        return mVideoLists;
    }

    @Override
    public int getGroupCount() {
        return mVideoLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every room must have a non-null schedule list, since counts, children and getVideoLists
        // all dereference it.
        return mVideoLists.get(groupPosition).getMeetScheduleList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mVideoLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        VideoUrl videoUrl = mVideoLists.get(groupPosition).getMeetScheduleList().get(childPosition);
        return videoUrl;
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs repeat across groups and hasStableIds is false, so the list does not rely on
        // them surviving data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_head, parent, false);
            holder.liveIcon = ((ImageView) convertView.findViewById(R.id.iv_live_icon));
            holder.scheduleText = (TextView) convertView.findViewById(R.id.schedule_tv);
            holder.arrowImage = ((ImageView) convertView.findViewById(R.id.item_arrow));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        VideoList videoList = mVideoLists.get(groupPosition);

        //child 为空时隐藏arrow
        if (videoList.getMeetScheduleList().isEmpty()) {
            holder.arrowImage.setVisibility(View.GONE);
        } else {
            holder.arrowImage.setVisibility(View.VISIBLE);
        }

        if (isExpanded) {
            // The arrow turns 90 degrees while the group is open and returns to 0 when closed;
            // both branches are needed because group views are recycled.
            holder.arrowImage.setRotation(90);
        } else {
            holder.arrowImage.setRotation(0);
        }
        holder.liveIcon.setVisibility(videoList.getStatus() == RoomStatus.Living.type() ? View.VISIBLE : View.GONE);
        // With a start time, the header reads the room name followed by the formatted date in
        // parentheses; without one it is the name alone.
        String groupDate = StringUtil.isEmptyOrNull(videoList.getStartTime()) ? "" : "(" + DateUtils.formatDate(videoList.getStartTime()) + ")";
        holder.scheduleText.setText(TextUtils.concat(videoList.getRoomName(), groupDate));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_item, parent, false);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.lastView = convertView.findViewById(R.id.view_last);
            holder.lastItemView = convertView.findViewById(R.id.view_last_item);
            holder.meetingNameText = (TextView) convertView.findViewById(R.id.meeting_name);
            holder.meetingTimeText = (TextView) convertView.findViewById(R.id.meeting_time);
            holder.tryText = (TextView) convertView.findViewById(R.id.tv_try);
            holder.userInfoText = (TextView) convertView.findViewById(R.id.meeting_userinfo);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.iv_video_tag);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        //末尾item:底部线有色
        if (isLastChild) {
            // The last child hides both separator views and shows the closing bottom view; every
            // branch sets all three so recycled rows do not keep the wrong state.
            holder.lineView.setVisibility(View.GONE);
            holder.lastView.setVisibility(View.GONE);
            holder.lastItemView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.lastView.setVisibility(View.VISIBLE);
            holder.lastItemView.setVisibility(View.GONE);
        }

        VideoUrl videoUrl = mVideoLists.get(groupPosition).getMeetScheduleList().get(childPosition);
        String startTime = videoUrl.getStartTime();
        String endTime = videoUrl.getEndTime();
        mVideoLists.get(groupPosition).getStatus();

        // Both times give a formatTime range joined by a hyphen, a start time alone gives its
        // formatDate output, and no start time clears the text.
        if (!StringUtil.isEmptyOrNull(startTime) && !StringUtil.isEmptyOrNull(endTime)) {
            startTime = DateUtils.formatTime(startTime);
            endTime = DateUtils.formatTime(endTime);
            holder.meetingTimeText.setText(startTime + "-" + endTime);
        } else if (!StringUtil.isEmptyOrNull(startTime)) {
            startTime = DateUtils.formatDate(startTime);
            holder.meetingTimeText.setText(startTime);
        } else {
            holder.meetingTimeText.setText(null);
        }

        int status = videoUrl.getStatus();

        holder.meetingNameText.setText(videoUrl.getScheduleTitle());
        String speecher = videoUrl.getSpeecher();
        holder.userInfoText.setText(StringUtil.isEmptyOrNull(speecher) ? null : speecher);
        // The trial label shows only when getIsTry equals VideoUrl.TRY_STATUS.
        boolean isTry = videoUrl.getIsTry() == VideoUrl.TRY_STATUS;
        holder.tryText.setVisibility(isTry ? View.VISIBLE : View.GONE);
        // The child whose ID matches mItemId gets the bg_schedule background and a colorPrimary
        // title; all others are reset to white and the normal colour, since recycled rows carry
        // the previous styling.
        if (StringUtil.equalsSafe(mItemId, videoUrl.getID())) {
            convertView.setBackgroundResource(R.color.bg_schedule);
            holder.meetingNameText.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            convertView.setBackgroundResource(R.color.white);
            holder.meetingNameText.setTextColor(ContextCompat.getColor(mContext, R.color.font_main_medium_darker));
        }
        // Any status other than the three known ones keeps the default "点播", and an ended entry
        // shows "回看" rather than End's own string.
        String statusStr = "点播";
        if (status == ScheduleStatus.NotStarted.type()) {
            statusStr = ScheduleStatus.NotStarted.str();
        } else if (status == ScheduleStatus.Living.type()) {
            statusStr = ScheduleStatus.Living.str();
        } else if (status == ScheduleStatus.End.type()) {
            statusStr = "回看";
        }

        holder.statusText.setText(statusStr);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }

    public void setItemStatus(String id) {
        // A null or empty ID is ignored, keeping the previous highlight.
        if (!StringUtil.isEmptyOrNull(id)) {
            mItemId = id;
            notifyDataSetChanged();
        }
    }

    //课表
    private List<VideoList> getVideoLists(List<VideoList> videoListRootList) {
        for (VideoList videoList : videoListRootList) {
            // Null rooms get no entry but remain in the returned list.
            if (videoList == null) {
                continue;
            }
            int type = videoList.getStatus();
            PlayInfo playInfo = videoList.getPlayInfo();
            List<VideoUrl> videoUrlList = videoList.getMeetScheduleList();
            // Rooms in any other state keep their schedule list unchanged.
            if (type == RoomStatus.Living.type() ||
                    type == RoomStatus.NotStarted.type() ||
                    type == RoomStatus.End.type()) {
                // The new entry reuses the room's title, start time, ID and play URL, so
                // setItemStatus with a room ID highlights it; the room's play info must be
                // non-null.
                VideoUrl videoUrl = new VideoUrl();
                videoUrl.setScheduleTitle(videoList.getRoomTitle());
                videoUrl.setStartTime(videoList.getStartTime());
                videoUrl.setID(videoList.getID());
                videoUrl.setViewUrl(playInfo.getPlayUrl());
                // Maps the room state to the matching schedule state so getChildView labels the
                // entry the same way as ordinary schedule items.
                if (type == RoomStatus.Living.type()) {
                    videoUrl.setStatus(ScheduleStatus.Living.type());
                } else if (type == RoomStatus.NotStarted.type()) {
                    videoUrl.setStatus(ScheduleStatus.NotStarted.type());
                } else if (type == RoomStatus.End.type()) {
                    videoUrl.setStatus(ScheduleStatus.End.type());
                }
                videoUrl.setPlayInfo(playInfo);
                // Index 0 makes the room entry the first child of its group.
                videoUrlList.add(0, videoUrl);
            }
        }
        return videoListRootList;
    }

    //父布局
    public static class GroupViewHolder {
        /**
         * Views of one room header, looked up once and reused through the row tag.
         */
        public ImageView liveIcon;
        public TextView scheduleText;
        public ImageView arrowImage;
    }

    //子布局
    public static class ChildViewHolder {
        /**
         * Views of one schedule row, cached in the row tag by getChildView.
         */
        View lineView;
        View lastView;
        View lastItemView;
        TextView meetingNameText;
        TextView meetingTimeText;
        TextView userInfoText;
        TextView statusText;
        TextView tryText;
        ImageView tagImage;
    }
}
