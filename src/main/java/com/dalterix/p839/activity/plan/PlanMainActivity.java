/*
 * Shows the user's plans for today and the next six days as one scrolling list, grouped by day.
 * onResume calls initplan. initplan reloads plans from PlanDBManager into the App-wide list when
 * PlanDBManager.queryed is false, sorts each plan into seven day buckets by its repeat mode, and
 * flattens the buckets into rows as a date header followed by that day's items. The adapter
 * renders rows, and its click callback maps a row back to a Plan through the plans field. A click
 * either opens PlanDetailActivity or, after confirmation, deletes the plan, clears queryed,
 * rebuilds the list and posts a PlanEvent.
 */
package com.dalterix.p839.activity.plan;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.adapter.PlanAdapter;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.PlanBean;
import com.dalterix.p839.commondata.Plan;
import com.dalterix.p839.database.PlanDBManager;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.event.PlanEvent;
import com.dalterix.p839.jiekou.OnItemClickListener;
import com.dalterix.p839.utils.DateUtils;
import com.dalterix.p839.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description:日程主界面
 */

public class PlanMainActivity extends BaseActivity {
    @BindView(R.id.planlist)
    RecyclerView planList;
    PlanAdapter adapter;
    /**
     * List handed to the adapter in initView; initplan only clears and refills it and never
     * reassigns it. Each day with at least one plan adds a header row (type 0) followed by its
     * item rows (type 1).
     */
    private List<PlanBean> rows = new ArrayList<>();
    /**
     * Day buckets filled by initplan: List1 holds today's items and List7 holds those six days
     * ahead; each List<n> lines up with date<n> and w<n>.
     */
    private List<PlanBean> List1 = new ArrayList<>();
    private List<PlanBean> List2 = new ArrayList<>();
    private List<PlanBean> List3 = new ArrayList<>();
    private List<PlanBean> List4 = new ArrayList<>();
    private List<PlanBean> List5 = new ArrayList<>();
    private List<PlanBean> List6 = new ArrayList<>();
    private List<PlanBean> List7 = new ArrayList<>();
    @BindView(R.id.imageView8)
    ImageView emptyImage;
    @BindView(R.id.textView3)
    TextView emptytext;
    /**
     * Assigned in initplan, which onResume runs, so it is set before the user can click. The click
     * handlers search it to turn a row's int id back into the full Plan.
     */
    ArrayList<Plan> plans;

