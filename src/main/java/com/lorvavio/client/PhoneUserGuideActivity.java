/*
 * Lists frequently asked questions with their answers as the app's usage guide. onCreate binds a
 * SimpleAdapter to an empty list of question and answer maps, then starts a task that fetches the
 * FAQ list through PhoneCacheService off the main thread. When the task finishes it refills that
 * same list and notifies the adapter, so the ListView updates without being rebound.
 */
package com.lorvavio.client;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorvavio.cacheservices.PhoneCacheService;
import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.phoneapp.FAQModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 手机App使用引导
 *
 */
public class PhoneUserGuideActivity extends CommonActivity {

    private ListView mListViewUserGuide;
    /**
     * This is the adapter's backing list, so it is changed in place; replacing the object would
     * leave the adapter showing the old list.
     */
    private List<Map<String, String>> data;
    private SimpleAdapter sa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_use_guide);

        mListViewUserGuide = (ListView) findViewById(R.id.lv_phone_user_guide);
        // 使用缓存
        PhoneCacheService phoneCacheService = new PhoneCacheService(this);
        // The keys in from pair with the view ids by position, so question goes to the question
        // text view and answer to the answer text view.
        String[] from = { "question", "answer" };
        data = new ArrayList<Map<String, String>>();
        sa = new SimpleAdapter(this, data, R.layout.listview_user_guide, from, new int[] {
                R.id.tv_user_guide_question, R.id.tv_user_guide_answer });
        mListViewUserGuide.setAdapter(sa);

        AsyncTaskForLoadUserGuide loadTask = new AsyncTaskForLoadUserGuide(phoneCacheService);
        loadTask.execute();
    }

    private class AsyncTaskForLoadUserGuide extends AsyncTask<Void, Void, ModelTemplate<List<FAQModel>>> {

        private PhoneCacheService phoneCacheService;
        private ProgressDialog dialog;

        public AsyncTaskForLoadUserGuide(PhoneCacheService phoneCacheService) {
            this.phoneCacheService = phoneCacheService;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(PhoneUserGuideActivity.this, "", "正在加载");
        }

        @Override
        protected void onPostExecute(ModelTemplate<List<FAQModel>> result) {
            //先清空数组
            data.clear();
            dialog.dismiss();
            // Results count only when the status is "200" and the data list is non-null; otherwise
            // the method returns after the clear without adding any rows.
            if (result != null && result.getStatus().equals("200")) {
                List<FAQModel> faqList = result.getData();
                if (faqList != null) {
                    Map<String, String> map;
                    for (FAQModel faq : faqList) {
                        map = new HashMap<String, String>();
                        map.put("question", faq.getQuestion());
                        // 把字面的"\n"替换成真正的换行
                        String answerText = faq.getAnswer().replace("\\n", "\n");
                        map.put("answer", answerText);
                        data.add(map);
                    }
                    sa.notifyDataSetChanged();
                } else {
                    return ;
                }

            } else {
                return ;
            }
        }

        @Override
        protected ModelTemplate<List<FAQModel>> doInBackground(Void... params) {
            // Runs on the worker thread; the ModelTemplate it returns goes unchanged to
            // onPostExecute, which runs on the main thread.
            return phoneCacheService.getFAQList(100);
        }

    }

}
