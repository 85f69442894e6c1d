/*
 * Adds or edits one reminder plan. A Plan in the intent means editing; otherwise a new plan of the
 * type given by the index extra is set up. initView fills the type icon, label and tips and builds
 * the repeat picker, while initData adds a date-time picker preset to the plan's time or to now.
 * The save button collects the picker, tips and switch values. An edited plan is written through
 * PlanDBManager and announced with a PlanEvent, a new one is handed back to the caller as result
 * extras, and in both cases the screen closes a second later.
 */
package com.dalterix.p839.activity.plan;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Plan;
import com.dalterix.p839.database.PlanDBManager;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.event.PlanEvent;
import com.dalterix.p839.utils.DateUtils;
import com.djr.baselib.view.date.CustomNumberPicker;
import com.djr.baselib.view.date.DateTimePickerView;

import java.util.Calendar;

public class PlanDetailActivity extends BaseActivity {
    /**
     * Type code from the index extra, used only when no plan is being edited; it defaults to 0.
     */
    int typeindex;
    @BindView(R.id.repeat)
    CustomNumberPicker repeat_pv;
    @BindView(R.id.datecontent)
    RelativeLayout dateContent;
    private DateTimePickerView mDateTimePicker;
    /**
     * Index of the chosen repeat option, 0 to 6 in displayedValues order, kept in step by the
     * picker's change listener.
     */
    int repeat;
    @BindView(R.id.tipstext2)
    EditText tipstext;
    @BindView(R.id.imageView)
    ImageView typeImage;
    @BindView(R.id.typetext)
    TextView typetext;
    @BindView(R.id.switch1)
    CheckBox openbox;
    /**
     * The plan being edited, or null when a new plan is being added; the setup and save steps
     * branch on this.
     */
    Plan plan;


