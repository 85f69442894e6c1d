/*
 * Shows a full-screen reminder for one plan notification. The launching intent carries a
 * NotifyObject whose time, content and type initData spreads over views that
 * NoticeActivity_ViewBinding has already filled in. The time becomes a date line, a time line and
 * a weekday label. The content keeps only what follows its first space, and the type code picks an
 * icon and a label. The single button just closes the screen.
 */
package com.dalterix.p839.activity.plan;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.notice.NotifyObject;
import com.dalterix.p839.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class NoticeActivity extends BaseActivity {


    /**
     * These views are assigned by NoticeActivity_ViewBinding from the matching layout ids; they
     * are null before binding and again after unbind.
     */
    @BindView(R.id.textView57)
    TextView dateText;
    @BindView(R.id.textView66)
    TextView timeText;
    @BindView(R.id.textView67)
    TextView weekText;
    @BindView(R.id.textView68)
    TextView typeText;
    @BindView(R.id.textView69)
    TextView tipsText;
    @BindView(R.id.imageView66)
    ImageView typeImage;


    /**
     * Bound to button6; closing the activity is its only action, so dismissing the reminder
     * changes no plan data.
     */
    @OnClick(R.id.button6)
    public void onClick(View view) {
        finish();
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        hideHead();
          getWindow().setFlags(  WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN) ;//隐藏状态栏
    }
    @Override
    protected void initData() {
        // The extra must be a serializable NotifyObject under the key EXTRA_DATA; without it only
        // an error log is written and the views keep their layout defaults.
        NotifyObject object = (NotifyObject) getIntent().getSerializableExtra("EXTRA_DATA");
        if (object != null){
            Log.e("demo_user","object == "+object.title);

            Calendar instance=Calendar.getInstance();
         // firstTime is read as epoch milliseconds and shown in the device's default time zone,
         // which Calendar.getInstance uses.
         instance.setTimeInMillis(object.firstTime);
            Date uptime = instance.getTime();
         //Date转String类型
            String timetemp=DateUtils.getDateTime(uptime, "yyyy-MM-dd_HH:mm");
            // An underscore between date and time lets one split yield both parts: index 0 is the
            // yyyy-MM-dd date and index 1 the HH:mm time, for example 08:30.
            String split[]=timetemp.split("_");
            dateText.setText(split[0]);
            timeText.setText(split[1]);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0 to
            // 6 with 0 as Sunday; a Wednesday gives 4, then 3, which picks R.string.zhousan.
            int week=instance.get(Calendar.DAY_OF_WEEK)-1;
            switch (week){
                case 0:
                    weekText.setText(getString(R.string.zhouri));
                    break;
                case 1:
                    weekText.setText(getString(R.string.zhouyi));
                    break;
                case 2:
                    weekText.setText(getString(R.string.zhouer));
                    break;
                case 3:
                    weekText.setText(getString(R.string.zhousan));
                    break;
                case 4:
                    weekText.setText(getString(R.string.zhousi));
                    break;
                case 5:
                    weekText.setText(getString(R.string.zhouwu));
                    break;
                case 6:
                    weekText.setText(getString(R.string.zhouliu));
                    break;
            }
            // Shows the whole tip after the time: content is "HH:mm tip", and an empty tip shows empty.
            tipsText.setText(object.content.split(" ", 2)[1]);


            // Codes 0 to 7 select the same icon and label pairs that PlanDetailActivity.inittype
            // uses; any other code leaves both views unchanged.
            switch (object.type){
                case 0:
                    typeImage.setImageResource(R.mipmap.plan_type_bath);
                    typeText.setText(getString(R.string.clean));
                    break;
                case 1:
                    typeImage.setImageResource(R.mipmap.plan_type_test);
                    typeText.setText(getString(R.string.health));
                    break;
                case 2:
                    typeImage.setImageResource(R.mipmap.plan_type_tinei);
                    typeText.setText(getString(R.string.tinei));
                    break;
                case 3:
                    typeImage.setImageResource(R.mipmap.plan_type_tiwai);
                    typeText.setText(getString(R.string.tiwai));
                    break;
                case 4:
                    typeImage.setImageResource(R.mipmap.plan_type_zhusheyimiao);
                    typeText.setText(getString(R.string.zhushe));
                    break;
                case 5:
                    typeImage.setImageResource(R.mipmap.plan_type_nurse);
                    typeText.setText(getString(R.string.meirong));
                    break;
                case 6:
                    typeImage.setImageResource(R.mipmap.plan_type_shop);
                    typeText.setText(getString(R.string.shop));
                    break;
                case 7:
                    typeImage.setImageResource(R.mipmap.plan_type_walk);
                    typeText.setText(getString(R.string.liuchong));
                    break;

            }

        }else {
            Log.e("demo_user","object == null");
        }
    }
}
