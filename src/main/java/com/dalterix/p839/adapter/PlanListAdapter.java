/*
 * Shows one row per PlanItem with its time, a count text, an on/off checkbox, a state icon and a
 * text of the week days the plan covers. Each bind first writes the item's values into the row,
 * then attaches whichever of the three optional listeners are set, capturing the bound position.
 * Toggling the checkbox updates the icon and the item's flag at once and reports the position. The
 * week text comes from onSetWeekSelect, which reads the week value as seven day bits.
 */
package com.dalterix.p839.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.p839.R;
import com.dalterix.p839.bean.PlanItem;
import com.dalterix.p839.jiekou.OnItemCheckChangeListener;
import com.dalterix.p839.jiekou.OnItemClickListener;
import com.dalterix.p839.jiekou.OnItemLongClickListener;

import java.util.ArrayList;

public class PlanListAdapter extends RecyclerView.Adapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<PlanItem> datas;

    private OnItemCheckChangeListener checkChangeListener;
    private OnItemLongClickListener longClickListener;
    private OnItemClickListener itemClickListener;

    public PlanListAdapter(Context context, ArrayList<PlanItem> datas) {
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_plan, parent, false);
        return new PlanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final PlanItem planItem = datas.get(position);
        final PlanHolder planHolder = (PlanHolder) holder;

        planHolder.timetext.setText(planItem.time);
        // A count of 1 or less takes the singular string and anything larger the plural one; for
        // example 1 gives "1 " plus part2_odd and 3 gives "3 " plus part2.
        String num = "";
        if (planItem.num <= 1) {
            num = planItem.num + " " + context.getString(R.string.part2_odd);
        } else {
            num = planItem.num + " " + context.getString(R.string.part2);
        }
        planHolder.parttext.setText(num);

        //状态
        // The listener of the item this row showed before must not hear the new state.
        planHolder.aSwitch.setOnCheckedChangeListener(null);
        // Setting the checked state while no listener is attached keeps this bind from firing a
        // change callback.
        planHolder.aSwitch.setChecked(planItem.isopen);


        if (checkChangeListener != null) {
            ((PlanHolder) holder).aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // On a toggle the new state goes into flag while isopen, which drives the
                    // checkbox and icon on every bind, stays unchanged.
                    planHolder.stateImage.setImageResource(b ? R.mipmap.iv_record_open : R.mipmap.iv_record_close);
                    planItem.flag = b;
                    checkChangeListener.onCheckedChanged(compoundButton, b, position);
                }
            });
        }


        if (longClickListener != null) {
            planHolder.constraintLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.ItemLongClick(view, position);
                    // Returning true marks the long press as handled, so a normal click does not
                    // also fire on release.
                    return true;
                }
            });
        }
        if (itemClickListener != null) {
            planHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemclick(view, position);
                }
            });
        }

        // The icon shown at bind time follows isopen, matching the checkbox set above.
        planHolder.stateImage.setImageResource(planItem.isopen ? R.mipmap.iv_record_open : R.mipmap.iv_record_close);

        planHolder.weektext.setText(onSetWeekSelect(planItem.week));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    // 实例化定时计划label
    class PlanHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView34)
        TextView timetext;

        @BindView(R.id.switch2)
        CheckBox aSwitch;

        @BindView(R.id.imageView52)
        ImageView stateImage;

        @BindView(R.id.textView42)
        TextView parttext;


        @BindView(R.id.contentlayout)
        ConstraintLayout constraintLayout;

        @BindView(R.id.textView74)
        TextView weektext;

        public PlanHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only rows bound after this call get the checkbox listener.
     */
    public void setCheckChangeListener(OnItemCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Bit 0 is Sunday through bit 6 as Saturday; 62 is Monday to Friday, 65 is Sunday and
     * Saturday, and 127 is all seven, each shown as one phrase. Any other value lists the set days
     * in Sunday-first order, each followed by a space: 5, bits 0 and 2, gives the Sunday and
     * Tuesday strings, and 0 gives an empty string.
     */
    public String onSetWeekSelect(int week) {
        String weekText = "";
        //工作日
        if (week == 62) {
            weekText = context.getResources().getString(R.string.schedule_weekdays);
        } else if (week == 65) {
            weekText = context.getResources().getString(R.string.schedule_weekends);
        } else if (week == 127) {
            weekText = context.getResources().getString(R.string.schedule_everyday);
        } else {
            // Each set bit is tested on its own, so mixed values such as 66 (Monday and Saturday)
            // list each day.
            if ((week & 1) == 1) {
                weekText += context.getResources().getString(R.string.schedule_sun) + " ";
            }
            if ((week & 2) == 2) {
                weekText += context.getResources().getString(R.string.schedule_mon) + " ";
            }
            if ((week & 4) == 4) {
                weekText += context.getResources().getString(R.string.schedule_tue) + " ";
            }
            if ((week & 8) == 8) {
                weekText += context.getResources().getString(R.string.schedule_wed) + " ";
            }
            if ((week & 16) == 16) {
                weekText += context.getResources().getString(R.string.schedule_thu) + " ";
            }
            if ((week & 32) == 32) {
                weekText += context.getResources().getString(R.string.schedule_fri) + " ";
            }
            if ((week & 64) == 64) {
                weekText += context.getResources().getString(R.string.schedule_sat) + " ";
            }
        }

        return weekText;
    }
}
