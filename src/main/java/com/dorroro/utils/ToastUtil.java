/*
 * Caches Toast objects in static fields across four slots: plain, positioned, with picture, and
 * positioned with picture. Each slot is keyed by the Context it was last built with. A call with
 * the same Context reuses that slot's toast and only changes its text, so repeated messages
 * replace each other instead of queueing; a different Context builds a new toast. Callers must
 * call show() on the returned Toast themselves.
 */
package com.dorroro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("ShowToast")
public class ToastUtil {
     // 显示时间长短
     public static int LENGTH_LONG = Toast.LENGTH_LONG;
     public static int LENGTH_SHORT = Toast.LENGTH_SHORT;

     // 提示信息位置
     public static int CENTER = Gravity.CENTER;
     public static int TOP = Gravity.TOP;
     public static int BOTTOM = Gravity.BOTTOM;

     // 保存状态
     private static Context context = null;
     private static Toast toast = null;
     private static Context context_self = null;
     private static Toast toast_self = null;
     private static Toast ptoast = null;
     private static Context pcontext = null;
     private static Toast ptoast_self = null;
     private static Context  pcontext_self= null;

     // 弹出显示文字 显示时间为短
     public static Toast getToast(Context context, String res) {
          // Compares Context by identity; on reuse only the text changes.
          if(ToastUtil.context == context){
               toast.setText(res);
          }else{
               ToastUtil.context = context;
               toast = Toast.makeText(context, res, LENGTH_SHORT);
          }
          return toast;
     }

     // 第三个参数是灵活传入时间
     public static Toast getToast(Context context, String res,  int time ) {
          // On reuse the time argument is ignored and the toast keeps the duration it was created
          // with.
          if(ToastUtil.context == context){
               toast.setText(res);
          }else{
               ToastUtil.context = context;
               toast = Toast.makeText(context, res, time);
          }
          return toast;
     }

     // 第二个参数是int 传入R资源
     public static Toast getToast(Context context, int res,  int time ) {
          // res is a string resource id, resolved by setText or makeText.
          if(ToastUtil.context == context){
               toast.setText(res);
          }else{
               ToastUtil.context = context;
               toast = Toast.makeText(context, res, time);
          }
          return toast;
     }

     // 设置Toast的时间
     // 设置提示文字位置 ToastUtil.TOP ToastUtil.BOTTOM
     // 设置偏移像素
     public static Toast getToastSelf(Context context, String res, int time,
               int gravity, int xoffset, int yoffset) {
          // Gravity and offsets are applied only when the toast is created, so calling Top then
          // Bottom with the same Context still shows the toast at the top.
          if(ToastUtil.context_self == context){
               toast_self.setText(res);
          }else{
               ToastUtil.context_self = context;
               toast_self = Toast.makeText(context, res, time);
               toast_self.setGravity(gravity, xoffset, yoffset);
          }
          return toast_self;
     }

     // 居中
     public static Toast getToastSelfCenter(Context context, String res) {
          return getToastSelf(context, res, LENGTH_SHORT, CENTER, 0, 0);
     }

     // 顶部
     public static Toast getToastSelfTop(Context context, String res) {
          return getToastSelf(context, res, LENGTH_SHORT, TOP, 0, 0);
     }

     // 底部
     public static Toast getToastSelfBottom(Context context, String res) {
          return getToastSelf(context, res, LENGTH_SHORT, BOTTOM, 0, 0);
     }

     // 在自带Toast基础上 增加图片 设置 时间和 图片位置 左0 上1 下2 右3
     public static Toast getToastPic(Context context, String res,
               int resID, int time, int where) {

          // The text reaches makeText only on creation; getPtoast rebuilds the content, including
          // the text, on every call.
          if (pcontext!= context) {
               pcontext= context;
               ptoast = Toast.makeText(context, res, time);
          }
          return getPtoast(ptoast, res, context, resID, where);
     }

     // 在自带Toast基础上 增加图片 设置 时间和 图片位置 左0 上1 下2 右3
     public static Toast getToastPicSelf(Context context, String res,
               int resID, int time, int where, int gravity, int xoffset,
               int yoffset) {

          if (pcontext_self != context) {
               pcontext_self = context;
               ptoast_self = Toast.makeText(context, res, time);
          }
          // Unlike getToastSelf, gravity and offsets here are reapplied on every call.
          ptoast_self.setGravity(gravity, xoffset, yoffset);
          return getPtoast(ptoast_self, res, context, resID, where);
     }

     // 设定上边Toast
     public static Toast getToastPicSelfTop(Context context, String res, 
               int resID, int time, int where) {
          return getToastPicSelf(context, res, resID, time, where, TOP, 0,
                    0);
     }

     // 设定居中Toast
     public static Toast getToastPicSelfTopCenter(Context context, String res, 
               int resID, int time, int where) {
          return getToastPicSelf(context, res, resID, time, where, CENTER, 0,
                    0);
     }

     // 设定下面Toast
     public static Toast getToastPicSelfTopBottom(Context context, String res,
               int resID, int time, int where) {
          return getToastPicSelf(context, res, resID, time, where, BOTTOM, 0,
                    0);
     }

     // 在自带Toast基础上 增加图片 只设置图片资源 时间默认为短 图片位置为左
     public static Toast getToastPic(Context context, String res,
               int resID) {
          return getToastPic(context, res, resID, LENGTH_SHORT, 0);
     }

     // 添加图片到toast
     private static Toast getPtoast(Toast toast, String res, Context context,
               int resID, int where) {

          // Expects the toast's default view to be a LinearLayout, clears it, and adds a new
          // TextView and ImageView on each call.
          LinearLayout tView = (LinearLayout) toast.getView();
          tView.removeAllViews();
          tView.setGravity(CENTER);

          TextView view = new TextView(context);
          view.setText(res);
          tView.addView(view);
          view.setGravity(CENTER);

          ImageView iView = new ImageView(context);
          iView.setImageResource(resID);

          // where picks the image's place: 1 above the text, 2 below, 3 to the right, and any
          // other value to the left.
          switch (where) {
          case 1:
               tView.setOrientation(LinearLayout.VERTICAL);
               tView.addView(iView, 0);
               break;
          case 2:
               tView.setOrientation(LinearLayout.VERTICAL);
               tView.addView(iView, 1);
               break;
          case 3:
               tView.setOrientation(LinearLayout.HORIZONTAL);
               tView.addView(iView, 1);
               break;
          default:
               tView.setOrientation(LinearLayout.HORIZONTAL);
               tView.addView(iView, 0);
               break;
          }

          return toast;
     }

}
