/*
 * Collects feedback text plus an optional phone number and email and submits them to the server
 * through PhoneAppService on a background thread. The submit button checks the content, then
 * starts the task. The task shows a progress dialog, sends the three values and closes the screen
 * when the response status is "200".
 */
package com.lorvavio.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.phoneapp.FeedbackModel;
import com.lorvavio.webservices.PhoneAppService;

/**
 * 抽屉菜单，意见反馈
 *
 */
public class PhoneFeedbackActivity extends CommonActivity {

    private EditText mEditTextContent;
    private EditText mEditTextPhone;
    private EditText mEditTextEmail;
    private Button mButtonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_feedback);

        mEditTextContent = (EditText) findViewById(R.id.et_feedback_content);
        mEditTextPhone = (EditText) findViewById(R.id.et_feedback_input_phone);
        mEditTextEmail = (EditText) findViewById(R.id.et_feedback_input_email);
        mButtonSubmit = (Button) findViewById(R.id.btn_feedback_submit);

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = mEditTextContent.getText().toString();
                String phone = mEditTextPhone.getText().toString();
                String email = mEditTextEmail.getText().toString();

                // Only the content is required, and whitespace-only text counts as empty; phone
                // and email are passed as typed, whether empty or not.
                if (content.trim().length() != 0) {
                    AsyncTaskForSubmitFeedback task = new AsyncTaskForSubmitFeedback(PhoneFeedbackActivity.this);
                    // Arguments go in the order content, email, phone, which doInBackground reads
                    // by position.
                    task.execute(content, email, phone);
                } else {
                    Toast.makeText(PhoneFeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * @Description: 异步提交反馈信息
     *
     */
    private class AsyncTaskForSubmitFeedback extends AsyncTask<String, Void, ModelTemplate<FeedbackModel>>{

        private ProgressDialog dialog;
        private Context context;

        public AsyncTaskForSubmitFeedback(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, "", "正在提交...");
        }

        @Override
        protected void onPostExecute(ModelTemplate<FeedbackModel> result) {
            dialog.dismiss();
            // A null response or any other status only dismisses the dialog and leaves the form
            // open with its text intact; no message is shown.
            if (result != null && result.getStatus().equals("200")) {
                //显示Toast提交成功
                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                // After a successful submission, closing the activity returns the user to the
                // previous screen.
                PhoneFeedbackActivity.this.finish();
            }
        }

        @Override
        protected ModelTemplate<FeedbackModel> doInBackground(String... params) {
            PhoneAppService phoneAppService = new PhoneAppService();
            // params: content, email, phone
            return phoneAppService.addFeedback(params[0], params[1], params[2]);
        }
    }
}
