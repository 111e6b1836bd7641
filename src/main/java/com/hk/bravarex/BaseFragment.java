/*
 * Shared fragment base with helpers for finding views inside the fragment's root view, starting
 * activities, showing a reusable toast, testing text and collections for emptiness, and disabling
 * views the user lacks permission for. View lookups rely on vMain and getStr(int) relies on res,
 * so a subclass must set both before using them. The permission checks read the same Comm lists as
 * BaseActivity, but insert controls accept only the insert list.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.calnovan.HKToast;
import com.hk.calnovan.hktable.DataTable;

import java.util.List;

public class BaseFragment extends Fragment {
    protected View 				vMain;
    protected Resources 		res;

    /**
     * Searches inside vMain, the fragment's root view, and throws NullPointerException when vMain
     * has not been assigned yet.
     */
    protected View findViewById(int id){
        if(vMain == null)throw new NullPointerException();
        return vMain.findViewById(id);
    }

    public void setTextViewEnabled(TextView v,boolean enabled){
        v.setEnabled(enabled);
        if(enabled){
            v.setTextColor(Color.WHITE);
        }else{
            // Disabled text is drawn in light grey (220, 220, 220), which keeps it readable but
            // distinct from the white used when enabled.
            v.setTextColor(Color.rgb(220, 220, 220));
        }
    }


    public void gotoExistActivity(Class<?> clazz) {
        Intent i = new Intent(getActivity(), clazz);
        // 关键代码，作用于activity跳转
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }
    public void gotoActivity(Class<?> clazz){
        Intent i = new Intent(getActivity(), clazz);
        startActivity(i);
    }
    public void gotoActivityForResult(Class<?> clazz,int requestCode){
        Intent i = new Intent(getActivity(), clazz);
        startActivityForResult(i, requestCode);

    }
    public void gotoActivity(Class<?> clazz,String[] s){
        // The Intent is built from the public activity field rather than getActivity(), so that
        // field must be assigned before this call.
        Intent i = new Intent(activity, clazz);

        int n = 0;
        Bundle bundle = new Bundle();
        if(s != null)
            n = s.length;
        // At most ten strings are passed, as extras param0 to param9. With a 12-element array the
        // last two are dropped, and a null array sends an empty bundle.
        if(n > 10) n = 10;
        for(int j=0;j<n;j++)
        {
            String v = s[j];
            bundle.putString("param"+j, v);

        }
        i.putExtras(bundle);
        startActivity(i);
    }
    public String getResStr(int resId){
        return getResources().getString(resId);
    }

    public String getResArr(String[] s)
    {

        StringBuffer sb = new StringBuffer();
        String strr = new String();

        // Joins the elements in order with no separator, so {"a", "b"} gives "ab". A null element
        // adds the text "null", and a null array throws.
        for (int i = 0; i < s.length; i++) {
            strr += s[i];
        }

        return strr;
    }

    public void toast(String msg){
        toastMy(msg, 0);
    }

    public void toastLong(String msg){
        toastMy(msg, 1);
    }

    public void toast(int resID){
        toastMy(getActivity().getResources().getString(resID), 0);
    }


    /**
     * One toast per fragment is reused while the duration stays the same, so rapid calls replace
     * the message instead of stacking. Duration 0 is short and 1 is long.
     */
    HKToast toast;
    private int toastDuration;
    public void toastMy(String msg,int duration){
        // A first call, or a change of duration, creates and shows a new toast. Otherwise the
        // existing toast gets the new text and is shown again.
        if(toast == null || toastDuration != duration){
            toast = new HKToast(getActivity(), msg, duration);
            toastDuration = duration;
            toast.show();
        }else{
            toast.setMsg(msg);
            toast.show();
        }
    }

    public boolean isNull(EditText v){
        String s = v.getText().toString();
        // The text "null" in any letter case, such as "NULL", counts as empty along with the empty
        // string. Whitespace is not trimmed here, unlike in getStr.
        return s==null || "".equals(s) || "null".equalsIgnoreCase(s);
    }
    public boolean isNull(TextView v){
        String s = v.getText().toString();
        return s==null || "".equals(s) || "null".equalsIgnoreCase(s);
    }
    public boolean isNull(String s){
        return s==null || "".equals(s) || "null".equalsIgnoreCase(s);
    }
    public boolean isNull(List<?> s){
        return s==null || s.size()<=0;
    }
    public boolean isNull(DataTable s){
        return s==null || s.rows.size()<=0;
    }
    public boolean isNull(Object[] s){
        return s==null || s.length<=0;
    }

    public boolean isStr(String s){
        return !isNull(s);
    }
    public String getStr(int resId){
        return res.getString(resId);
    }
    public String getStr(EditText v){
        // Trims the text, so a field holding only spaces yields "" here even though isNull on the
        // same view reports it as filled.
        return v==null?null:v.getText().toString().trim();
    }
    public String getStr(TextView v){
        return v==null?null:v.getText().toString().trim();
    }


    public Activity activity;

    public static void checkBrowse(TextView view,String BrowseCode){

        // The outcome of every browse check is logged before a view whose code is missing gets
        // disabled.
        if(Comm.Browses.contains(BrowseCode)){
            Log.e("true","true");

        }else{
            Log.e("false","false");
            view.setEnabled(false);
            view.setTextColor(Color.GRAY);
        }
    }
    public static void checkBtnBrowse(Button view,String BrowseCode){

        if(!Comm.Browses.contains(BrowseCode)){
            view.setEnabled(false);
            view.setTextColor(Color.GRAY);
        }
    }

    //新增按钮的检查
    public static void checkBtnInsert(Button view,String InsertCode){

        // Only the insert list is consulted here, whereas BaseActivity.checkBtnInsert also accepts
        // the edit list.
        if(!Comm.Inserts.contains(InsertCode)){
            view.setEnabled(false);
            view.setBackgroundColor(Color.GRAY);
        }
    }

    public static void checkListViewnInsert(ListView view,String InsertCode){

        if(!Comm.Inserts.contains(InsertCode)){
            view.setEnabled(false);
        }
    }

    public static void checkEdit(TextView view,String EditCode){

        if(!Comm.Edits.contains(EditCode)){
            view.setEnabled(false);
            view.setBackgroundColor(Color.GRAY);
        }
    }

    public static void checkDelete(TextView view,String DeleteCode){

        if(!Comm.Deletes.contains(DeleteCode)){
            view.setEnabled(false);
            view.setBackgroundColor(Color.GRAY);
        }
    }


}