    @Override
    public int intiLayout() {
        return R.layout.activity_plandetail;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.reminddetail));
        typeindex = getIntent().getIntExtra("index",0);
        plan = getIntent().getParcelableExtra("EXTRA_DATA");

        if(plan != null){
            // inittype writes the type label into the tips field, so the plan's own tips must be
            // set after it to take effect.
            inittype(plan.getType());
            tipstext.setText(plan.getTips());
        }else {
            inittype(typeindex);
        }

        initPickerView();
    }

    /**
     * Codes 0 to 7 set the icon and label and prefill the tips field (a plan being edited then
     * shows its own tips); other codes leave all three unchanged.
     */
    private void inittype(int type) {
        switch (type){
            case 0:
                typeImage.setImageResource(R.mipmap.plan_type_bath);
                typetext.setText(getString(R.string.clean));
                tipstext.setText(getString(R.string.clean));
                break;
            case 1:
                typeImage.setImageResource(R.mipmap.plan_type_test);
                typetext.setText(getString(R.string.health));
                tipstext.setText(getString(R.string.health));
                break;
            case 2:
                typeImage.setImageResource(R.mipmap.plan_type_tinei);
                typetext.setText(getString(R.string.tinei));
                tipstext.setText(getString(R.string.tinei));
                break;
            case 3:
                typeImage.setImageResource(R.mipmap.plan_type_tiwai);
                typetext.setText(getString(R.string.tiwai));
                tipstext.setText(getString(R.string.tiwai));
                break;
            case 4:
                typeImage.setImageResource(R.mipmap.plan_type_zhusheyimiao);
                typetext.setText(getString(R.string.zhushe));
                tipstext.setText(getString(R.string.zhushe));
                break;
            case 5:
                typeImage.setImageResource(R.mipmap.plan_type_nurse);
                typetext.setText(getString(R.string.meirong));
                tipstext.setText(getString(R.string.meirong));
                break;
            case 6:
                typeImage.setImageResource(R.mipmap.plan_type_shop);
                typetext.setText(getString(R.string.shop));
                tipstext.setText(getString(R.string.shop));
                break;
            case 7:
                typeImage.setImageResource(R.mipmap.plan_type_walk);
                typetext.setText(getString(R.string.liuchong));
                tipstext.setText(getString(R.string.liuchong));
                break;
        }
    }

    @OnClick({R.id.save})
    public void onClick() {
        // The picker's time becomes a string with minute precision, so seconds are dropped; the
        // same string is parsed back for the stored millis, so a pick at 08:30 stores 08:30:00.
        String date = DateUtils.getDateTime(   mDateTimePicker.getDate(),"yyyy-MM-dd_HH:mm");
        String tips=tipstext.getText().toString();
        // State 1 means the reminder switch is on and 0 means off, the same rule initPickerView
        // uses to restore the switch.
        int isopen=openbox.isChecked() ?1:0;
        if(plan != null){   //编辑计划
            plan.setState(isopen);
            plan.setRepeat(repeat);
            plan.setDate(DateUtils.parseDate("yyyy-MM-dd_HH:mm",date).getTime());
            plan.setSdate(date);
            plan.setTips(tips);

            PlanDBManager.insertOrUpdate(plan);
            PlanDBManager.queryed = false ;
            EventHelper.post(new PlanEvent(PlanEvent.Type.TYPE_ADDORCHANGE));
            progressUtils.showSuccess(getString(R.string.editsucess2));
        }else {
            // A new plan is not stored here; the caller receives date, isopen, tips and repeat
            // through the result intent.
            Intent intent=new Intent();
            intent.putExtra("date",date);
            intent.putExtra("isopen",isopen);
            intent.putExtra("tips",tips);
            intent.putExtra("repeat",repeat);
            setResult(RESULT_OK,intent);
            progressUtils.showSuccess(getString(R.string.addsucess2));
        }
        // Finishing after 1000 ms leaves the success message on screen for a moment, and posting
        // through a view keeps the callback on the main thread.
        typeImage.postDelayed(new Runnable() {
            @Override
            public void run() {

                finish();
            }
        }, 1000);

    }

    @Override
    protected void initData() {
        mDateTimePicker=new DateTimePickerView(mContext);
        dateContent.addView(mDateTimePicker,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Calendar instance=Calendar.getInstance();//获取系统当前时间
        if(plan != null){  //编辑计划的时间
            // An edited plan preselects its stored time instead of the current one.
            instance.setTimeInMillis(plan.getDate());
        }

        // Calendar.MONTH is passed as its zero-based value, so January arrives as 0.
        mDateTimePicker.init(
                instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH),
                instance.get(Calendar.DATE),
                (instance.get(Calendar.HOUR_OF_DAY)),
                instance.get(Calendar.MINUTE),
                null);
        mDateTimePicker.isShowHM(true);

    }
    private void initPickerView(){
       String[] displayedValues = new String[]{
               getString(R.string.weekwork),
                getString(R.string.weekend),
                getString(R.string.meitian),
                getString(R.string.meizhou),
                getString(R.string.meiyue),
                getString(R.string.meinian),
                getString(R.string.nopeat)
        };
        repeat_pv.setFormatter(CustomNumberPicker.getTwoDigitFormatter());
        //设置value值加1或减1的灵敏度
        repeat_pv.setOnLongPressUpdateInterval(5000);
        //取消输入
        repeat_pv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        //设置要显示的数据
        repeat_pv.setDisplayedValues(displayedValues);
        //设置范围
        repeat_pv.setMinValue(0);
        // The range 0 to 6 matches the seven labels, so a stored repeat value indexes
        // displayedValues directly.
        repeat_pv.setMaxValue(displayedValues.length-1);
        if(plan != null) {   //编辑计划
            repeat_pv.setValue(plan.getRepeat());
            repeat = plan.getRepeat();
            openbox.setChecked(plan.getState() == 1 ? true: false);
        }else {
            //初始化重复时间
            repeat_pv.setValue(0);
        }
        //设置change监听
        repeat_pv.setOnValueChangedListener(new CustomNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(CustomNumberPicker picker,int oldVal, int newVal) {
                // Only this listener and the edit-mode setup write repeat, so a new plan saves 0
                // unless the wheel is moved.
                repeat=newVal;
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker is created in initData, and its listeners are released here once the activity
        // is gone.
        mDateTimePicker.removelistener();
    }

    /**
     * Returns the largest id in the app's plan list, or 0 when the list is empty; each id is
     * narrowed to int when kept.
     */
    public int getMaxid(){
        int id = 0 ;
        for(Plan stored : App.getInstance().getPLanList()){
            if(stored.getId() > id)
                id = (int)stored.getId();

        }
        return id;
    }
    /**
     * Compares only the HH:mm part after the underscore in each stored sdate, so a plan at 08:30
     * on any day matches 08:30; the first match returns true.
     */
    public boolean ishaveplan(String time){
        for(Plan stored : App.getInstance().getPLanList()){
            String date = stored.getSdate();
            if(date.split("_")[1].equals(time))
                return true;

        }
        return false;
    }
}