    @Override
    public int intiLayout() {
        return R.layout.activity_planmain;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.plantips));
        // No result is read back from PlanItemActivity; the new plan shows because onResume
        // rebuilds the list on return.
        showRightImage(R.drawable.slector_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PlanItemActivity.class));
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        planList.setLayoutManager(manager);
        adapter = new PlanAdapter(mContext, rows);
        planList.setAdapter(adapter);
        adapter.setOnClickListener(new OnItemClickListener() {
            // position indexes rows, which also holds the day header rows.
            @Override
            public void onItemclick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.item_layout:
                        // Rows hold PlanBean rather than Plan, so the Plan is found by matching
                        // ids in plans; if nothing matches, no screen opens.
                        final PlanBean bean = rows.get(position);
                        Plan plan=null;
                        for (Plan stored : plans) {
                            if (bean.getId()==stored.getId()) {
                                plan = stored;
                                break;
                            }
                        }
                        if (plan == null) {
                            return;
                        }
                        Intent planitem = new Intent(mContext, PlanDetailActivity.class);
                        planitem.putExtra("EXTRA_DATA", plan);
                        startActivity(planitem);
                        break;
                    case R.id.delet:
                        DialogUtils.showConfirm(mContext, getString(R.string.suredelplan), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is read again when the user confirms, using the position
                                // captured at click time.
                                final PlanBean bean = rows.get(position);
                                Plan plan=null;
                                for (Plan stored : plans) {
                                    if (bean.getId()==stored.getId()) {
                                        plan = stored;
                                        PlanDBManager.delete(plan);
                                        break;
                                    }
                                }
                                // With queryed false, initplan queries the database again instead
                                // of reusing the App-wide cached list, so the deleted plan
                                // disappears.
                                PlanDBManager.queryed=false;
                                try {
                                    initplan();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                // Posted after the rebuild; plan stays null here if no stored plan
                                // had the row's id.
                                PlanEvent event = new PlanEvent(PlanEvent.Type.TYPE_DELORCHANGE);
                                event.plan = plan;
                                EventHelper.post(event);
                                adapter.closeOpenMenu();
                                progressUtils.showSuccess(getString(R.string.deletsucess));

                            }
                        });
                        break;
                }

            }

        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Rebuilding on every resume picks up plans added in PlanItemActivity or changed
        // elsewhere, and re-evaluates which of today's times have already passed.
        super.onResume();

        try {
            initplan();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds rows for today and the next six days by putting each plan into the day
     * buckets its repeat mode hits. A plan is added at most once per day. If PlanBean cannot be
     * cloned, this throws after the clear and notify at the top have run, so the list is left
     * empty.
     */
    private void initplan() throws CloneNotSupportedException {

        // The adapter is told right away that rows is empty, so it never draws stale rows while
        // the buckets are refilled.
        rows.clear();
        adapter.notifyDataSetChanged();
        List1.clear();
        List2.clear();
        List3.clear();
        List4.clear();
        List5.clear();
        List6.clear();
        List7.clear();
        // The App-wide list is cleared and replaced only when queryed is false; otherwise the
        // cached list is reused as is.
        if (!PlanDBManager.queryed) {
            List<Plan> planlsit = PlanDBManager.findPLanList();
            App.getInstance().clearPlanlist();
            App.getInstance().setPlanlist(planlsit);
        }

        // Dates and weekdays (0 = Sunday) of today and the following six days
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String date1 = DateUtils.getDateTime(calendar.getTime(), "yyyy-MM-dd");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 for Sunday
        // through 6 for Saturday.
        int w1 = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DATE, 1);
        String date2 = DateUtils.getDateTime(calendar.getTime(), "yyyy-MM-dd");
        int w2 = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DATE, 1);
        String date3 = DateUtils.getDateTime(calendar.getTime(), "yyyy-MM-dd");
        int w3 = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DATE, 1);
        String date4 = DateUtils.getDateTime(calendar.getTime(), "yyyy-MM-dd");
        int w4 = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DATE, 1);
        String date5 = DateUtils.getDateTime(calendar.getTime(), "yyyy-MM-dd");
        int w5 = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DATE, 1);
        String date6 = DateUtils.getDateTime(calendar.getTime(), "yyyy-MM-dd");
        int w6 = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DATE, 1);
        String date7 = DateUtils.getDateTime(calendar.getTime(), "yyyy-MM-dd");
        int w7 = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // Snapshot used both for the loop below and for the click handlers until the next rebuild.
        plans =App.getInstance().getPLanList();
        for (Plan plan : plans) {
            // Only the weekly case reads this value. Cases 0 and 1 overwrite calendar, and the
            // other cases compare strings instead.
            calendar.setTimeInMillis(plan.getDate());
            PlanBean bean = new PlanBean();
            // The id is narrowed to int and later compared against stored Plan ids in the click
            // handlers.
            bean.setId((int) plan.getId());
            // Sdate holds a date and a time joined by "_"; the part after it is the HH:mm time
            // shown on the row.
            bean.setTime(plan.getSdate().split("_")[1]);
            // Type 1 marks an item row; headers built after the loop use type 0.
            bean.setType(1);
            bean.setPetTip(plan.getTips());
            bean.setPlanType(plan.getType());
            bean.setState(plan.getState());
            // Repeat modes: 0 weekdays, 1 weekends, 2 daily, 3 weekly, 4 monthly, 5 yearly, 6 once
            switch (plan.getRepeat()) {
                case 0:
                        // Gives today's date with the plan's time. Only the weekday is read from
                        // it, and the time part cannot change the weekday.
                        calendar.setTimeInMillis(DateUtils.parseDate("yyyy-MM-dd_HH:mm",date1+"_"+(plan.getSdate().split("_")[1])).getTime());
                        // Weekday values 1 to 5 are Monday to Friday.
                        if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 < 6&&calendar.get(Calendar.DAY_OF_WEEK ) - 1>0) {
                            String dateTime = DateUtils.getDateTime(new Date(), "yyyy-MM-dd_HH:mm");
                            dateTime = dateTime.split("_")[1];
                            // Zero-padded HH:mm strings sort the same way as times. For a plan at
                            // "08:30" checked at "14:05", compareTo is negative, so select is
                            // true: today's time has already passed.
                            if (plan.getSdate().split("_")[1].compareTo(dateTime) <= 0) {
                                bean.setSelect(true);

                            } else {
                                bean.setSelect(false);
                            }
                            List1.add(bean);

                        }
                        // A single clone is shared by every later bucket it enters, with select
                        // forced false, because only today's entry can already have passed.
                        PlanBean weekdayCopy=(PlanBean)bean.clone();
                        weekdayCopy.setSelect(false);
                        // Each add moves one day forward, so these six tests check date2 through
                        // date7 in order.
                        calendar.add(Calendar.DATE, 1);
                        if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 < 6&&calendar.get(Calendar.DAY_OF_WEEK ) - 1>0) {
                            List2.add(weekdayCopy);
                        }
                        calendar.add(Calendar.DATE, 1);
                        if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 < 6&&calendar.get(Calendar.DAY_OF_WEEK ) - 1>0) {
                            List3.add(weekdayCopy);
                        }
                        calendar.add(Calendar.DATE, 1);
                        if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 < 6&&calendar.get(Calendar.DAY_OF_WEEK ) - 1>0) {
                            List4.add(weekdayCopy);
                        }
                        calendar.add(Calendar.DATE, 1);
                        if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 < 6&&calendar.get(Calendar.DAY_OF_WEEK ) - 1>0) {
                            List5.add(weekdayCopy);
                        }
                        calendar.add(Calendar.DATE, 1);
                        if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 < 6&&calendar.get(Calendar.DAY_OF_WEEK ) - 1>0) {
                            List6.add(weekdayCopy);
                        }
                        calendar.add(Calendar.DATE, 1);
                        if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 < 6&&calendar.get(Calendar.DAY_OF_WEEK ) - 1>0) {
                            List7.add(weekdayCopy);
                        }
                        break;
                case 1:
                    calendar.setTimeInMillis(DateUtils.parseDate("yyyy-MM-dd_HH:mm",date1+"_"+(plan.getSdate().split("_")[1])).getTime());
                    // Weekday 6 is Saturday and 0 is Sunday.
                    if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 > 5||calendar.get(Calendar.DAY_OF_WEEK ) - 1==0) {
                        String dateTime = DateUtils.getDateTime(new Date(), "yyyy-MM-dd_HH:mm");
                        dateTime = dateTime.split("_")[1];
                        if (plan.getSdate().split("_")[1].compareTo(dateTime) <= 0) {
                            bean.setSelect(true);

                        } else {
                            bean.setSelect(false);
                        }
                        List1.add(bean);

                    }
                    // As in the weekday case, one unselected clone serves every later weekend day
                    // in the window.
                    PlanBean weekendCopy=(PlanBean)bean.clone();
                    weekendCopy.setSelect(false);
                    calendar.add(Calendar.DATE, 1);
                    if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 > 5||calendar.get(Calendar.DAY_OF_WEEK ) - 1==0) {
                        List2.add(weekendCopy);
                    }
                    calendar.add(Calendar.DATE, 1);
                    if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 > 5||calendar.get(Calendar.DAY_OF_WEEK ) - 1==0) {
                        List3.add(weekendCopy);
                    }
                    calendar.add(Calendar.DATE, 1);
                    if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 > 5||calendar.get(Calendar.DAY_OF_WEEK ) - 1==0) {
                        List4.add(weekendCopy);
                    }
                    calendar.add(Calendar.DATE, 1);
                    if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 > 5||calendar.get(Calendar.DAY_OF_WEEK ) - 1==0) {
                        List5.add(weekendCopy);
                    }
                    calendar.add(Calendar.DATE, 1);
                    if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 > 5||calendar.get(Calendar.DAY_OF_WEEK ) - 1==0) {
                        List6.add(weekendCopy);
                    }
                    calendar.add(Calendar.DATE, 1);
                    if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 > 5||calendar.get(Calendar.DAY_OF_WEEK ) - 1==0) {
                        List7.add(weekendCopy);
                    }
                    break;
                case 2:

                    // Declared in this case but visible to the later cases, which share the switch
                    // block's scope and assign it before reading it.
                    String dateTime = DateUtils.getDateTime(new Date(), "yyyy-MM-dd_HH:mm");
                    dateTime = dateTime.split("_")[1];
                    // With no else branch, select keeps whatever value the fresh PlanBean starts
                    // with when the time has not passed.
                    if (plan.getSdate().split("_")[1].compareTo(dateTime) <= 0) {
                        bean.setSelect(true);

                    }
                    List1.add(bean);
                    // A daily plan always lands in all seven buckets, using the same unselected
                    // clone for days two through seven.
                    PlanBean dailyCopy=(PlanBean)bean.clone();
                    dailyCopy.setSelect(false);
                    List2.add(dailyCopy);
                    List3.add(dailyCopy);
                    List4.add(dailyCopy);
                    List5.add(dailyCopy);
                    List6.add(dailyCopy);
                    List7.add(dailyCopy);
                    break;
                case 3:

                    bean.setSelect(false);
                    // calendar still holds plan.getDate(). Because w1 to w7 are seven consecutive
                    // days, they cover every weekday once, so exactly one branch matches and a
                    // weekly plan shows once in the window.
                    if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 == w1) {
                        dateTime = DateUtils.getDateTime(new Date(), "yyyy-MM-dd_HH:mm");
                        dateTime = dateTime.split("_")[1];
                        if (plan.getSdate().split("_")[1].compareTo(dateTime) <= 0) {
                            bean.setSelect(true);

                        } else {
                            bean.setSelect(false);
                        }
                        List1.add(bean);

                    } else if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 == w2) {
                        List2.add(bean);

                    } else if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 == w3) {
                        List3.add(bean);

                    } else if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 == w4) {
                        List4.add(bean);

                    } else if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 == w5) {
                        List5.add(bean);

                    } else if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 == w6) {
                        List6.add(bean);

                    } else if (calendar.get(Calendar.DAY_OF_WEEK ) - 1 == w7) {
                        List7.add(bean);

                    }
                    break;
                case 4:
                    bean.setSelect(false);
                    // Compares only the day of month ("dd"). A plan stored on day 15 lands in
                    // whichever window date ends in "-15". If none does, as with day 31 in a short
                    // month, it is skipped.
                    if (date1.substring(8).equals(plan.getSdate().substring(8, 10))) {
                        dateTime = DateUtils.getDateTime(new Date(), "yyyy-MM-dd_HH:mm");
                        dateTime = dateTime.split("_")[1];
                        if (plan.getSdate().split("_")[1].compareTo(dateTime) <= 0) {
                            bean.setSelect(true);

                        }
                        List1.add(bean);

                    } else if (date2.substring(8).equals(plan.getSdate().substring(8, 10))) {
                        List2.add(bean);

                    } else if (date3.substring(8).equals(plan.getSdate().substring(8, 10))) {
                        List3.add(bean);

                    } else if (date4.substring(8).equals(plan.getSdate().substring(8, 10))) {
                        List4.add(bean);

                    } else if (date5.substring(8).equals(plan.getSdate().substring(8, 10))) {
                        List5.add(bean);

                    } else if (date6.substring(8).equals(plan.getSdate().substring(8, 10))) {
                        List6.add(bean);

                    } else if (date7.substring(8).equals(plan.getSdate().substring(8, 10))) {
                        List7.add(bean);

                    }
                    break;

                case 5:
                    bean.setSelect(false);
                    // Compares month and day ("MM-dd") and ignores the year.
                    if (date1.substring(5, 10).equals(plan.getSdate().substring(5, 10))) {
                        dateTime = DateUtils.getDateTime(new Date(), "yyyy-MM-dd_HH:mm");
                        dateTime = dateTime.split("_")[1];
                        if (plan.getSdate().split("_")[1].compareTo(dateTime) <= 0) {
                            bean.setSelect(true);

                        }
                        List1.add(bean);

                    } else if (date2.substring(5, 10).equals(plan.getSdate().substring(5, 10))) {
                        List2.add(bean);

                    } else if (date3.substring(5, 10).equals(plan.getSdate().substring(5, 10))) {
                        List3.add(bean);

                    } else if (date4.substring(5, 10).equals(plan.getSdate().substring(5, 10))) {
                        List4.add(bean);

                    } else if (date5.substring(5, 10).equals(plan.getSdate().substring(5, 10))) {
                        List5.add(bean);

                    } else if (date6.substring(5, 10).equals(plan.getSdate().substring(5, 10))) {
                        List6.add(bean);

                    } else if (date7.substring(5, 10).equals(plan.getSdate().substring(5, 10))) {
                        List7.add(bean);

                    }
                    break;
                case 6:
                    bean.setSelect(false);
                    // A one-off plan needs its full yyyy-MM-dd to equal a window date, so plans
                    // outside the seven days are not listed.
                    if (date1.equals(plan.getSdate().substring(0, 10))) {
                        dateTime = DateUtils.getDateTime(new Date(), "yyyy-MM-dd_HH:mm");
                        dateTime = dateTime.split("_")[1];
                        if (plan.getSdate().split("_")[1].compareTo(dateTime) <= 0) {
                            bean.setSelect(true);

                        }
                        List1.add(bean);

                    } else if (date2.equals(plan.getSdate().substring(0, 10))) {
                        List2.add(bean);

                    } else if (date3.equals(plan.getSdate().substring(0, 10))) {
                        List3.add(bean);

                    } else if (date4.equals(plan.getSdate().substring(0, 10))) {
                        List4.add(bean);

                    } else if (date5.equals(plan.getSdate().substring(0, 10))) {
                        List5.add(bean);

                    } else if (date6.equals(plan.getSdate().substring(0, 10))) {
                        List6.add(bean);

                    } else if (date7.equals(plan.getSdate().substring(0, 10))) {
                        List7.add(bean);

                    }
                    break;
            }
        }
        // A header is added only for non-empty buckets, so days without plans leave no gap. The
        // header date is reformatted from yyyy-MM-dd to MM/dd/yyyy.
        if (List1.size() != 0) {
            PlanBean bean = new PlanBean();
            bean.setDate(DateUtils.getDateTime(DateUtils.parseDate("yyyy-MM-dd", date1), "MM/dd/yyyy"));
            // Only the first day's header is flagged as today.
            bean.istoday = true;
            bean.setType(0);
            rows.add(bean);
            rows.addAll(List1);
        }
        if (List2.size() != 0) {
            PlanBean bean = new PlanBean();
            bean.setDate(DateUtils.getDateTime(DateUtils.parseDate("yyyy-MM-dd", date2), "MM/dd/yyyy"));
            bean.istoday = false;
            bean.setType(0);
            rows.add(bean);
            rows.addAll(List2);
        }
        if (List3.size() != 0) {
            PlanBean bean = new PlanBean();
            bean.setDate(DateUtils.getDateTime(DateUtils.parseDate("yyyy-MM-dd", date3), "MM/dd/yyyy"));
            bean.istoday = false;
            bean.setType(0);
            rows.add(bean);
            rows.addAll(List3);
        }
        if (List4.size() != 0) {
            PlanBean bean = new PlanBean();
            bean.setDate(DateUtils.getDateTime(DateUtils.parseDate("yyyy-MM-dd", date4), "MM/dd/yyyy"));
            bean.istoday = false;
            bean.setType(0);
            rows.add(bean);
            rows.addAll(List4);
        }
        if (List5.size() != 0) {
            PlanBean bean = new PlanBean();
            bean.setDate(DateUtils.getDateTime(DateUtils.parseDate("yyyy-MM-dd", date5), "MM/dd/yyyy"));
            bean.istoday = false;
            bean.setType(0);
            rows.add(bean);
            rows.addAll(List5);
        }
        if (List6.size() != 0) {
            PlanBean bean = new PlanBean();
            bean.setDate(DateUtils.getDateTime(DateUtils.parseDate("yyyy-MM-dd", date6), "MM/dd/yyyy"));
            bean.istoday = false;
            bean.setType(0);
            rows.add(bean);
            rows.addAll(List6);
        }
        if (List7.size() != 0) {
            PlanBean bean = new PlanBean();
            bean.setDate(DateUtils.getDateTime(DateUtils.parseDate("yyyy-MM-dd", date7), "MM/dd/yyyy"));
            bean.istoday = false;
            bean.setType(0);
            rows.add(bean);
            rows.addAll(List7);
        }
        // Single refresh after all rows are in place; the empty-state image and text show only
        // when no day has any plan.
        adapter.notifyDataSetChanged();
        if (rows.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            emptytext.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
            emptytext.setVisibility(View.GONE);
        }
    }
}
