// Stand-in for com.otaliastudios:autocomplete (not served here): supplies the popup's list and
// filters it for each query.
package com.otaliastudios.autocomplete;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates its RecyclerView once, on the first getView, with a vertical LinearLayoutManager; clicks
 * dispatched before a listener is set are dropped.
 */
public abstract class RecyclerViewPresenter<T> {
    private final Context context;
    private RecyclerView recyclerView;
    private ClickListener<T> clickListener;

    interface ClickListener<T> {
        void onClick(T item);
    }

    public RecyclerViewPresenter(Context context) {
        this.context = context;
    }

    protected abstract RecyclerView.Adapter instantiateAdapter();

    protected abstract void onQuery(@Nullable CharSequence query);

    protected final Context getContext() {
        return context;
    }

    protected final void dispatchClick(T item) {
        if (clickListener != null) {
            clickListener.onClick(item);
        }
    }

    void setClickListener(ClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    RecyclerView getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(instantiateAdapter());
        }
        return recyclerView;
    }
}
