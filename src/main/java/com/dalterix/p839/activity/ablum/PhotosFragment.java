/*
 * Loads the day-grouped photo list on a worker thread and posts it as a GET_DATA message to a
 * Handler, which refills dailyDataList and switches between the list and the no-data panel.
 * listAdapter draws one row per day: a title, a timeline marker and a grid with its own adapter
 * over that day's photos. editMode and selectedPhotos are shared by every grid cell and click
 * listener. setEditMode, selectall, delete and share change that state and then notify the list so
 * each row rebinds. A PhotoEvent of type TYPE_REFRESH reloads the list.
 */
package com.dalterix.p839.activity.ablum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alorma.timeline.TimelineView;
import com.dalterix.p839.R;
import com.dalterix.p839.bean.DailyData;
import com.dalterix.p839.commondata.Photo;
import com.dalterix.p839.database.PhotoDBManager;
import com.dalterix.p839.event.PhotoEvent;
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

/**
 * The album's photo tab: snapshots grouped by day, one grid per day, as RecordVideoFragment does
 * for videos. Edit mode lets the user pick photos to delete or share; a tap outside edit mode
 * opens the photo.
 */
public class PhotosFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    /**
     * Message code that connects setupDatas to the Handler.
     */
    public final int GET_DATA = 1;
    private final int REQUEST_SHARE = 2;
    private List<DailyData> dailyDataList = new ArrayList<>();
    private CommonAdapter listAdapter;
    /**
     * The Handler is created with no Looper argument, so it runs handleMessage on the thread that
     * builds the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GET_DATA) {
                // msg.obj is the list that setupDatas attached on the worker thread.
                ArrayList<DailyData> photoItems = (ArrayList<DailyData>) msg.obj;
                // The list is refilled in place, so it stays the same object that initView passed
                // to listAdapter.
                dailyDataList.clear();
                dailyDataList.addAll(photoItems);
                listAdapter.notifyDataSetChanged();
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
     * Read by every grid cell when it binds and by every grid click, so a change shows only after
     * the adapters are notified.
     */
    private boolean editMode;
    /**
     * The selection covers all days. Photo does not override equals, so contains and remove match
     * only the same objects that are held in dailyDataList.
     */
    private List<Photo> selectedPhotos = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.fragment_photos;
    }

    @Override
    public void initView(View view) {

        listAdapter = new CommonAdapter<DailyData>(mContext, dailyDataList, R.layout.layout_alblum_item) {
            @Override
            public void convert(ViewHolder viewHolder, DailyData dailyData, int position) {

                // Today and yesterday labels are shown as they are. Any other date is parsed as
                // "yyyy-MM-dd" and shown as "MM/dd/yyyy".
                if (getString(R.string.str_today).equals(dailyData.getDateStr()) || getString(R.string.str_yesterday).equals(dailyData.getDateStr())) {
                    viewHolder.setText(R.id.day_title, dailyData.getDateStr());
                } else {
                    Date date = DateUtils.parseDate("yyyy-MM-dd", dailyData.getDateStr());
                    viewHolder.setText(R.id.day_title, DateUtils.getDateTime(date, "MM/dd/yyyy"));
                }

                TimelineView timelineView = (TimelineView) viewHolder.getView(R.id.timeline);
                timelineView.setTimelineType(TimelineView.TYPE_MIDDLE);
                timelineView.setTimelineAlignment(TimelineView.ALIGNMENT_TOP);
                timelineView.setInternalColor(getResources().getColor(R.color.normalcolor));
                timelineView.setDrawInternal(true);

                // The top padding shows only above the first day.
                viewHolder.getView(R.id.paddingView).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

                MyGridView gridView = (MyGridView) viewHolder.getView(R.id.grid_view);
                final ArrayList<Photo> photoList = dailyData.getPhotos();

                // Each bind builds a new grid adapter over this day's list. photoList is final so
                // the click listener below can read it.
                final CommonAdapter gridAdapter = new CommonAdapter<Photo>(mContext, photoList, R.layout.item_photo_img) {
                    @Override
                    public void convert(ViewHolder viewHolder, Photo item, int position) {
                        viewHolder.setImageByUrl(R.id.photo_image, item.getPath());
                        // Photos have no play badge.
                        viewHolder.getView(R.id.play_image).setVisibility(View.GONE);
                        // Outside edit mode both overlays are hidden. Inside it, each cell shows
                        // exactly one of the two.
                        boolean selected = editMode && selectedPhotos.contains(item);
                        viewHolder.getView(R.id.bg_select).setVisibility(selected ? View.VISIBLE : View.GONE);
                        viewHolder.getView(R.id.bg_not_select).setVisibility(editMode && !selected ? View.VISIBLE : View.GONE);
                    }
                };

                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes this day's photos only, not the whole album.
                        Photo photo = photoList.get(position);
                        if (editMode) {
                            // A tap in edit mode toggles the photo; the activity's check view
                            // follows whether every photo is selected.
                            if (!selectedPhotos.contains(photo)) {
                                selectedPhotos.add(photo);
                            } else {
                                selectedPhotos.remove(photo);
                            }
                            ((AlbumActivity) getActivity()).selectallchangeImage(selectedPhotos.size() == photoCount());
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            // Outside edit mode a tap opens the photo, passed as a Parcelable
                            // under "EXTRA_DATA".
                            Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                            intent.putExtra("EXTRA_DATA", photo);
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

    private void setupDatas() {
        // The database query runs off the UI thread; its result comes back as a GET_DATA message.
        new Thread() {
            @Override
            public void run() {
                ArrayList<DailyData> photoItems = PhotoDBManager.findPhotoListSort();
                // obtainMessage sets what to GET_DATA, and sendMessage hands the list back to the
                // Handler's thread.
                Message msg = handler.obtainMessage(GET_DATA);
                msg.obj = photoItems;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sums the photos of all days. For example, days of 2 and 3 photos give 5. No days give 0.
     */
    private int photoCount() {
        int count = 0;
        for (DailyData dailyData : dailyDataList) {
            count += dailyData.getPhotos().size();
        }
        return count;
    }

    /**
     * With no rows, edit mode is not entered and the activity is told it is off. Otherwise every
     * toggle starts from an empty selection.
     */
    public void setEditMode(boolean editMode) {
        // getCount is the number of day rows, not the number of photos.
        if (listAdapter.getCount() < 1) {
            ((AlbumActivity) getActivity()).postEvent(false);
            return;
        }
        selectedPhotos.clear();
        this.editMode = editMode;
        ((AlbumActivity) getActivity()).postEvent(editMode);
        // Rebinding every row builds new grid adapters, so the overlays follow the new editMode.
        listAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(PhotoEvent event) {
        // Any other event type is ignored.
        if (event.type == PhotoEvent.Type.TYPE_REFRESH) {
            setupDatas();
        }
    }

    /**
     * After confirmation each selected photo loses its database row and its file.
     */
    public void delete() {
        if (selectedPhotos.size() > 0) {
            DialogUtils.showConfirm(mContext, getString(R.string.str_are_you_sure_to_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For each photo the database row is removed first, then the file at its path.
                    for (Photo photo : selectedPhotos) {
                        PhotoDBManager.deletePhoto(photo);
                        FileUtil.deleteFile(photo.getPath());
                    }
                    ToastUtil.showToast(mContext, R.string.str_delete_success);
                    // The reload is asynchronous, so setEditMode below still sees the rows from
                    // before the delete. That count decides whether edit mode is turned off.
                    initData();
                    setEditMode(false);
                }
            });
        } else {
            // Nothing is selected, so only an error is shown.
            progressUtils.showError(R.string.tipsdeletslectphoto);
        }
    }

    public void share() {
        if (selectedPhotos.size() > 0) {
            ArrayList<Uri> uries = new ArrayList<Uri>();
            for (Photo photo : selectedPhotos) {
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with this authority, package name plus ".fileprovider", covers the file's path.
                uries.add(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(photo.getPath())));
            }
            // One photo uses ACTION_SEND with a single stream. Two or more use
            // ACTION_SEND_MULTIPLE with the whole list.
            boolean isShareMultiple = (uries.size() > 1);
            Intent intent = new Intent(isShareMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            if (isShareMultiple) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uries);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, uries.get(0));
            }
            // setEditMode(false) runs as soon as the chooser is launched, so the selection is
            // cleared whatever the share result is.
            startActivityForResult(Intent.createChooser(intent, "Share"), REQUEST_SHARE);
            setEditMode(false);
        } else {
            progressUtils.showError(R.string.tipsshareslectphoto);
        }
    }

    /**
     * false leaves the selection empty. editMode is not changed, and the activity's check view is
     * not told.
     */
    public void selectall(boolean isselect) {
        selectedPhotos.clear();
        if (isselect) {
            for (DailyData dailyData : dailyDataList) {
                selectedPhotos.addAll(dailyData.getPhotos());
            }
        }
        listAdapter.notifyDataSetChanged();
    }
}
