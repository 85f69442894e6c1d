/*
 * Shows a list of PlanBean entries that mixes date header rows with plan rows, choosing the layout
 * from each bean's getType value. Binding fills a date row with its date and a today or other
 * background, and fills a plan row with time or closed text, a select icon, a type icon and label,
 * and the pet tip. Clicks on a plan row's delete text, select icon and whole row all go to one
 * OnItemClickListener with the bound position. Through SlidingMethod it also stores a currently
 * open SlidingMenu and a scrolling one, so callers can close the open menu. The list passed in is
 * read directly on every bind and count.
 */
package com.dalterix.p839.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.p839.R;
import com.dalterix.p839.bean.PlanBean;
import com.dalterix.p839.jiekou.OnItemClickListener;
import com.dalterix.p839.utils.SlidingMenu;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter implements SlidingMethod{

    private LayoutInflater inflater;
    /**
     * The caller's list as passed in; its size and entries are read on each call, so changes show
     * after the adapter is notified.
     */
    private List<PlanBean> datas;
    private Context context;

    private OnItemClickListener mOnClickListener;

    /**
     * Menu recorded by holdOpenMenu; closeOpenMenu closes it and clears the reference.
     */
    private SlidingMenu mOpenMenu;
    /**
     * Only stored and returned here; callers decide when to set it.
     */
    private SlidingMenu mScrollingMenu;

    @Override
    public SlidingMenu getScrollingMenu() {
        return  mScrollingMenu;
    }

    @Override
    public void setScrollingMenu(SlidingMenu mScrollingMenu) {
         this.mScrollingMenu = mScrollingMenu;
    }

    @Override
    public void holdOpenMenu(SlidingMenu mOpenMenu) {
        this.mOpenMenu = mOpenMenu;
    }

    @Override
    public void closeOpenMenu() {
        // If the stored menu is already closed, nothing happens and the reference stays until
        // holdOpenMenu replaces it.
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public PlanAdapter(Context context, List<PlanBean> datas) {
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 gives a date row and 1 a plan row, the same values getItemViewType reads
        // from the bean.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            // 创建日期布局
            View view = inflater.inflate(R.layout.item_plan_date, parent, false);
            holder = new DateHolder(view);
        } else if (viewType == 1) {
            // 创建内容布局
            View view = inflater.inflate(R.layout.item_plan_content2, parent, false);
            holder = new ContentHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

         // The holder's class, fixed by the view type at creation, decides which fields are
         // filled.
         if (holder instanceof PlanAdapter.DateHolder) {
             ((DateHolder) holder).dateText.setText(datas.get(position).getDate());
             ((DateHolder) holder).background.setBackgroundResource(datas.get(position).istoday ? R.mipmap.plan_item_date : R.mipmap.plan_item_date2);
         } else if (holder instanceof PlanAdapter.ContentHolder) {

             //时间和状态
             if (datas.get(position).getState() == 0) {
                 ((ContentHolder) holder).timeText.setText(context.getResources().getString(R.string.planclose));
                 ((ContentHolder) holder).selectImage.setImageResource(R.mipmap.plan_item_unselect);
             } else {
                 ((ContentHolder) holder).timeText.setText(datas.get(position).getTime());
                 ((ContentHolder) holder).selectImage.setImageResource(datas.get(position).isSelect() ? R.mipmap.plan_item_select : R.mipmap.plan_item_unselect);
             }

             // Plan types 0 to 7 each pick an icon and label; any other value sets neither.
             switch (datas.get(position).getPlanType()) {
                 case 0://宠物洗浴
                     ((ContentHolder) holder).typeImage.setImageResource(R.mipmap.plan_type_bath);
                     ((ContentHolder) holder).typeText.setText(context.getString(R.string.clean));
                     break;
                 case 1://健康检测
                     ((ContentHolder) holder).typeImage.setImageResource(R.mipmap.plan_type_test);
                     ((ContentHolder) holder).typeText.setText(context.getString(R.string.health));
                     break;
                 case 2://体内驱虫
                     ((ContentHolder) holder).typeImage.setImageResource(R.mipmap.plan_type_tinei);
                     ((ContentHolder) holder).typeText.setText(context.getString(R.string.tinei));
                     break;
                 case 3://体外驱虫
                     ((ContentHolder) holder).typeImage.setImageResource(R.mipmap.plan_type_tiwai);
                     ((ContentHolder) holder).typeText.setText(context.getString(R.string.tiwai));
                     break;
                 case 4://注射疫苗
                     ((ContentHolder) holder).typeImage.setImageResource(R.mipmap.plan_type_zhusheyimiao);
                     ((ContentHolder) holder).typeText.setText(context.getString(R.string.zhushe));
                     break;
                 case 5://美容护理
                     ((ContentHolder) holder).typeImage.setImageResource(R.mipmap.plan_type_nurse);
                     ((ContentHolder) holder).typeText.setText(context.getString(R.string.meirong));
                     break;
                 case 6://购物
                     ((ContentHolder) holder).typeImage.setImageResource(R.mipmap.plan_type_shop);
                     ((ContentHolder) holder).typeText.setText(context.getString(R.string.shop));
                     break;
                 case 7://遛宠
                     ((ContentHolder) holder).typeImage.setImageResource(R.mipmap.plan_type_walk);
                     ((ContentHolder) holder).typeText.setText(context.getString(R.string.liuchong));
                     break;
             }

             ((ContentHolder) holder).petName.setText(datas.get(position).getPetTip());

             // Listeners are attached only when a listener is already set, so rows bound before
             // setOnClickListener get none until they are bound again.
             if (mOnClickListener != null) {
                 ((ContentHolder) holder).delet.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // The clicked view is passed on, letting the listener tell the delete
                         // text, select icon and row apart, since all three report the same
                         // position.
                         mOnClickListener.onItemclick(view, position);
                     }
                 });

                 ((ContentHolder) holder).selectImage.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         mOnClickListener.onItemclick(view, position);
                     }
                 });


                 ((ContentHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         mOnClickListener.onItemclick(view, position);

                     }
                 });
             }


         }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type picks the layout, so each entry must carry 0 or 1 for
        // onCreateViewHolder to build a holder.
        return datas.get(position).getType();
    }




    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Only plan rows bound after this call pick up the listener.
     */
    public void setOnClickListener(OnItemClickListener mOnRecyclerItemClick) {
        this.mOnClickListener = mOnRecyclerItemClick;
    }


    // 创建日期布局holder
    class DateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        public TextView dateText;

        @BindView(R.id.date_back)
        public View background;

        /**
         * Filling dateText and background depends on this bind call; the fields are null before
         * it.
         */
        public DateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Row for one plan entry, with time, select, type, pet tip and delete views.
     */
    class ContentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView5)
        TextView timeText;

        @BindView(R.id.imageView10)
        ImageView typeImage;

        @BindView(R.id.typeText)
        TextView typeText;

        @BindView(R.id.petname)
        TextView petName;

        @BindView(R.id.imageView11)
        ImageView selectImage;

        @BindView(R.id.delet)
        TextView delet;


        @BindView(R.id.item_layout)
        LinearLayout linearLayout;


        /**
         * All seven view fields are filled here and are null before this call.
         */
        public ContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
