/*
 * Shows recorded videos grouped by day as a timeline list, where each day row holds a grid of
 * video thumbnails, and lets the hosting AlbumActivity drive an edit mode for selecting, deleting
 * and sharing them. initData starts a background load from VideoDBManager. The result reaches the
 * UI thread through handler, which refills dailyDataList and switches between the list and the
 * empty view. editMode and selectedVideos are shared by the nested grid adapters, the grid click
 * listener and the delete, share and select-all actions. setEditMode and selectall redraw the
 * outer adapter so the visible grids are rebuilt with the new selection state.
 */
package com.dalterix.p839.activity.ablum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alorma.timeline.TimelineView;
import com.dalterix.p839.R;
import com.dalterix.p839.bean.VideoDailyData;
import com.dalterix.p839.commondata.Video;
import com.dalterix.p839.database.VideoDBManager;
import com.dalterix.p839.event.VideoEvent;
import com.dalterix.p839.fragment.BaseFragment;
import com.dalterix.p839.utils.DateUtils;
import com.dalterix.p839.utils.DialogUtils;
import com.dalterix.p839.utils.FileUtil;
import com.djr.baselib.Utils.ToastUtil;
import com.djr.baselib.adapter.CommonAdapter;
import com.djr.baselib.adapter.ViewHolder;
import com.djr.baselib.customviews.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RecordVideoFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    /**
     * Message code that setupDatas posts its loaded list under and that handler checks for.
     */
    public final int GET_DATA = 1;
    /**
     * Request code passed along with the share chooser in share().
     */
    private final int REQUEST_SHARE = 2;
    /**
     * Backing list of the outer adapter; handler clears and refills it in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<VideoDailyData> dailyDataList = new ArrayList<>();
    private CommonAdapter listAdapter;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GET_DATA) {
                ArrayList<VideoDailyData> videoItems = (ArrayList<VideoDailyData>) msg.obj;
                dailyDataList.clear();
                dailyDataList.addAll(videoItems);
                listAdapter.notifyDataSetChanged();
                // An empty result hides the list and shows the no-data layout; any result with at
                // least one day does the reverse.
                if (dailyDataList.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);

                } else {
                    listView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * When true, grid taps toggle selection instead of opening playback, and thumbnails show
     * selection overlays in place of the play icon.
     */
    private boolean editMode;
    /**
     * Videos picked in edit mode; setEditMode clears it when it goes ahead, and selectall always
     * clears it.
     */
    private List<Video> selectedVideos = new ArrayList<>();


    @Override
    public int intiLayout() {
        return R.layout.fragment_photos;
    }

    @Override
    public void initView(View view) {

        // Outer adapter with one row per day; each row builds its own grid adapter over that day's
        // videos.
        listAdapter = new CommonAdapter<VideoDailyData>(mContext, dailyDataList, R.layout.layout_alblum_item) {
            @Override
            public void convert(ViewHolder viewHolder, VideoDailyData dailyData, int position) {

                // Labels equal to the localized today or yesterday strings are shown as they are;
                // any other label is parsed with the yyyy-MM-dd pattern and shown again as
                // MM/dd/yyyy.
                if (getString(R.string.str_today).equals(dailyData.getDateStr()) || getString(R.string.str_yesterday).equals(dailyData.getDateStr())) {
                    viewHolder.setText(R.id.day_title, dailyData.getDateStr());
                } else {
                    Date date = DateUtils.parseDate("yyyy-MM-dd", dailyData.getDateStr());
                    String dataStr = DateUtils.getDateTime(date, "MM/dd/yyyy");
                    viewHolder.setText(R.id.day_title, dataStr);
                }

                TimelineView timelineView = (TimelineView) viewHolder.getView(R.id.timeline);
                timelineView.setTimelineType(TimelineView.TYPE_MIDDLE);
                timelineView.setTimelineAlignment(TimelineView.ALIGNMENT_TOP);
                timelineView.setInternalColor(getResources().getColor(R.color.normalcolor));
                timelineView.setDrawInternal(true);

                // Only the first row shows the top padding view; the else branch resets it because
                // row views may be reused for other positions.
                if (position == 0) {
                    viewHolder.getView(R.id.paddingView).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.paddingView).setVisibility(View.GONE);
                }

                MyGridView gridView = (MyGridView) viewHolder.getView(R.id.grid_view);
                ArrayList<Video> videoList = dailyData.getVideos();

                final CommonAdapter gridAdapter = new CommonAdapter<Video>(mContext, videoList, R.layout.item_photo_img) {
                    @Override
                    public void convert(ViewHolder viewHolder, final Video item, int position) {
                        // A null or empty snapshot path is replaced by an empty string so the File
                        // constructor below never gets null; a path with no file behind it falls
                        // back to the default video icon.
                        if (TextUtils.isEmpty(item.getSnapShot())) {
                            item.setSnapShot("");
                        }
                        if (!new File(item.getSnapShot()).exists()) {
                            viewHolder.setImageResource(R.id.photo_image, R.mipmap.icon_video_default);
                        } else {
                            viewHolder.setImageByUrl(R.id.photo_image, item.getSnapShot());
                        }
                        // In edit mode the unselected overlay replaces the play icon; outside it
                        // the play icon shows and the overlays are hidden.
                        if (editMode) {
                            viewHolder.getView(R.id.bg_not_select).setVisibility(View.VISIBLE);
                            viewHolder.getView(R.id.play_image).setVisibility(View.GONE);
                        } else {
                            viewHolder.getView(R.id.bg_not_select).setVisibility(View.GONE);
                            viewHolder.getView(R.id.play_image).setVisibility(View.VISIBLE);
                        }

                        // Selection is matched by snapshot path, not by object. Each non-matching
                        // entry met first hides bg_select, and a match shows bg_select, hides
                        // bg_not_select and returns early.
                        if (editMode && selectedVideos.size() > 0) {
                            for (Video video : selectedVideos) {
                                if (video.getSnapShot().equals(item.getSnapShot())) {
                                    viewHolder.getView(R.id.bg_select).setVisibility(View.VISIBLE);
                                    viewHolder.getView(R.id.bg_not_select).setVisibility(View.GONE);
                                    return;
                                } else {
                                    viewHolder.getView(R.id.bg_select).setVisibility(View.GONE);
                                }
                            }
                        } else {
                            viewHolder.getView(R.id.bg_select).setVisibility(View.GONE);
                        }
                    }
                };

                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (editMode) {
                            // A tap toggles membership. When the selection reaches the total from
                            // videoCount, the activity's check view is set, and any removal clears
                            // it.
                            if (!selectedVideos.contains(videoList.get(position))) {
                                selectedVideos.add(videoList.get(position));
                                if (selectedVideos.size() == videoCount()) {
                                    ((AlbumActivity) getActivity()).checkView.setSelected(true);
                                }
                            } else {
                                selectedVideos.remove(videoList.get(position));
                                if (((AlbumActivity) getActivity()).checkView.isSelected()) {
                                    ((AlbumActivity) getActivity()).checkView.setSelected(false);
                                }
                            }
                            // Only this day's grid is redrawn, since a single toggle changes only
                            // its own overlays.
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            // Outside edit mode the tapped Video is handed to PlayBackActivity
                            // under the EXTRA_DATA key.
                            Intent intent = new Intent(mContext, PlayBackActivity.class);
                            intent.putExtra("EXTRA_DATA", videoList.get(position));
                            startActivity(intent);
                        }

                    }
                });
            }
        };
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
        setupDatas();
    }

    /**
     * Queries VideoDBManager.findVideoListSort on a new thread so the database read stays off the
     * UI thread, then passes the list to handler under GET_DATA.
     */
    private void setupDatas() {
        new Thread() {
            @Override
            public void run() {
                ArrayList<VideoDailyData> videoItems = VideoDBManager.findVideoListSort();
                Message msg = handler.obtainMessage(GET_DATA);
                msg.what = GET_DATA;
                msg.obj = videoItems;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sums the video counts of all days; for example, days holding 3 and 2 videos give 5. The grid
     * click listener uses it to tell when every video is selected.
     */
    private int videoCount() {
        int count = 0;
        for (VideoDailyData dailyData : dailyDataList) {
            count += dailyData.getVideos().size();
        }
        return count;
    }

    /**
     * With no day rows, edit mode is refused and the activity is told false. Otherwise the
     * selection is cleared, the flag is stored, the activity is told the new state, and the list
     * is redrawn so the grids switch overlays.
     */
    public void setEditMode(boolean editMode) {
        if (listAdapter.getCount() < 1) {
            ((AlbumActivity) getActivity()).postEvent(false);
            return;
        }
        selectedVideos.clear();
        this.editMode = editMode;
        ((AlbumActivity) getActivity()).postEvent(editMode);
        listAdapter.notifyDataSetChanged();
    }


    /**
     * Handles VideoEvent posts through EventBus: TYPE_REFRESH reloads the list from the database,
     * and other types are ignored.
     */
    @Subscribe
    public void onEvent(VideoEvent event) {
        if (event.type == VideoEvent.Type.TYPE_REFRESH) {
            setupDatas();
        }
    }

    /**
     * After the user confirms, each selected video is removed from the database and its video and
     * snapshot files are deleted, then the list reloads and edit mode ends. With nothing selected,
     * an error tip shows instead.
     */
    public void delete() {
        if (selectedVideos != null && selectedVideos.size() > 0) {
            DialogUtils.showConfirm(mContext, getString(R.string.str_are_you_sure_to_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Video video : selectedVideos) {
                        VideoDBManager.deleteVideo(video);
                        FileUtil.deleteFile(video.getPath());
                        FileUtil.deleteFile(video.getSnapShot());
                    }
                    ToastUtil.showToast(mContext, R.string.str_delete_success);
                    // initData reloads on another thread, so setEditMode below still sees the old
                    // row count and goes on to clear the selection.
                    initData();
                    setEditMode(false);
                }
            });
        } else {
            progressUtils.showError(R.string.tipsdeletslectvideo);
        }
    }


    /**
     * Builds a FileProvider content URI for each selected video's path under the package name plus
     * .fileprovider authority, so the receiving app can read the file.
     */
    public void share() {
        if (selectedVideos != null && selectedVideos.size() > 0) {
            ArrayList<Uri> uries = new ArrayList<Uri>();
            for (int i = 0; i < selectedVideos.size(); i++) {
                String path = selectedVideos.get(i).getPath();
                File file = new File(path);
                uries.add(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
            }
            // A single file is sent with ACTION_SEND as video/mpeg; two or more go with
            // ACTION_SEND_MULTIPLE, a wildcard type and a URI list.
            boolean isShareMultiple = (uries.size() > 1);
            Intent intent = new Intent(isShareMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            if (isShareMultiple) {
                intent.setType("*/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uries);
            } else {
                intent.setType("video/mpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uries.get(0));
            }
            startActivityForResult(Intent.createChooser(intent, "Share"), REQUEST_SHARE);
            // Edit mode ends as soon as the chooser launches, not when sharing finishes.
            setEditMode(false);
        } else {
            progressUtils.showError(R.string.tipsshareslectvideo);
        }
    }

    /**
     * Clears the selection and, when isselect is true, adds every video of every day; false leaves
     * it empty. The redraw then updates the overlays.
     */
    public void selectall(boolean isselect) {
        selectedVideos.clear();
        if (isselect) {
            for (VideoDailyData videoDailyData : dailyDataList) {
                for (Video video : videoDailyData.getVideos()) {
                    selectedVideos.add(video);
                }
            }
        }
        listAdapter.notifyDataSetChanged();
    }

}
