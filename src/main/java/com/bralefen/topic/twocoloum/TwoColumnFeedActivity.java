/*
 * Shows a paged feed in a two-column grid backed by a StaggeredFeedPresenter. The adapter reads
 * the presenter's item list directly, and only notifyDataSetChanged tells the grid that the list
 * changed. onCreate loads the first page with refresh set to true. After that, a scroll that shows
 * one of the last two positions asks for the next page. The load callback does nothing once the
 * activity is destroyed, shows a toast on failure and redraws the whole grid on success.
 */
package com.bralefen.topic.twocoloum;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.kotlin.Either;
import com.bralefen.staggeredfeed.BaseFeedItem;
import com.bralefen.staggeredfeed.StaggeredFeedPresenter;
import com.bralefen.utils.ToastUtils;

import cn.ruzuo.hj.R;

/**
 * A two-column feed (the intent's feedName) under its title (feedTitle): the next page loads as the
 * list nears its end, and a tap opens the card.
 */
public class TwoColumnFeedActivity extends BaseFragmentActivity {
    private StaggeredFeedPresenter presenter;
    private final Adapter adapter = new Adapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_column_feed_activity);
        ((TextView) findViewById(R.id.feed_page_title)).setText(getIntent().getStringExtra("feedTitle"));
        // The presenter has to exist before load runs. The adapter's null check covers any count
        // query made before this assignment.
        presenter = new StaggeredFeedPresenter(getIntent().getStringExtra("feedName"), StaggeredFeedPresenter.PAGE_SIZE);
        RecyclerView list = findViewById(R.id.two_column_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // For example, with 20 items the threshold is 18, so showing position 18 or 19
                // calls load(false). Every scroll event within that range makes another call.
                if (((GridLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    load(false);
                }
            }
        });
        load(true);
    }

    private void load(boolean refresh) {
        // The callback is a Kotlin function type, so the lambda must return Unit.INSTANCE on every
        // path.
        presenter.load(refresh, result -> {
            if (destroyed) {
                return kotlin.Unit.INSTANCE;
            }
            // A Left result is treated as a failed load. The toast is shown and the list is left
            // as it was.
            if (result instanceof Either.Left) {
                ToastUtils.showToastRes(this, R.string.staggered_feed_failed);
            } else {
                adapter.notifyDataSetChanged();
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    private class Adapter extends RecyclerView.Adapter<TwoColumnViewHolder> implements TwoColumnViewHolder.Listener {
        @Override
        public int getItemCount() {
            return presenter == null ? 0 : presenter.getItems().size();
        }

        @NonNull
        @Override
        public TwoColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TwoColumnViewHolder((ConstraintLayout) LayoutInflater.from(parent.getContext())
                    .inflate(TwoColumnViewHolder.getLayoutId(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TwoColumnViewHolder holder, int position) {
            // The adapter itself is passed as the click listener, so taps reach onItemClick below.
            holder.bind(presenter.getItems().get(position), this);
        }

        @Override
        public void onItemClick(@NonNull View view, @NonNull BaseFeedItem item, int position) {
            // The card opens with the intent's feedName and its adapter position as its source.
            item.open(view.getContext(), getIntent().getStringExtra("feedName"), position);
        }
    }
}
