/*
 * Builds and immediately shows a custom dialog with a title, an image and yes and no buttons,
 * sized to three quarters of the screen width. The three constructors differ in layout and title:
 * one uses a fixed title and the application window type, one takes a title, and one uses a layout
 * with a text field read by getAddress. After construction, methods restyle the buttons, change
 * text and decide whether the yes button closes the dialog. The yes and no handlers run optional
 * ChooseYes and ChooseNo callbacks that are read at tap time.
 */
package com.evromex.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.lawyerUser.R;

public class MyDioLog {
    Activity activity;
    LayoutInflater inflater;
    Dialog dialog;
    DisplayMetrics metric = new DisplayMetrics();
    Button mydiolog_no;
    TextView mydiolog_title;
    Button mydiolog_yes;
    ImageView dialog_iv;
    AlertDialog.Builder alerb = null;
    AlertDialog aler = null;
    ChooseYes cy;
    ChooseNo cn;
    EditText dialog_edit;
    /**
     * Read by YesClick on each tap; only dialogNotDismiss sets it false, and nothing sets it back.
     */
    private boolean clickDismiss = true;


    public MyDioLog(Context context) {
        // The context must be an Activity, since it is cast to reach the window manager and the
        // screen width.
        activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        int width = metric.widthPixels;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mydiologlayout, null);
        TextView mydiolog_title = (TextView) view
                .findViewById(R.id.mydiolog_title);
        // This constructor always shows the same fixed prompt.
        mydiolog_title.setText("有新用户请求对话，是否进入聊天列表?");
        mydiolog_no = (Button) view.findViewById(R.id.mydiolog_no);
        dialog_iv = (ImageView) view.findViewById(R.id.dialog_iv);
        mydiolog_yes = (Button) view.findViewById(R.id.mydiolog_yes);
        mydiolog_no.setOnClickListener(new Close());
        mydiolog_yes.setOnClickListener(new YesClick());

        dialog = new Dialog(context,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not cancelable, so the back key and outside taps leave it open until
        // setScreenClick(true) or a button closes it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Integer division comes first: 1080 pixels give 1080 / 4 * 3 = 810, and 1079 gives 269 *
        // 3 = 807.
        wl.width = width / 4 * 3;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // An application window on the activity's own token, which needs no overlay permission.
        dialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_APPLICATION);
        // The dialog is visible before any callback or button text is set; later setters change it
        // in place.
        dialog.show();
    }

    public MyDioLog(Context context, String title) {
        activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        int width = metric.widthPixels;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mydiologlayout, null);
        mydiolog_title = (TextView) view
                .findViewById(R.id.mydiolog_title);
        mydiolog_title.setText(title);
        mydiolog_no = (Button) view.findViewById(R.id.mydiolog_no);
        dialog_iv = (ImageView) view.findViewById(R.id.dialog_iv);
        mydiolog_yes = (Button) view.findViewById(R.id.mydiolog_yes);
        mydiolog_no.setOnClickListener(new Close());
        mydiolog_yes.setOnClickListener(new YesClick());

        dialog = new Dialog(context,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = width / 4 * 3;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    /**
     * The Boolean only selects this overload; its value is never read. This layout has the
     * EditText, so getAddress works here.
     */
    public MyDioLog(Context context, String title, Boolean address) {
        activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        int width = metric.widthPixels;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mydialogaddresslayout, null);
        dialog_edit = (EditText) view.findViewById(R.id.dialog_edit);
        mydiolog_title = (TextView) view
                .findViewById(R.id.mydiolog_title);
        mydiolog_title.setText(title);
        mydiolog_no = (Button) view.findViewById(R.id.mydiolog_no);
        dialog_iv = (ImageView) view.findViewById(R.id.dialog_iv);
        mydiolog_yes = (Button) view.findViewById(R.id.mydiolog_yes);
        mydiolog_no.setOnClickListener(new Close());
        mydiolog_yes.setOnClickListener(new YesClick());

        dialog = new Dialog(context,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = width / 4 * 3;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    public void cantClick() {
        // The button stays visible but no longer reacts to taps; nothing here makes it clickable
        // again.
        mydiolog_yes.setClickable(false);
    }

    public void dialogNotDismiss() {
        // From then on the yes button runs its callback but leaves the dialog open, so the caller
        // must close it with dialogDismiss.
        clickDismiss = false;
    }

    public void dialogDismiss() {
        dialog.dismiss();
    }

    public void changeTitle(String content) {
        // Replaces the title while the dialog is showing; ApkTool uses this to show download
        // percentages.
        mydiolog_title.setText(content);
    }

    public void setScreenClick(Boolean isClickHide) {
        // With true the back key cancels the dialog, and cancelling skips ChooseNo, which only the
        // no button runs.
        dialog.setCancelable(isClickHide);
    }

    public void setOnChooseYes(ChooseYes cy) {
        this.cy = cy;
    }

    public void setOnChoseNo(ChooseNo cn) {
        this.cn = cn;
    }

    public void onlyOneBt() {
        // GONE removes the no button from the layout, not only from view; twoBt restores it.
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

    public void yesLight() {
        // yesLight and noLight swap the same two backgrounds between the buttons to mark which one
        // is highlighted.
        mydiolog_no.setBackgroundResource(R.drawable.dialogblackback);
        mydiolog_yes.setBackgroundResource(R.drawable.dialogbtback);
    }

    public void noLight() {
        mydiolog_no.setBackgroundResource(R.drawable.dialogbtback);
        mydiolog_yes.setBackgroundResource(R.drawable.dialogblackback);
    }

    public String getAddress() {
        // Trims surrounding whitespace, so input of only spaces returns an empty string.
        return dialog_edit.getText().toString().trim();
    }

    public class Close implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (cn != null) {
                cn.ChooseNo();
            }
            // The no button always closes the dialog, even after dialogNotDismiss.
            dialog.dismiss();
        }
    }

    public class YesClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (cy != null) {
                // The callback runs first, so it can still update or dismiss the dialog before
                // clickDismiss is checked.
                cy.ChooseYes();
            }
            if (clickDismiss) {
                dialog.dismiss();
            }
        }
    }

    public interface ChooseYes {
        void ChooseYes();
    }

    public interface ChooseNo {
        void ChooseNo();
    }
}
