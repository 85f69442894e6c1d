/*
 * Shows a list of plan types as touchable rows and turns a finished detail screen into a stored
 * plan. On DOWN a touched row gets a pressed background, icon, text colour and arrow, and on UP or
 * CANCEL it goes back to normal. A completed UP starts PlanDetailActivity for a result and passes
 * one number as both the "index" extra and the request code. When that screen returns RESULT_OK,
 * onActivityResult builds a Plan whose type is that request code and whose id comes from getMaxid,
 * stores it through PlanDBManager and posts a PlanEvent. The fields onTouch uses are assigned by
 * PlanItemActivity_ViewBinding, the same class that sends touches here.
 */
package com.dalterix.p839.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Plan;
import com.dalterix.p839.database.PlanDBManager;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.event.PlanEvent;
import com.dalterix.p839.utils.DateUtils;

public class PlanItemActivity extends BaseActivity {

    /**
     * Each row has a layout, an icon, a label and an arrow field, and onTouch restyles all four of
     * a row together; nurseImage and nurseText belong to the row whose layout is nurselayout.
     */
    @BindView(R.id.imageView6)
    ImageView nurseImage;
    @BindView(R.id.nursetext)
    TextView nurseText;

    /**
     * Bath row: bathLayout receives the touches, and batheImage, batheText and bathArrow are
     * restyled with it.
     */
    @BindView(R.id.bathlayout)
    RelativeLayout bathLayout;
    @BindView(R.id.imageView)
    ImageView batheImage;
    @BindView(R.id.bathetext)
    TextView batheText;

    /**
     * Test row: testlayout receives the touches, and testImage, testText and testArrow are
     * restyled with it.
     */
    @BindView(R.id.testText)
    TextView testText;
    @BindView(R.id.testlayout)
    RelativeLayout testlayout;
    @BindView(R.id.imageView2)
    ImageView testImage;

    /**
     * Row bound at tineilayout, restyled together with tineiImage and tineiArrow.
     */
    @BindView(R.id.tineitext)
    TextView tineiText;
    @BindView(R.id.tineilayout)
    RelativeLayout tineilayout;
    @BindView(R.id.imageView3)
    ImageView tineiImage;

    /**
     * Row bound at tiwailayout, restyled together with tiwaiImage and tiwaiArrow.
     */
    @BindView(R.id.tiwaitext)
    TextView tiwaiText;
    @BindView(R.id.tiwailayout)
    RelativeLayout tiwailayout;
    @BindView(R.id.imageView4)
    ImageView tiwaiImage;

    /**
     * Row bound at yimiaolayout, restyled together with yimiaoImage and yimiaoArrow.
     */
    @BindView(R.id.yimiaotext)
    TextView yimiaoText;
    @BindView(R.id.yimiaolayout)
    RelativeLayout yimiaolayout;
    @BindView(R.id.imageView5)
    ImageView yimiaoImage;


    /**
     * Touch target of the nurse row; its request code is 5, not its position among the fields.
     */
    @BindView(R.id.nurselayout)
    RelativeLayout nurselayout;

    @BindView(R.id.shoplayout)
    RelativeLayout shoplayout;

    /**
     * Shop row views are bound like the others, but initView hides the row and onTouch never
     * handles it.
     */
    @BindView(R.id.imageView7)
    ImageView shopImage;
    @BindView(R.id.shoptext)
    TextView shopText;
    /**
     * Row bound at waldlayout, restyled together with waldImage, waldText and waldArrow; its
     * request code is 7.
     */
    @BindView(R.id.waldlayout)
    RelativeLayout waldlayout;
    @BindView(R.id.imageView8)
    ImageView waldImage;
    @BindView(R.id.waldtext)
    TextView waldText;

    /**
     * One arrow per row, bound to the righttext ids; each is swapped between icon_right and
     * icon_right_press alongside its row.
     */
    @BindView(R.id.righttext)
    ImageView bathArrow;
    @BindView(R.id.righttext2)
    ImageView testArrow;
    @BindView(R.id.righttext3)
    ImageView tineiArrow;
    @BindView(R.id.righttext4)
    ImageView tiwaiArrow;
    @BindView(R.id.righttext5)
    ImageView yimiaoArrow;
    @BindView(R.id.righttext6)
    ImageView nurseArrow;
    @BindView(R.id.righttext7)
    ImageView shopArrow;
    @BindView(R.id.righttext8)
    ImageView waldArrow;
    /**
     * Returns this screen's layout; every id named in the binding class must exist in it, because
     * each lookup there is required and fails when the view is absent.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_planitem;
    }

    /**
     * Nothing is loaded up front; all of the work happens in touch handling and in
     * onActivityResult.
     */
    @Override
    protected void initData() {

    }

