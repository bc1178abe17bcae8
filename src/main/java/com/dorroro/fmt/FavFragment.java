/*
 * Loads the promotion list from the marketing endpoint each time the view is created and turns
 * every entry into a row of image plus description inside fav_content. parse decodes the reply's
 * data as a JSON array of AppativitBean and builds the rows. Tapping a row's image passes that
 * entry's url and description to the LoadUrlWithWebListener registered through setL; with no
 * listener registered, taps do nothing.
 */
package com.dorroro.fmt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorroro.R;
import com.dorroro.base.BaseFragment;
import com.dorroro.bean.AppativitBean;
import com.dorroro.bean.Data;
import com.dorroro.utils.ImageLoad;
import com.dorroro.utils.MapBuilder;

import java.util.List;
import java.util.Map;

public class FavFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout fav_content;
    /**
     * Kept from onCreateView because parse inflates the rows later, after the reply arrives.
     */
    private LayoutInflater inflater;


    private String mParam1;
    private String mParam2;
    /**
     * May stay null; it is read at click time, so a listener set with setL after the list has
     * loaded still receives taps.
     */
    private LoadUrlWithWebListener listener;

    public void setL(LoadUrlWithWebListener l) {
        this.listener = l;
    }

    public static FavFragment newInstance(String param1, String param2) {
        FavFragment fragment = new FavFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FavFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_fav, container, false);

        fav_content = (LinearLayout) view.findViewById(R.id.fav_content);
        // The map is empty, so the request carries no parameters; because it is sent from
        // onCreateView, recreating the view fetches the list again.
        Map<String, Object> map = MapBuilder.create().buider();

        getHttpJsonData("http://api.tripservice.example/marketing/getappativitylist", map);

        return view;
    }

    /**
     * Callback that receives a URL to open and the title to show with it; here the title is the
     * entry's description.
     */
    public interface LoadUrlWithWebListener {
        void loadUrlWithWeb(String url, String title);
    }

    @Override
    public void parse(Data data) {
        if (data != null) {
            if (data.getResult() == 0) {
                String s = data.getData();
                try {
                    // Any parse or view exception is caught and printed, and a null or empty list
                    // skips removeAllViews, so in those cases the rows already shown stay in
                    // place.
                    final List<AppativitBean> appativitBeans = JSONArray.parseArray(s, AppativitBean.class);
                    if (appativitBeans != null) {
                        if (appativitBeans.size() > 0) {
                            fav_content.removeAllViews();

                            for (int i = 0; i < appativitBeans.size(); i++) {
                                // The anonymous click listener can only capture final locals,
                                // hence this final copy of i and the final list.
                                final int temp = i;
                                View view = inflater.inflate(R.layout.fragment_activity, fav_content, false);
                                final ImageView img = (ImageView) view.findViewById(R.id.iv);
                                TextView textView = (TextView) view.findViewById(R.id.desc);
                                ImageLoad.loadImage(activity, appativitBeans.get(i).getImageurl(), img);
                                // These params replace the ones from inflation, so each row fills
                                // fav_content in both width and height.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                );
                                view.setLayoutParams(params);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (null != listener) {
                                            // The list is looked up again at click time with the
                                            // captured index, giving the url and description of
                                            // that row's entry.
                                            listener.loadUrlWithWeb(appativitBeans.get(temp).getUrl(), appativitBeans.get(temp).getDesc());
                                        }
                                    }
                                });

                                textView.setText(appativitBeans.get(i).getDesc());

                                fav_content.addView(view);


                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
