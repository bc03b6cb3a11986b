/*
 * Loads the store record held by the App into editable fields and lets the user pick opening and
 * closing times from a popup at the bottom of the screen, with one picker for the hour and one for
 * "00" or "30" minutes. initView fills the fields, inflates the popup view and reads the "opening"
 * and "closing" strings from the record's openingTime JSON. initEvent wires the clicks and sets up
 * the pickers, so it needs the popup view that initView creates. onClick handles every tap,
 * including the popup's confirm and dismiss buttons, and openOrClose tells changeTime which time
 * to update. save writes the fields into the same AVObject, saves it in the background and, once
 * saved, hands it back to the App, posts "refreshStoreInfo" and finishes.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 门店编辑
 */

public class EditStoreActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.etv_store_name)
    EditText name;

    @Bind(R.id.etv_store_telephone)
    EditText phone;

    @Bind(R.id.etv_store_address)
    EditText address;

    @Bind(R.id.ll_open)
    LinearLayout open;

    @Bind(R.id.ll_close)
    LinearLayout close;




    @Bind(R.id.etv_startingPrice)
    EditText startingPrice;

    @Bind(R.id.etv_sendPrice)
    EditText sendPrice;

    @Bind(R.id.ll_telephone)
    LinearLayout telePhone;

    @Bind(R.id.tv_save)
    TextView save;

    @Bind(R.id.tv_open_time)
    TextView openTimetv;

    @Bind(R.id.tv_close_time)
    TextView closeTimetv;

    private String storeName = "";
    private String storeTelephoneNumber = "";
    private String storeAddress = "";
    /**
     * changeTime sets these as a two-digit hour, a colon and "00" or "30"; save() writes them as
     * the "opening" and "closing" keys.
     */
    private String openTime = "";
    private String closeTime = "";

    /**
     * Display values of the second picker; its index picks the minute text after the colon, so
     * index 1 with hour 9 gives "09:30".
     */
    String[] minutes = {"00", "30"};

    private View popupView;
    private NumberPicker timePicker, minutePicker;
    private PopupWindow popupWindow;

    /**
     * Set by onClick just before the popup opens and read when confirm is tapped.
     */
    private int openOrClose = 0; // 0 开  1 关
    /**
     * Only whole hours (0-23) are kept and compared, not minutes; both start from the stored times
     * and change when a time is confirmed.
     */
    private int openHour;   //用来保存开门时间
    private int closeHour;   //用来保存关门时间
    private AVObject avObject;
    private String serviceTelephone="021-00000000"; // 联系电话

    @Override
    protected int layoutId() {
        return R.layout.activity_edit_store;
    }

    @Override
    protected void initView() {

        // save() later writes the edited values into this same object before saving it.
        avObject= App.getApplication().getStoreInfo();

        // Inflated once with no parent; every PopupWindow built in initPopWindow reuses this view
        // and its two pickers.
        popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_time_picker, null);
        timePicker = (NumberPicker) popupView.findViewById(R.id.np_time);
        minutePicker = (NumberPicker) popupView.findViewById(R.id.np_what);

        KLog.e(App.getApplication().getStoreInfo().toString());

        name.setText(avObject.getString("name"));
        phone.setText(avObject.getString("telephone"));
        address.setText(avObject.getString("address"));
        startingPrice.setText(avObject.getNumber("startingPrice")+"");
        sendPrice.setText(avObject.getNumber("sendPrice")+"");

        JSONObject jsonObject= avObject.getJSONObject("openingTime");

        // If either key is missing, the exception is caught here: openTime and closeTime stay ""
        // and the labels keep their layout text.
        try {
            openTime= jsonObject.getString("opening");
            closeTime=jsonObject.getString("closing");
            openHour=Integer.parseInt(openTime.split(":")[0]);
            closeHour=Integer.parseInt(closeTime.split(":")[0]);
            openTimetv.setText(jsonObject.getString("opening"));
            closeTimetv.setText(jsonObject.getString("closing"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {

        open.setOnClickListener(this);
        telePhone.setOnClickListener(this);
        close.setOnClickListener(this);
        save.setOnClickListener(this);
        // The minute picker's range 0..1 matches the two entries of minutes, and the hour picker
        // covers 0..23.
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutes.length - 1);
        timePicker.setMinValue(0);
        timePicker.setMaxValue(23);
        // These buttons belong to the popup view, not the activity layout, so they are found
        // through popupView and share the same onClick.
        popupView.findViewById(R.id.tv_comfirm).setOnClickListener(this);
        popupView.findViewById(R.id.tv_dismiss).setOnClickListener(this);


    }
    @Override
    protected void initData() {
        avObject= App.getApplication().getStoreInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save://保存
                save();
            break;
            case R.id.ll_open: //开门时间
                openOrClose=0;
                initPopWindow();
                break;
            case R.id.ll_close:   //关门时间
                openOrClose=1;
                initPopWindow();
                break;
            case R.id.ll_telephone://拨打电话
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTelephone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_dismiss:         //关闭选择时间弹出窗口
                if (popupWindow!=null) {
                    popupWindow.dismiss();
                }

                break;
            case R.id.tv_comfirm:
                changeTime(openOrClose,popupWindow);
                break;
            default:
                break;
        }
    }

    private void changeTime(int i, PopupWindow popupWindow) {

        switch (i){
            case 0:
                // Compares the picked hour with the closing hour; if the check fails, the popup
                // closes and openTime is left as it was.
                if (timePicker.getValue()>closeHour){
                    popupWindow.dismiss();
                    ToastUtil.showToast(this,"开门时间不能晚于关门时间");
                    break;
                }
                // Hours below 10 get a leading zero: hour 9 with minute index 0 gives "09:00", and
                // hour 14 gives "14:00".
                if (timePicker.getValue()<10){
                    openTime="0"+timePicker.getValue()+":"+minutes[minutePicker.getValue()];
                }else{
                    openTime=timePicker.getValue()+":"+minutes[minutePicker.getValue()];
                }

                openHour=timePicker.getValue();
                openTimetv.setText(openTime);
                popupWindow.dismiss();
                break;
            case 1:
                // For example, an opening hour of 9 and a closing hour of 8 is rejected, and
                // closeHour, closeTime and its label stay unchanged.
                if (timePicker.getValue()<openHour){
                    popupWindow.dismiss();
                    ToastUtil.showToast(this,"关门时间不能早于开门时间");
                    break;
                }
                closeHour=timePicker.getValue();
                if (timePicker.getValue()<10){
                    closeTime="0"+timePicker.getValue()+":"+minutes[minutePicker.getValue()];
                }else{
                    closeTime=timePicker.getValue()+":"+minutes[minutePicker.getValue()];
                }
                closeTimetv.setText(closeTime);
                popupWindow.dismiss();
                break;

        }

    }

    private void save() {
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setMessage("正在保存");
        dialog.show();
        avObject.put("name",name.getText().toString());
        avObject.put("telephone",phone.getText().toString());
        avObject.put("address",address.getText().toString());
        // Empty or non-integer text such as "5.5" is refused with a message, and nothing is saved.
        try {
            avObject.put("startingPrice",Integer.parseInt(startingPrice.getText().toString()));
            avObject.put("sendPrice",Integer.parseInt(sendPrice.getText().toString()));
        } catch (NumberFormatException e) {
            dialog.dismiss();
            ToastUtil.showToast(this,"起送价和配送费须为整数");
            return;
        }
        // openingTime is replaced by a new object that holds only the two keys.
        JSONObject openingTime=new JSONObject();
        try {
            openingTime.put("opening",openTime);
            openingTime.put("closing",closeTime);
        }catch (JSONException e){
            e.printStackTrace();
        }
        avObject.put("openingTime",openingTime);
        // When the save completes, the dialog is closed; a failed save is told and the screen
        // stays, else the object is stored in the App again, true is posted under the tag
        // "refreshStoreInfo" for listeners, and the activity finishes.
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                dialog.dismiss();
                if (e != null) {
                    ToastUtil.showToast(EditStoreActivity.this,"保存失败");
                    return;
                }
                App.getApplication().setStoreInfo(avObject);
                EventBus.getDefault().post(true,"refreshStoreInfo");
                finish();
            }
        });

    }


    @Override
    protected String setTitle() {
        return "门店编辑";
    }

    private void initPopWindow() {
        // A new window is built each time it opens; focusable true lets it take key and touch
        // input.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // With a background set, setOutsideTouchable below lets a tap outside the window dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);

        // Hides the soft keyboard while the time is being picked.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        try {
            // Anchored at the bottom of rootLayout; if showing it throws, the window is dismissed.
            popupWindow.showAtLocation(
                    findViewById(R.id.rootLayout), Gravity.BOTTOM,
                    0, 0);
        }catch(Exception e){
            popupWindow.dismiss();
        }
    }
}
