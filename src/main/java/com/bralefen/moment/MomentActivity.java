/*
 * Lays out a three-column grid whose adapter is filled once, from a single request for the related
 * moments. The same relateid extra is handed to the adapter and sent as the request's query
 * parameter, and the answer's list becomes the adapter's data.
 */
package com.bralefen.moment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.finish.WatchFinishAdapter;
import com.bralefen.moment.bean.MomentBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

/**
 * All the moments of a live (extra "relateid"), three a row.
 */
public class MomentActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        WatchFinishAdapter adapter = new WatchFinishAdapter();
        list.setAdapter(adapter);
        setContentView(list);
        // A missing extra yields null, and that same value then goes to both the adapter and the
        // request.
        String relateId = getIntent().getStringExtra("relateid");
        adapter.setRelateId(relateId);
        ModelRequest<MomentBean> request = new ModelRequest<>(HttpConstant.FEED.RELATED_MOMENTS, new ModelRequestListener<MomentBean>() {
            @Override
            public void onAsyncResponse(MomentBean bean) {
            }

            @Override
            public void onResponse(MomentBean bean) {
                // An answer without a bean or without a list leaves the grid as it was, empty.
                if (bean != null && bean.list != null) {
                    adapter.setData(bean.list);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, MomentBean bean) {
            }
        });
        request.addGetParameter("relateid", relateId);
        // The grid stays empty until this request answers.
        HttpClient.addRequest(request);
    }
}