    /**
     * The shop row is hidden and has no touch binding, so shopArrow and the shop views never
     * change after binding.
     */
    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.addplantips));

        shoplayout.setVisibility(View.GONE);
    }

    /**
     * Seven of the eight rows are routed here, every one except shoplayout. Returning true on
     * ACTION_DOWN is what lets the row receive the later UP or CANCEL of the same gesture;
     * returning false there would leave the pressed look in place.
     */
    @OnTouch({R.id.nurselayout,R.id.bathlayout,R.id.testlayout,R.id.tineilayout,R.id.tiwailayout,R.id.yimiaolayout,R.id.waldlayout})
    public boolean onTouch(View view,MotionEvent event) {
        // Each row's highlight uses its own image, text and arrow views. When adding a row, its
        // DOWN and UP (or CANCEL) branches must touch the same set of views, or part of the
        // highlight stays on.
        switch (view.getId()) {
            case R.id.nurselayout:
                // ACTION_DOWN highlights the row; ACTION_UP and ACTION_CANCEL (a gesture taken
                // away) restore it, and only UP opens the detail. Other actions change nothing and
                // the method still returns true.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        nurselayout.setBackgroundResource(R.drawable.bg_btn_yellow);
                        nurseImage.setImageResource(R.mipmap.plan_type_nurse_press);
                        nurseText.setTextColor(getResources().getColor(R.color.white));
                        nurseArrow.setImageResource(R.mipmap.icon_right_press);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        nurselayout.setBackgroundResource(R.drawable.bg_btn_white_deviceitem);
                        nurseImage.setImageResource(R.mipmap.plan_type_nurse);
                        nurseText.setTextColor(getResources().getColor(R.color.textColor));
                        nurseArrow.setImageResource(R.mipmap.icon_right);
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) break;
                        // The same number goes out as the "index" extra and as the request code,
                        // so onActivityResult can take the plan type from requestCode alone; for
                        // this row both are 5.
                        Intent intent = new Intent(mContext, PlanDetailActivity.class);
                        intent.putExtra("index", 5);
                        startActivityForResult(intent,5);
                        break;
                }
                break;
            // Bath row: index and request code 0. If the two values ever differ, the plan is
            // stored with the request code as its type.
            case R.id.bathlayout:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        bathLayout.setBackgroundResource(R.drawable.bg_btn_yellow);
                        batheImage.setImageResource(R.mipmap.plan_type_bath_press);
                        batheText.setTextColor(getResources().getColor(R.color.white));
                        bathArrow.setImageResource(R.mipmap.icon_right_press);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        bathLayout.setBackgroundResource(R.drawable.bg_btn_white_deviceitem);
                        batheImage.setImageResource(R.mipmap.plan_type_bath);
                        batheText.setTextColor(getResources().getColor(R.color.textColor));
                        bathArrow.setImageResource(R.mipmap.icon_right);
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) break;
                        Intent intent = new Intent(mContext, PlanDetailActivity.class);
                        // Keep this extra equal to the request code on the next line.
                        intent.putExtra("index", 0);
                        startActivityForResult(intent, 0);
                        break;
                }
                break;
            // Test row: index and request code 1.
            case R.id.testlayout:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        testlayout.setBackgroundResource(R.drawable.bg_btn_yellow);
                        testImage.setImageResource(R.mipmap.plan_type_test_press);
                        testText.setTextColor(getResources().getColor(R.color.white));
                        testArrow.setImageResource(R.mipmap.icon_right_press);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        testlayout.setBackgroundResource(R.drawable.bg_btn_white_deviceitem);
                        testImage.setImageResource(R.mipmap.plan_type_test);
                        testText.setTextColor(getResources().getColor(R.color.textColor));
                        testArrow.setImageResource(R.mipmap.icon_right);
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) break;
                        Intent intent = new Intent(mContext, PlanDetailActivity.class);
                        // Keep this extra equal to the request code on the next line.
                        intent.putExtra("index", 1);
                        startActivityForResult(intent, 1);

                        break;
                }
                break;
            // Row bound at tineilayout: index and request code 2.
            case R.id.tineilayout:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        tineilayout.setBackgroundResource(R.drawable.bg_btn_yellow);
                        tineiImage.setImageResource(R.mipmap.plan_type_tinei_press);
                        tineiText.setTextColor(getResources().getColor(R.color.white));
                        tineiArrow.setImageResource(R.mipmap.icon_right_press);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        tineilayout.setBackgroundResource(R.drawable.bg_btn_white_deviceitem);
                        tineiImage.setImageResource(R.mipmap.plan_type_tinei);
                        tineiText.setTextColor(getResources().getColor(R.color.textColor));
                        tineiArrow.setImageResource(R.mipmap.icon_right);
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) break;
                        Intent intent = new Intent(mContext, PlanDetailActivity.class);
                        intent.putExtra("index", 2);
                        startActivityForResult(intent, 2);
                        break;
                }
                break;
            // Row bound at tiwailayout: index and request code 3.
            case R.id.tiwailayout:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        tiwailayout.setBackgroundResource(R.drawable.bg_btn_yellow);
                        tiwaiImage.setImageResource(R.mipmap.plan_type_tiwai_press);
                        tiwaiText.setTextColor(getResources().getColor(R.color.white));
                        tiwaiArrow.setImageResource(R.mipmap.icon_right_press);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        tiwailayout.setBackgroundResource(R.drawable.bg_btn_white_deviceitem);
                        tiwaiImage.setImageResource(R.mipmap.plan_type_tiwai);
                        tiwaiText.setTextColor(getResources().getColor(R.color.textColor));
                        tiwaiArrow.setImageResource(R.mipmap.icon_right);
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) break;
                        Intent intent = new Intent(mContext, PlanDetailActivity.class);
                        intent.putExtra("index", 3);
                        startActivityForResult(intent, 3);
                        break;
                }
                break;
            // Row bound at yimiaolayout: index and request code 4.
            case R.id.yimiaolayout:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        yimiaolayout.setBackgroundResource(R.drawable.bg_btn_yellow);
                        yimiaoImage.setImageResource(R.mipmap.plan_type_zhusheyimiao_press);
                        yimiaoText.setTextColor(getResources().getColor(R.color.white));
                        yimiaoArrow.setImageResource(R.mipmap.icon_right_press);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        yimiaolayout.setBackgroundResource(R.drawable.bg_btn_white_deviceitem);
                        yimiaoImage.setImageResource(R.mipmap.plan_type_zhusheyimiao);
                        yimiaoText.setTextColor(getResources().getColor(R.color.textColor));
                        yimiaoArrow.setImageResource(R.mipmap.icon_right);
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) break;
                        Intent intent = new Intent(mContext, PlanDetailActivity.class);
                        intent.putExtra("index", 4);
                        startActivityForResult(intent, 4);
                        break;
                }
                break;
            // Row bound at waldlayout: index and request code 7.
            case R.id.waldlayout:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        waldlayout.setBackgroundResource(R.drawable.bg_btn_yellow);
                        waldImage.setImageResource(R.mipmap.plan_type_walk_press);
                        waldText.setTextColor(getResources().getColor(R.color.white));
                        waldArrow.setImageResource(R.mipmap.icon_right_press);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        waldlayout.setBackgroundResource(R.drawable.bg_btn_white_deviceitem);
                        waldImage.setImageResource(R.mipmap.plan_type_walk);
                        waldText.setTextColor(getResources().getColor(R.color.textColor));
                        waldArrow.setImageResource(R.mipmap.icon_right);
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) break;
                        Intent intent = new Intent(mContext, PlanDetailActivity.class);
                        intent.putExtra("index", 7);
                        startActivityForResult(intent, 7);
                        break;
                }
                break;
        }

        // True is returned for every view and action, including ones no case matches, so each
        // bound row consumes its whole gesture.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A plan is built only for RESULT_OK; any other result code leaves storage and listeners
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
        // This branch reads data right away, so a detail screen returning RESULT_OK must also
        // return an Intent carrying these extras.
        if (resultCode == Activity.RESULT_OK) {
            Plan plan = new Plan();
            String date = data.getStringExtra("date");
            // When an extra is absent, isopen defaults to 1 and repeat defaults to 0; date and
            // tips have no default.
            int isopen = data.getIntExtra("isopen", 1);
            String tips = data.getStringExtra("tips");
            int repeat = data.getIntExtra("repeat", 0);

            // the request code is the plan type index
            plan.setType(requestCode);

            plan.setState(isopen);
            plan.setRepeat(repeat);

            // The date string is parsed with the pattern yyyy-MM-dd_HH:mm and the getTime result
            // is stored, so the returned "date" extra must follow that exact pattern. setSdate
            // below keeps the same string unchanged.
            plan.setDate(DateUtils.parseDate("yyyy-MM-dd_HH:mm", date).getTime());

            plan.setSdate(date);
            plan.setTips(tips);

            // The new id is one above the largest id in the app's plan list. For ids 3, 9 and 4 it
            // is 10, and for an empty list it is 1.
            plan.setId(getMaxid() + 1);


            // The plan is written first; the queryed flag is then set to false and the event is
            // posted.
            PlanDBManager.insertOrUpdate(plan);
            PlanDBManager.queryed = false;

            // Listeners are told only that a plan was added or changed; the event here carries no
            // plan or id.
            EventHelper.post(new PlanEvent(PlanEvent.Type.TYPE_ADDORCHANGE));
        }
    }

    /**
     * Scans App's in-memory plan list, not the database, and starts from 0, so an empty list
     * yields 0.
     */
    public int getMaxid() {
        int id = 0;
        java.util.List<Plan> planList = App.getInstance().getPLanList();
        for (Plan plan : planList) {
            // The comparison uses the plan's own id value, and only the value that wins is cast to
            // int.
            if (plan.getId() > id) id = (int)plan.getId();
        }
        return id;
    }
}
