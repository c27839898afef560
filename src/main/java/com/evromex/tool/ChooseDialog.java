/*
 * Shows a dialog with a spinner of nine names and yes and no buttons as soon as it is constructed.
 * The spinner listener stores the selected position in chooseWhich, which getChoose returns as a
 * 1-based number. The yes and no handlers run their optional callbacks and then always dismiss.
 * Setters change button text, visibility, the image and whether the dialog can be cancelled.
 */
package com.evromex.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evromex.lawyerUser.R;

public class ChooseDialog {
    Activity activity;
    LayoutInflater inflater;
    Dialog dialog;
    DisplayMetrics metric = new DisplayMetrics();
    Button mydiolog_no;

    Button mydiolog_yes;
    ImageView dialog_iv;
    AlertDialog.Builder alerb = null;
    AlertDialog aler = null;
    ChooseYes cy;
    ChooseNo cn;
    Spinner dialog_spinner;
    private String[] names = new String[]{
            "婚姻家庭", "劳动纠纷", "损害赔偿", "交通事故", "合同纠纷",
            "公司纠纷", "物权纠纷", "知识产权", "刑事案件"};
    private Integer chooseWhich = 0;


    public ChooseDialog(Context context) {
        // The context must be an Activity; any other Context fails this cast.
        activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        int width = metric.widthPixels;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialogspinnerlayout, null);
        dialog_iv = (ImageView) view.findViewById(R.id.dialog_iv);
        dialog_spinner = (Spinner) view.findViewById(R.id.dialog_spinner);
        dialog_spinner.setAdapter(new MyAdapter());
        dialog_spinner.setOnItemSelectedListener(new SpinnerLister());
        mydiolog_no = (Button) view.findViewById(R.id.mydiolog_no);
        mydiolog_yes = (Button) view.findViewById(R.id.mydiolog_yes);
        mydiolog_no.setOnClickListener(new Close());
        mydiolog_yes.setOnClickListener(new YesClick());

        dialog = new Dialog(context,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not cancelable by default, so the back key and outside taps do not close it until
        // setScreenClick(true).
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Dividing before multiplying drops the remainder: a 1080-pixel screen gives 1080 / 4 * 3
        // = 810, and 1081 also gives 810.
        wl.width = width / 4 * 3;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Callbacks set after construction still apply, because the click handlers read cy and cn
        // at tap time.
        dialog.show();
    }


    public void setScreenClick(Boolean isClickHide) {
        dialog.setCancelable(isClickHide);
    }

    public void setOnChooseYes(ChooseYes cy) {
        this.cy = cy;
    }

    public void setOnChoseNo(ChooseNo cn) {
        this.cn = cn;
    }

    public void onlyOneBt() {
        mydiolog_no.setVisibility(View.GONE);
    }

    public void twoBt() {
        mydiolog_no.setVisibility(View.VISIBLE);
    }

    public void changeImage(int drawable) {
        dialog_iv.setImageResource(drawable);
    }

    public void changeBtName(String yes, String no) {
        mydiolog_yes.setText(yes);
        mydiolog_no.setText(no);
    }

    public Integer getChoose() {

        // Position 0 maps to 1, so the first name gives 1 and the ninth gives 9; before any
        // selection it returns 1.
        return (1 + chooseWhich);
    }

    public class Close implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (cn != null) {
                cn.ChooseNo();
            }
            // Dismisses after the callback whether or not one is set; YesClick does the same.
            dialog.dismiss();
        }
    }

    public class YesClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (cy != null) {
                cy.ChooseYes();
            }
            dialog.dismiss();
        }
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(activity);
            tv.setText(names[position]);
            tv.setTextSize(14);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(activity.getResources().getColor(R.color.dialogback));
            return tv;
        }
    }

    public class SpinnerLister implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            chooseWhich = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    public interface ChooseYes {
        void ChooseYes();
    }

    public interface ChooseNo {
        void ChooseNo();
    }
}
