/*
 * Asks the server for a payment page address for one order and payment type, then opens that page
 * inside an embedded WebView. onCreate reads the order and the pay type id from the intent,
 * configures the WebView and starts the task. The task's result either loads the page or closes
 * the screen with a message.
 */
package com.lorvavio.client;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.order.OrderModel;
import com.lorvavio.webservices.OrderService;

public class AddTicketOrderStartPayActivity extends CommonActivity {

    private WebView wvStartPay;
    private String selectedPayType;
    private OrderModel order;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket_start_pay);

         Intent intent=this.getIntent();
         order=(OrderModel)intent.getSerializableExtra("order");
         // The pay type id chosen on the previous screen, such as wapunionpay, is sent to the
         // server unchanged.
         selectedPayType=intent.getStringExtra("selectedPayType");

         wvStartPay = (WebView) findViewById(R.id.wv_start_pay);
         WebViewClient wvc = new MyWebViewClient();

        //设置禁止弹出窗口
        wvStartPay.getSettings().setSupportMultipleWindows(false);

        // JavaScript is turned on because the payment page is a live web page loaded from the
        // address the server returns.
        wvStartPay.getSettings().setJavaScriptEnabled(true);
        wvStartPay.setWebViewClient(wvc);

        AsyncTaskForGetPayURL task = new AsyncTaskForGetPayURL(this);
        // Parameter order matters: doInBackground reads the order id from params[0] and the pay
        // type from params[1].
        task.execute(String.valueOf(order.getOrderId()),selectedPayType);
    }

    private class AsyncTaskForGetPayURL extends AsyncTask<String, Void, String>{

		private Context mContext;
        private ProgressDialog dialog;



        public AsyncTaskForGetPayURL(Context context) {
            this.mContext=context;
        }

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(mContext, "", "正在加载...");
		}

		@Override
		protected String doInBackground(String... params) {
            OrderService os=new OrderService();
            ModelTemplate<String> data=null;

            data=os.getPayUrl(params[0],params[1]);
            // Only a non-null response whose status is the string "true" counts; its data is the
            // address to load.
            if(data!=null&&data.getStatus().equals("true")){
                return data.getData();
            }

            return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			if (result!=null) {
				wvStartPay.loadUrl(result);
			}
			else{
                String message="支付出现问题，请重试。";
				Toast.makeText(AddTicketOrderStartPayActivity.this,
						message, Toast.LENGTH_SHORT)
						.show();
                // With no address there is nothing to show, so the screen closes after the toast.
                AddTicketOrderStartPayActivity.this.finish();
			}
		}
		
	}

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each followed link itself rather than handing
            // it to another app, which keeps the payment flow on this screen.
            return false;
        }
    }

}
