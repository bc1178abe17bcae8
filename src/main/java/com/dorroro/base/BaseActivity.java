/*
 * Gives each screen a shared base for network calls, the progress dialog, the title bar and
 * navigation. A request posts through OkHttpUtils, shows pd, and turns the reply into a Message
 * whose what is the server's result code. A Handler takes that Message, calls the subclass's parse
 * and then hides the dialog. Subclasses must implement parse(Data), and it must accept null, which
 * stands for a failed call or an unreadable body. pd is built in onCreate, so requests should
 * start after it runs. Helpers for toasts, the back button and slide-animated activity starts
 * complete the class.
 */
package com.dorroro.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroro.R;
import com.dorroro.bean.Data;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.L;
import com.dorroro.utils.NetUtils;
import com.dorroro.utils.OkHttpUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * getClass() gives the runtime subclass, so each log line names the concrete activity and not
     * BaseActivity.
     */
    public final String TAG = getClass().getName();

    /**
     * These codes are matched against data.getResult(): 0 is success, while -1 and -2 are
     * server-side failures whose Data still reaches parse.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int FAIL_CODE1 = -1;
    public static final int FAIL_CODE2 = -2;

    /**
     * Set locally when the call fails or the body does not map to Data. A server result of 1 lands
     * in the same case, and parse then gets null.
     */
    public static final int ERROR_CODE = 1;

    protected ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses a translucent no-title style and a loading text. The show and dismiss helpers check
        // for null because pd does not exist before onCreate.
        pd = new ProgressDialog(this, R.style.Translucent_NoTitle);
        pd.setMessage("加载中，请稍后...");
    }

    /**
     * Posts obj under key and delivers the outcome through handler; every path ends in
     * dismissProgressDialog() once the message is handled.
     */
    public void getHttpJsonData(final String url, final String key, JSONObject obj) {
        showProgressDialog();
        OkHttpUtils.asyncPost(url, key, obj, new Callback() {

            @Override
            public void onFailure(Request request, IOException exception) {
                L.e(TAG, "onFailure=" + request.body().toString());
                Message msg = new Message();
                msg.what = ERROR_CODE;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                L.i(TAG, url + result);
                // The null branch below turns a body that does not map to Data into ERROR_CODE.
                Data data = JsonUtil.jsonObject(result, Data.class);
                Message msg = new Message();
                if (data != null) {
                    // The request URL is stored as the key, so parse can tell which call a Data
                    // answers when one screen sends several.
                    data.setKey(url);
                    // The server result becomes msg.what. For example, a result of -2 reaches the
                    // FAIL case, which toasts data.getMessage() and still calls parse.
                    msg.what = data.getResult();
                    msg.obj = data;
                } else
                    msg.what = ERROR_CODE;
                // A reply that arrives after finish() is dropped, so parse does not run on a
                // closing screen.
                if (!isFinishing())
                    handler.sendMessage(msg);
            }
        });
    }

    /**
     * Follows the same flow as the JSON variant, with OkHttpUtils building the request body from
     * map.
     */
    public void getHttpJsonData(final String url, Map<String, Object> map) {
        showProgressDialog();
        OkHttpUtils.asyncPost(url, map, new Callback() {

            @Override
            public void onFailure(Request request, IOException exception) {
                Message msg = new Message();
                msg.what = ERROR_CODE;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                L.i(TAG, url + result);
                Data data = JsonUtil.jsonObject(result, Data.class);
                Message msg = new Message();
                L.i(TAG, url + msg);
                if (data != null) {
                    data.setKey(url);
                    msg.what = data.getResult();
                    L.i(TAG, url + msg.what);
                    msg.obj = data;
                } else
                    msg.what = ERROR_CODE;
                if (!isFinishing())
                    handler.sendMessage(msg);
            }
        });
    }

    /**
     * Same as the map variant, but the result goes to rebookHandler, which shows no toast for FAIL
     * codes.
     */
    public void getHttpJsonRebookData(final String url, Map<String, Object> map) {
        showProgressDialog();
        OkHttpUtils.asyncPost(url, map, new Callback() {

            @Override
            public void onFailure(Request request, IOException exception) {
                Message msg = new Message();
                msg.what = ERROR_CODE;
                // Network failure goes to handler, not rebookHandler; both handle ERROR_CODE the
                // same way.
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                L.i(TAG, url + result);
                Data data = JsonUtil.jsonObject(result, Data.class);
                Message msg = new Message();
                L.i(TAG, url + msg);
                if (data != null) {
                    data.setKey(url);
                    msg.what = data.getResult();
                    L.i(TAG, url + msg.what);
                    msg.obj = data;
                } else
                    msg.what = ERROR_CODE;
                if (!isFinishing())
                    rebookHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Built while the activity is constructed, so handleMessage runs on that thread's looper and
     * can touch views. A what value outside the four cases skips parse but still dismisses the
     * dialog.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_CODE:
                    parse((Data) msg.obj);
                    break;
                case FAIL_CODE1:
                case FAIL_CODE2:
                    // FAIL codes only come from a parsed reply, so obj holds a Data here.
                    Toast(((Data) msg.obj).getMessage());
                    parse((Data) msg.obj);
                    break;
                case ERROR_CODE:// 发生错误返回null
                    // This case passes no Data, so every parse implementation has to handle null.
                    parse(null);
                    Toast("请求数据失败，请检查网络连接！");
                    break;
            }
            dismissProgressDialog();
        }
    };
    /**
     * Like handler but quiet on FAIL codes; the subclass decides what to show.
     */
    public Handler rebookHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_CODE:
                    parse((Data) msg.obj);
                    break;
                case FAIL_CODE1:
                case FAIL_CODE2:
                    parse((Data) msg.obj);
                    break;
                case ERROR_CODE:// 发生错误返回null
                    parse(null);
                    Toast("请求数据失败，请检查网络连接！");
                    break;
            }
            dismissProgressDialog();
        }
    };

    public abstract void parse(Data data);

    public void showProgressDialog() {
        if (pd != null) {
            pd.show();
        }
    }

    public void dismissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Overloads Activity.setTitle with a target view, and does nothing when the view is null.
     */
    public void setTitle(String _title, TextView tv_title) {
        if (tv_title != null)
            tv_title.setText(_title);
    }

    /**
     * Makes this activity the listener, so a view with id R.id.back then reaches the case in
     * onClick.
     */
    public void setBackListener(View iv_back) {
        if (iv_back != null)
            iv_back.setOnClickListener(this);
    }

    /**
     * Hiding uses GONE and not INVISIBLE, so the hidden view takes no layout space.
     */
    public void setBackIsVisible(boolean isShowBack, View iv_back) {
        if (iv_back != null) {

            if (isShowBack)
                iv_back.setVisibility(View.VISIBLE);
            else
                iv_back.setVisibility(View.GONE);

        }
    }

    public void setMoreTextAndVisible(TextView tv_more, String text, boolean isShowMore) {
        if (tv_more != null) {
            tv_more.setText(text);
            if (isShowMore)
                tv_more.setVisibility(View.VISIBLE);
            else
                tv_more.setVisibility(View.GONE);
        }
    }


    // 吐司方法
    public void Toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Only R.id.back is handled. Other views that share this listener fall through unless a
        // subclass overrides onClick.
        switch (v.getId()) {
            case R.id.back:
                // With fragments on the back stack, each press pops one. For example, with two
                // entries the third press finishes the activity.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0)
                    getSupportFragmentManager().popBackStack();
                else
                    finish();

                break;
        }
    }

    public boolean getNetworkStatus() {
        return NetUtils.isConnected(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void gotoActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        // If an instance of clazz is already in the task, the activities above it are finished
        // before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Called right after startActivity so the slide-in and slide-out animations apply to this
        // transition.
        overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);
    }

    public void gotoActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);
    }

    /**
     * No CLEAR_TOP here; the started screen's result comes back through onActivityResult with
     * requestCode.
     */
    public void gotoActivityForResult(Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);

    }
}
